/*
 * Abstract service base that, in each of its three lifecycle callbacks, passes the subclass's
 * simple class name and the callback name to AppUtils.noOp before delegating to the Service
 * implementation.
 */
package com.talnotix.mars.common;

import android.app.Service;
import android.content.Intent;

import com.talnotix.mars.helper.AppUtils;

public abstract class BaseService extends Service {

    /**
     * Uses the runtime class, so each subclass reports its own name without overriding this.
     */
    public String getTagName(){
        return getClass().getSimpleName();
    }

    @Override
    public void onCreate() {
        AppUtils.noOp(getTagName(), "onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        AppUtils.noOp(getTagName(), "onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppUtils.noOp(getTagName(), "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

}
