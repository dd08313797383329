/*
 * Shows a column's news as a pull-to-refresh list with a picture carousel above it, and opens a
 * document when an item or a slide is tapped. The column id comes from the fragment arguments in
 * onActivityCreated. Loading starts once, the first time the fragment is both visible and has that
 * id. Pull-down resets to page 0 and pull-up asks for the next page. Both send the same list
 * request through execApi, and onResponsed tells them apart by isLoadMore. onResponsed replaces or
 * extends productList, which NewsListAdapter reads directly, and builds the banner from focus
 * responses.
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

public class News2Fragment extends BaseFragment {
	BitmapUtils bitmapUtils;
	private View v;
	private CarouselDiagramViewPager carouselDiagramViewPager;
	private LinearLayout ll_banner_container;
	private PullToRefreshListView pull_listView;
	/**
	 * Set by the pull direction just before each request and read when the response arrives. It is
	 * not tied to a particular request, so it always reflects the most recent pull.
	 */
	private boolean isLoadMore=false;
	/**
	 * Backs the adapter. It is replaced on refresh and appended to on load more, and its size
	 * decides the next page index.
	 */
	private List<NewsDocInfoBean> productList = new ArrayList<NewsDocInfoBean>();
	private ListView listView;
	NewsListAdapter adapter;
	/**
	 * Null until onActivityCreated reads it from the arguments. The request methods unbox it, so
	 * they must not run before then.
	 */
	private Integer mColumn_id;
	/**
	 * View type ids returned by getItemViewType. getViewTypeCount reports 3, so only 0, 1 and 2
	 * fall in its range.
	 */
	final int TYPE_1 = 0;
	final int TYPE_2 = TYPE_1 + 1;
	final int TYPE_3 = TYPE_2 + 1;
	private List<String> titleList1;
	private List<NewsFocuseImageUrlBean> newsFocuseImageUrlList;
	/**
	 * Makes the first load happen once, whichever of onActivityCreated or setUserVisibleHint first
	 * sees the fragment visible.
	 */
	private boolean isFirstLoad = true;
	private ProgressDialog progressDialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_layout, null);
		bitmapUtils = new BitmapUtils(getActivity());
		pull_listView = (PullToRefreshListView) v
				.findViewById(R.id.pull_listView);
		// BOTH turns on pull-down refresh and pull-up load more. Each handler sets isLoadMore
		// before requesting, so the response is merged the right way.
		pull_listView.setMode(PullToRefreshBase.Mode.BOTH);
		pull_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore=false;
				requestProductList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore=true;
				requestLoadMore();
			}
		});
		// Item clicks are set on the inner ListView rather than on the pull-to-refresh wrapper.
		listView = pull_listView.getRefreshableView();
		listView.setOnItemClickListener(newsListItemListener);
		return v;
	}
	// 监听请求数据
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A visibility hint that arrives before onActivityCreated is skipped because mColumn_id is
		// still null. onActivityCreated then does the first load instead. requestProductList also
		// requests the focus data itself.
		if (isVisibleToUser && isFirstLoad && mColumn_id != null) {
			requestProductList();
			requestFocse();
			showProgressingDialog();
			isFirstLoad = false;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 提前在联网之前初始化数据
		Log.v("TAG", "------------" + mColumn_id + getArguments().toString());
		// getArguments must be non-null here, since both this line and the log above dereference
		// it.
		mColumn_id = (Integer) getArguments().getInt("column_id");
		// No separate focus request is needed here, because requestProductList already sends one.
		if (getUserVisibleHint()) {
			requestProductList();
			showProgressingDialog();
			isFirstLoad = false;
		}
	}
	// 轮播
	public void inintDiagram(List<NewsFocuseImageUrlBean> newsFocuseInfo) {
		try {
			carouselDiagramViewPager = new CarouselDiagramViewPager(
					getActivity(), newsFocuseInfo, titleList1,
					new CarouselDiagramViewPager.OnRollViewPagerItemClickListener() {
						public void click(NewsFocuseImageUrlBean carouselDiagram) {
							Intent intent = new Intent(getActivity(), NewsDocInfoActivity.class);
							intent.putExtra("doc_id", carouselDiagram.getDoc_id()+"");
							startActivity(intent);
						}
					});
			View view = carouselDiagramViewPager.getView();
			view.setFocusable(true);
			ll_banner_container.addView(view);
			// A cache colour hint of 0 keeps the list background transparent while scrolling.
			listView.setCacheColorHint(0);
		} catch (Exception e) {
		}
	}

	// 监听事件
	AdapterView.OnItemClickListener newsListItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// List positions are one ahead of productList indexes, so position 1 opens the first
			// document.
			int doc_id = productList.get(position - 1).getDoc_id();
			Intent intent = new Intent(getActivity(), NewsDocInfoActivity.class);
			intent.putExtra("doc_id",doc_id + "");
			startActivity(intent);
		}
	};

	// 改变颜色
	protected void changeTextColor(View view) {
		TextView tv = (TextView) view.findViewById(R.id.tv_news_list_two_title);
		tv.setTextColor(Color.GRAY);
	}

	@SuppressWarnings("unchecked")
	public void requestProductList() {
		// Always fetches page 0 with 10 rows, then requests the focus data as well, so each
		// pull-down reloads both the list and the banner.
		RequestParams params = new RequestParams(getActivity());
		params.put("page", 0);
		params.put("columnId", mColumn_id.intValue());
		params.put("rows", 10);
		params.put("issearch", 0);
		execApi(ApiType.NEWSDOCLIST, params);
		requestFocse();
	}

	private void requestLoadMore() {
		RequestParams params = new RequestParams(getActivity());
		// The page index is computed by ToolUtil from the items loaded so far and the page size of
		// 10.
		params.put("page", ToolUtil.getRecordNextPageIndex(productList, 10));
		params.put("rows", 10);
		params.put("issearch", 0);
		params.put("columnId", mColumn_id.intValue());
		execApi(ApiType.NEWSDOCLIST, params);
	}

	public void requestFocse() {
		RequestParams params = new RequestParams(getActivity());
		params.put("columnId", mColumn_id.intValue());
		execApi(ApiType.FOCUSE, params);
	}

	// 拿到数据布局中
	@Override
	public void onResponsed(Request req) {
		// List and focus responses share this handler, and the API type chooses the branch.
		if (req.getApi().equals(ApiType.NEWSDOCLIST)) {
			NewsListBean result = (NewsListBean) req.getData();
			if (isLoadMore) {
				DocListBean doc = result.getData();
				List<NewsDocInfoBean> mNewsInfoList = doc.getDocList();
				// A null or empty page means there is nothing more to load. Otherwise the items
				// are appended, and a new adapter is created if the list was still empty.
				if (mNewsInfoList != null && mNewsInfoList.size() > 0) {
					if (productList == null || productList.size() == 0) {
						productList = new ArrayList<NewsDocInfoBean>();
						productList.addAll(mNewsInfoList);
						adapter = new NewsListAdapter();
						listView.setAdapter(adapter);
					} else {
						productList.addAll(mNewsInfoList);
						adapter.notifyDataSetChanged();
					}
				} else {
					// 没有更多数据
					Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_LONG)
							.show();
					productList.remove(mNewsInfoList);
				}
			} else {
				// A refresh replaces the whole list and sets a new adapter reading it.
				productList = result.getData().getDocList();
				adapter = new NewsListAdapter();
				listView.setAdapter(adapter);
			}
			// 数据显示
			pull_listView.onRefreshComplete();
		}
		// 轮播数据
		if (req.getApi().equals(ApiType.FOCUSE)) {
			// 解析
			NewsFocuseBean result = (NewsFocuseBean) req.getData();
			List<NewsFocuseImageUrlBean> newsFocuseImageUrl = result.getData();
			// 请求成功后轮播图片处理
			newsFocuseImageUrlList = new ArrayList<NewsFocuseImageUrlBean>();
			titleList1 = new ArrayList<String>();
			for (int i = 0; i < newsFocuseImageUrl.size(); i++) {
				newsFocuseImageUrlList.add(new NewsFocuseImageUrlBean(
						newsFocuseImageUrl.get(i).getDoc_id(), ApiType.imageUlr
								+ newsFocuseImageUrl.get(i).getPic_path(),
						newsFocuseImageUrl.get(i).getDoc_title()));
				titleList1.add(newsFocuseImageUrl.get(i).getDoc_title());
			}
			if (newsFocuseImageUrlList != null) {
				inintDiagram(newsFocuseImageUrlList);
			}
		}
		// Runs for every response, including focus responses, so the first response to arrive
		// hides the progress dialog.
		disMissDialog();
	}

	@Override
	public void onResponsedError(Request req) {
		// Only a failed list request stops the refresh indicator. A failed focus request changes
		// nothing here.
		if (req.getApi().equals(ApiType.NEWSDOCLIST)) {
			pull_listView.onRefreshComplete();
		}
	}

	/**
	 * Reads productList directly, so it must be notified or replaced whenever that list changes.
	 */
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
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			// title_pic 0 maps to the text-only row, and 1 and 2 map to rows with a picture.
			int type = productList.get(position).getTitle_pic();
			if (type == 0) {
				return TYPE_1;
			} else if (type == 1) {
				return TYPE_2;
			} else if (type == 2) {
				return TYPE_3;
			}
			return 6;
		}

		class ViewHolder1 {
			ImageView image;
			TextView title, time, author;
		}

		class ViewHolder2 {
			TextView title, time, author;
		}

		class ViewHolder3 {
			ImageView title_picOne, title_picTwo, title_picThree;
			TextView Title, time, author;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder1 viewHolder1 = null;
			ViewHolder2 viewHolder2 = null;
			ViewHolder3 viewHolder3 = null;
			NewsDocInfoBean newsDocInfo = productList.get(position);
			LayoutInflater mLayoutInflater = LayoutInflater.from(getActivity());
			int type = getItemViewType(position);
			// A new row is inflated and its holder is stored as the tag. A recycled row reuses its
			// holder, which matches because rows are recycled per view type.
			if (convertView == null) {
				switch (type) {
				case 0:
					viewHolder2 = new ViewHolder2();
					convertView = mLayoutInflater.inflate(R.layout.item_news_list_two,
							null);
					viewHolder2.title = (TextView) convertView.findViewById(R.id.tv_news_list_two_title);;
					viewHolder2.time = (TextView) convertView.findViewById(R.id.tv_time);
					viewHolder2.author = (TextView) convertView.findViewById(R.id.tv_author);
					convertView.setTag(viewHolder2);
					break;
				case 1:
					viewHolder1 = new ViewHolder1();
					convertView = mLayoutInflater.inflate(R.layout.item_news_list_one,
							null);
					viewHolder1.title = (TextView) convertView
							.findViewById(R.id.tv_news_list_one_title);
					viewHolder1.time = (TextView) convertView
							.findViewById(R.id.tv_news_list_one_time);
					viewHolder1.author = (TextView) convertView
							.findViewById(R.id.tv_news_list_one_author);
					viewHolder1.image = (ImageView) convertView
							.findViewById(R.id.iv_news_list_one_pic);
					convertView.setTag(viewHolder1);
					break;
				case 2:
					viewHolder3 = new ViewHolder3();
					convertView = mLayoutInflater.inflate(R.layout.item_news_list_one,
							null);
					viewHolder3.title_picOne = (ImageView) convertView
							.findViewById(R.id.iv_news_list_one_pic);
					viewHolder3.Title = (TextView) convertView.findViewById(R.id.tv_news_list_one_title);
					viewHolder3.time = (TextView) convertView.findViewById(R.id.tv_news_list_one_time);
					viewHolder3.author = (TextView) convertView.findViewById(R.id.tv_news_list_one_author);
					convertView.setTag(viewHolder3);
					break;
				default:
					break;
				}
			} else {
				switch (type) {
				case 0:
					viewHolder2 = (ViewHolder2) convertView.getTag();
					break;
				case 1:
					viewHolder1 = (ViewHolder1) convertView.getTag();
					break;
				case 2:
					viewHolder3 = (ViewHolder3) convertView.getTag();
					break;
				}
			}
			switch (type) {
			case 0:
				// Spaces are removed from the title, and hyphens in the time become dots, so "3-4"
				// shows as "3.4". equals is called on the constant so that a null doc_from does
				// not throw. Null or the placeholder text shows the fixed fallback name.
				viewHolder2.title.setText(newsDocInfo.getDoc_title().trim().replace(" ", ""));
				viewHolder2.time.setText(newsDocInfo.getSubtime().trim().replace("-", "."));
				if("在此输入内容来源".equals(newsDocInfo.getDoc_from())||newsDocInfo.getDoc_from()==null){
					viewHolder2.author.setText("示例机构");
				}else{
				viewHolder2.author.setText(newsDocInfo.getDoc_from());
				}
				break;
			case 1:
				String imageUrl = null;
				// Only the first picture is shown. Its path loses its first character and is
				// joined to the image host with a slash, so "/a/b.jpg" becomes imageUlr +
				// "/a/b.jpg".
				if(newsDocInfo.getTitle_picList().size() != 0) {
					imageUrl = ApiType.imageUlr+"/"
							+ newsDocInfo.getTitle_picList().get(0).getPic_path().substring(1);
				}
				if(imageUrl !=null){
					bitmapUtils.display(viewHolder1.image,imageUrl);
				}
				viewHolder1.title.setText(newsDocInfo.getDoc_title().trim().replace(" ", ""));
				viewHolder1.time.setText(newsDocInfo.getSubtime().trim().replace("-", "."));
				if("在此输入内容来源".equals(newsDocInfo.getDoc_from())||newsDocInfo.getDoc_from()==null){
					viewHolder1.author.setText("示例机构");
				}else{
				viewHolder1.author.setText(newsDocInfo.getDoc_from());
				}
				break;
			case 2:
				// Works the same as the type 1 row, using the picture view of the same shared
				// layout.
				String img_url = null;
				if(newsDocInfo.getTitle_picList().size() != 0) {
					img_url = ApiType.imageUlr+"/"
							+ newsDocInfo.getTitle_picList().get(0).getPic_path().substring(1);
				}
				if(img_url !=null){
					bitmapUtils.display(viewHolder3.title_picOne,img_url);
				}
				viewHolder3.Title.setText(newsDocInfo.getDoc_title().trim().replace(" ", ""));
				viewHolder3.time.setText(newsDocInfo.getSubtime().trim().replace("-", "."));
				if("在此输入内容来源".equals(newsDocInfo.getDoc_from())||newsDocInfo.getDoc_from()==null){
					viewHolder3.author.setText("示例机构");
				}else{
				viewHolder3.author.setText(newsDocInfo.getDoc_from());
				}
				break;
			}

			return convertView;
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
}
