/*
 * Runs AppliedVacanciesParser.postAppliedVacanciesGetRequest off the UI thread and hands its
 * APIResult to a Handler supplied by the caller. The caller sets the handler, then starts the task
 * once through call. onPostExecute then delivers the result as the obj of a Message.
 */
package com.braratix.app.services.omani;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.omani.AppliedVacanciesResponse;
import com.braratix.app.parsers.services.omani.AppliedVacanciesParser;

public class AppliedVacanciesService extends
        AsyncTask<String, Void, APIResult<AppliedVacanciesResponse>> {

    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected APIResult<AppliedVacanciesResponse> doInBackground(
            String... urls) {

        AppliedVacanciesParser vacanciesParser = new AppliedVacanciesParser();
        // Needs at least two parameters; fewer throw ArrayIndexOutOfBoundsException on this
        // background thread.
        return vacanciesParser
                .postAppliedVacanciesGetRequest(urls[0],urls[1]);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    @Override
    protected void onPostExecute(APIResult<AppliedVacanciesResponse> result) {
        Message rsp = Message.obtain();
        rsp.obj = result;
        // The message is handled right away on the UI thread, with what left at 0; if no handler
        // was set, this line throws NullPointerException.
        handler.dispatchMessage(rsp);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void call(String... params) {
        // On Honeycomb and later, plain execute runs tasks one at a time, so the thread pool lets
        // this request run alongside others.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        else
            execute(params);
    }
}
