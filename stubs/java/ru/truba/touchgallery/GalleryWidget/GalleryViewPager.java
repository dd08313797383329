/** Stand-in for TouchGallery's GalleryViewPager: a ViewPager that reports each tap on its current page. */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GalleryViewPager extends ViewPager {
	public interface OnItemClickListener {
		void onItemClicked(View view, int position);
	}

	private final GestureDetector tapDetector;
	private OnItemClickListener onItemClickListener;

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (onItemClickListener != null) {
					// UrlPagerAdapter tags each page with its position.
					onItemClickListener.onItemClicked(findViewWithTag(getCurrentItem()), getCurrentItem());
				}
				return true;
			}
		});
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Unlike TouchGallery, touches are not passed to a zoomable current page here; they only
		// feed the tap detector and the usual paging.
		tapDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
