/*
 * Loads clearance details through ClearanceDetailsParser.getClearanceDetails off the UI thread and
 * returns the APIResult to the registered Handler. Two strings are required, and they are passed
 * to the parser in order.
 */
package com.braratix.app.services.sponsor;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.ClearanceDetailsResponse;
import com.braratix.app.parsers.services.sponsor.ClearanceDetailsParser;

public class ClearanceDetailsService extends AsyncTask<String, Void, APIResult<ClearanceDetailsResponse>> {

    /**
     * Must be set before the task completes, because onPostExecute uses it without a null check.
     */
    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    protected APIResult<ClearanceDetailsResponse> doInBackground(String... params) {
        ClearanceDetailsParser clearanceDetailsParser = new ClearanceDetailsParser();
        return clearanceDetailsParser.getClearanceDetails(params[0], params[1]);
    }

    protected void onProgressUpdate(Void... progress) {
    }

    protected void onPostExecute(APIResult<ClearanceDetailsResponse> result) {
        Message msg = Message.obtain();
        msg.obj = result;
        // Delivered directly rather than posted, so the handler's work finishes before
        // onPostExecute returns.
        handler.dispatchMessage(msg);
    }

}
