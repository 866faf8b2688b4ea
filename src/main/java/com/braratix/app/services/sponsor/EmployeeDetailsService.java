/*
 * Retrieves employee details from EmployeeDetailsParser.getEmployeeDetails using two strings, runs
 * the parser off the UI thread and forwards its APIResult to a caller-supplied Handler.
 */
package com.braratix.app.services.sponsor;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.EmployeeDetailsResponse;
import com.braratix.app.parsers.services.sponsor.EmployeeDetailsParser;

public class EmployeeDetailsService extends AsyncTask<String, Void, APIResult<EmployeeDetailsResponse>>  {
    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    protected APIResult<EmployeeDetailsResponse> doInBackground(String... params) {
        EmployeeDetailsParser employeeDetailsParser = new EmployeeDetailsParser();
        // params[0] and params[1] reach the parser in that order, so at least two are needed.
        return employeeDetailsParser.getEmployeeDetails(params[0],params[1]);
    }

    protected void onProgressUpdate(Void... progress) {
    }

    protected void onPostExecute(APIResult<EmployeeDetailsResponse> result) {
        Message msg = Message.obtain();
        msg.obj = result;
        // Invokes the handler synchronously on the UI thread; without a prior setHandler call this
        // line throws NullPointerException.
        handler.dispatchMessage(msg);
    }
}
