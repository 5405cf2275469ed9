/*
 * Handles transport failures of a BaseApi call. It always logs the error. While the request still
 * has a context, it hides progress if shown, toasts when showErrMsg is set, and hands the caller a
 * ResponseMeta carrying the network error text.
 */
package com.talnotix.mars.net;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.talnotix.mars.R;
import com.talnotix.mars.helper.AppUtils;
import com.talnotix.mars.api.model.ResponseMeta;

class ApiErrorListener implements ErrorListener {

    final BaseApi request;
    final ErrorCallback errorListener;

    ApiErrorListener(BaseApi request, ErrorCallback errorListener) {
        this.request = request;
        this.errorListener = errorListener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        VolleyLog.e(BaseApi.TAG, "Error: " + error.getMessage());
        // The steps below need the context for the toast and the string lookup, so without one
        // nothing else runs.
        if (this.request.getContext() == null) return;
        if (this.request.showWaiting) this.request.hideProgress();
        if (this.request.showErrMsg)
            AppUtils.showToast(this.request.getContext(), R.string.err_network);
        // The code field keeps its default of 0, so callers can tell this case only by the
        // message.
        ResponseMeta meta = new ResponseMeta();
        meta.message = this.request.getContext().getString(R.string.err_network);
        if (this.errorListener != null) this.errorListener.onError(meta);
    }
}
