/*
 * Abstract base for HTTP API calls sent through Volley. A subclass supplies the path by overriding
 * url() and fills params and files through setParam and setFile. A caller then invokes get, post,
 * put or delete with an activity, fragment or plain context, which is held weakly and used to show
 * and hide progress, to log out and to provide a context. request builds a multipart body when
 * files are present and derives the URL from the configured environment, the optional version
 * segment, the path and, for GET, a query string. It then queues an EntityRequest whose response
 * and error listeners get this object back.
 */
package com.talnotix.mars.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.session.SessionManager;
import com.talnotix.mars.common.BaseActivity;
import com.talnotix.mars.common.BaseFragment;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MIME;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;

public abstract class BaseApi {

    public static final int HTTP_OK = 200;

    public static final int ERROR_DEPRECATED = 1002;

    public static final int ERROR_UNAUTHORIZED = 401;

    static final String TAG = BaseApi.class.getSimpleName();
    /**
     * getBaseUrl picks among these three by environment: 0 selects this one, 1 the next, 2 the
     * last.
     */
    private static final String BASE_URL = "https://prod.example";
    private static final String BASE_DEV_URL = "http://staging.example";
    private static final String BASE_DEBUG = "http://local.example:8080";
    /**
     * Milliseconds for the first attempt; with one retry and multiplier 1.0, Volley doubles it to
     * 20000 ms for the retry.
     */
    private static final int REQUEST_TIMEOUT = 10000;
    private static final String URL_VER = "/v1";
    private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";
    /**
     * When true, request shows the target's loading indicator before the call is queued.
     */
    public boolean showWaiting = true;
    public boolean showErrMsg = true;
    /**
     * When true, getUrl inserts URL_VER between base URL and path, e.g. base + "/v1" + "/users".
     */
    protected boolean useUrlVer=true;
    /**
     * Values must be String or List<String>; getUrl, encodeParameters and buildMultiPartEntity
     * skip other types, and lists become repeated key[] entries.
     */
    public Map<String, Object> params = new HashMap<String, Object>();
    /**
     * Maps a part name to a file path or a list of paths; any entry makes the request multipart.
     */
    public Map<String, Object> files = new HashMap<String, Object>();
    public Map<String, String> headers = new HashMap<String, String>();
    Gson gson = new Gson();
    /**
     * Response class per HTTP method, all defaulting to BaseResponse2; a subclass constructor runs
     * after this one and can replace them.
     */
    protected Class getRspCls;
    protected Class postRspCls;
    protected Class putRspCls;
    protected Class deleteRspCls;

    public BaseApi() {
        // Read once when the object is built, so a token that changes later is not sent by an
        // existing instance.
        headers.put("User-Agent", SessionManager.getInstance().getAppConfig().getLocationInfo());
        headers.put("Token", SessionManager.getInstance().getAppConfig().getToken());
        getRspCls = BaseResponse2.class;
        postRspCls = getRspCls;
        putRspCls = getRspCls;
        deleteRspCls = getRspCls;
    }

    /**
     * Each get/post/put/delete overload sets exactly one of these and nulls the other two. Weak
     * references let a closed screen be collected while a request is pending; the lookups below
     * then find nothing and do nothing.
     */
    private WeakReference<BaseActivity> mActivity;
    private WeakReference<BaseFragment> mFragment;
    private WeakReference<Context> mContext;

