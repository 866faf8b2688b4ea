/*
 * Calls LogoutParser.postLogout in the background and reports the APIResult to the Handler given
 * through setHandler. The flow runs from call, to doInBackground on a worker thread, to
 * onPostExecute on the UI thread. That last step sends the result as the obj of a Message, with
 * what left at 0.
 */
package com.braratix.app.services.omani;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.omani.LogoutResponse;
import com.braratix.app.parsers.services.omani.LogoutParser;

public class LogoutService extends
        AsyncTask<String, Void, APIResult<LogoutResponse>> {

    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected APIResult<LogoutResponse> doInBackground(String... urls) {

        LogoutParser logoutParser = new LogoutParser();
        // Requires two parameters; fewer cause ArrayIndexOutOfBoundsException before any request
        // is made.
        return logoutParser.postLogout(urls[0],
                urls[1]);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    @Override
    protected void onPostExecute(APIResult<LogoutResponse> result) {
        Message rsp = Message.obtain();
        rsp.obj = result;
        handler.dispatchMessage(rsp);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void call(String... params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        else
            execute(params);
    }
}
