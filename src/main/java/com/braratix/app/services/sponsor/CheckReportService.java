/*
 * Gets a CheckReportParser result from two string inputs on a background thread and delivers the
 * APIResult as msg.obj to the Handler set through setHandler.
 */
package com.braratix.app.services.sponsor;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.CheckReportResponse;
import com.braratix.app.parsers.services.sponsor.CheckReportParser;

public class CheckReportService extends AsyncTask<String, Void, APIResult<CheckReportResponse>> {
    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    protected APIResult<CheckReportResponse> doInBackground(String... params) {
        CheckReportParser checkReportParser = new CheckReportParser();
        return checkReportParser.CheckReport(params[0], params[1]);
    }

    protected void onProgressUpdate(Void... progress) {
    }

    protected void onPostExecute(APIResult<CheckReportResponse> result) {
        Message msg = Message.obtain();
        msg.obj = result;
        // Runs on the UI thread after doInBackground returns; the handler receives the message
        // synchronously and must cast obj back to APIResult<CheckReportResponse>.
        handler.dispatchMessage(msg);
    }
}
