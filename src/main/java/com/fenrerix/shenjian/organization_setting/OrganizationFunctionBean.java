/*
 * Response wrapper for the ZNPOINT call: data holds the function entries that
 * OrganizationFunctionFragment turns into list rows, and toString prints that list.
 */
package com.fenrerix.shenjian.organization_setting;

import com.fenrerix.shenjian.protocol.ResponseResult;

import java.util.List;

public class OrganizationFunctionBean extends ResponseResult {

    private List<OrganizationFunctionInfoBean> data;


    public List<OrganizationFunctionInfoBean> getData() {
        return data;
    }


    public void setData(List<OrganizationFunctionInfoBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "OrganizationFunctionBean [data=" + data + "]";
    }
}
