/*
 * Calls OmaniEmployeesParser.getOmanies with one string off the UI thread and passes its APIResult
 * as msg.obj to the Handler set by setHandler.
 */
package com.braratix.app.services.sponsor;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.OmaniEmployeesResponse;
import com.braratix.app.parsers.services.sponsor.OmaniEmployeesParser;

public class OmaniEmployeesService extends AsyncTask<String, Void, APIResult<OmaniEmployeesResponse>> {
    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    protected APIResult<OmaniEmployeesResponse> doInBackground(String... params) {
        OmaniEmployeesParser omaniEmployeesParser = new OmaniEmployeesParser();
        // Only params[0] is used.
        return omaniEmployeesParser.getOmanies(params[0]);
    }

    protected void onProgressUpdate(Void... progress) {
    }

    protected void onPostExecute(APIResult<OmaniEmployeesResponse> result) {
        Message msg = Message.obtain();
        msg.obj = result;
        // Dispatches immediately on the UI thread instead of queueing, so the handler's work
        // completes within onPostExecute.
        handler.dispatchMessage(msg);
    }

}
