/*
 * Loads a vacancy's candidates on a background thread. The first execute argument goes to the
 * parser, and its APIResult comes back to the handler on the main thread as the message's obj.
 */
package com.braratix.app.services.sponsor.vacancymodule;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.vacancymodule.VacancyCandidatesResponse;
import com.braratix.app.parsers.services.sponsor.vacancymodule.VacancyCandidateParser;

public class VacancyCandidatesService extends AsyncTask<String, Void, APIResult<VacancyCandidatesResponse>> {

    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    protected APIResult<VacancyCandidatesResponse> doInBackground(String... params) {
        VacancyCandidateParser vacancyCandidateParser = new VacancyCandidateParser();
        return vacancyCandidateParser.getVacancyCandidates(params[0]);
    }

    protected void onProgressUpdate(Void... progress) {
    }

    protected void onPostExecute(APIResult<VacancyCandidatesResponse> result) {
        // An AsyncTask runs only once, so each request needs a new task, with its handler set each
        // time.
        Message msg = Message.obtain();
        msg.obj = result;
        handler.dispatchMessage(msg);
    }

}
