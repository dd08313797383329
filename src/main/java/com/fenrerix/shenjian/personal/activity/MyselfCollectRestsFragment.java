package com.fenrerix.shenjian.personal.activity;

import android.support.v4.app.Fragment;

/**
 * 我的收藏：其他。新闻、帖子以外的收藏页，收藏界面目前只有新闻和帖子两个标签，这一页没有内容。
 */
public class MyselfCollectRestsFragment extends Fragment {

}
