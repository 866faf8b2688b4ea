/*
 * Fetches termination reason types off the UI thread: doInBackground passes the first string
 * parameter as the URL to TerminationReasonTypesParser, and onPostExecute hands the resulting
 * APIResult to the handler. setHandler must be called before the task finishes, because
 * onPostExecute uses the handler without a null check.
 */
package com.braratix.app.parsers.services.sponsor;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.TerminationReasonsResponse;

public class TerminationReasonTypesService extends
        AsyncTask<String, Void, APIResult<TerminationReasonsResponse>> {

    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected APIResult<TerminationReasonsResponse> doInBackground(String... params) {

        TerminationReasonTypesParser sw = new TerminationReasonTypesParser();

        return sw.GetTerminationReasonTypes(params[0]);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        // not really needed since no actual progress is happening
    }

    @Override
    protected void onPostExecute(APIResult<TerminationReasonsResponse> result) {

        // send it to GUI thread
        Message m = Message.obtain();

        // which is the result
        m.obj = result;

        // dispatchMessage handles the message immediately on the UI thread, where onPostExecute
        // runs, rather than queuing it.
        handler.dispatchMessage(m);

    }

}
