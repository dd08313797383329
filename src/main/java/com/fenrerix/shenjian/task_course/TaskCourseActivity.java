/*
 * Shows a list of entries fetched from the server, where each row can expand to reveal web, Weixin
 * and Weibo buttons. OnActCreate finds the list view and sends the list request. onResponsed
 * stores the returned entries and attaches a fresh WZAdapter. In the adapter, a tap on a row
 * header calls updatePositions, which records which row opens and which closes, then calls
 * notifyDataSetChanged so getView rebinds the rows. getView plays a 300 ms bottom-margin
 * animation, and the isOpened and isClose flags keep that animation to one run per tap, since a
 * row can be bound many times.
 */
package com.fenrerix.shenjian.task_course;

import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class TaskCourseActivity extends BaseActivity {
	/**
	 * Found in initView and given a new adapter on each list response.
	 */
	private ListView wz;

	private TaskCourseBean mTaskCourseBean;
	/**
	 * Replaced by each list response and kept non-null, so getCount and getItem never touch null.
	 */
	private List<TaskCourseInfoBean> mResultWZList = new ArrayList<TaskCourseInfoBean>();
	String filepath = Environment.getExternalStorageDirectory()
			.getAbsolutePath()+"/shenjian/recoder/";
	@Override
	public int getLayout() {
		return R.layout.activity_task_course;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setUseErrorPage(true);
		setTitle("沈检网阵");
		setLeftImage(R.drawable.sliding_menu, this);
		initView();
		// initView runs first so wz already exists when onResponsed attaches the adapter.
		requestWZList();
	}

	private void initView() {
		wz = (ListView) findViewById(R.id.lv_wz);
	}


	@Override
	public void OnViewClick(View vId) {
	}


	private void requestWZList() {
		RequestParams pm = new RequestParams();
		// Sent with empty params; the reply arrives in onResponsed tagged ApiType.WZLIST.
		execApi(ApiType.WZLIST, pm);
	}

	@Override
	public void onResponsed(Request req) {
		if (req.getApi() == ApiType.WZLIST) {
			mTaskCourseBean = (TaskCourseBean) req.getData();
			mResultWZList = mTaskCourseBean.getData();
			// A response without a data array becomes an empty list, so the list shows no rows
			// instead of failing in getCount.
			if (mResultWZList == null) {
				mResultWZList = new ArrayList<TaskCourseInfoBean>();
			}
			// A new adapter starts with every position at -1, so after each response no row is
			// expanded.
			WZAdapter adapter = new WZAdapter();
			wz.setAdapter(adapter);
		}
	}
	//ListView 适配器
	class WZAdapter extends BaseAdapter{
		private int positionOpenNow = -1; //当前正被打开的条目索引
		private int positionCloseNow = -1; //当前正被关闭的条目索引
		private int positionOpenLast = -1; //上次被打开的条目索引
		/**
		 * Measured once from the first inflated row and used as the animation distance for every
		 * row; 0 means not yet measured.
		 */
		private int layoutMoreheight;  //隐藏区域布局的高度
		/**
		 * Set when an animation starts and cleared by updatePositions, so repeated getView calls
		 * for one row don't restart it.
		 */
		private boolean isOpened = false; // 避免重复打开
		private boolean isClose = false;  // 避免重复关闭

		@Override
		public int getCount() {
			return mResultWZList.size();
		}

		@Override
		public Object getItem (int position){
			return mResultWZList.get(position);
		}

		@Override
		public long getItemId (int position){
			return position;
		}

		@Override
		public View getView ( int position, View convertView, ViewGroup parent){
			final TaskCourseInfoBean info = mResultWZList.get(position);
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LinearLayout.inflate(mContext, R.layout.test_item_wz, null);
				// 设计对象的 多层嵌套 -缓存
				viewHolder = new ViewHolder();
				viewHolder.ll_task_course = (LinearLayout) convertView.findViewById(R.id.ll_task_course);
				viewHolder.ll_task_course_frame = (LinearLayout) convertView.findViewById(R.id.ll_task_course_frame);
				viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder.ibtn_web = (ImageButton) convertView.findViewById(R.id.ibtn_web);
				viewHolder.ibtn_weixin = (ImageButton) convertView.findViewById(R.id.ibtn_weixin);
				viewHolder.ibtn_weibo = (ImageButton) convertView.findViewById(R.id.ibtn_weibo);
				// 把对象设置给view -缓存
				convertView.setTag(viewHolder);
				// measure(0, 0) uses unspecified specs, so the frame reports its full natural
				// height even while it is GONE.
				if (layoutMoreheight == 0) {
					viewHolder.ll_task_course_frame.measure(0, 0); //通知一个视图计算出适当的尺寸，宽和高。
					layoutMoreheight = viewHolder.ll_task_course_frame.getMeasuredHeight();  //返回此视图的测量高度。
				}
			} else {
				// A recycled row may have shown another position, so listeners, visibility and
				// text below are set again on every bind.
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.ll_task_course.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updatePositions(position);
				}
			});
			// The row being opened animates in, the row being closed animates out, and every other
			// row is hidden at once; e.g. open 2 and then tap 5, and row 5 opens while row 2
			// closes.
			if (position == positionOpenNow) {
				viewHolder.ll_task_course_frame.setVisibility(View.VISIBLE);
				if(!isOpened)
				{   isOpened =true;
					startOpenAnim(viewHolder.ll_task_course_frame);
				}
			} else  if(position == positionCloseNow){
				if(!isClose)
				{isClose = true;
					startCloseAnim(viewHolder.ll_task_course_frame);
				}
			}else{
				viewHolder.ll_task_course_frame.setVisibility(View.GONE);
			}
			if(info.getName() == null){
				viewHolder.tv_name.setText("示例机构");
			}else{
				viewHolder.tv_name.setText(info.getName());
			}

			String webUrl;
			// A missing link falls back to a fixed default; a present one is trimmed so
			// surrounding whitespace stays out of the URI.
			if (info.getWeb() == null) {
				webUrl = "http://www.portal.example/";
			} else {
				webUrl = info.getWeb().trim();
			}
			String weiboUrl;
			if (info.getWeibo() == null) {
				weiboUrl = "http://weibo.com/u/1234567890";
			} else {
				weiboUrl = info.getWeibo().trim();
			}
			String wxUrl;
			if (info.getWeixin() == null) {
				wxUrl = "http://api.vendor.example/file/pic/default.jpg";
			}else{
				wxUrl = info.getWeixin().trim();
			}
			// Copied into final locals so the click listeners can capture them.
			final String webLink = webUrl;
			viewHolder.ibtn_web.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A link equal to this marker text is shown as a toast instead of being
					// opened.
					if("暂未开通".equals(webLink)){
						ShowToast(webLink);
					}else{
					// Opens the link in any app that handles ACTION_VIEW; if no such app exists,
					// the marker text is shown as a toast.
					Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(webLink));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						ShowToast("暂未开通");
					}}
				}
			});
			final String wxLink = wxUrl;
			// Shares the image at wxLink to the WechatFavorite platform through ShareSDK.
			viewHolder.ibtn_weixin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(android.view.View v) {
					// 图片分享
					cn.sharesdk.framework.Platform.ShareParams sp = getShareParams(v,wxLink);
					// 指定平台分享
					ShareSDK.getPlatform("WechatFavorite").share(sp);
				}
			});
			final String weiboLink = weiboUrl;
			viewHolder.ibtn_weibo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if("暂未开通".equals(weiboLink)){
						ShowToast(weiboLink);
					}else{
					Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(weiboLink));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						ShowToast("暂未开通");
					}
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			LinearLayout ll_task_course,ll_task_course_frame;
			TextView tv_name;
			ImageButton ibtn_web, ibtn_weixin, ibtn_weibo;
		}

		/**
		 * Initialises ShareSDK on each call, then builds image-share params (share type 2) titled
		 * with the app name; when url is the marker text, it only shows the toast and returns
		 * params with no image URL.
		 */
		private Platform.ShareParams getShareParams(View v,String url) {
			ShareSDK.initSDK(mContext);
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setTitle(mContext.getString(R.string.app_name));
			sp.setText("你值得拥有");
			sp.setShareType(2); //分享图片

			if("暂未开通".equals(url)){
				ShowToast(url);
			}else{
				sp.setImageUrl(url);
			}
			return sp;
		}

		/**
		 * Keeps at most one row open: the first tap opens a row, a tap on the open row closes it,
		 * and a tap on another row opens that one and closes the previous. E.g. with 3 open, a tap
		 * on 7 gives openNow=7, closeNow=3, openLast=7.
		 */
		protected void updatePositions (int position){
			if (positionOpenLast == -1) { //第一次打开
				positionOpenNow = position;  //当前条目索引
				positionOpenLast = position;  //把上次打开的索引换成点击的索引
				positionCloseNow = -1;  //当前关闭的条目索引
				isOpened = false;
			} else if (position == positionOpenLast) { //关闭当前条目
				positionOpenNow = -1;
				positionOpenLast = -1;
				positionCloseNow = position;
				isClose = false;
			} else { //打开其他条目
				positionOpenNow = position;
				positionCloseNow = positionOpenLast;
				positionOpenLast = position;
				isOpened = false;
				isClose = false;
			}
			// Rebinds the visible rows so getView applies the new positions and starts the
			// animations.
			notifyDataSetChanged();
		}

			/**
			 * A negative bottom margin equal to the frame's height makes the frame take no space,
			 * so moving the margin from -layoutMoreheight to 0 slides it open.
			 */
			private void startOpenAnim (final View layoutMore){
				// 通过底部外边距从负高度变到0，展开隐藏区域
				ValueAnimator animator = ValueAnimator.ofInt(-layoutMoreheight, 0); //属性动画概念
				animator.setDuration(300);

				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						// The params are written back on every frame, because setLayoutParams is
						// what makes the new margin take effect.
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutMore.getLayoutParams(); // .高度 参数表的封装
						params.bottomMargin = (Integer) animation.getAnimatedValue(); //动画的高度
						layoutMore.setLayoutParams(params);
					}
				});
				animator.start();
			}

			/**
			 * The reverse of startOpenAnim: the margin ends at -layoutMoreheight, so the frame
			 * stays VISIBLE but takes no space.
			 */
			private void startCloseAnim (final View layoutMore){
				ValueAnimator animator = ValueAnimator.ofInt(0, -layoutMoreheight);
				animator.setDuration(300);

				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutMore.getLayoutParams();
						params.bottomMargin = (Integer) animation.getAnimatedValue();
						layoutMore.setLayoutParams(params);
					}
				});

				animator.start();
			}
		}
}
