/*
 * Sends one HTTP request to the address in conUrl and returns the response body as a UTF-8 string,
 * or null when the exchange fails. Callers set the public fields first and then call Connect.
 * Connect uses the boolean flags to choose a GET, a JSON POST, a JSON PUT or a multipart upload,
 * and hands off to post, put or multipartPost. GET and multipart go through HttpURLConnection,
 * while POST and PUT use the Apache DefaultHttpClient. Every path stores the HTTP status in
 * StatusCode and decodes the body through convertStreamToString.
 */
package com.braratix.app.parsers;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;

import com.braratix.app.BaseActivity;
import com.braratix.app.settings.Config;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class JParser
{

	/**
	 * Connect tests these flags in the order post, multipart, put, so when several are set the
	 * first one wins; with none set the request is a GET.
	 */
	public boolean isMethodPost = false;
	public boolean isMethodPostWithMultipartForm = false;
	public boolean isMethodPut = false;
	/**
	 * Body of the POST and PUT requests, sent as UTF-8 text with the application/json type.
	 */
	public String postData = null;
	public String conUrl;
	public int StatusCode = 0;
	/**
	 * Text fields of the multipart upload, one form-data part per entry.
	 */
	public Map<String, String> fieldsSet = new HashMap<String, String>();	
	private Config conf;
	/**
	 * Adds a Basic Authorization header built from Config.username and Config.password to GET,
	 * POST and PUT requests.
	 */
	public boolean RequiresAuthentication=false;
	/**
	 * Adds a Basic Authorization header built from the SSO credentials in Config, used only by the
	 * POST and multipart paths.
	 */
	public boolean RequiresSSOAuthentication = false;

	/**
	 * File sent as the binary part of the multipart upload; when null, only the text fields are
	 * sent.
	 */
	public File toUploadedFile = null;	

	/**
	 * Encodes each space in conUrl as %20 and returns the parsed URL; a malformed address is
	 * logged and gives null.
	 */
	public URL getURL()
	{
		URL url = null;
		try
		{
			Log.e("Service URL",conUrl);
			// The encoded value is written back to conUrl, so the post, put and multipart paths,
			// which read conUrl directly, also get the encoded form; other characters are left
			// unchanged.
			conUrl = (conUrl.replace(" ", "%20"));
			url = new URL(conUrl);
			
		}
		catch (Exception e)
		{
			Log.d("JParser.getURL()", e.getMessage());
		}
		return url;
	}

	/**
	 * An optional argument sets the connect timeout in milliseconds, used only by the POST path;
	 * passing zero or several arguments keeps 60000. Any exception is printed and turns into a
	 * null result.
	 */
	public String Connect(final int... millisecond)
	{
		conf = new Config();
		int timeout = 60000;
		if (millisecond.length == 1)
			timeout = millisecond[0];
		// Lifts the StrictMode limits for the calling thread, so the blocking network calls below
		// are not rejected when Connect runs on the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		InputStream responseStream = null;
		String result = null;
		HttpURLConnection httpUrlConnection = null;
		try
		{
			// Called before any branch, so conUrl is space-encoded for every method; on the GET
			// path a null URL makes openConnection throw, and the catch leaves result null.
			URL url = getURL();
			if (isMethodPost)
			{
				result = post(timeout);
				return result;
			}
			else if (isMethodPostWithMultipartForm)
			{
				
				// The i-th name from keySet is sent with the i-th value from values, both read
				// from the same map with no change in between.
				String[] fields = new String[fieldsSet.values().size()];
				fieldsSet.values().toArray(fields);
				
				String[] fieldsNames = new String[fields.length];
				fieldsSet.keySet().toArray(fieldsNames);
				
				// The file part always uses image.jpg as both its field name and file name, with
				// the image/jpeg type.
				result = multipartPost(conUrl,fieldsNames,fields,toUploadedFile,"image.jpg");
				
				return result;
			}
			else if (isMethodPut)
			{
				result = put();
				return result;
			}
			else
			{
				httpUrlConnection = (HttpURLConnection) url.openConnection();

				// GET requests always use the default timeout
				httpUrlConnection.setConnectTimeout(60000);
				httpUrlConnection.setReadTimeout(60000);
				// setFollowRedirects is static, so it sets the default for every HttpURLConnection
				// in the process, not only this one.
				HttpURLConnection.setFollowRedirects(true);
				httpUrlConnection.setDoInput(true);
				httpUrlConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
				httpUrlConnection.setRequestMethod("GET");
				httpUrlConnection.setRequestProperty("CrNo", BaseActivity.CurrentCrNo);
				httpUrlConnection.setRequestProperty("AccessToken", BaseActivity.AccessToken);
				
				String lang = "en-US";
				// Sends ar-OM when Config.isArabic is set and en-US otherwise; POST sends the same
				// header and PUT sends none.
				if (Config.isArabic)
					lang = "ar-OM";				
				httpUrlConnection.setRequestProperty("ACCEPT-LANGUAGE", lang);
						
				
				// The credentials are username:password encoded as UTF-8 and then Base64 without
				// line breaks; for example, user a and password b give Basic YTpi.
				if(RequiresAuthentication){
					StringBuilder up = new StringBuilder();
					up.append(Config.username);
					up.append(":");
					up.append(Config.password);
					byte[] auth = up.toString().getBytes("UTF-8");				    
				    String credentials = Base64.encodeToString(auth, Base64.NO_WRAP);
				    httpUrlConnection.setRequestProperty("Authorization", "Basic " + credentials);
				}			
				
				// getResponseCode sends the request. For error statuses getInputStream then
				// throws, so StatusCode keeps the server's code while result stays null.
				StatusCode = httpUrlConnection.getResponseCode();
				responseStream = httpUrlConnection.getInputStream();

			}

			result = convertStreamToString(responseStream);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if (e instanceof TimeoutException)
			{

			}
		}

		// Reached only on the GET path or after an exception, because the other branches return
		// early; when no connection was opened this call throws and is ignored, leaving StatusCode
		// as it was.
		try{
			StatusCode =  httpUrlConnection.getResponseCode();
		}
		catch(Exception ex){
			
		}
	
		return result;
	}
	
	/** Multipart post with multiple text fields and a single binary file field */
	public String multipartPost(String urlTo, String[] fieldsTexts, String[] fieldsValues, File pfile, String filefield) throws Exception {
	        String lineEnd = "\r\n";
	        String twoHyphens = "--";
	        // The same boundary string is passed to both writers and must not occur inside any
	        // part.
	        String boundary =  "*****"+Long.toString(System.currentTimeMillis())+"*****";
	        InputStream inputStream = null;

	        String result = "";
	        // Limits each read of the file to 1 MiB (1048576 bytes).
	        int maxBufferSize = 1*1024*1024;

	        try
	        {
	                FileInputStream fileInputStream = null;
	                
	                URL connectURL = new URL(urlTo);
	                HttpURLConnection conn = (HttpURLConnection)connectURL.openConnection();
	                conn.setDoInput(true);
	                conn.setDoOutput(true);
	                conn.setUseCaches(false);
	                conn.setRequestMethod("POST");
	                conn.setRequestProperty("Connection", "Keep-Alive");
	                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary="+boundary);
	                
	                
	                if(RequiresSSOAuthentication){
						StringBuilder up = new StringBuilder();
						up.append(Config.SSOusername);
						up.append(":");
						up.append(Config.SSOpassword);
						byte[] auth = up.toString().getBytes("UTF-8");				    
					    String credentials = Base64.encodeToString(auth, Base64.NO_WRAP);
					    conn.setRequestProperty("Authorization", "Basic " + credentials);
					}					
	                
	                // Opening the output stream commits the request headers, so every request
	                // property has to be set before this line.
	                DataOutputStream dos = new DataOutputStream( conn.getOutputStream() );
	                
	                if(pfile!=null)
	                {
		                fileInputStream = new FileInputStream(pfile);
		                
		                try
		                {
		                	writeFileToOutputStream(filefield, dos, twoHyphens, boundary,lineEnd, maxBufferSize, fileInputStream);
		                }
		                catch (IOException e)
		                {
		                	// On a write failure, the file and the connection are released before
		                	// the exception is rethrown.
		                	fileInputStream.close();
		                	conn.disconnect();
		                	throw e;
		                }
						
						
						fileInputStream.close();
	                }

	                // Written after the file part; it also writes the closing boundary, so nothing
	                // may follow it in the body.
	                writeFormFieldToOutputStream(fieldsTexts, fieldsValues,dos, twoHyphens, boundary, lineEnd);

	                // Reading the status and the body completes the upload; dos is flushed and
	                // closed only afterwards.
	                StatusCode = conn.getResponseCode();
	                inputStream = conn.getInputStream();

	                result = convertStreamToString(inputStream);

	                inputStream.close();

	                dos.flush();
	                dos.close();

	                return result;
	        } 
	        catch (Exception e)
	        {
	        	Log.e("MultipartRequest","Multipart Form Upload Error");
	        	e.printStackTrace();
	        	// Rethrown, so Connect catches it and returns null.
	        	throw e;
	        }
		}

	/**
	 * Writes a line break that ends the preceding file part, then one part per name/value pair
	 * matched by index, then the closing --boundary--. Values are written as UTF-8 bytes, while
	 * names go through writeBytes, which keeps only the low byte of each char.
	 */
	private void writeFormFieldToOutputStream(String[] fieldsTexts,String[] fieldValuess, DataOutputStream dos, String twoHyphens,
			String boundary, String lineEnd) throws IOException {
		dos.writeBytes(lineEnd);
		
		for (int i = 0; i < fieldsTexts.length; i++) {
			dos.writeBytes(twoHyphens + boundary + lineEnd);
	        dos.writeBytes("Content-Disposition: form-data; name=\"" + fieldsTexts[i] +"\"" +lineEnd);					
			dos.writeBytes(lineEnd);	            
			dos.write(fieldValuess[i].getBytes("UTF-8"));
			dos.writeBytes(lineEnd);
		}				
		
		dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
	}

	/**
	 * Writes the file part's headers, then copies the file into the body in chunks.
	 */
	private void writeFileToOutputStream(String filefield,
			DataOutputStream dos, String twoHyphens, String boundary,
			String lineEnd, int maxBufferSize,
			FileInputStream fileInputStream) throws IOException {
		int bytesAvailable;
		int bufferSize;
		byte[] buffer;
		int bytesRead;
		dos.writeBytes(twoHyphens + boundary + lineEnd);
		dos.writeBytes("Content-Disposition: form-data; name=\"" + filefield + "\"; filename=\"" + filefield +"\"" + lineEnd);
		dos.writeBytes("Content-Type: image/jpeg" + lineEnd);
		dos.writeBytes("Content-Transfer-Encoding: binary" + lineEnd);							
		dos.writeBytes(lineEnd);
		// Each chunk is min(available, maxBufferSize). For example, a 300 KiB file gives one 300
		// KiB read; available then returns 0, the next read asks for 0 bytes and returns 0, and
		// the loop ends. The buffer is sized once, from the first available value.
		bytesAvailable = fileInputStream.available();            
		bufferSize = Math.min(bytesAvailable, maxBufferSize);
		buffer = new byte[bufferSize];          
		
		// read file and write it into form...
		 bytesRead = fileInputStream.read(buffer, 0,bufferSize);

		 // Ends when read returns 0 (nothing was requested) or -1 (end of file).
		 while (bytesRead > 0)
		 {
		   dos.write(buffer, 0, bytesRead);
		   bytesAvailable = fileInputStream.available();
		   bufferSize = Math.min(bytesAvailable, maxBufferSize);
		   bytesRead = fileInputStream.read(buffer, 0,bufferSize);
		 }
	}

	/**
	 * Sends postData as a UTF-8 JSON PUT with a fixed 60000 ms connect timeout, whatever Connect
	 * was given. Returns an empty string when the response has no entity and null after any
	 * exception.
	 */
	private String put()
	{
		String result = null;

		HttpClient httpclient = new DefaultHttpClient();
		HttpParams httpParameters = httpclient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				60000);
		try
		{
			
			HttpPut httpPut = new HttpPut(conUrl);
			
			if(RequiresAuthentication){
				StringBuilder up = new StringBuilder();
				up.append(Config.username);
				up.append(":");
				up.append(Config.password);
				byte[] auth = up.toString().getBytes("UTF-8");
			    String credentials = Base64.encodeToString(auth, Base64.NO_WRAP);
			    httpPut.addHeader("Authorization", "Basic " + credentials);
			}
			
			httpPut.addHeader("CrNo", BaseActivity.CurrentCrNo);
			httpPut.addHeader("AccessToken", BaseActivity.AccessToken);
			
			StringEntity se = new StringEntity(postData, "UTF-8");
		
			se.setContentEncoding("UTF-8");
			se.setContentType("application/json");

			httpPut.setEntity(se);

			HttpResponse httpResponse = httpclient.execute(httpPut);
			StatusCode = httpResponse.getStatusLine().getStatusCode();
			if (httpResponse.getEntity() == null)
				return "";
			InputStream is = httpResponse.getEntity().getContent();
			result = convertStreamToString(is);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Sends postData as a UTF-8 JSON POST with the caller's connect timeout. Each authentication
	 * flag adds its own Authorization header, so with both set the request carries both, basic
	 * first.
	 */
	private String post(final int timeout)
	{
		InputStream is = null;
		HttpClient httpclient = new DefaultHttpClient();
		HttpParams httpParameters = httpclient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
		try
		{
			HttpPost httpPost = new HttpPost(conUrl);
			StringEntity se = new StringEntity(postData,"UTF-8");			
			
			if(RequiresAuthentication){
				StringBuilder up = new StringBuilder();
				up.append(Config.username);
				up.append(":");
				up.append(Config.password);
				byte[] auth = up.toString().getBytes("UTF-8");				    
			    String credentials = Base64.encodeToString(auth, Base64.NO_WRAP);
			    httpPost.addHeader("Authorization", "Basic " + credentials);
			}
			
			if(RequiresSSOAuthentication){
				StringBuilder up = new StringBuilder();
				up.append(Config.SSOusername);
				up.append(":");
				up.append(Config.SSOpassword);
				byte[] auth = up.toString().getBytes("UTF-8");				    
			    String credentials = Base64.encodeToString(auth, Base64.NO_WRAP);
			    httpPost.addHeader("Authorization", "Basic " + credentials);
			}
			
			String lang = "en-US";
			if (Config.isArabic)
				lang = "ar-OM";	
			
			httpPost.addHeader("ACCEPT-LANGUAGE", lang);
			httpPost.addHeader("CrNo", BaseActivity.CurrentCrNo);
			httpPost.addHeader("AccessToken", BaseActivity.AccessToken);
			
			se.setContentEncoding("UTF-8");
			se.setContentType("application/json");

			httpPost.setEntity(se);
			HttpResponse httpResponse = httpclient.execute(httpPost);

			StatusCode = httpResponse.getStatusLine().getStatusCode();

			// A response without an entity gives an empty string, which callers can tell apart
			// from the null returned after an exception.
			if (httpResponse.getEntity() == null)
				return "";
			is = httpResponse.getEntity().getContent();

			return convertStreamToString(is);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Reads the stream to its end as UTF-8 in 1024-char chunks and returns the text; a null stream
	 * gives null. The stream is closed even when a read fails, and read errors reach the caller.
	 */
	public static String convertStreamToString(final InputStream is) throws IOException
	{
		String result = null;
		if (is != null)
		{			
			
				final Writer writer = new StringWriter();

				final char[] buffer = new char[1024];
				try
				{
					final Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
					int n;
					while ((n = reader.read(buffer)) != -1)
						writer.write(buffer, 0, n);
				}
				finally
				{
					is.close();
				}
				result = writer.toString();
		}
		return result;
	}
}
