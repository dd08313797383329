/*
 * Builds a styled copy of search result text with a red background on the search keyword.
 */
package com.fenrerix.shenjian.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;

public class FontKeyWords {

	/*
	 * 设置搜索关键字背景色
	 * 
	 * 
	 * content -----搜索返回的content 全部内容 
	 * key -----key 关键字
	 * 返回关键字样式
	 */

	public static SpannableStringBuilder keyWords(String content,
			String key) {

		int start_index = content.indexOf(key);
		// The span starts at the first match and runs for key.length() characters: content "abcab"
		// with key "ab" marks 0..2 only.
		int count = key.length();

		final SpannableStringBuilder style = new SpannableStringBuilder(
				content);
		// 关键字背景色
		style.setSpan(new BackgroundColorSpan(Color.RED), start_index, start_index + count,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return style;

	}
}
