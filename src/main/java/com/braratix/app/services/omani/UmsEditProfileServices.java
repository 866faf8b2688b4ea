/*
 * Posts data through UmsEditProfileParser.postProfile in the background and delivers an APIResult
 * typed with PkiLoginResponse to the caller's Handler. The task's parameters are Objects, but call
 * accepts only Strings and passes them on as the same varargs.
 */
package com.braratix.app.services.omani;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.omani.PkiLoginResponse;
import com.braratix.app.parsers.services.omani.UmsEditProfileParser;

public class UmsEditProfileServices extends
        AsyncTask<Object, Void, APIResult<PkiLoginResponse>> {

    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected APIResult<PkiLoginResponse> doInBackground(Object... params) {

        UmsEditProfileParser profileParser = new UmsEditProfileParser();
        // Three parameters are required; fewer throw ArrayIndexOutOfBoundsException.
        return profileParser.postProfile(
                params[0], params[1], params[2]);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    @Override
    protected void onPostExecute(APIResult<PkiLoginResponse> result) {
        Message rsp = Message.obtain();
        rsp.obj = result;
        handler.dispatchMessage(rsp);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void call(String... params) {
        // A String array is also an Object array, so params passes straight to the executor
        // methods, which expect Object-typed varargs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        else
            execute(params);
    }

}
