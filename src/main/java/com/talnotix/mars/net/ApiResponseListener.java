/*
 * Turns a raw string reply into a BaseResponse2 and routes it. It logs the call, hides progress,
 * and picks the response class by HTTP method. When meta.code equals HTTP_OK it calls the success
 * callback, and otherwise the error callback. An unauthorized code logs the user out, and the
 * deprecated code shows an update dialog guarded by a stored flag. A reply that cannot be parsed
 * is reported as a data error.
 */
package com.talnotix.mars.net;

import android.content.SharedPreferences;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import com.talnotix.mars.R;
import com.talnotix.mars.helper.AppUtils;
import com.talnotix.mars.helper.PrefsHelper;
import com.talnotix.mars.helper.UpdateDialog;
import com.talnotix.mars.api.model.AndroidVersion;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.ResponseMeta;
import com.talnotix.mars.api.model.VersionResponse;

import java.util.Map;

class ApiResponseListener implements Listener<String> {

    final BaseApi request;
    final int method;
    final SuccessCallback successListener;
    final ErrorCallback errorListener;

    ApiResponseListener(BaseApi request, int method, SuccessCallback successListener,
                        ErrorCallback errorListener) {
        this.request = request;
        this.method = method;
        this.successListener = successListener;
        this.errorListener = errorListener;
    }

    @Override
    public void onResponse(String response) {
        // GET logs only the URL. Other methods also append each parameter and each file entry to
        // one log line.
        if (method == Method.GET) {
            AppUtils.noOp(BaseApi.TAG, request.getUrl(method));
        } else {
            String log = request.getUrl(method) + " " + BaseApi.getMethodStr(method);
            for (Map.Entry param : request.params.entrySet()) {
                log += " " + param.getKey() + ":" + param.getValue().toString();
            }
            for (Map.Entry param : request.files.entrySet()) {
                log += " (file)" + param.getKey() + ":" + param.getValue().toString();
            }
            AppUtils.noOp(BaseApi.TAG, log);
        }
        AppUtils.noOp(BaseApi.TAG, response);
        // Logging runs first. Everything after it needs the context for toasts, strings and
        // preferences, so it stops when the context is null.
        if (this.request.getContext() == null) return;
        if (this.request.showWaiting) this.request.hideProgress();
        BaseResponse2 ro = null;
        try {
            // Each method has its own response class on BaseApi. A method not listed here leaves
            // ro null.
            switch (method) {
                case Method.GET:
                    ro = (BaseResponse2) request.gson.fromJson(response, request.getRspCls);
                    break;
                case Method.POST:
                    ro = (BaseResponse2) request.gson.fromJson(response, request.postRspCls);
                    break;
                case Method.PUT:
                    ro = (BaseResponse2) request.gson.fromJson(response, request.putRspCls);
                    break;
                case Method.DELETE:
                    ro = (BaseResponse2) request.gson.fromJson(response, request.deleteRspCls);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ro != null) {
            // A reply without meta gets a default one, so the code check below can run. Its code
            // is then 0.
            if (ro.meta == null) {
                ro.meta = new ResponseMeta();
            }
            if (ro.meta.code == BaseApi.HTTP_OK) {
                if (successListener != null) successListener.onSuccess(ro);
            } else {
                // The deprecated code skips the toast, because the update dialog below handles it.
                if (request.showErrMsg && ro.meta.code != BaseApi.ERROR_DEPRECATED)
                    AppUtils.showToast(request.getContext(), ro.meta.message);
                // The error callback runs before the logout or the update dialog.
                if (errorListener != null) errorListener.onError(ro.meta);
                if (ro.meta.code == BaseApi.ERROR_UNAUTHORIZED) {
                    request.logout();
                } else if (ro.meta.code == BaseApi.ERROR_DEPRECATED) {
                    // 1002 carries the latest version info; the update prompt is shown only once
                    SharedPreferences prefs = PrefsHelper.getPrefs(request.getContext(), "app");
                    // The flag defaults to true, so the first deprecated reply shows the dialog.
                    // Storing false afterwards skips every later one.
                    boolean needUpdate = prefs.getBoolean("update", true);
                    if (!needUpdate) {
                        return;
                    }
                    // The same body is parsed a second time as VersionResponse to reach the
                    // version details under data.version.android.
                    VersionResponse vr = request.gson.fromJson(response, VersionResponse.class);
                    AndroidVersion av = vr.data.version.android;
                    UpdateDialog ud = new UpdateDialog(request.getContext(), av.url, av.message, 0L, null, av.force);
                    ud.show();
                    PrefsHelper.putBoolean(PrefsHelper.getPrefs(request.getContext(), "app"), "update", false);
                }
            }
        } else {
            if (request.showWaiting) request.hideProgress();
            if (request.showErrMsg)
                AppUtils.showToast(request.getContext(), R.string.err_data);
            // As in ApiErrorListener, the meta handed on has code 0 and only a message.
            ResponseMeta meta = new ResponseMeta();
            meta.message = request.getContext().getString(R.string.err_data);
            if (errorListener != null) errorListener.onError(meta);
        }
    }
}
