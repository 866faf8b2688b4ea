/*
 * Starts a payment through StartPaymentParser.StartPayment with two strings on a worker thread and
 * returns the result, typed as APIResult<DepartureFormResponse>, to the caller's Handler.
 */
package com.braratix.app.services.sponsor;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.DepartureFormResponse;
import com.braratix.app.parsers.services.sponsor.StartPaymentParser;

public class StartPaymentDepartureService extends AsyncTask<String, Void, APIResult<DepartureFormResponse>> {

    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    protected APIResult<DepartureFormResponse> doInBackground(String... params) {
        StartPaymentParser startPaymentParser = new StartPaymentParser();
        return startPaymentParser.StartPayment(params[0], params[1]);
    }

    protected void onProgressUpdate(Void... progress) {
    }

    protected void onPostExecute(APIResult<DepartureFormResponse> result) {
        Message msg = Message.obtain();
        msg.obj = result;
        // The handler must cast obj back to APIResult<DepartureFormResponse>; dispatch happens
        // synchronously on the UI thread and needs setHandler to have been called first.
        handler.dispatchMessage(msg);
    }

}
