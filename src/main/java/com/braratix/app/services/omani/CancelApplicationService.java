/*
 * Sends CancelApplicationParser.postApplicationRequest from a background thread and passes the
 * APIResult to the Handler given through setHandler. call picks the executor and doInBackground
 * makes the request. onPostExecute then wraps the result in a pooled Message on the UI thread.
 */
package com.braratix.app.services.omani;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.omani.CancelVacancyApplicationResponse;
import com.braratix.app.parsers.services.omani.CancelApplicationParser;

public class CancelApplicationService extends
        AsyncTask<String, Void, APIResult<CancelVacancyApplicationResponse>> {

    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected APIResult<CancelVacancyApplicationResponse> doInBackground(
            String... urls) {

        CancelApplicationParser cancelApplicationParser = new CancelApplicationParser();
        // The first two parameters are passed on in order; a shorter argument list fails here with
        // ArrayIndexOutOfBoundsException.
        return cancelApplicationParser
                .postApplicationRequest(urls[0],urls[1]);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    @Override
    protected void onPostExecute(APIResult<CancelVacancyApplicationResponse> result) {
        Message rsp = Message.obtain();
        rsp.obj = result;
        // The handler reads the result from msg.obj and must cast it back; setHandler has to come
        // before the task completes, or this line throws.
        handler.dispatchMessage(rsp);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void call(String... params) {
        // An AsyncTask instance runs only once, so a second call on the same object throws
        // IllegalStateException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        else
            execute(params);
    }
}
