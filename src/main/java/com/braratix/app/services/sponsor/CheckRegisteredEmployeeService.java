/*
 * Runs a CheckRegisteredEmployeeParser request on an AsyncTask background thread and passes the
 * APIResult to a Handler on the UI thread. The caller must call setHandler, then execute with two
 * strings, which reach the parser in that order.
 */
package com.braratix.app.services.sponsor;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.CheckRegisteredEmployeeResponse;
import com.braratix.app.parsers.services.sponsor.CheckRegisteredEmployeeParser;

public class CheckRegisteredEmployeeService extends AsyncTask<String, Void, APIResult<CheckRegisteredEmployeeResponse>> {

    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    protected APIResult<CheckRegisteredEmployeeResponse> doInBackground(String... params) {
        CheckRegisteredEmployeeParser checkRegisteredEmployeeParser = new CheckRegisteredEmployeeParser();
        return checkRegisteredEmployeeParser.CheckRegisteredEmployee(params[0], params[1]);
    }

    protected void onProgressUpdate(Void... progress) {
    }

    protected void onPostExecute(APIResult<CheckRegisteredEmployeeResponse> result) {
        Message msg = Message.obtain();
        msg.obj = result;
        // dispatchMessage calls the handler's callback at once on the UI thread instead of
        // queueing it, and throws NullPointerException if setHandler was never called.
        handler.dispatchMessage(msg);
    }

}