    /**
     * Form-encodes as UTF-8, e.g. "a b&c" becomes "a+b%26c"; any exception, including a null
     * input, gives null.
     */
    private String encode(String str) {
        String result = null;
        try {
            result = URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds a form body in map iteration order, ending every pair with '&', e.g. {a:"1",
     * b:["x","y"]} gives "a=1&b%5B%5D=x&b%5B%5D=y&" with the trailing '&' kept.
     */
    final byte[] encodeParameters(Map<String, Object> params) {
        StringBuilder encodedParams = new StringBuilder();
        byte[] data = null;
        try {
            for (Entry<String, Object> entry : params.entrySet()) {

                String key = entry.getKey();
                Object value = entry.getValue();

                if (value instanceof String) {
                    encodedParams.append(encode(key));
                    encodedParams.append('=');
                    encodedParams.append(encode((String) value));
                    encodedParams.append('&');
                } else if (value instanceof List) {
                    // The unchecked cast expects every element to be a String; another element
                    // type throws ClassCastException here, which the catch below does not handle.
                    for (String v : ((List<String>) value)) {
                        encodedParams.append(encode(key + "[]"));
                        encodedParams.append('=');
                        encodedParams.append(encode(v));
                        encodedParams.append('&');
                    }

                }

            }
            data = encodedParams.toString().getBytes(DEFAULT_PARAMS_ENCODING);
        } catch (UnsupportedEncodingException uee) {
        }
        return data;
    }

    /**
     * Any environment value other than 0, 1 or 2 leaves the result null.
     */
    public static String getBaseUrl() {
        String baseUrl = null;
        switch (SessionManager.getInstance().getAppConfig().getEnvironment()) {
            case 0:
                baseUrl = BASE_URL;
                break;
            case 1:
                baseUrl = BASE_DEV_URL;
                break;
            case 2:
                baseUrl = BASE_DEBUG;
                break;
        }
        return baseUrl;
    }

    public static String getUrlVer() {
        return URL_VER;
    }

    /**
     * True for 401 and for the server code 1002, e.g. isSystemError(1002) is true and
     * isSystemError(500) is false.
     */
    public static boolean isSystemError(int code) {
        return code == ERROR_UNAUTHORIZED || code == ERROR_DEPRECATED;
    }

    /**
     * Checks the activity first, then the fragment's host activity, then the plain context, and
     * returns null when every reference is unset or cleared.
     */
    final Context getContext() {
        if (mActivity != null && mActivity.get() != null) {
            return mActivity.get();
        }
        if (mFragment != null && mFragment.get() != null) {
            return mFragment.get().getBaseActivity();
        }
        if(mContext != null && mContext.get() != null){
            return mContext.get();
        }

        return null;
    }

    // method codes: 0 = GET, 1 = POST, 2 = PUT, 3 = DELETE
    static String getMethodStr(int method) {
        // These are Volley's Method constants; any other code, such as PATCH, gives "-->".
        switch (method) {
            case Method.GET:
                return "GET";
            case Method.POST:
                return "POST";
            case Method.PUT:
                return "PUT";
            case Method.DELETE:
                return "DELETE";
            default:
                return "-->";
        }
    }

    /**
     * Mirrors showProgress; a plain-context target has no indicator, so nothing happens.
     */
    final void hideProgress() {
        if (mActivity != null && mActivity.get() != null) {
            mActivity.get().hideLoading();
        } else if (mFragment != null && mFragment.get() != null) {
            mFragment.get().hideHud();
        }
    }

    /**
     * With only a plain context set, no logout is performed.
     */
    final void logout() {
        if (mActivity != null && mActivity.get() != null) {
            mActivity.get().logout();
        } else if (mFragment != null && mFragment.get() != null) {
            // A fragment target logs out through its host activity.
            mFragment.get().logout();
        }
    }

    private void request(final int method, SuccessCallback cb, ErrorCallback err, String tag) {
        if (showWaiting) {
            showProgress();
        }
        // Progress is shown first; the entity is null when files is empty.
        HttpEntity requestEntity = buildMultiPartEntity();
        StringRequest stringRequest;
        stringRequest = new EntityRequest(this, method, getUrl(method), new ApiResponseListener(this, method, cb, err),
                new ApiErrorListener(this,err), requestEntity);
        stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(REQUEST_TIMEOUT,
                1,
                1.0f));
        // The caller's tag goes to RequestManager along with the request.
        RequestManager.getInstance().add(stringRequest,tag);
    }

    private void showProgress() {
        if (mActivity != null && mActivity.get() != null) {
            mActivity.get().showLoading();
        } else if (mFragment != null && mFragment.get() != null) {
            mFragment.get().showHud();
        }
    }

    /**
     * With no files, returns null. Otherwise every String or list param becomes a UTF-8 text part
     * (lists as repeated key[] parts), followed by one file part per path, e.g. files
     * {avatar:["/a.jpg","/b.jpg"]} adds two avatar[] parts.
     */
    protected HttpEntity buildMultiPartEntity() {
        HttpEntity entity = null;
        if (files.entrySet().size() > 0) {
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            for (Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value instanceof String) {
                    builder.addTextBody(key, (String) value, ContentType.create("text/plain", MIME.UTF8_CHARSET));
                } else if (value instanceof List){
                    for(String v:(List<String>)value){
                        builder.addTextBody(key+"[]", v, ContentType.create("text/plain", MIME.UTF8_CHARSET));
                    }
                }
            }

            for (Entry<String, Object> entry : files.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();

                if (value instanceof String) {
                    // The path is wrapped without checking that the file exists.
                    File file = new File((String) value);
                    FileBody fileBody = new FileBody(file);
                    builder.addPart(key,fileBody);
                } else if (value instanceof List) {
                    for (String v : (List<String>) value) {
                        File file = new File(v);
                        FileBody fileBody = new FileBody(file);
                        builder.addPart(key+"[]", fileBody);
                    }
                }
            }
            entity = builder.build();
        }
        return entity;
    }

