/*
 * Gets cards from SponsorCardsParser.getCards with one string on a worker thread; the
 * APIResult<ClearanceCardResponse> reaches the caller through the Handler set beforehand.
 */
package com.braratix.app.services.sponsor;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.ClearanceCardResponse;
import com.braratix.app.parsers.services.sponsor.SponsorCardsParser;

public class SponsorCardsService extends AsyncTask<String, Void, APIResult<ClearanceCardResponse>> {

    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    protected APIResult<ClearanceCardResponse> doInBackground(String... params) {
        SponsorCardsParser sponsorCardsParser = new SponsorCardsParser();
        return sponsorCardsParser.getCards(params[0]);
    }

    protected void onProgressUpdate(Void... progress) {
    }

    protected void onPostExecute(APIResult<ClearanceCardResponse> result) {
        Message msg = Message.obtain();
        msg.obj = result;
        // The receiving handler gets obj as Object and must cast it back to
        // APIResult<ClearanceCardResponse>; delivery is synchronous on the UI thread.
        handler.dispatchMessage(msg);
    }

}
