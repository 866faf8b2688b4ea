/*
 * Fetches cars through SponsorCarsParser.getCars with a single string argument in the background,
 * then hands the APIResult to a Handler on the UI thread.
 */
package com.braratix.app.services.sponsor;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.SponsorCarResponse;
import com.braratix.app.parsers.services.sponsor.SponsorCarsParser;

public class SponsorCarsService extends AsyncTask<String, Void, APIResult<SponsorCarResponse>> {

    /**
     * Has no default value; setHandler must run before the task finishes, because a null here
     * makes onPostExecute throw.
     */
    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    protected APIResult<SponsorCarResponse> doInBackground(String... params) {
        SponsorCarsParser sponsorCarsParser = new SponsorCarsParser();
        // Params after the first are ignored.
        return sponsorCarsParser.getCars(params[0]);
    }

    protected void onProgressUpdate(Void... progress) {
    }

    protected void onPostExecute(APIResult<SponsorCarResponse> result) {
        Message msg = Message.obtain();
        msg.obj = result;
        handler.dispatchMessage(msg);
    }

}
