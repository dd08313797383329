/*
 * Shows an auto-advancing image carousel with a row of dot indicators and an optional title line.
 * Its adapter reports Integer.MAX_VALUE pages and maps each page to an item by taking the position
 * modulo the list size. getView or getViewByWeight inflate the wrapper layout, build the dots and
 * title, start rolling and jump to a middle page that maps to item 0. Rolling is a loop:
 * RunnableTask bumps currentPosition and messages the handler, which shows that page and calls
 * startRoll to post the task again after 3 seconds. A finger down on a page stops the loop,
 * lifting or cancelling restarts it, and detaching clears it.
 */
package com.fenrerix.shenjian.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvedor.tool.ToolUtil;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.news.bean.NewsFocuseImageUrlBean;

import java.util.ArrayList;
import java.util.List;

/***
 * 轮播条
 */
@SuppressLint({"HandlerLeak", "ViewConstructor"})
public class CarouselDiagramViewPager extends ViewPager {
    private List<NewsFocuseImageUrlBean> carouselDiagramList;
    private RunnableTask runnableTask;
    // This is a page index in the adapter's unbounded range, not an item index. It is shared by
    // the page listener, the roll task and the handler.
    private int currentPosition;
    private Context context;
    private MyPagerAdapter adapter;
    private LinearLayout ll_dots;
    private List<View> dotList;
    private View layout_roll_view;
    private LinearLayout ll_viewpager_container;
    private List<String> titleList;
    private TextView top_news_title;
    // Optional; when null, taps on a page do nothing beyond restarting the roll.
    private OnRollViewPagerItemClickListener itemClickListener;

    public interface OnRollViewPagerItemClickListener {
        void click(NewsFocuseImageUrlBean item);
    }

    public CarouselDiagramViewPager(Context context, List<NewsFocuseImageUrlBean> carourseDiagramList) {
        super(context);
        this.context = context;
        this.carouselDiagramList = carourseDiagramList;
        initData();
    }

    public CarouselDiagramViewPager(Context context,
                                    List<NewsFocuseImageUrlBean> newsFocuseImageUrlList, List<String> titleList1, OnRollViewPagerItemClickListener itemClickListener) {
        super(context);
        this.context = context;
        carouselDiagramList = newsFocuseImageUrlList;
        titleList = titleList1;
        this.itemClickListener = itemClickListener;
        initData();
    }

    // Swaps the list and rebuilds the dots; the pages refresh on the next startRoll through
    // notifyDataSetChanged.
    public void notifyAdapter(List<NewsFocuseImageUrlBean> carouselDiagramList) {
        this.carouselDiagramList = carouselDiagramList;
        if (ll_dots != null && carouselDiagramList != null) {
            initDot(ll_dots);
        }
    }

    private void initData() {
        runnableTask = new RunnableTask();
        // Keeps the dots and title in step with the page shown. dotList must already hold one dot
        // per item, which initDot builds, so pages should only change after getView or
        // getViewByWeight.
        setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (carouselDiagramList == null || carouselDiagramList.size() == 0) {
                    return;
                }
                currentPosition = position;
                // For example, page 1073741825 with 3 items maps to item 1073741825 % 3 = 2.
                int i = position % carouselDiagramList.size();
                if (top_news_title != null && titleList != null && i < titleList.size()) {
                    top_news_title.setText(titleList.get(i));
                }
                for (int j = 0; j < carouselDiagramList.size(); j++) {
                    if (i == j) {
                        dotList.get(j).setBackgroundResource(R.drawable.dot_focus);
                    } else {
                        dotList.get(j).setBackgroundResource(R.drawable.dot_normal);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    // Shows the first title at once, because the page listener only fires on later page changes.
    public void initTitle(List<String> titleList, TextView top_news_title) {
        this.titleList = titleList;
        this.top_news_title = top_news_title;
        if (titleList != null && titleList.size() > 0 && top_news_title != null) {
            top_news_title.setText(titleList.get(0));
        }
    }

    // Rebuilds one 6dp dot per item, with the first one focused. Every dot gets 4dp on the left
    // and all but the last get 4dp on the right, so the row has no trailing gap.
    public void initDot(LinearLayout ll_dots) {
        ll_dots.removeAllViews();
        dotList = new ArrayList<View>();
        for (int i = 0; i < carouselDiagramList.size(); i++) {
            View view = new View(context);

            if (i == 0) {
                view.setBackgroundResource(R.drawable.dot_focus);
            } else {
                view.setBackgroundResource(R.drawable.dot_normal);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ToolUtil.dip2px(context, 6), ToolUtil.dip2px(context, 6));
            if (i == carouselDiagramList.size() - 1) {
                params.setMargins(ToolUtil.dip2px(context, 4), 0, 0, 0);
            } else {
                params.setMargins(ToolUtil.dip2px(context, 4), 0, ToolUtil.dip2px(context, 4), 0);
            }

            view.setLayoutParams(params);
            ll_dots.addView(view);
            dotList.add(view);
        }
    }

    /***
     * 开始滚动条
     */
    public void startRoll() {
        // The first call attaches the adapter. Later calls, such as each roll step, only refresh
        // it so that a swapped list is drawn.
        if (adapter == null) {
            adapter = new MyPagerAdapter();
            setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Each call posts one more delayed step; stopRoll removes every pending step and message.
        handler.postDelayed(runnableTask, 3000);
    }

    /***
     * 结束滚动
     */
    public void stopRoll() {
        handler.removeCallbacksAndMessages(null);
    }

    // Applies the position advanced by RunnableTask and schedules the next step. This keeps the
    // 3-second loop going until its callbacks are removed.
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            setCurrentItem(currentPosition);
            startRoll();
        }

        ;
    };
    private int downX;
    private int downY;

    class RunnableTask implements Runnable {

        @Override
        public void run() {
            // Advancing past the end never wraps, because the adapter has Integer.MAX_VALUE pages
            // and items repeat by modulo.
            currentPosition++;
            handler.obtainMessage().sendToTarget();

        }
    }

    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The count is effectively endless so the roll can keep moving forward;
            // instantiateItem folds each page back into the list.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            // With no items, no page view is created.
            if (carouselDiagramList == null || carouselDiagramList.size() == 0) {
                return view;
            }
            int newPosition = position % carouselDiagramList.size();
            final NewsFocuseImageUrlBean carourselDiagram = carouselDiagramList.get(newPosition);
            view = View.inflate(context, R.layout.roll_viewpage_item_poster, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv);
            ImageLoader.getInstance().displayImage(carourselDiagram.getPic_path(), imageView);
            container.addView(view);

            view.setOnTouchListener(new OnTouchListener() {
                private int downX;
                private long downTime;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Pauses auto-rolling while the finger is down so the page does not
                            // move under it.
                            handler.removeCallbacksAndMessages(null);
                            downX = (int) event.getX();
                            //按下时的时间
                            downTime = System.currentTimeMillis();
                            break;
                        case MotionEvent.ACTION_UP:
                            int upX = (int) event.getX();
                            double d = Math.abs(downX - upX);
                            //时间差
                            long upTime = System.currentTimeMillis();
                            // A press released within 500 ms counts as a tap on this item. Longer
                            // presses only resume rolling.
                            if ((upTime - downTime) < 500) {
                                //点击事件
                                if (itemClickListener != null) {
                                    itemClickListener.click(carourselDiagram);
                                }
                                Log.e("==========", "点击事件");
                            }
                            startRoll();
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            startRoll();
                            break;
                    }
                    // Returning true consumes the gesture, so this view receives the matching UP
                    // or CANCEL that restarts the roll.
                    return true;
                }
            });

