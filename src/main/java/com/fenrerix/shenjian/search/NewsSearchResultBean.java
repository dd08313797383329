/*
 * One page of search results as fastjson fills it. The page number, page size and total count are
 * kept as strings, alongside a flag for a further page and the result rows in data.
 */
package com.fenrerix.shenjian.search;

import java.io.Serializable;
import java.util.List;

public class NewsSearchResultBean implements Serializable {
	private static final long serialVersionUID = 3036317053826914407L;
	private String pagerNow;
  /**
   * SearchActivity compares count with "0" as text to choose the no-result view, and shows it
   * verbatim in the total line.
   */
  private String count;
  private boolean havenext;
  private String pagerSize;
  private List<NewsSearchResultInfoBean> data;
  
public String getPagerNow() {
	return pagerNow;
}
public void setPagerNow(String pagerNow) {
	this.pagerNow = pagerNow;
}
public String getCount() {
	return count;
}
public void setCount(String count) {
	this.count = count;
}
public boolean isHavenext() {
	return havenext;
}
public void setHavenext(boolean havenext) {
	this.havenext = havenext;
}
public String getPagerSize() {
	return pagerSize;
}
public void setPagerSize(String pagerSize) {
	this.pagerSize = pagerSize;
}
public List<NewsSearchResultInfoBean> getData() {
	return data;
}
public void setData(List<NewsSearchResultInfoBean> data) {
	this.data = data;
}
@Override
public String toString() {
	return "NewsSearchResultBean [pagerNow=" + pagerNow + ", count=" + count + ", havenext=" + havenext
			+ ", pagerSize=" + pagerSize + ", data=" + data + "]";
}

  
  
}
