/*
 * Loads open clearances through OpenClearancesParser.getOpenClearances using one string and
 * returns the APIResult to the registered Handler once the background work ends.
 */
package com.braratix.app.services.sponsor;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.OpenClearancesResponse;
import com.braratix.app.parsers.services.sponsor.OpenClearancesParser;

public class OpenClearancesService extends AsyncTask<String, Void, APIResult<OpenClearancesResponse>> {

    /**
     * Must be assigned before the task completes, since onPostExecute calls dispatchMessage on it
     * unconditionally.
     */
    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    protected APIResult<OpenClearancesResponse> doInBackground(String... params) {
        OpenClearancesParser openClearancesParser = new OpenClearancesParser();
        // Reads only the first param; calling execute with none throws
        // ArrayIndexOutOfBoundsException.
        return openClearancesParser.getOpenClearances(params[0]);
    }

    protected void onProgressUpdate(Void... progress) {
    }

    protected void onPostExecute(APIResult<OpenClearancesResponse> result) {
        Message msg = Message.obtain();
        msg.obj = result;
        handler.dispatchMessage(msg);
    }

}
