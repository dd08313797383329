/*
 * Carries one API call from start to finish. executeNetworkApi keeps the callback. When api or
 * params is null it answers at once with the message "参数为空"; otherwise it passes the request
 * itself to NetworkDataService. The result is stored with setData, which derives success and
 * errorMsg from the response code. done then hands the request back to the kept callback, so done
 * relies on executeNetworkApi having run first.
 */
package com.fenrerix.shenjian.protocol;

import android.text.TextUtils;

import com.fenrerix.shenjian.net.util.App;
import com.fenrerix.shenjian.net.util.XLog;
import com.fenrerix.shenjian.util.LogUtil;

/**
 * 各个请求属性值
 * 封装网络请求中的各种参数，包括api，回调等
 */
public class Request {
    private boolean success;
    private String errorMsg;
    private String message;
    private RequestParams params;
    private ApiType api;
    private ResponseResult data;


    private OnApiDataReceivedCallback callback;


    public static final String HTTP_ERROR = "http_error";
    public static final String NO_NETWORK_ERROR = "no_network";
    public static final String PARSE_DATA_FAILED = "parse_data_failed";


    public ResponseResult getData() {
        return data;
    }

    public void setData(ResponseResult data) {
        this.data = data;
        dealData();
    }

    /**
     * Only a null or empty code, "1" or "200" sets success to true, and nothing here sets it back
     * to false. Known error codes get fixed Chinese messages, and "0" clears the message. Any
     * other code, e.g. "200", takes the server's text, preferring getMessage over getMsg. data is
     * read without a null check, so setData(null) throws.
     */
    private void dealData() {
        XLog.e("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$"+data.getCode());

        if (data.getCode() == null || data.getCode().length() == 0) {
            setSuccess(true);
        }else {
            if ("0".equals(data.getCode())) {
                errorMsg = "";
            } else if (HTTP_ERROR.equals(data.getCode())) {
                errorMsg = "连接服务器失败";
            } else if (NO_NETWORK_ERROR.equals(data.getCode())) {
                errorMsg = "设备未连网";
            } else if (PARSE_DATA_FAILED.equals(data.getCode())) {
                errorMsg = "解析数据失败";
            } else {
                if(data.getMessage() == null){
                    errorMsg = data.getMsg();

                }else {
                    errorMsg = data.getMessage();

                }
            }
            if("1".equals(data.getCode()) || "200".equals(data.getCode())){
                setSuccess(true);
            }
        }
    }

    /**
     * Shows a toast only when errorMsg is non-empty, so code "0", and codes whose server text is
     * null or blank, stay silent.
     */
    public void showErrorMsg() {
        if (!TextUtils.isEmpty(errorMsg))
            App.getApp().showToast(errorMsg);
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public RequestParams getParams() {
        return params;
    }

    public void setParams(RequestParams params) {
        this.params = params;
    }

    public ApiType getApi() {
        return api;
    }

    public void setApi(ApiType api) {
        this.api = api;
    }


    private String getErrorMsg() {
        return errorMsg == null ? "" : errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * 统一的网络请求方法 该方法内部会统一的请求网络 然后将结果返回
     */
    public void executeNetworkApi(OnApiDataReceivedCallback responseCallback) {
        callback = responseCallback;

        if (api == null || params == null) {
            errorMsg = "参数为空";
            // Exceptions thrown by the callback are printed and swallowed, so the caller returns
            // normally.
            try {
                responseCallback.onResponse(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.e("api   params",
                    api + params.toString());
            NetworkDataService.getNetworkDataService().callServerInterface(this);
        }
    }

    public void done() {
        callback.onResponse(this);
    }
}
