/*
 * Sends two strings to TerminateEmployeeParser.TerminateEmployee off the UI thread and passes the
 * APIResult<TerminateEmployeeResponse> to a Handler when it finishes.
 */
package com.braratix.app.services.sponsor;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.TerminateEmployeeResponse;
import com.braratix.app.parsers.services.sponsor.TerminateEmployeeParser;

public class TerminateEmployeeService extends AsyncTask<String, Void, APIResult<TerminateEmployeeResponse>> {

    /**
     * Must be set before the task completes, or onPostExecute throws.
     */
    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    protected APIResult<TerminateEmployeeResponse> doInBackground(String... params) {
        TerminateEmployeeParser terminateEmployeeParser = new TerminateEmployeeParser();
        // Needs two params, given in the order the parser takes them; with fewer the task throws
        // before any message is sent.
        return terminateEmployeeParser.TerminateEmployee(params[0], params[1]);
    }

    protected void onProgressUpdate(Void... progress) {
    }

    protected void onPostExecute(APIResult<TerminateEmployeeResponse> result) {
        Message msg = Message.obtain();
        msg.obj = result;
        handler.dispatchMessage(msg);
    }

}
