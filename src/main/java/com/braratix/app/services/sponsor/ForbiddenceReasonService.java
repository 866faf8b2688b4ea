/*
 * Fetches reasons through ForbiddenceReasonParser.getReasons from one string on an AsyncTask
 * worker, then onPostExecute wraps the APIResult in a pooled Message for the Handler.
 */
package com.braratix.app.services.sponsor;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.ForbiddenceReasonResponse;
import com.braratix.app.parsers.services.sponsor.ForbiddenceReasonParser;

public class ForbiddenceReasonService extends AsyncTask<String, Void, APIResult<ForbiddenceReasonResponse>> {

    /**
     * onPostExecute dereferences this with no check, so it must be set before the task finishes.
     */
    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    protected APIResult<ForbiddenceReasonResponse> doInBackground(String... params) {
        ForbiddenceReasonParser forbiddenceReasonParser = new ForbiddenceReasonParser();
        return forbiddenceReasonParser.getReasons(params[0]);
    }

    protected void onProgressUpdate(Void... progress) {
    }

    protected void onPostExecute(APIResult<ForbiddenceReasonResponse> result) {
        Message msg = Message.obtain();
        msg.obj = result;
        handler.dispatchMessage(msg);
    }

}
