/*
 * Fetches self-rejected candidates on a background thread and delivers the parser's APIResult to a
 * handler on the main thread, wrapped as a Message's obj. The handler comes from setHandler and
 * has to be set before execute finishes.
 */
package com.braratix.app.services.sponsor.vacancymodule;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.vacancymodule.JSSelfRejectedResponse;
import com.braratix.app.parsers.services.sponsor.vacancymodule.JSSelfRejectedParser;

public class JSSelfRejectedService extends AsyncTask<String, Void, APIResult<JSSelfRejectedResponse>> {

    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    protected APIResult<JSSelfRejectedResponse> doInBackground(String... params) {
        JSSelfRejectedParser jsSelfRejectedParser = new JSSelfRejectedParser();
        // params[0] is the only input; calling execute with no arguments throws inside the
        // background step.
        return jsSelfRejectedParser.getSRCandidates(params[0]);
    }

    protected void onProgressUpdate(Void... progress) {
    }

    protected void onPostExecute(APIResult<JSSelfRejectedResponse> result) {
        Message msg = Message.obtain();
        msg.obj = result;
        handler.dispatchMessage(msg);
    }

}
