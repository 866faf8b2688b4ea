/*
 * Fetches candidate rejection reasons off the main thread. doInBackground passes the first execute
 * argument to the parser, and onPostExecute, on the main thread, hands the parser's APIResult to
 * the handler. setHandler must be called before execute, because onPostExecute uses the handler
 * with no null check.
 */
package com.braratix.app.services.sponsor.vacancymodule;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.vacancymodule.CandidateRejectionReasonResponse;
import com.braratix.app.parsers.services.sponsor.vacancymodule.CandidateRejectionReasonsParser;

public class CandidatewRejectionReasonsService extends AsyncTask<String, Void, APIResult<CandidateRejectionReasonResponse>> {

    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    protected APIResult<CandidateRejectionReasonResponse> doInBackground(String... params) {
        CandidateRejectionReasonsParser rejectionReasonsParser = new CandidateRejectionReasonsParser();
        return rejectionReasonsParser.getRejectionReason(params[0]);
    }

    protected void onProgressUpdate(Void... progress) {
    }

    protected void onPostExecute(APIResult<CandidateRejectionReasonResponse> result) {
        Message msg = Message.obtain();
        msg.obj = result;
        // dispatchMessage runs the handler's handleMessage at once on this thread instead of
        // queuing it; what stays 0, so obj is the only payload.
        handler.dispatchMessage(msg);
    }

}
