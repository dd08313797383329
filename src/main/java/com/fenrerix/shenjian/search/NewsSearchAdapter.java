/*
 * Feeds search result titles to a list, one TextView row each, and colours the first match of the
 * search text red. Both setResultList and setSerchContent must be called before the list asks for
 * rows, since getCount and getView read them without null checks.
 */
package com.fenrerix.shenjian.search;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrerix.shenjian.R;

import java.util.List;

public class NewsSearchAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<NewsSearchResultInfoBean> resultList;
    private String serchContent;
    /**
     * Rebuilt for each highlighted row; it holds only the latest row's text.
     */
    private SpannableStringBuilder builder;

    public NewsSearchAdapter(Context mContext) {
        super();
        mLayoutInflater = LayoutInflater.from(mContext);

    }


    public List<NewsSearchResultInfoBean> getResultList() {
        return resultList;
    }


    public void setResultList(List<NewsSearchResultInfoBean> resultList) {
        this.resultList = resultList;
    }


    public String getSerchContent() {
        return serchContent;
    }


    public void setSerchContent(String serchContent) {
        this.serchContent = serchContent;
    }


    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public Object getItem(int position) {
        return resultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows are recycled. A new row is inflated and its ViewHolder stored as the tag only when
        // convertView is null; otherwise the tag is reused.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_search_result_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.searcReuslt = (TextView) convertView.findViewById(R.id.tv_seach_result);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        NewsSearchResultInfoBean resultInfo = resultList.get(position);
        if (resultInfo != null) {
            String result;
            // doc_title wins; post_title is used only when doc_title is null.
            if (resultInfo.getDoc_title() == null) {
                result = resultInfo.getPost_title();
            } else {
                result = resultInfo.getDoc_title();
            }
            // Titles of at least two characters lose their first and last character, e.g. "xabcx"
            // shows as "abc"; shorter titles set no text on the row.
            if (result.length() >= 2) {
                String resultStr = result.substring(1, result.length() - 1);
                int dwmcLength = serchContent.length();
                int start_index = resultStr.indexOf(serchContent);
                viewHolder.searcReuslt.setText(resultStr);
                builder = new SpannableStringBuilder(viewHolder.searcReuslt.getText().toString());
                // The span covers the first match only. For "abcde" and search text "cd",
                // start_index is 2, so characters 2 and 3 turn red.
                if (start_index > -1) {
                    // 高亮显示搜索关键字
                    builder = new SpannableStringBuilder(viewHolder.searcReuslt.getText().toString());
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF0000"));
                    builder.setSpan(span, start_index, (start_index + dwmcLength),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.searcReuslt.setText(builder);
                } else {
                    viewHolder.searcReuslt.setText(resultStr);
                }
            }
        }

        return convertView;
    }


    /**
     * Caches the row's TextView so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView searcReuslt;

    }

}
