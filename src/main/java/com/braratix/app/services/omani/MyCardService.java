/*
 * Requests data through MyCardParser.postDetails off the UI thread and hands the APIResult to a
 * Handler set by the caller. The class has no call wrapper, so callers use execute or
 * executeOnExecutor themselves after setting the handler.
 */
package com.braratix.app.services.omani;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.omani.MyCardResponse;
import com.braratix.app.parsers.services.omani.MyCardParser;

public class MyCardService extends
        AsyncTask<String, Void, APIResult<MyCardResponse>> {

    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected APIResult<MyCardResponse> doInBackground(String... params) {

        MyCardParser myCardDetailsParser = new MyCardParser();
        // Logs the second parameter at verbose level under the tag Params before the request; a
        // null second parameter throws NullPointerException here.
        Log.v("Params", params[1].toString());
        return myCardDetailsParser.postDetails(
                params[0], params[1]);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    @Override
    protected void onPostExecute(APIResult<MyCardResponse> result) {
        Message rsp = Message.obtain();
        rsp.obj = result;
        handler.dispatchMessage(rsp);
    }

}
