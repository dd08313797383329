/*
 * Draws up to seven entries of a string list around the selected index and lets the user drag them
 * vertically. mCurrentSelected and mMoveLen together give the position: each move adds to
 * mMoveLen, and each half spacing crossed shifts the index and takes a full spacing back off
 * mMoveLen. onDraw places each entry by its distance from the centre and scales its size and alpha
 * by that distance. On release mMoveLen snaps to zero and the selected text is reported.
 */
package com.fenrerix.shenjian.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器：竖直排列一列文字，选中项居中放大显示，上下拖动后停在最近的一项并回调 onSelect。
 * 用代码设置选中项（setSelected）时不回调。
 */
public class PickerView extends View {

	/** 选中项回调 */
	public interface onSelectListener {
		void onSelect(String text);
	}

	private List<String> mDataList = new ArrayList<String>();
	private int mCurrentSelected;
	private onSelectListener mSelectListener;
	private Paint mPaint;
	/** 拖动的距离，向下为正 */
	private float mMoveLen;
	private float mLastDownY;
	private float mTextSizeMax;
	private float mTextSizeMin;

	public PickerView(Context context) {
		this(context, null);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	/**
	 * 换一组数据。原来的选中位置保留，超出新数据范围时停在最后一项。
	 */
	public void setData(List<String> datas) {
		mDataList = datas == null ? new ArrayList<String>() : datas;
		// Keeps the index inside the new list; an empty list leaves it at 0, and drawing and touch
		// handling then do nothing.
		if (mCurrentSelected >= mDataList.size()) {
			mCurrentSelected = Math.max(0, mDataList.size() - 1);
		}
		mMoveLen = 0;
		invalidate();
	}

	/** 按位置选中，超出范围时不变 */
	public void setSelected(int selected) {
		if (selected >= 0 && selected < mDataList.size()) {
			mCurrentSelected = selected;
			mMoveLen = 0;
			invalidate();
		}
	}

	/** 按文字选中，没有这一项时不变 */
	public void setSelected(String mSelectItem) {
		setSelected(mDataList.indexOf(mSelectItem));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 一屏显示五项：中间一项最大，上下两项逐渐变小
		mTextSizeMax = h / 6f;
		mTextSizeMin = mTextSizeMax / 2f;
	}

	private float getItemSpace() {
		return mTextSizeMin * 2.8f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mDataList.isEmpty() || getHeight() == 0) {
			return;
		}
		float space = getItemSpace();
		for (int offset = -3; offset <= 3; offset++) {
			int index = mCurrentSelected + offset;
			if (index < 0 || index >= mDataList.size()) {
				continue;
			}
			float distance = offset * space + mMoveLen;
			// Scale falls linearly from 1 at the centre to 0 at half the height: with height 300,
			// an item 75 px away gets scale 0.5, text size 37.5 and alpha 167.
			float scale = Math.max(0f, 1f - Math.abs(distance) / (getHeight() / 2f));
			mPaint.setTextSize(mTextSizeMin + (mTextSizeMax - mTextSizeMin) * scale);
			mPaint.setAlpha((int) (80 + 175 * scale));
			float y = getHeight() / 2f + distance;
			Paint.FontMetricsInt fmi = mPaint.getFontMetricsInt();
			// Top is negative and bottom positive, so their average is the text's middle relative
			// to the baseline; subtracting it centres the text on y.
			float baseline = y - (fmi.bottom / 2f + fmi.top / 2f);
			canvas.drawText(mDataList.get(index), getWidth() / 2f, baseline, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDataList.isEmpty()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastDownY = event.getY();
			// Stops a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Adds only the movement since the last event, so the last y is reset each time.
			mMoveLen += event.getY() - mLastDownY;
			mLastDownY = event.getY();
			float space = getItemSpace();
			// 拖过半项就换到相邻的一项，到两端后不再移动
			while (mMoveLen > space / 2 && mCurrentSelected > 0) {
				mCurrentSelected--;
				mMoveLen -= space;
			}
			while (mMoveLen < -space / 2 && mCurrentSelected < mDataList.size() - 1) {
				mCurrentSelected++;
				mMoveLen += space;
			}
			// At either end the loops stop, so clamping to half a spacing keeps the list from
			// being dragged further.
			mMoveLen = Math.max(-space / 2, Math.min(space / 2, mMoveLen));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Snaps back to the selected item with no animation; a cancel reports the selection as
			// a release does.
			mMoveLen = 0;
			invalidate();
			if (mSelectListener != null) {
				mSelectListener.onSelect(mDataList.get(mCurrentSelected));
			}
			break;
		}
		return true;
	}
}