    /**
     * delete 请求封装
     *
     * @param cb      成功回调接口
     * @param err     失败回调接口
     */
    public void delete(Context context, SuccessCallback cb, ErrorCallback err, String tag) {
        // A null target returns without sending anything or calling either callback.
        if (context != null) {
            mContext = new WeakReference<Context>(context);
            mActivity = null;
            mFragment = null;
            request(Method.DELETE, cb, err,tag);
        }
    }

    /**
     * delete 请求封装
     *
     * @param cb       成功回调接口
     * @param err      失败回调接口
     */
    public void delete(BaseActivity activity, SuccessCallback cb, ErrorCallback err, String tag) {
        if (activity != null) {
            mActivity = new WeakReference<BaseActivity>(activity);
            mFragment = null;
            mContext = null;
            request(Method.DELETE, cb, err,tag);
        }
    }

    /**
     * delete 请求封装
     *
     * @param cb       成功回调接口
     * @param err      失败回调接口
     */
    public void delete(BaseFragment fragment, SuccessCallback cb, ErrorCallback err, String tag) {
        if (fragment != null) {
            mFragment = new WeakReference<BaseFragment>(fragment);
            mActivity = null;
            mContext = null;
            request(Method.DELETE, cb, err,tag);
        }
    }

    /**
     * get 请求封装
     *
     * @param cb      成功回调接口
     * @param err     失败回调接口
     */
    public void get(Context context, SuccessCallback cb, ErrorCallback err, String tag) {
        // Calling another overload on the same object replaces the stored target, and the previous
        // one is dropped.
        if (context != null) {
            mContext = new WeakReference<Context>(context);
            mActivity = null;
            mFragment = null;
            request(Method.GET, cb, err,tag);
        }
    }

    /**
     * get 请求封装
     *
     * @param cb       成功回调接口
     * @param err      失败回调接口
     */
    public void get(BaseActivity activity, SuccessCallback cb, ErrorCallback err, String tag) {
        if (activity != null) {
            mActivity = new WeakReference<BaseActivity>(activity);
            mFragment = null;
            mContext = null;
            request(Method.GET, cb, err,tag);
        }
    }

    /**
     * get 请求封装
     *
     * @param cb       成功回调接口
     * @param err      失败回调接口
     */
    public void get(BaseFragment fragment, SuccessCallback cb, ErrorCallback err, String tag) {
        if (fragment != null) {
            mFragment = new WeakReference<BaseFragment>(fragment);
            mActivity = null;
            mContext = null;
            request(Method.GET, cb, err,tag);
        }
    }

    public String getUrl(int method) {
        String url;
        if(useUrlVer) {
            url = getBaseUrl() + getUrlVer() + url();
        } else {
            url = getBaseUrl() + url();
        }
        int idx = 0;
        if (method == Method.GET) {
            for (Entry<String, Object> entry : params.entrySet()) {

                String key = entry.getKey();
                Object value = entry.getValue();

                if (value instanceof String) {
                    String param = encode(key);
                    String val = encode((String) value);
                    // Pairs whose key or value fails to encode are dropped, and idx counts only
                    // appended pairs, so the first gets '?' and the rest '&'.
                    if (param != null && val != null) {
                        url = idx == 0 ? url + "?" : url + "&";
                        url += param + "=" + val;
                        idx++;
                    }
                } else if (value instanceof List) {
                    // List params never appear in the query string.
                    continue;
                }

            }
        }
        return url;
    }

