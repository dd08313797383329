/*
 * Shows one column's news as a pull-to-refresh list, topped by a banner carousel of focus images.
 * The column id comes from the fragment arguments. Page 0 and the banner load once: in
 * onActivityCreated if the fragment is already visible, or in setUserVisibleHint when it later
 * becomes visible. Pulling down reloads page 0 and the banner, and pulling up asks for the next
 * page; onResponsed tells the two apart by the shared isLoadMore flag, then either replaces or
 * appends to productList. Tapping a row or a banner slide opens NewsDocInfoActivity with the
 * doc_id as a string extra.
 */
package com.fenrerix.shenjian.news.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.fenrerix.shenjian.BaseFragment;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.news.bean.NewsDocInfoBean;
import com.fenrerix.shenjian.news.bean.NewsFocuseBean;
import com.fenrerix.shenjian.news.bean.NewsFocuseImageUrlBean;
import com.fenrerix.shenjian.news.bean.NewsListBean;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.util.ToolUtil;
import com.fenrerix.shenjian.view.CarouselDiagramViewPager;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment {
	
	NewsListAdapter adapter;
	/**
	 * Set by the refresh listener before each request and read when the list response arrives, so
	 * it decides whether that response replaces or extends productList.
	 */
	private boolean isLoadMore = false;
	private PullToRefreshListView pull_listView;
	private ListView listView;
	/**
	 * Backs the adapter; onResponsed either swaps this reference or appends to it.
	 */
	private List<NewsDocInfoBean> productList = new ArrayList<NewsDocInfoBean>();
	/**
	 * View types that getItemViewType returns for title_pic values 0, 1 and 2.
	 */
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	final int TYPE_3 = 2;
	private Integer mColumn_id;
	private List<NewsFocuseImageUrlBean> newsFocuseImageUrl;
	/** 图片的下载类 */
	BitmapUtils bitmapUtils;
	private List<NewsFocuseImageUrlBean> newsFocuseImageUrlList;
	private ProgressDialog progressDialog;
	// 轮播图
	private CarouselDiagramViewPager carouselDiagramViewPager;
	private View v, v2;// 数据布局
	// 广告view容器
	private LinearLayout ll_banner_container;
	private List<String> titleList1;
	/**
	 * Number of the last page requested: 0 after a full refresh, and stepped back by one when a
	 * pull-up finds nothing or fails.
	 */
	private int page_index = 0;
	private boolean isFocuse;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_layout, null);
		bitmapUtils = new BitmapUtils(getActivity());
		pull_listView = (PullToRefreshListView) v.findViewById(R.id.pull_listView);
		// BOTH enables pull-down and pull-up, which map to the two callbacks below.
		pull_listView.setMode(PullToRefreshBase.Mode.BOTH);
		pull_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isLoadMore = false;
				requestProductList();
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isLoadMore = true;
				requestLoadMore();
			}
		});
		listView = pull_listView.getRefreshableView();
		listView.setOnItemClickListener(newsListItemListener);
		
		v2 = inflater.inflate(R.layout.listview_header, null);
		ll_banner_container = (LinearLayout) v2
				.findViewById(R.id.ll_banner_container);
		// The banner is half the screen width tall, for example 540 pixels high on a
		// 1080-pixel-wide screen.
		ll_banner_container.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ToolUtil
						.getWindowsWidth(getActivity()) / 2));
		// Passing false makes the header unselectable, so taps on the banner go to the carousel's
		// own listener and not to onItemClick.
		listView.addHeaderView(v2, null, false);
		return v;
	}
	
	/**
	 * 是否要初始化焦点
	 */
	private void initView() {
		System.out.println("--isFocuse--"+isFocuse);
		// When no focus images are expected, a fresh header with an empty banner container is
		// inflated and added.
		if (!isFocuse) {//无焦点图片
			v2 = LinearLayout.inflate(getActivity(), R.layout.listview_header, null);
			ll_banner_container = (LinearLayout) v2.findViewById(R.id.ll_banner_container);
			ll_banner_container.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, ToolUtil.getWindowsWidth(getActivity()) / 2));
			listView.addHeaderView(v2, null, false);
		}
	}
	
	private boolean isFirstLoad = true;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This can run before onActivityCreated has read the column id. The null check keeps
		// requestProductList from calling intValue on null, and isFirstLoad limits the first load
		// to once.
		if (isVisibleToUser && isFirstLoad && mColumn_id != null) {
			requestProductList();
			showProgressingDialog();
			isFirstLoad = false;
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.v("TAG", "------------"+mColumn_id+getArguments().toString());
		// Bundle.getInt returns 0 when column_id is absent.
		mColumn_id = getArguments().getInt("column_id");
		// Covers a fragment that is already visible when created, since setUserVisibleHint may
		// have run earlier while the column id was still null.
		if (getUserVisibleHint()) {
			requestProductList();
			showProgressingDialog();
			isFirstLoad = false;
		}
	}
	
	/**新闻焦点配置*/
	public void inintDiagram(List<NewsFocuseImageUrlBean> newsFocuseImageUrlList) {
		try {

			// Slides arrive with absolute image URLs built in onResponsed, and their titles come
			// from titleList1, which onResponsed fills before calling this method.
			carouselDiagramViewPager = new CarouselDiagramViewPager(getActivity(), newsFocuseImageUrlList, titleList1, new CarouselDiagramViewPager.OnRollViewPagerItemClickListener() {
						
					public void click(NewsFocuseImageUrlBean carouselDiagram) {
						Intent intent = new Intent(getActivity(), NewsDocInfoActivity.class);
						// The id is appended to an empty string because NewsDocInfoActivity reads
						// the extra with getStringExtra.
						intent.putExtra("doc_id", carouselDiagram.getDoc_id()+"");
						startActivity(intent);
					}
				});
			// Any exception while building or attaching the carousel is caught and ignored, so the
			// list keeps working without a banner.
			View view = carouselDiagramViewPager.getView();
			view.setFocusable(true);
			// Clearing the container first replaces the previous carousel, so a refresh does not
			// stack banners.
			ll_banner_container.removeAllViews();
			ll_banner_container.addView(view);
			listView.setCacheColorHint(0);
		} catch (Exception e) {}
	}

	private AdapterView.OnItemClickListener newsListItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// ListView positions count the rows above the first news item, so position minus 2 is
			// the productList index: position 2 opens productList.get(0).
			int doc_id = productList.get(position-2).getDoc_id();
			Intent intent = new Intent(getActivity(), NewsDocInfoActivity.class);
			intent.putExtra("doc_id", doc_id+"");
			startActivity(intent);
		}
	};

	protected void changeTextColor(View view) {
		TextView textView = (TextView) view.findViewById(R.id.tv_news_list_one_title);
		textView.setTextColor(Color.GRAY);
	}

	class NewsListAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return productList.size();
		}

		@Override
		public Object getItem(int position) {
			return productList.get(position);
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public int getItemViewType(int position) {
			// title_pic selects the row layout: 0 gives the text-only row, while 1 and 2 give the
			// row with a picture.
			int title_pic = productList.get(position).getTitle_pic();
			return title_pic == 0 ? TYPE_1 : title_pic == 1? TYPE_2 : title_pic == 2? TYPE_3 : 6;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final NewsDocInfoBean newsDocInfo = productList.get(position);
			LayoutInflater mLayoutInflater = LayoutInflater.from(getActivity());
			ViewHolder3 viewHolder3 = null;
			ViewHolder2 viewHolder2 = null;
			ViewHolder1 viewHolder1 = null;
			// First pass: reuse the holder stored in the recycled row's tag, or inflate a new row.
			// ListView only recycles rows of the same view type, so each cast matches its holder.
			switch (getItemViewType(position)) {
			case TYPE_1:// 无图模式
				if (convertView == null) {
					viewHolder2 = new ViewHolder2();
					convertView = mLayoutInflater.inflate(R.layout.item_news_list_two, null);
					convertView.setBackgroundColor(Color.WHITE);
					viewHolder2.title = (TextView) convertView.findViewById(R.id.tv_news_list_two_title);
					viewHolder2.time = (TextView) convertView.findViewById(R.id.tv_time);
					viewHolder2.author = (TextView) convertView.findViewById(R.id.tv_author);
					convertView.setTag(viewHolder2);
				} else {
					viewHolder2 = (ViewHolder2) convertView.getTag();
				}
				break;
			case TYPE_2:// 1	
				if (convertView == null) {
					viewHolder1 = new ViewHolder1();
					convertView = mLayoutInflater.inflate(R.layout.item_news_list_one, null);
					viewHolder1.title = (TextView) convertView.findViewById(R.id.tv_news_list_one_title);
					viewHolder1.time = (TextView) convertView.findViewById(R.id.tv_news_list_one_time);
					viewHolder1.author = (TextView) convertView.findViewById(R.id.tv_news_list_one_author);
					viewHolder1.image = (ImageView) convertView.findViewById(R.id.iv_news_list_one_pic);
					convertView.setTag(viewHolder1);
				} else {
					viewHolder1 = (ViewHolder1) convertView.getTag();
				}
				break;
			case TYPE_3:// 2
				if (convertView == null) {
					viewHolder3 = new ViewHolder3();
					convertView = mLayoutInflater.inflate(R.layout.item_news_list_one, null);
					viewHolder3.title_picOne = (ImageView) convertView.findViewById(R.id.iv_news_list_one_pic);
					viewHolder3.Title = (TextView) convertView.findViewById(R.id.tv_news_list_one_title);
					viewHolder3.time = (TextView) convertView.findViewById(R.id.tv_news_list_one_time);
					viewHolder3.author = (TextView) convertView.findViewById(R.id.tv_news_list_one_author);
					convertView.setTag(viewHolder3);
				} else {
					viewHolder3 = (ViewHolder3) convertView.getTag();
				}
				break;
			default:
				break;
			}
			/*设置相同属性*/
			switch (getItemViewType(position)) {
			case TYPE_1://无图模式
				// Titles lose every space, and the time text has its dashes turned into dots,
				// before display.
				viewHolder2.title.setText(newsDocInfo.getDoc_title().trim().replace(" ", ""));
				viewHolder2.time.setText(newsDocInfo.getSubtime().trim().replace("-", "."));
				break;
			case TYPE_2:
				String imageUrl = null;
				if (newsDocInfo.getTitle_picList().size() != 0) {
					// Only the first picture is shown. Its path loses its first character and gets
					// a slash in front, so "/a/b.jpg" becomes imageUlr + "/a/b.jpg".
					imageUrl = ApiType.imageUlr+"/"+newsDocInfo.getTitle_picList().get(0).getPic_path().substring(1);
				}
				if (imageUrl!=null) {
					// BitmapUtils fills the ImageView asynchronously once the image is fetched.
					bitmapUtils.display(viewHolder1.image, imageUrl);
				}
				viewHolder1.title.setText(newsDocInfo.getDoc_title().trim().replace(" ", ""));
				viewHolder1.time.setText(newsDocInfo.getSubtime().trim().replace("-", "."));
				break;
			case TYPE_3:
				String imageUrl1 = null;
				if (newsDocInfo.getTitle_picList().size() != 0) {
					imageUrl1 = ApiType.imageUlr+"/"+newsDocInfo.getTitle_picList().get(0).getPic_path().substring(1);
				}
				if (imageUrl1!=null) {
					bitmapUtils.display(viewHolder3.title_picOne, imageUrl1);
				}
				viewHolder3.Title.setText(newsDocInfo.getDoc_title().trim().replace(" ", ""));
				viewHolder3.time.setText(newsDocInfo.getSubtime().trim().replace("-", "."));
				break;
			default:
				break;
			}
			return convertView;
		}
		class ViewHolder1 {
			public TextView author;
			public ImageView image;
			public TextView time;
			public TextView title;

		}

		class ViewHolder2 {
			public TextView author;
			public TextView time;
			public TextView title;
		}

		class ViewHolder3 {
			public TextView author;
			public TextView Title;
			public TextView time;
			public ImageView title_picOne;
			public ImageView title_picThree;
			public ImageView title_picTwo;
		}
	}

	public void requestProductList(){
		RequestParams params = new RequestParams(getActivity());
		// Page 0 marks a fresh first load. page_index is reset with it, so the next pull-up asks
		// for page 1.
		params.put("page", 0);//0为初始加载
		page_index = 0;
		params.put("columnId", mColumn_id.intValue());
		params.put("rows",10);
		params.put("issearch",0);
		execApi(ApiType.NEWSDOCLIST, params);
		// Each full refresh also reloads the banner.
		requestFocse();
	}
	
	private void requestLoadMore() {
		RequestParams params = new RequestParams(getActivity());
		// Pre-increment moves the page number forward before it is sent.
		params.put("page", ++page_index);
		params.put("rows",10);
		params.put("issearch",0);
		params.put("columnId", mColumn_id.intValue());
		execApi(ApiType.NEWSDOCLIST, params);
	}
	//新闻列表的焦点图片请求
	public void requestFocse(){
		RequestParams params = new RequestParams(getActivity());
		params.put("columnId", mColumn_id.intValue());
		execApi(ApiType.FOCUSE, params);
	}

	@Override
	public void onResponsed(Request req) {
		if (req.getApi().equals(ApiType.NEWSDOCLIST)) {
			NewsListBean result = (NewsListBean) req.getData();
			if (isLoadMore) {// 上拉加载更多
				DocListBean mProduct = result.getData();
				List<NewsDocInfoBean> mNewsInfoList = mProduct.getDocList();
				if (mNewsInfoList != null && mNewsInfoList.size() > 0) {
					if (productList == null || productList.size() == 0) {//当productlist无数据时
						productList = new ArrayList<NewsDocInfoBean>();
						productList.addAll(mNewsInfoList);
						adapter = new NewsListAdapter();
						listView.setAdapter(adapter);
					} else {
						productList.addAll(mNewsInfoList);
						adapter.notifyDataSetChanged();
					}
				} else if (mNewsInfoList != null && mNewsInfoList.size() == 0) {
					Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_LONG).show();
					// An empty page means the end was reached. Stepping page_index back makes the
					// next pull-up ask for the same page again.
					page_index--;
				} else {
					// A null list shows a network error toast instead.
					Toast.makeText(getActivity(), "网络请求异常", Toast.LENGTH_LONG).show();
				}
			} else {
				// A refresh discards all loaded pages and rebuilds the adapter from the new first
				// page.
				productList = result.getData().getDocList();
				if (productList == null) {
					productList = new ArrayList<NewsDocInfoBean>();
				}
				adapter = new NewsListAdapter();
				listView.setAdapter(adapter);
			}

			// Ends the refresh indicator for both pull directions.
			pull_listView.onRefreshComplete();
		}

		if (req.getApi().equals(ApiType.FOCUSE)) {//轮播图片
			NewsFocuseBean result =(NewsFocuseBean) req.getData();
			// A null data field leaves the current banner untouched.
			if (result.getData() != null) {
				newsFocuseImageUrl = result.getData();
				newsFocuseImageUrlList = new ArrayList<NewsFocuseImageUrlBean>();
				titleList1 = new ArrayList<String>();
				for (int i = 0; i < newsFocuseImageUrl.size(); i++) {
					// Each item is copied with its image path made absolute, the same way as list
					// pictures, keeping doc_id and title for the click handler.
					newsFocuseImageUrlList.add(new NewsFocuseImageUrlBean(newsFocuseImageUrl.get(i).getDoc_id(),ApiType.imageUlr+"/"+newsFocuseImageUrl.get(i).getPic_path().substring(1),newsFocuseImageUrl.get(i).getDoc_title()));
					titleList1.add(newsFocuseImageUrl.get(i).getDoc_title());
				}
				if (newsFocuseImageUrlList !=null && newsFocuseImageUrlList.size() > 0) {
					inintDiagram(newsFocuseImageUrlList);
				}else {
					// With no focus items, the banner container is hidden.
					ll_banner_container.setVisibility(View.GONE);
				}
			}
		}
		// Runs after every response handled here, whether list or banner.
		disMissDialog();
	}

	@Override
	public void onResponsedError(Request req) {
		if (req.getApi().equals(ApiType.NEWSDOCLIST)) {
			// A failed pull-up leaves its page to be asked for again on the next pull-up.
			if (isLoadMore) {
				page_index--;
			}
			// Stops the pull indicator even though no data arrived.
			pull_listView.onRefreshComplete();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
