/*
 * Sends two strings to UpdateSponsorParser.putSponsor on a worker thread and returns the
 * APIResult<UpdateSponsorResponse>, the same type that UpdateSponsorPasswordService produces, to a
 * Handler.
 */
package com.braratix.app.services.sponsor;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.UpdateSponsorResponse;
import com.braratix.app.parsers.services.sponsor.UpdateSponsorParser;

public class UpdateSponsorService extends AsyncTask<String, Void, APIResult<UpdateSponsorResponse>> {

    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    protected APIResult<UpdateSponsorResponse> doInBackground(String... params) {
        UpdateSponsorParser updateSponsorParser = new UpdateSponsorParser();
        // Reads exactly params[0] and params[1] in that order.
        return updateSponsorParser.putSponsor(params[0], params[1]);
    }

    protected void onProgressUpdate(Void... progress) {
    }

    protected void onPostExecute(APIResult<UpdateSponsorResponse> result) {
        Message msg = Message.obtain();
        msg.obj = result;
        // The message goes straight to the handler's callback on the UI thread, bypassing its
        // queue, so setHandler must have been called.
        handler.dispatchMessage(msg);
    }

}