            return view;


        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Claims the gesture on DOWN, then on each MOVE keeps it only while horizontal travel
        // exceeds vertical. For example, dx 30 vs dy 10 stays with the pager, while dx 5 vs dy 20
        // lets a scrolling parent take over.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();
                if (Math.abs(moveX - downX) > Math.abs(moveY - downY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending roll steps so the handler stops advancing a view that is no longer shown.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /***
     * 没有限制的，view
     *
     * @return
     */
    public View getView() {
        // An empty or missing list yields a blank view, and no roll is started.
        if (carouselDiagramList == null || carouselDiagramList.size() == 0) {
            return new View(context);
        }
        layout_roll_view = View.inflate(context, R.layout.roll_viewpager_layout, null);
        ll_viewpager_container = (LinearLayout) layout_roll_view.findViewById(R.id.ll_viewpager_container);
        ll_dots = (LinearLayout) layout_roll_view.findViewById(R.id.ll_dots);
        top_news_title = (TextView) layout_roll_view.findViewById(R.id.top_news_title);
        // The dots and title need the views found above, so they are built after the lookup.
        initDot(ll_dots);
        initTitle(titleList, top_news_title);
        ll_viewpager_container.removeAllViews();
        // The pager itself becomes the container's only child; the returned wrapper is what
        // callers add to their layout.
        ll_viewpager_container.addView(this);
        startRoll();
        // This is the largest multiple of the item count not above Integer.MAX_VALUE / 2, so the
        // start page maps to item 0 and there is room to swipe either way. With 4 items it is
        // 1073741823 - 3 = 1073741820.
        currentPosition = Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % carouselDiagramList.size();
        setCurrentItem(currentPosition);
        return layout_roll_view;
    }

    /***
     * 按照控件比给，view，进行占位
     *
     * @param weight
     * @param totalWeight
     * @return
     */
    public View getViewByWeight(int weight, int totalWeight) {
        if (carouselDiagramList == null || carouselDiagramList.size() == 0) {
            return new View(context);
        }
        layout_roll_view = View.inflate(context, R.layout.roll_viewpager_layout, null);
        ll_viewpager_container = (LinearLayout) layout_roll_view.findViewById(R.id.ll_viewpager_container);

        //ll_viewpager_container高度按权重占屏幕高度的比例
        int screenHeight = ToolUtil.getWindowsHeight((Activity) context);
        // The cast requires the container's layout parameters in roll_viewpager_layout to be
        // RelativeLayout ones.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_viewpager_container.getLayoutParams();
        // The height is the screen height times weight/totalWeight; for example, 1920 px with
        // weight 1 of 3 gives 640 px.
        layoutParams.height = (int) (screenHeight * (weight / (totalWeight * 1.0)));
        ll_viewpager_container.setLayoutParams(layoutParams);

        top_news_title = (TextView) layout_roll_view.findViewById(R.id.top_news_title);
        ll_dots = (LinearLayout) layout_roll_view.findViewById(R.id.ll_dots);
        initDot(ll_dots);
        initTitle(titleList, top_news_title);
        ll_viewpager_container.removeAllViews();
        ll_viewpager_container.addView(this);
        startRoll();
        // Uses the same item-0 start page as getView.
        currentPosition = Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % carouselDiagramList.size();
        setCurrentItem(currentPosition);
        return layout_roll_view;
    }


}
