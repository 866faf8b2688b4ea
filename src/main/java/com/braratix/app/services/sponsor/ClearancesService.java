/*
 * Calls ClearancesParser.getClearances with a single string on a background thread and sends the
 * resulting APIResult to the Handler given by setHandler, on the UI thread.
 */
package com.braratix.app.services.sponsor;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.ClearanceResponse;
import com.braratix.app.parsers.services.sponsor.ClearancesParser;

public class ClearancesService extends AsyncTask<String, Void, APIResult<ClearanceResponse>> {

    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    protected APIResult<ClearanceResponse> doInBackground(String... params) {
        ClearancesParser clearancesParser = new ClearancesParser();
        // Only the first param is read and any extra ones are ignored; executing with no params
        // throws ArrayIndexOutOfBoundsException.
        return clearancesParser.getClearances(params[0]);
    }

    protected void onProgressUpdate(Void... progress) {
    }

    protected void onPostExecute(APIResult<ClearanceResponse> result) {
        Message msg = Message.obtain();
        msg.obj = result;
        handler.dispatchMessage(msg);
    }

}
