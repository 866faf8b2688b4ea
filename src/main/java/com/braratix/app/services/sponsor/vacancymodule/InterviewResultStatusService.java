/*
 * Loads interview result statuses in the background. The parser gets the first execute argument,
 * and the APIResult it returns reaches the handler on the main thread. setHandler has to come
 * before the task ends, since onPostExecute uses the field without a null check.
 */
package com.braratix.app.services.sponsor.vacancymodule;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.vacancymodule.InterviewResultStatusResponse;
import com.braratix.app.parsers.services.sponsor.vacancymodule.InterviewResultStatusParser;

public class InterviewResultStatusService extends AsyncTask<String, Void, APIResult<InterviewResultStatusResponse>> {

    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    protected APIResult<InterviewResultStatusResponse> doInBackground(String... params) {
        InterviewResultStatusParser interviewResultStatusParser = new InterviewResultStatusParser();
        // Only params[0] is read; any further arguments are ignored.
        return interviewResultStatusParser.getInterviewStatus(params[0]);
    }

    protected void onProgressUpdate(Void... progress) {
    }

    protected void onPostExecute(APIResult<InterviewResultStatusResponse> result) {
        Message msg = Message.obtain();
        msg.obj = result;
        handler.dispatchMessage(msg);
    }

}
