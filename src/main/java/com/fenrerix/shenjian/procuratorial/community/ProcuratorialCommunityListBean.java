/*
 * Response wrapper whose data holds a list of community post beans, the same element type the
 * community list adapter shows; the other response fields come from ResponseResult.
 */
package com.fenrerix.shenjian.procuratorial.community;

import com.fenrerix.shenjian.protocol.ResponseResult;

import java.util.List;

/**
 * @API 检察交流Bean
 * @Package com.fenrerix.shenjian.procuratorial.community
 * @Class ProcuratorialCommunityListBean
 */
public class ProcuratorialCommunityListBean extends ResponseResult {

    private static final long serialVersionUID = 8349212059245168187L;
    /**
     * Null until setData is called.
     */
    private List<ProcuratorizlCommunityInfoBean> data;

    public List<ProcuratorizlCommunityInfoBean> getData() {
        return data;
    }

    public void setData(List<ProcuratorizlCommunityInfoBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ProcuratorialCommunityListBean [data=" + data + "]";
    }

}
