/*
 * Sends two strings to VerifyAuthorizedUserParser.verfiyUser on a background thread and hands the
 * APIResult<VerifyAuthorizedPersonResponse> to the caller's Handler.
 */
package com.braratix.app.services.sponsor;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.VerifyAuthorizedPersonResponse;
import com.braratix.app.parsers.services.sponsor.VerifyAuthorizedUserParser;

public class VerifyAuthorizedUserService extends AsyncTask<String, Void, APIResult<VerifyAuthorizedPersonResponse>> {

    /**
     * Required before the task finishes, since onPostExecute uses it without a null check.
     */
    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    protected APIResult<VerifyAuthorizedPersonResponse> doInBackground(String... params) {
        VerifyAuthorizedUserParser verifyAuthorizedUserParser = new VerifyAuthorizedUserParser();
        return verifyAuthorizedUserParser.verfiyUser(params[0], params[1]);
    }

    protected void onProgressUpdate(Void... progress) {
    }

    protected void onPostExecute(APIResult<VerifyAuthorizedPersonResponse> result) {
        Message msg = Message.obtain();
        msg.obj = result;
        // Runs on the UI thread and calls the handler directly, so its handling completes before
        // this method returns.
        handler.dispatchMessage(msg);
    }
}
