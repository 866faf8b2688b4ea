/*
 * Loads posted vacancies without blocking the UI. doInBackground builds a parser and queries it
 * with the first argument. onPostExecute then runs on the main thread and hands the APIResult to
 * the handler given through setHandler.
 */
package com.braratix.app.services.sponsor.vacancymodule;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.vacancymodule.PostedVacanciesResponse;
import com.braratix.app.parsers.services.sponsor.vacancymodule.PostedVacanciesParser;

public class PostedVacanciesService extends AsyncTask<String, Void, APIResult<PostedVacanciesResponse>> {

    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    protected APIResult<PostedVacanciesResponse> doInBackground(String... params) {
        PostedVacanciesParser postedVacanciesParser = new PostedVacanciesParser();
        return postedVacanciesParser.getPostedVacancies(params[0]);
    }

    protected void onProgressUpdate(Void... progress) {
    }

    protected void onPostExecute(APIResult<PostedVacanciesResponse> result) {
        Message msg = Message.obtain();
        msg.obj = result;
        // dispatchMessage calls the handler directly, so its handleMessage finishes before
        // onPostExecute returns.
        handler.dispatchMessage(msg);
    }

}
