/*
 * Search reply type: ResponseResult plus a data field holding one NewsSearchResultBean page, which
 * SearchActivity reads after casting req.getData().
 */
package com.fenrerix.shenjian.search;

import com.fenrerix.shenjian.protocol.ResponseResult;

public class NewsSearchBean extends ResponseResult{
	private static final long serialVersionUID = -1681708465104310576L;
private NewsSearchResultBean data;

public NewsSearchResultBean getData() {
	return data;
}

public void setData(NewsSearchResultBean data) {
	this.data = data;
}

@Override
public String toString() {
	return "NewsSearchBean [data=" + data + "]";
}

}
