/*
 * Runs a download off the main thread. doInBackground builds the destination file under external
 * storage and hands it to FileDownloader, and onPostExecute passes its path to the handler from
 * setHandler, which must be set before the task finishes.
 */
package com.braratix.app.helpers;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;

public class MompDownloader extends AsyncTask<String, Void, String> {

	private Handler handler;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		// params must hold at least three values in order: URL, file name, folder name. For
		// example, (url, "a.pdf", "Docs") targets a.pdf inside Docs under external storage.
		String fileUrl = params[0];
		String fileName = params[1];
		String FolderName = params[2];
		String extStorageDirectory = Environment.getExternalStorageDirectory()
				.toString();

		File folder = new File(extStorageDirectory, FolderName);

		folder.mkdirs();

		File DestinationFile = new File(folder, fileName);
		try {
			DestinationFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		FileDownloader.downloadFile(fileUrl, DestinationFile);

		return DestinationFile.getPath();
	}

	@Override
	protected void onProgressUpdate(Void... values) {

	}

	@Override
	protected void onPostExecute(String result) {
		Message msg = Message.obtain();
		msg.obj = result;
		// dispatchMessage calls the handler directly on the UI thread instead of queueing the
		// message.
		handler.dispatchMessage(msg);

	}

}
