/*
 * Sends VacancyApplyParser.postApply in the background and returns its APIResult to a
 * caller-supplied Handler. Set the handler first, then call once per instance. The result arrives
 * in msg.obj during onPostExecute on the UI thread.
 */
package com.braratix.app.services.omani;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.omani.VacancyApplyResponse;
import com.braratix.app.parsers.services.omani.VacancyApplyParser;

public class VacancyApplyService extends
        AsyncTask<String, Void, APIResult<VacancyApplyResponse>>{

    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected APIResult<VacancyApplyResponse> doInBackground(String... params) {

        VacancyApplyParser vacancyApplyParser = new VacancyApplyParser();
        // Passes parameters zero and one in that order; more are ignored, and fewer throw
        // ArrayIndexOutOfBoundsException.
        return vacancyApplyParser.postApply(params[0],
                params[1]);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    @Override
    protected void onPostExecute(APIResult<VacancyApplyResponse> result) {
        Message rsp = Message.obtain();
        rsp.obj = result;
        // Calls the handler directly instead of using sendMessage, so the handling finishes before
        // onPostExecute returns.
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
