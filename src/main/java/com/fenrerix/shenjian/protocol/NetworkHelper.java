/*
 * Sends HTTP requests through Apache HttpClient in four shapes: GET with headers, form-encoded
 * POST, multipart POST that can carry files, and POST with a raw JSON body plus headers. Each send
 * method builds a fresh client with getHttpClient and runs it through execute, which turns any
 * thrown failure into a NetworkException. The methods share no mutable state, so calls do not have
 * to follow any order. resjson stands apart from the send methods: it wraps a JSON string in two
 * layers of DES encryption keyed from the app version stored in preferences.
 */
package com.fenrerix.shenjian.protocol;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.fenrerix.shenjian.net.util.App;
import com.fenrerix.shenjian.util.DesUtil;
import com.fenrerix.shenjian.util.EncryptUtil;
import com.fenrerix.shenjian.util.LogUtil;
import com.fenrerix.shenjian.util.PreferenceUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class NetworkHelper {
    private static final String TAG = "NetworkHelper";

    /**
     * postFile treats any key starting with this prefix as a file upload. The rest of the key
     * becomes the part name, and the value is the file path.
     */
    public static final String Post_Entity_File_Data = "post-file-data";
    public static final String Post_Entity_Array_Data = "post-array-data";
    /**
     * postBody sends the value stored under exactly this key as the JSON request body.
     */
    public static final String Post_Entity_Json_Data = "post-json-data";

    /**
     * Maximum time to open a connection, 10 s. SO_TIMEOUT below allows up to 50 s between data
     * packets while waiting for the reply.
     */
    private static final int CONNECTION_TIMEOUT = 10 * 1000;
    private static final int SO_TIMEOUT = 50 * 1000;

    /**
     * The map entries are sent as request headers, not as query parameters, so any query string
     * has to be part of url already.
     */
    public HttpResponse performGet(final String url, final HashMap<String, String> urlParams)
            throws NetworkException {
        LogUtil.d(TAG, "performGet. url=" + url);
        HttpClient httpClient = getHttpClient();
        HttpGet httpGet = new HttpGet(url);
        if (urlParams != null && !urlParams.isEmpty()) {
            for (String key : urlParams.keySet()) {
                httpGet.addHeader(key, urlParams.get(key));
                LogUtil.d(TAG, key + " = " + urlParams.get(key));
            }
        }
        return execute(httpClient, httpGet);
    }

    /**
     * Each map entry becomes one form field in a UTF-8 url-encoded body. Iteration order of the
     * HashMap decides the field order.
     */
    public HttpResponse performPost(final String url, final HashMap<String, String> urlParams)
            throws NetworkException {
        LogUtil.d(TAG, "performPost. url=" + url);
        HttpClient httpClient = getHttpClient();
        HttpPost httpPost = new HttpPost(url);
        StringBuilder sb = new StringBuilder();
        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
        LogUtil.e("data", sb.toString());
        if (urlParams != null && !urlParams.isEmpty()) {
            for (String key : urlParams.keySet()) {
                String value = urlParams.get(key);
                nvps.add(new BasicNameValuePair(key, value));
            }
        }

        LogUtil.e(TAG, "-------" + nvps.toString());
        // If the entity cannot be built, the error is only logged and the POST goes out without a
        // body.
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
        } catch (Exception e) {
            LogUtil.e(TAG, "performPost. " + e.toString());
        }

        return execute(httpClient, httpPost);
    }

    /**
     * Builds a multipart body. File parts come from keys carrying the file prefix, and every other
     * key becomes a UTF-8 text part.
     */
    public HttpResponse postFile(final String url, final HashMap<String, String> urlParams)
            throws NetworkException {
        LogUtil.d("TAG", "postFile url=" + url);

        HttpClient httpClient = getHttpClient();

        HttpPost httpPost = new HttpPost(url);

        MultipartEntity reqEntity = new MultipartEntity();

        if (urlParams != null && !urlParams.isEmpty()) {
            for (String key : urlParams.keySet()) {
                String value = urlParams.get(key);
                LogUtil.d(TAG, "performPost. parameter[" + key + "=" + value + "]");
                // Example: the key "post-file-dataavatar" with value "/sdcard/a.jpg" adds a file
                // part named "avatar" that streams that file.
                if (key.startsWith(Post_Entity_File_Data)) {
                    String contentId = key.substring(Post_Entity_File_Data.length());
                    Log.v("TAG", value + "------------------->");
                    // The file is opened only while the request is written. An unreadable path
                    // therefore surfaces from execute as a NetworkException.
                    FileBody bin = new FileBody(new File(value));
                    reqEntity.addPart(contentId, bin);
                } else {
                    // If a text part fails to build, it is skipped after the stack trace is
                    // printed, and the rest of the request is still sent.
                    try {
                        StringBody eb = new StringBody(value,
                                Charset.forName("UTF-8"));
                        reqEntity.addPart(key, eb);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // An empty or null map still sends an empty multipart POST.
            LogUtil.e(TAG, "userParams is null");
        }

        httpPost.setEntity(reqEntity);

        return execute(httpClient, httpPost);
    }

    /**
     * Asks the server for gzip responses. The JSON key supplies the body with an application/json
     * content type, and every other key is set as a header. Without the JSON key the POST has no
     * body.
     */
    public HttpResponse postBody(final String url, final HashMap<String, String> urlParams)
            throws NetworkException, UnsupportedEncodingException {
        LogUtil.d(TAG, "performPost. url=" + url);
        HttpClient httpClient = getHttpClient();
        HttpPost httpPost = new HttpPost(url);
        httpPost.setHeader("Accept-Encoding", "gzip");
        LogUtil.d(TAG, "https has be gziped!");
        if (urlParams != null && !urlParams.isEmpty()) {
            for (String key : urlParams.keySet()) {
                String value = urlParams.get(key);
                LogUtil.d(TAG, "performPost. parameter[" + key + "=" + value + "]");

                if (key.equals(Post_Entity_Json_Data)) {
                    StringEntity et = new StringEntity(value, HTTP.UTF_8);
                    httpPost.setEntity(et);
                    httpPost.setHeader("Content-Type", "application/json");
                } else {
                    httpPost.setHeader(key, value);
                }
            }
        }
        return execute(httpClient, httpPost);
    }

    /**
     * Any exception from the client, including connect or read timeouts, is wrapped with status
     * UNKNOW_STATUS. Responses with error status codes are returned normally, not thrown.
     */
    private HttpResponse execute(HttpClient httpClient, HttpRequestBase reqBase)
            throws NetworkException {
        try {
            LogUtil.e("TAG", "execute, ");
            return httpClient.execute(reqBase);
        } catch (Exception e) {
            e.printStackTrace();
            throw new NetworkException(e);
        }
    }

    /**
     * Builds a new client and connection manager on every call, so connections are not reused from
     * one request to the next. isHttps is always false, so the configured branch always runs.
     */
    private HttpClient getHttpClient() {
        boolean isHttps = false;
        HttpClient httpClient = null;
        if (!isHttps) {
            try {
                KeyStore trustStore = KeyStore.getInstance(KeyStore
                        .getDefaultType());
                // Loading with nulls creates an empty key store, which is handed only to the
                // superclass. The sockets themselves come from the context in SSLSocketFactoryEx.
                trustStore.load(null, null);

                SSLSocketFactory sf = new SSLSocketFactoryEx(trustStore);
                sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

                HttpParams params = new BasicHttpParams();
                params.setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);
                HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
                // ISO-8859-1 applies only to entities built without an explicit charset. The
                // entities in this class pass UTF-8 themselves.
                HttpProtocolParams.setContentCharset(params, HTTP.ISO_8859_1);
                // Bodies are preceded by an "Expect: 100-continue" handshake.
                HttpProtocolParams.setUseExpectContinue(params, true);

                // Wait of up to 10 s for a free connection from the manager's pool.
                ConnManagerParams.setTimeout(params, 10 * 1000);// 连接池管理超时
                HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);// 链接超时
                HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);// 等待数据的超时

                // Only the http scheme on port 80 is registered with this connection manager.
                SchemeRegistry schReg = new SchemeRegistry();
                schReg.register(new Scheme("http", PlainSocketFactory
                        .getSocketFactory(), 80));

                ClientConnectionManager conManager = new ThreadSafeClientConnManager(
                        params, schReg);
                httpClient = new DefaultHttpClient(conManager, params);

            } catch (Exception e) {
                e.printStackTrace();
                // If any setup step throws, the fallback is a default client that has none of the
                // timeouts or parameters above.
                httpClient = new DefaultHttpClient();
            }
        }
        return httpClient;
    }

    /**
     * Reads "appversion" from the "config" preferences, defaulting to "VERSION0.1", and derives
     * the DES key from md5(md5(version) + a fixed suffix). It first encrypts json into "data".
     * Then it wraps that with "key" and an "id" equal to md5 of the device IMEI, and encrypts the
     * wrapper again. The result is {appversion: md5(version), appdata: ciphertext}.
     */
    public String resjson(String json) {
        PreferenceUtil pu = new PreferenceUtil();
        pu.init(App.getApp(), "config");
        String appversion = pu.getString("appversion", "VERSION0.1");
        DesUtil des = null;
        try {
            des = new DesUtil(EncryptUtil.md5(EncryptUtil.md5(appversion)
                    + "PRIVATEKEY"));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // A failure in either encryption step is only logged, and the affected field keeps its
        // empty initial value.
        String data = "";
        try {
            data = des.getEncString(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String key = "";

        JSONObject json2 = new JSONObject();
        json2.put("key", key);
        json2.put("id", EncryptUtil.md5(App.imei()));
        json2.put("data", data);

        String appdata = "";
        try {
            appdata = des.getEncString(json2.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject json1 = new JSONObject();
        // Only a single md5 hash of the version is sent. The key itself uses a double hash plus
        // the suffix.
        json1.put("appversion", EncryptUtil.md5(appversion));
        json1.put("appdata", appdata);
        return json1.toString();
    }

    /**
     * Overrides both socket-creation methods so that every TLS socket comes from a TLS context set
     * up with the platform's default key and trust managers. The trust store passed to the
     * constructor is not used for these sockets.
     */
    class SSLSocketFactoryEx extends SSLSocketFactory {
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public SSLSocketFactoryEx(KeyStore truststore)
                throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            // 使用系统默认的证书校验
            sslContext.init(null, null, null);
        }

        /**
         * Layers TLS over an existing socket, for example after a proxy tunnel. When autoClose is
         * true, closing the TLS socket also closes the underlying one.
         */
        @Override
        public Socket createSocket(Socket socket, String host, int port,
                                   boolean autoClose) throws IOException, UnknownHostException {
            return sslContext.getSocketFactory().createSocket(socket, host,
                    port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }
    }
}
