/*
 * Sends a candidate application update in the background and reports the resulting
 * APIResult<BasicPutResponse> to the handler on the main thread. Unlike the other vacancy-module
 * tasks here, it reads two execute arguments.
 */
package com.braratix.app.services.sponsor.vacancymodule;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.BasicPutResponse;
import com.braratix.app.parsers.services.sponsor.vacancymodule.UpdateCandidateApplicationParser;

public class UpdateCandidateApplicationService extends AsyncTask<String, Void, APIResult<BasicPutResponse>> {

    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    protected APIResult<BasicPutResponse> doInBackground(String... params) {
        UpdateCandidateApplicationParser updateCandidateApplicationParser = new UpdateCandidateApplicationParser();
        // execute needs at least two strings, passed to the parser in this order; with fewer,
        // params[1] throws in the background step.
        return updateCandidateApplicationParser.updateCandidateApplication(params[0], params[1]);
    }

    protected void onProgressUpdate(Void... progress) {
    }

    protected void onPostExecute(APIResult<BasicPutResponse> result) {
        Message msg = Message.obtain();
        msg.obj = result;
        handler.dispatchMessage(msg);
    }

}
