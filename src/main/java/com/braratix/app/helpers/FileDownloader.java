package com.braratix.app.helpers;

import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the body of a URL into a file. Called from MompDownloader's background thread, so it
 * blocks until the whole file is written.
 */
public class FileDownloader {

	private static final int MEGABYTE = 1024 * 1024;

	/**
	 * A failure is only logged; the file is then left empty or partly written.
	 */
	public static void downloadFile(String fileUrl, File destinationFile) {
		HttpURLConnection urlConnection = null;
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			URL url = new URL(fileUrl);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.connect();

			inputStream = urlConnection.getInputStream();
			fileOutputStream = new FileOutputStream(destinationFile);

			byte[] buffer = new byte[MEGABYTE];
			int bufferLength;
			while ((bufferLength = inputStream.read(buffer)) > 0) {
				fileOutputStream.write(buffer, 0, bufferLength);
			}
			fileOutputStream.close();
			inputStream.close();
			urlConnection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("FileDownloader.downloadFile()", "" + e.getMessage());
		} finally {
			closeQuietly(fileOutputStream);
			closeQuietly(inputStream);
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
	}

	private static void closeQuietly(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException ignored) {
		}
	}
}
