/*
 * Fetches ClearanceDetailsParser.getDetails on a background thread and gives the APIResult to the
 * caller's Handler. The class has no call wrapper, so callers set the handler and then start the
 * task directly with execute or executeOnExecutor.
 */
package com.braratix.app.services.omani;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.omani.ClearanceDetailsResponse;
import com.braratix.app.parsers.services.omani.ClearanceDetailsParser;

public class ClearanceDetailsService extends
        AsyncTask<String, Void, APIResult<ClearanceDetailsResponse>> {

    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected APIResult<ClearanceDetailsResponse> doInBackground(
            String... params) {

        ClearanceDetailsParser clearanceDetailsParser = new ClearanceDetailsParser();
        // Only the first parameter is used and any others are ignored; an empty argument list
        // throws ArrayIndexOutOfBoundsException.
        return clearanceDetailsParser
                .getDetails(params[0]);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    @Override
    protected void onPostExecute(APIResult<ClearanceDetailsResponse> result) {
        Message rsp = Message.obtain();
        rsp.obj = result;
        // dispatchMessage handles the message at once on the UI thread instead of posting it to
        // the queue.
        handler.dispatchMessage(rsp);
    }

}
