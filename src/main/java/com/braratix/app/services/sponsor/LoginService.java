/*
 * Submits two strings to LoginParser.postLogin on a background thread and delivers the
 * APIResult<LoginResponse> to a Handler on the UI thread. Use setHandler first, then call, which
 * picks the thread-pool executor on Honeycomb and later.
 */
package com.braratix.app.services.sponsor;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.LoginResponse;
import com.braratix.app.parsers.services.sponsor.LoginParser;

public class LoginService extends AsyncTask<String, Void, APIResult<LoginResponse>> {

    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    protected APIResult<LoginResponse> doInBackground(String... params) {
        LoginParser loginParser = new LoginParser();
        // params[0] and params[1] reach postLogin in that order, so at least two are needed.
        return loginParser.postLogin(params[0], params[1]);
    }

    protected void onProgressUpdate(Void... progress) {
    }

    protected void onPostExecute(APIResult<LoginResponse> result) {
        Message msg = Message.obtain();
        msg.obj = result;
        handler.dispatchMessage(msg);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void call(String...params){
        // Running on THREAD_POOL_EXECUTOR keeps the login from waiting behind other AsyncTasks on
        // the default serial executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        }else {
            execute(params);
        }
    }

}
