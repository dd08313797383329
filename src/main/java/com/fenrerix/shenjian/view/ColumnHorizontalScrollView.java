/*
 * Keeps the left and right shade images of a column tab strip in step with its scroll position.
 * setParam hands in the activity, the screen width and the strip's parts, then updateShade runs on
 * that call, on every scroll change and on every layout. updateShade compares the tab layout's
 * width with the visible width and the scroll offset to decide which shade to show.
 */
package com.fenrerix.shenjian.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 栏目条：横向滚动的栏目标签。左右两侧的阴影图片只在那一侧还有被遮住的栏目时显示，
 * 栏目不超出一屏时两侧都隐藏。传入的阴影图片和栏目布局可以为空。
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

	private Activity activity;
	private int mScreenWitdh;
	/** 栏目标签所在的布局 */
	private LinearLayout ll_content;
	private ImageView leftImage;
	private ImageView rightImage;
	/** 右侧“更多栏目”按钮 */
	private RelativeLayout ll_more;
	/** 整个栏目条 */
	private LinearLayout rl_column;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 传入栏目条的各部分
	 */
	public void setParam(Activity activity, int mScreenWitdh, LinearLayout paramView1,
			ImageView paramView2, ImageView paramView3, RelativeLayout paramView4, LinearLayout paramView5) {
		this.activity = activity;
		this.mScreenWitdh = mScreenWitdh;
		ll_content = paramView1;
		leftImage = paramView2;
		rightImage = paramView3;
		ll_more = paramView4;
		rl_column = paramView5;
		updateShade();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateShade();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateShade();
	}

	/** 按滚动位置显示或隐藏两侧的阴影 */
	private void updateShade() {
		// Layout and scroll callbacks can arrive before setParam, so nothing is measured until the
		// activity and tab layout are set.
		if (activity == null || ll_content == null) {
			return;
		}
		int visibleWidth = getWidth();
		// Zero width means this view has not been laid out yet, so the visible width is estimated
		// from the strip or the screen.
		if (visibleWidth == 0) {
			// 尚未布局：栏目条的宽度（或屏幕宽度）减去“更多栏目”按钮
			visibleWidth = rl_column != null && rl_column.getWidth() > 0 ? rl_column.getWidth() : mScreenWitdh;
			if (ll_more != null) {
				visibleWidth -= ll_more.getWidth();
			}
		}
		// Falls back to the measured width for a tab layout that is measured but not yet laid out.
		int contentWidth = ll_content.getWidth() > 0 ? ll_content.getWidth() : ll_content.getMeasuredWidth();
		if (contentWidth <= visibleWidth) {
			setShade(leftImage, false);
			setShade(rightImage, false);
			return;
		}
		int scrollX = getScrollX();
		setShade(leftImage, scrollX > 0);
		// With content 800, visible 480 and scrollX 320, 320 + 480 is not below 800, so the right
		// shade hides.
		setShade(rightImage, scrollX + visibleWidth < contentWidth);
	}

	private void setShade(ImageView shade, boolean show) {
		if (shade != null) {
			shade.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}
}
