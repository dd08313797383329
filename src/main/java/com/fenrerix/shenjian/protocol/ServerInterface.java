/*
 * Performs one blocking HTTP exchange for an ApiType and turns the body into the ResponseResult
 * subclass that the api names. getResponseByApi picks GET, file upload or POST on NetworkHelper.
 * It turns a helper failure into a null response, which request reports as an HTTP_ERROR result. A
 * status other than 200 is thrown as NetworkException. The body is read as UTF-8 and stored
 * through BaseActivity's cache with itself as the key. parseJson then reads it back from that
 * cache before fastjson parses it.
 */
package com.fenrerix.shenjian.protocol;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServerInterface {

    private NetworkHelper mHelper;

    private static final String TAG = "ServerInterface";

    public ServerInterface() {
        mHelper = new NetworkHelper();
    }

    public ResponseResult request(ApiType api, RequestParams params)
            throws NetworkException {
        HttpResponse response = getResponseByApi(api, params);
        ResponseResult result = null;
        if (response != null) {
            HttpEntity entity = response.getEntity();
            StatusLine status = response.getStatusLine();

            // Any non-200 status, including redirects, ends the call with a NetworkException
            // carrying the code and reason phrase instead of a result.
            if (200 != status.getStatusCode()) {
                int statusCode = status.getStatusCode();
                LogUtil.e(TAG, "HTTP CODE :" + statusCode);
                throw new NetworkException(status.getStatusCode(),
                        status.getReasonPhrase());
            }

            // With no entity, result stays null and null is returned.
            if (entity != null) {
                try {
                    InputStream is = entity.getContent();
                    response.getFirstHeader("Content-Encoding");
                    String json = null;
                    json = toString(is, "UTF-8");
                    Log.i("info_json", json);
                    BaseActivity.setCacheStr(json, json);

                    LogUtil.d(TAG, "request. json.length = " + json);

                    result = parseJson(json, getJsonClassByApi(api));
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new NetworkException(e);
                } finally {
                    try {
                        entity.consumeContent();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            result = new ResponseResult(Request.HTTP_ERROR, "", "");
        }
        return result;
    }

    private ResponseResult parseJson(String json,
                                     Class<? extends ResponseResult> clazz) throws JSONException {
        ResponseResult res;

        // The string parsed is the cached copy found under the body, not the body argument itself.
        String str = BaseActivity.getCacheStr(json);
        // When the cache gives null or empty text, any exception from building the JSONObject
        // yields a PARSE_DATA_FAILED result, which Request maps to its parse-failure message.
        if (str == null || str.length() == 0) {
            try {
                JSONObject jsTemp = new JSONObject(str);
                res = (ResponseResult) JSON.parseObject(jsTemp.toString(), clazz);
            } catch (Exception e) {
                e.printStackTrace();
                res = new ResponseResult(Request.PARSE_DATA_FAILED, "", "");
            }
        } else {
            res = JSON.parseObject(str, clazz);
        }
        return res;
    }

    /**
     * Joins lines without separators and stops at the first empty line or at end of stream, e.g.
     * "ab\ncd\n\nef" gives "abcd". Read errors are printed and whatever was read so far is
     * returned. The reader is closed either way.
     */
    public static String toString(InputStream inputStream, String charset) {
        BufferedReader bufferReader = null;
        StringBuilder resultBuffer = new StringBuilder();
        try {
            bufferReader = new BufferedReader(new InputStreamReader(
                    inputStream, charset));
            String line = bufferReader.readLine();
            while (!TextUtils.isEmpty(line)) {
                resultBuffer.append(line);
                line = bufferReader.readLine();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferReader != null) {
                try {
                    bufferReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return resultBuffer.toString();
    }

    private HttpResponse getResponseByApi(ApiType api, RequestParams params) {
        HttpResponse response = null;
        LogUtil.i(TAG, buildDebugUrl(api, params));
        try {
            if (api.getRequestMethod() == ApiType.RequestMethod.GET) {
                response = mHelper.performGet(api.getOpt(), params);
            } else if (api.getRequestMethod() == ApiType.RequestMethod.FILE) {
                response = mHelper.postFile(api.getOpt(), params);
            } else {
                response = mHelper.performPost(api.getOpt(), params);
            }
        } catch (NetworkException e) {
            LogUtil.e(TAG, e.getMessage());
        }

        return response;
    }

    /**
     * Builds a log-only URL of the form opt?k1=v1&k2=v2 in keySet order, leaving out keys that
     * start with post-file-data. Deleting the last character drops the trailing '&', or the '?'
     * when no keys are written.
     */
    private String buildDebugUrl(ApiType api, RequestParams params) {
        StringBuffer sb = new StringBuffer();
        sb.append(api.getOpt());
        sb.append("?");
        Set<String> keySet = params.keySet();
        for (String key : keySet) {
            if (key.startsWith("post-file-data")) {
                continue;
            }
            sb.append(key);
            sb.append("=");
            sb.append(params.get(key));
            sb.append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    public static Class<? extends ResponseResult> getJsonClassByApi(ApiType api) {
        return api.getClazz();
    }
}
