/*
 * Shows one news article fetched by id: onCreate starts an ArticleDetailsService request, and
 * detailsHandler fills in the title, date, image and a WebView once the result arrives. The font
 * size is a shared preference in Config.SPFolder. The increase and decrease buttons step it
 * between Config.SPMinFontSize and Config.SPMaxFontSize, and setWebView re-renders the page with
 * it. The speak button turns the article's plain text into a request URL for a remote speech
 * service and plays the audio in a MediaPlayer, cycling between play, pause and resume. The player
 * is released on completion, on back press and in onDestroy, and the share, size and speech
 * buttons stay disabled until detail is set, because each of them reads it.
 */
package com.braratix.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.ArticleDetailsResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.ArticleDetailsService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

@SuppressLint({"HandlerLeak","DefaultLocale"})
public class ArticleDetailsActivity extends Activity implements View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    WebView webview;
    TitleTextView titleTextView;
    TitleTextView dateTextView;
    ImageButton shareBtn;
    ImageButton decreaseBtn;
    ImageButton increaseBtn;
    ImageButton fakeToggleBtn;
    ImageView imageView;
    ImageButton ttsBtn;
    int id;
    // speak replaces this with a fresh instance, and onCompletion, onBackPressed and onDestroy set
    // it to null after releasing it, so the play/pause branch in onClick checks it for null.
    MediaPlayer mediaPlayer = new MediaPlayer();
    // Set only by detailsHandler on a successful response; setWebView, shareArticle and speak all
    // dereference it, which is why their buttons start disabled.
    ArticleDetailsResponse.ArticleDetail detail;
    // True only between a pause from the speak button and the next resume, so onClick can tell a
    // paused player from one that was never started or has finished.
    boolean isPaused;
    // Receives the service result on the main thread and casts msg.obj to
    // APIResult<ArticleDetailsResponse>. If either the transport flag or the API's own success
    // flag is false, nothing changes: the buttons stay disabled and the screen stays empty.
    Handler detailsHandler = new Handler(){

		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			APIResult<ArticleDetailsResponse>  result = (APIResult<ArticleDetailsResponse>)msg.obj;
			if(result.success && result.data.isIsSuccess())
			{
				decreaseBtn.setEnabled(true);
				increaseBtn.setEnabled(true);
				shareBtn.setEnabled(true);
				ttsBtn.setEnabled(true);
				
				detail = result.data.getArticleDetails();
				
				dateTextView.setText(detail.getDate());
				titleTextView.setText(detail.getTitle());
				// A null or empty image URL sets the view to GONE, so it takes no layout space.
				if (detail.getImageUrl() != null
						&& detail.getImageUrl().length() > 0) {
					Config.imageLoader.displayImage(detail.getImageUrl(),
							imageView);
				} else {
					imageView.setVisibility(View.GONE);
				}

				
				// Renders with the saved font size, the same preference the size buttons change.
				SharedPreferences settings = getBaseContext()
						.getSharedPreferences(Config.SPFolder, Context.MODE_PRIVATE);
				int fontsize = settings.getInt(Config.SPFontSize,
						Config.SPDefFontSize);
				setWebView(fontsize);
			}
		}
    };
    
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_details);
		
        // Restores the id after recreation; on first launch, the launching intent must carry an
        // int extra named articleId.
        if (savedInstanceState != null) 
        	this.id = savedInstanceState.getInt("articleId");
        else
        	this.id = getIntent().getExtras().getInt("articleId");
		
        dateTextView = (TitleTextView) findViewById(R.id.dateTextView);
		titleTextView = (TitleTextView) findViewById(R.id.titleTextView);
		imageView = (ImageView) findViewById(R.id.image);
		webview = (WebView) findViewById(R.id.webview);
		fakeToggleBtn= (ImageButton) findViewById(R.id.backBtn);
		fakeToggleBtn.setOnClickListener(this);
        shareBtn= (ImageButton) findViewById(R.id.shareBtn);
        shareBtn.setOnClickListener(this);
        shareBtn.setEnabled(false);
        increaseBtn= (ImageButton) findViewById(R.id.incBtn);
        increaseBtn.setOnClickListener(this);
        increaseBtn.setEnabled(false);
        decreaseBtn= (ImageButton) findViewById(R.id.decBtn);
        decreaseBtn.setOnClickListener(this);
        decreaseBtn.setEnabled(false);
        ttsBtn = (ImageButton) findViewById(R.id.ttsBtn);
        ttsBtn.setOnClickListener(this);
        ttsBtn.setEnabled(false);
        // Without connectivity no request is made, so the buttons stay disabled.
        if(ConnectivityHelper.checkInternetConnection(this))
        {
        	ArticleDetailsService service = new ArticleDetailsService();
        	service.setHandler(detailsHandler);
        	// Example: id 42 requests ServiceURLs.BaseUrl + "News/42"; Locale.US keeps the digits
        	// in ASCII.
        	service.execute(ServiceURLs.BaseUrl + String.format(Locale.US, "News/%d", this.id));
        }
	}
	
	@SuppressLint("DefaultLocale")
	protected void setWebView(int fontsize) {
		// The stored value is offset by 10 before use, so a stored 6 gives a 16px font-size and
		// line-height.
		fontsize += 10;
		// Both %d placeholders take the same size, so line height equals font size; the article
		// HTML goes unchanged into the div.
		String data = String
				.format(Locale.US, "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /><style type=\"text/css\">*{color: #000;font-weight:normal;line-height:%dpx !important; font-size:%dpx !important;}</style></head><body><div id=\"detailDiv\">%s</div></body></html>",
						fontsize, fontsize, detail.getContent());

		webview.loadDataWithBaseURL(null, data,
				"text/html", "utf-8", null);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// Saved so a recreated activity does not need the intent extra again.
		outState.putInt("articleId", id);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) 
			this.id = savedInstanceState.getInt("articleId");
		super.onRestoreInstanceState(savedInstanceState);
	}
	
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false shows no options menu.
		return false;
	}
    
	@Override
	public void onClick(View v) {
		// This local id shadows the article id field; here it is the id of the clicked view.
		int id = v.getId();
		if (id == fakeToggleBtn.getId()) {

			onBackPressed();
		} else if (id == shareBtn.getId()) {
			
			shareArticle();
		} 
		else if (id == ttsBtn.getId()) {
			
		      // Three states: if playing, pause; if paused, resume; otherwise (never started, or
		      // released after completion) speak builds a new player.
		      if(mediaPlayer != null && mediaPlayer.isPlaying()) {
		          mediaPlayer.pause();
		          isPaused = true;
		          ttsBtn.setImageResource(R.drawable.ic_speak);
		        } else if(isPaused && mediaPlayer != null) {
		          mediaPlayer.start();
		          isPaused = false;
		          ttsBtn.setImageResource(R.drawable.ic_pause);
		        } else {
		          speak();
		          ttsBtn.setImageResource(R.drawable.ic_pause);
		        }
		} 
		else if (id == increaseBtn.getId()) {

			increaseTextSize();
		}
		else if (id == decreaseBtn.getId()) {

			decreaseFontSize();
		}
	}

	private void decreaseFontSize() {
		SharedPreferences settings = getBaseContext()
				.getSharedPreferences(Config.SPFolder, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		int fontsize = settings.getInt(Config.SPFontSize, Config.SPDefFontSize);
		// Stops at Config.SPMinFontSize; each press commits the new value before re-rendering, so
		// other screens reading the preference see it.
		if (fontsize != Config.SPMinFontSize) {
			fontsize--;
			editor.putInt(Config.SPFontSize, fontsize);
			editor.commit();
			setWebView(fontsize);
		}
	}

	private void increaseTextSize() {
		SharedPreferences settings = getBaseContext()
				.getSharedPreferences(Config.SPFolder, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		int fontsize = settings.getInt(Config.SPFontSize, Config.SPDefFontSize);
		// Stops at Config.SPMaxFontSize, with the same commit-then-render order as
		// decreaseFontSize.
		if (fontsize != Config.SPMaxFontSize) {
			fontsize++;
			editor.putInt(Config.SPFontSize, fontsize);
			editor.commit();
			setWebView(fontsize);
		}
	}
	private void shareArticle() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, detail.getTitle());				 
		// The language picks the link template; for Arabic, an extra lang parameter is appended
		// after formatting, so id 7 ends in "Id=7&%20lang=Arabic".
		String urlString = String
				.format(Locale.US, Config.isArabic ? "http://www.ministry.example/portal/media/news.aspx?Id=%d"
						: "http://www.ministry.example/portal/media/news.aspx?Id=%d&lang=English",
						detail.getId());
		if (Config.isArabic)
			urlString += "&%20lang=Arabic";
		// The shared text is the title, a space, then the link.
		sharingIntent.putExtra(Intent.EXTRA_TEXT, detail.getTitle()+" " + urlString);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}
      
    
	@Override
	protected void onStart() {
		super.onStart();
		// The analytics activity start here pairs with the stop in onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	// Builds the speech request from the ServiceURLs.ReadSpeakerUrl format with four values in
	// order: API key, language code, voice name and URL-encoded plain text. Any earlier player is
	// released and replaced, and playback begins asynchronously in onPrepared.
	public void speak() {
		String apiKey = "";
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Html.fromHtml strips the markup so only readable text is sent.
		String text = Html.fromHtml(detail.getContent()).toString();
		String textUTF8 = new String();
		try {
			// UTF-8 is a charset every Java platform must support; if the catch ever ran, textUTF8
			// would stay empty.
			textUTF8 = URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String langID = "en_uk";
		if (Config.isArabic) {
			langID = "ar_ar";
		}

		String voiceName = "Amy";
		if (Config.isArabic) {
			voiceName = "Female01";
		}

		apiKey = getString(R.string.ReadSpeakerAPIKey);

		String readspeakerURL = String.format(
				ServiceURLs.ReadSpeakerUrl,
				apiKey, langID, voiceName, textUTF8);
		// Releases any previous player before replacing it, so its resources are freed.
		if (mediaPlayer != null)
			mediaPlayer.release();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			mediaPlayer.setDataSource(readspeakerURL);
			mediaPlayer.setOnPreparedListener(this);
			// Preparing asynchronously keeps the network fetch off the main thread; failures
			// arrive at onError.
			mediaPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		player.start();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Toast.makeText(this, R.string.read_speaker_error, Toast.LENGTH_LONG)
				.show();
		// Returning false makes MediaPlayer also call onCompletion, which resets the button icon
		// and releases the player.
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		ttsBtn.setImageResource(R.drawable.ic_speak);
		// Nulling the field sends the next tap to speak, which builds a new player.
		if (null != mp) {
			mp.release();
			mediaPlayer = null;
		}
	}
	@Override
	public void onBackPressed() {
		// Stops and frees the audio before leaving the screen.
		if (null != mediaPlayer) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		if (null != mediaPlayer) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}
}
