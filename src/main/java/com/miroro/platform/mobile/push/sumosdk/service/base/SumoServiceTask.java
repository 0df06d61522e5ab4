/*
 * AsyncTask base holding shared success, error-message and error-code fields; its background step
 * does nothing and returns null.
 */
package com.miroro.platform.mobile.push.sumosdk.service.base;

import android.os.AsyncTask;

public class SumoServiceTask extends AsyncTask<Void, Void, Void> {

    protected boolean success = false;
    protected String errorMessage;
    protected int errorCode;

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }
}