    /**
     * A plain context gives getContext a value but no progress indicator and no logout.
     */
    public void post(Context context, SuccessCallback cb, ErrorCallback err, String tag) {
        if (context != null) {
            mContext = new WeakReference<Context>(context);
            mActivity = null;
            mFragment = null;
            request(Method.POST, cb, err,tag);
        }
    }

    /**
     * post 请求封装
     *
     * @param cb  成功回调接口
     * @param err 失败回调接口
     */
    public void post(BaseActivity activity, SuccessCallback cb, ErrorCallback err, String tag) {
        if (activity != null) {
            mActivity = new WeakReference<BaseActivity>(activity);
            mFragment = null;
            mContext = null;
            request(Method.POST, cb, err,tag);
        }
    }


    /**
     * post 请求封装
     *
     * @param cb  成功回调接口
     * @param err 失败回调接口
     */
    public void post(BaseFragment fragment, SuccessCallback cb, ErrorCallback err, String tag) {
        if (fragment != null) {
            mFragment = new WeakReference<BaseFragment>(fragment);
            mActivity = null;
            mContext = null;
            request(Method.POST, cb, err,tag);
        }
    }

    /**
     * put 请求封装
     *
     * @param cb  成功回调接口
     * @param err 失败回调接口
     */
    public void put(Context context, SuccessCallback cb, ErrorCallback err, String tag) {
        if (context != null) {
            mContext = new WeakReference<Context>(context);
            mActivity = null;
            mFragment = null;
            request(Method.PUT, cb, err,tag);
        }
    }

    /**
     * put 请求封装
     *
     * @param cb  成功回调接口
     * @param err 失败回调接口
     */
    public void put(BaseActivity activity, SuccessCallback cb, ErrorCallback err,String tag) {
        if (activity != null) {
            mActivity = new WeakReference<BaseActivity>(activity);
            mFragment = null;
            mContext = null;
            request(Method.PUT, cb, err,tag);
        }
    }


    /**
     * put 请求封装
     *
     * @param cb  成功回调接口
     * @param err 失败回调接口
     */
    public void put(BaseFragment fragment, SuccessCallback cb, ErrorCallback err, String tag) {
        if (fragment != null) {
            mFragment = new WeakReference<BaseFragment>(fragment);
            mActivity = null;
            mContext = null;
            request(Method.PUT, cb, err,tag);
        }
    }

    /**
     * Empty or null keys are ignored; a null path removes the entry.
     */
    protected void setFile(String key, String file) {
        if (!TextUtils.isEmpty(key)) {
            if (file != null) {
                files.put(key, file);
            } else {
                files.remove(key);
            }
        }
    }

    protected void setFile(String key, List<String> files) {
        if (!TextUtils.isEmpty(key)) {
            if (files != null) {
                // Stores the caller's list itself, so later changes to it show up when the request
                // is built.
                this.files.put(key, files);
            } else {
                this.files.remove(key);
            }
        }
    }

    /**
     * 设置请求参数
     *
     * @param key    key
     * @param intVal value
     */
    protected void setParam(String key, int intVal) {
        // Stored as its decimal string, e.g. 42 as "42", so it takes the String path.
        if (!TextUtils.isEmpty(key)) {
            String val = String.valueOf(intVal);
            params.put(key, val);
        }
    }

    /**
     * 设置请求参数
     *
     * @param key    key
     * @param strVal value
     */
    protected void setParam(String key, String strVal) {
        if (!TextUtils.isEmpty(key)) {
            if (strVal != null) {
                params.put(key, strVal);
            } else {
                params.remove(key);
            }
        }
    }

    /**
     * Same null-removes rule as the String overload; the list is later sent as repeated key[]
     * entries.
     */
    protected void setParam(String key, List<String> list) {
        if (!TextUtils.isEmpty(key)) {
            if (list != null) {
                params.put(key, list);
            } else {
                params.remove(key);
            }
        }
    }

    /**
     * Subclasses override this with the path appended after the base URL and version; the default
     * empty path points at the base itself.
     */
    public String url() {
        return "";
    }


}
