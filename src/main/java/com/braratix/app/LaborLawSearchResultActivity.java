/*
 * Lists labor law sections in an expandable list and reads a section aloud through a remote
 * text-to-speech service when its speaker icon is tapped. The sections arrive as a parcelable list
 * under the key array, either from the launching intent or from saved state, and the adapter is
 * given this activity as its click listener. Each speaker view carries its section's HTML text as
 * its tag; onClick uses the tag to tell sections apart and toggles play, pause and resume on one
 * shared MediaPlayer, which is released on completion, back navigation and destruction.
 */
package com.braratix.app;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.braratix.app.adapters.LaborLawSearchResultAdapter;
import com.braratix.app.custom.VerticalExpandableListView2;
import com.braratix.app.entities.LaborLawResponse;
import com.braratix.app.settings.Config;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class LaborLawSearchResultActivity extends SherlockActivity implements View.OnClickListener, 
MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener{

	VerticalExpandableListView2 listView;
	LaborLawSearchResultAdapter adapter;
	ImageView ttsBtn;
	ArrayList<LaborLawResponse.Section>  arraylist;
	
	/**
	 * Holds at most one player at a time, and null means nothing is loaded. The initial instance
	 * is never prepared and is released by the first speak call.
	 */
	public MediaPlayer mediaPlayer = new MediaPlayer();
	/**
	 * Set only after the current player is paused, so the next tap resumes playback instead of
	 * rebuilding the player.
	 */
	boolean isPaused;
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved under the same key the launching intent uses, so onCreate can read either source
		// the same way.
		outState.putParcelableArrayList("array", arraylist);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		
		if(savedInstanceState != null)
			arraylist = savedInstanceState.getParcelableArrayList("array");
		
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);


		initNavBar();
		
		listView = (VerticalExpandableListView2) findViewById(R.id.listView);
		listView.setGroupIndicator(null);

		// After recreation, the saved list takes priority over the intent extras.
		if(savedInstanceState != null)
			arraylist = savedInstanceState.getParcelableArrayList("array");
		else
			arraylist = getIntent().getExtras().getParcelableArrayList("array");
		
		adapter = new LaborLawSearchResultAdapter(this, this);
		adapter.section = arraylist;
		listView.setAdapter(adapter);
	}

	/**
	 * Initialize navigation bar
	 */
	private void initNavBar() {
		/* Back button */
		ImageButton fakeToggleBtn = (ImageButton) findViewById(R.id.backBtn);
		fakeToggleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mediaPlayer != null){
					mediaPlayer.release();
					mediaPlayer=null;
				}
				finish();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		
		// Tags are compared by content, so a tap on another section's speaker releases the old
		// player and resets the previous icon before the tapped view becomes current.
		if (ttsBtn != null && mediaPlayer != null && !ttsBtn.getTag().equals(v.getTag())) {
			// another article's speaker: the old article's player goes and its icon is reset
			mediaPlayer.release();
			mediaPlayer = null;
			isPaused = false;
			ttsBtn.setImageResource(R.drawable.ic_speak_dark);
		}
		ttsBtn = (ImageView) v;
		
		// Three cases: a playing player pauses, a paused one resumes, and anything else fetches
		// fresh audio. Tapping one section three times sets the icon to pause, then speak, then
		// pause as playback starts, pauses and resumes.
		if(mediaPlayer != null && mediaPlayer.isPlaying()){

			mediaPlayer.pause();
			isPaused = true;
			ttsBtn.setImageResource(R.drawable.ic_speak_dark);

		}else if(isPaused && mediaPlayer != null){

			mediaPlayer.start();
			ttsBtn.setImageResource(R.drawable.ic_pause_dark);
			
			
		}else{		
			// create new media player
			speak((String)ttsBtn.getTag());
			ttsBtn.setImageResource(R.drawable.ic_pause_dark);

		}
	}
	
	private void speak(String plaintText) {
		setVolumeControlStream(AudioManager.STREAM_MUSIC);		

		// The tag holds HTML, so markup is stripped before the text is URL-encoded for the query
		// string; if encoding throws, an empty string is sent.
		String text = Html.fromHtml(plaintText).toString();
		
		String encodedText = new String();
		try {
			encodedText = URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}		
		
		String language;
		if (Config.isArabic)
			language = "ar_ar";
		else
			language = "en_uk";
		
		String voice;
		if (Config.isArabic)
			voice = "Female01";
		else
			voice = "Amy";
		
		String apikey = getString(R.string.ReadSpeakerAPIKey);
		
		// The format string takes the key, language, voice and text in that order.
		String url = String.format(com.braratix.app.settings.ServiceURLs.ReadSpeakerUrl,
				apikey, language, voice, encodedText);

		// Any previous player is released before a new one is made, so only one stream plays.
		if (mediaPlayer != null)
			mediaPlayer.release();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		
		try {
			mediaPlayer.setDataSource(url);
			mediaPlayer.setOnPreparedListener(this);			
			// Preparation is asynchronous, and playback starts in onPrepared.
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
		mediaPlayer = player;
		player.start();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {	
		
			Toast.makeText(this, R.string.read_speaker_error, Toast.LENGTH_LONG).show();
		
		// Returning false makes the framework call onCompletion, which resets the icon and
		// releases the player.
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// ttsBtn is the icon of the section that was tapped last.
		ttsBtn.setImageResource(R.drawable.ic_speak_dark);
		mediaPlayer = mp;
		if(mediaPlayer != null){
			mediaPlayer.release();
			mediaPlayer=null;
		}
	}

	@Override
	public void onBackPressed() {
		if(mediaPlayer != null){
			mediaPlayer.release();
			mediaPlayer=null;
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		if(mediaPlayer != null){
			mediaPlayer.release();
			mediaPlayer=null;
		}
		super.onDestroy();
	}
	

}
