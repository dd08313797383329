/*
 * Shows a swipeable gallery of images passed in as one comma-separated "imageUrl" extra, with the
 * "title" extra above it and an "n/total" counter. inintView splits that string twice. The raw
 * pieces go into listImageUrl, which only sizes the counter. The pieces, prefixed with
 * ApiType.imageUlr when they are not absolute, go into listImageUrl1, which feeds the
 * UrlPagerAdapter. A page-change listener keeps the counter in step, and a click listener closes
 * the screen after a single tap but not after a double tap.
 */
package com.fenrerix.shenjian.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

//图集界面
public class NewsImageInfoActivity extends BaseActivity {
	private GalleryViewPager imageViewPage;
	private TextView tv_image_num;
	private TextView news_title_image;

	/**
	 * Raw pieces of the extra; only its size is read, for the counter text.
	 */
	private List<String> listImageUrl = new ArrayList<String>();
	/**
	 * Pieces turned into absolute URLs; this is the list the pager displays.
	 */
	private List<String> listImageUrl1 = new ArrayList<String>();

	private List<ImageView> fragmentList = new ArrayList<ImageView>();

	/**
	 * Tap times in milliseconds, compared to tell a double tap from a single one.
	 */
	private double firstTime = 0;
	private double nextTime = 0;
	/**
	 * Flipped on every tap, so a second tap within 300 ms turns it back to false and cancels the
	 * close scheduled by the first.
	 */
	private boolean isClickFlag;

	@Override
	public int getLayout() {
		return R.layout.news_image_info;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		inintView();
	}


	private void inintView() {
		Intent intent = getIntent();
		String imageUrl = intent.getStringExtra("imageUrl");
		String title = intent.getStringExtra("title");
		news_title_image = (TextView) findViewById(R.id.news_title_image);
		tv_image_num = (TextView) findViewById(R.id.tv_image_num);
		news_title_image.setText(title);

		// The extra must be present, since a null value throws here. StringTokenizer skips empty
		// pieces, so "a,,b" gives two entries.
		if (!imageUrl.contains(",")) {
			listImageUrl.add(imageUrl);
		} else {
			StringTokenizer st = new StringTokenizer(imageUrl, ",");

			while (st.hasMoreTokens()) {
				String imageUrls = st.nextToken();
				listImageUrl.add(imageUrls);
			}
		}
		String imageUrls[] = imageUrl.split(",");
		String imageNewUrl = "";
		for (int i = 0; i < imageUrls.length; i++) {
			if (!imageUrls[i].startsWith("http://") && !imageUrls[i].startsWith("https://")) {
				imageNewUrl += (ApiType.imageUlr + imageUrls[i] + ",");
			} else {
				imageNewUrl += (imageUrls[i] + ",");
			}
		}
		Collections.addAll(listImageUrl1, imageNewUrl.split(","));
		// 创建PagerAdapter对象，通过构造方法传入数据
		UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(this, listImageUrl1);
		imageViewPage = (GalleryViewPager) findViewById(R.id.vp_news_image_info);
		// 设定适配器
		imageViewPage.setOffscreenPageLimit(3);
		imageViewPage.setAdapter(pagerAdapter);

		// The counter starts on the first page; onPageSelected updates it after that.
		tv_image_num.setText("1/" + listImageUrl.size() + "");

		// 单击图片后延时关闭界面，双击则不关闭
		imageViewPage.setOnItemClickListener(new GalleryViewPager.OnItemClickListener() {
			@Override
			public void onItemClicked(View view, int currentPosition) {
				if (!isClickFlag) {
					isClickFlag = true;
				} else {
					isClickFlag = false;
				}
				nextTime = System.currentTimeMillis();
				// Trace with taps at 1000 and 1200 ms: the first tap is more than 300 ms after 0,
				// so it sets the flag true and starts a thread that waits 300 ms. The second tap
				// sets the flag false, and its gap of 200 ms starts no thread. At about 1300 ms
				// the waiting thread sees false and does not finish. A lone tap leaves the flag
				// true, so the screen closes.
				if (nextTime - firstTime > 300) {
					new Thread() {
						public void run() {
							try {
								sleep(300);
								if (isClickFlag) {
									finish();
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}.start();
				}
				firstTime = System.currentTimeMillis();
			}
		});

		// 设定滑动改变事件监听器
		imageViewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Position is zero-based, so page 0 shows "1/total".
				tv_image_num.setText(((arg0 + 1) + "/" + listImageUrl.size())
						+ "");
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void OnViewClick(View v) {

	}

	@Override
	public void onResponsed(Request req) {

	}

	class myViewPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			((ViewPager) container).addView(fragmentList.get(position), 0);

			return fragmentList.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(fragmentList.get(position));
		}

	}

}
