/*
 * Posts a login through LoginParser.postLogin on a background thread and forwards the APIResult to
 * a Handler set by the caller. onPostExecute dereferences that handler on the UI thread when the
 * request finishes, so setHandler must come first; calling it before call keeps that order.
 */
package com.braratix.app.services.omani;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.omani.LoginResponse;
import com.braratix.app.parsers.services.omani.LoginParser;

public class LoginService extends
        AsyncTask<String, Void, APIResult<LoginResponse>> {

    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected APIResult<LoginResponse> doInBackground(String... urls) {

        LoginParser loginParser = new LoginParser();
        // The first two parameters go to postLogin in order; anything past them is ignored.
        return loginParser.postLogin(urls[0],
                urls[1]);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    @Override
    protected void onPostExecute(APIResult<LoginResponse> result) {
        Message rsp = Message.obtain();
        rsp.obj = result;
        handler.dispatchMessage(rsp);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void call(String... params) {
        // Uses the parallel executor on Honeycomb and later, where execute would queue tasks
        // serially; older versions fall back to execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        else
            execute(params);
    }
}
