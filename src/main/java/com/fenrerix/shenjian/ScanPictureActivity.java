/*
 * Shows a swipeable pager of local images from the extra "filepath_list", starting at
 * "current_index", with a "n/total" label under it. A tap on any image closes the screen.
 * OnActCreate reads the extras, bounds the start index and builds a PicturePagerAdapter over the
 * path list. The label is updated on each page change. Each page decodes its file with
 * getSmallBitmap when the pager creates it, and drops its view when the pager destroys it.
 */
package com.fenrerix.shenjian;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.util.BitmapUtilsCompress;

import java.util.ArrayList;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

/**
 * 查看图片：左右滑动浏览 extra "filepath_list" 中的本地图片，从第 "current_index" 张开始，
 * 下方显示“第几张/共 total_index 张”。单击图片关闭。
 */
public class ScanPictureActivity extends BaseActivity {

	private GalleryViewPager imageViewPage;
	private TextView tv_image_num;
	private ArrayList<String> filepath_list;
	private int total_index;

	@Override
	public int getLayout() {
		return R.layout.news_image_info;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		filepath_list = getIntent().getStringArrayListExtra("filepath_list");
		// A missing extra becomes an empty list, so getCount and the size-based defaults below
		// read 0 instead of failing.
		if (filepath_list == null) {
			filepath_list = new ArrayList<String>();
		}
		// total_index is only the label's denominator; the pager's page count is always
		// filepath_list.size(), so the two can differ.
		total_index = getIntent().getIntExtra("total_index", filepath_list.size());
		int current_index = getIntent().getIntExtra("current_index", 0);
		// 没找到所点的图片时传来的位置可能等于张数
		current_index = Math.max(0, Math.min(current_index, filepath_list.size() - 1));

		tv_image_num = (TextView) findViewById(R.id.tv_image_num);
		imageViewPage = (GalleryViewPager) findViewById(R.id.vp_news_image_info);
		imageViewPage.setAdapter(new PicturePagerAdapter());
		imageViewPage.setCurrentItem(current_index);
		// The page listener is attached only after this line, so the first label is written here
		// directly.
		showIndex(current_index);
		imageViewPage.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		imageViewPage.setOnItemClickListener(new GalleryViewPager.OnItemClickListener() {
			@Override
			public void onItemClicked(View view, int currentPosition) {
				finish();
			}
		});
	}

	private void showIndex(int position) {
		// Example: position 0 with total_index 5 shows "1/5".
		tv_image_num.setText((position + 1) + "/" + total_index);
	}

	@Override
	public void OnViewClick(View v) {

	}

	@Override
	public void onResponsed(Request req) {

	}

	class PicturePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return filepath_list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(ScanPictureActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Each page is decoded from its file path when the pager creates it, not ahead of
			// time.
			image.setImageBitmap(BitmapUtilsCompress.getSmallBitmap(filepath_list.get(position)));
			// GalleryViewPager 按位置找到被单击的那一页
			image.setTag(position);
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// This undoes the addView in instantiateItem; isViewFromObject works because the page
			// view itself is the returned key object.
			container.removeView((View) object);
		}
	}
}
