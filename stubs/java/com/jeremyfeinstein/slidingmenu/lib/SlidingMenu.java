/** Stand-in for jfeinstein10's SlidingMenu: a left menu laid over the activity's content, hidden until showMenu. */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The menu is a row over the whole window: the menu panel (window width less the behind offset),
 * its shadow, and a dimmed strip of the content that closes the menu when tapped. While the menu is
 * hidden the row is GONE, so View.isShown() answers whether the menu is showing, as DrawerView asks.
 * Mode, touch mode and the canvas transformers are taken but change nothing here.
 */
public class SlidingMenu extends LinearLayout {
	public static final int LEFT = 0;
	public static final int SLIDING_CONTENT = 1;

	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	public interface OnOpenedListener {
		void onOpened();
	}

	private final FrameLayout menuPanel;
	private final View shadow;
	private final View contentStrip;
	private OnOpenedListener onOpenedListener;

	public SlidingMenu(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		menuPanel = new FrameLayout(context);
		menuPanel.setClickable(true);
		addView(menuPanel, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		shadow = new View(context);
		addView(shadow, new LayoutParams(0, LayoutParams.MATCH_PARENT));
		contentStrip = new View(context);
		contentStrip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showContent();
			}
		});
		addView(contentStrip, new LayoutParams(0, LayoutParams.MATCH_PARENT));
		setVisibility(GONE);
	}

	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int touchModeAbove) {
	}

	public void setShadowWidthRes(int resId) {
		shadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
		shadow.requestLayout();
	}

	public void setShadowDrawable(int resId) {
		shadow.setBackgroundResource(resId);
	}

	public void setBehindOffsetRes(int resId) {
		contentStrip.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
		contentStrip.requestLayout();
	}

	/** The content beside the open menu is dimmed by this much (0 to 1). */
	public void setFadeDegree(float degree) {
		contentStrip.setBackgroundColor(Color.argb(Math.round(degree * 255), 0, 0, 0));
	}

	public void setBackgroundImage(int resId) {
		menuPanel.setBackgroundResource(resId);
	}

	public void setBehindCanvasTransformer(CanvasTransformer transformer) {
	}

	public void setAboveCanvasTransformer(CanvasTransformer transformer) {
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		onOpenedListener = listener;
	}

	/** Lays the (hidden) menu over the activity's window; it stays there whatever content view the activity sets later. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		decor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutResId) {
		menuPanel.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, menuPanel, true);
	}

	public void showMenu() {
		if (!isMenuShowing()) {
			setVisibility(VISIBLE);
			bringToFront();
			if (onOpenedListener != null) {
				onOpenedListener.onOpened();
			}
		}
	}

	public void showContent() {
		setVisibility(GONE);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	public boolean isMenuShowing() {
		return getVisibility() == VISIBLE;
	}
}
