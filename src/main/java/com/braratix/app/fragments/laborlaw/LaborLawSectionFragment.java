/*
 * Shows one labor law section in an expandable list with a header, and reads any article aloud
 * from a streamed text-to-speech URL. onCreateView sorts the section's articles, or its
 * subsections and their articles, by ID before handing it to
 * LaborLawSectionArticlesListViewAdapter, which also receives this fragment. onClick treats each
 * clicked view as an ImageView whose tag is the article text. One MediaPlayer and the last tapped
 * button (ttsBtn) are shared by onClick, speak and the player callbacks, and isPaused marks a
 * player that was paused rather than finished.
 */
package com.braratix.app.fragments.laborlaw;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.braratix.app.BaseActivity;
import com.braratix.app.R;
import com.braratix.app.adapters.LaborLawSectionArticlesListViewAdapter;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.VerticalExpandableListView2;
import com.braratix.app.entities.LaborLawResponse;
import com.braratix.app.entities.LaborLawResponse.Article;
import com.braratix.app.entities.LaborLawResponse.Section;
import com.braratix.app.settings.Config;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Comparator;

@SuppressLint({ "ValidFragment", "InflateParams" })
public class LaborLawSectionFragment extends SherlockFragment implements OnClickListener , OnPreparedListener , OnErrorListener , OnCompletionListener
{
	public BaseActivity                          base;
	VerticalExpandableListView2                  listView;
	LaborLawSectionArticlesListViewAdapter       adapter;
	public MediaPlayer                           mediaPlayer = new MediaPlayer();
	// Read in onCreateView, so it has to be assigned before the view is built. When it is null,
	// the header title is left unset and the adapter receives null.
	public LaborLawResponse.Section 			 selectedSection;
	ImageView									 ttsBtn;
	boolean 									 isPaused;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.sub_fragment_laborlaw, null);
		View header = inflater.inflate(R.layout.list_laborlaw_header, null);


		ContentTextView title = (ContentTextView) header.findViewById(R.id.complaintTitle);
		
		if(selectedSection != null)	{
				title.setText(selectedSection.getValue());
				
				// With articles of its own, only those are sorted. Without them, the subsections
				// are sorted by ID and then each subsection's articles. The sorts change the
				// section's lists in place.
				if(selectedSection.getSectionArticles() != null && selectedSection.getSectionArticles().size() > 0)	{
					Collections.sort(selectedSection.getSectionArticles(), new Comparator<Article>() {
						public int compare(Article lhs, Article rhs)
						{
		        			return lhs.getArticleId() - rhs.getArticleId();
		        		}            		        		
		        	});
				}
				else	{
					Collections.sort(selectedSection.getSubSections(), new Comparator<Section>() {
						public int compare(Section lhs, Section rhs)
						{
		        			return lhs.getID() - rhs.getID();
		        		}            		        		
		        	});

					for(int i=0; i< selectedSection.getSubSections().size(); i++) {
						Collections.sort(selectedSection.getSubSections().get(i).getSectionArticles(), new Comparator<Article>() {
							public int compare(Article lhs, Article rhs)
							{
								return lhs.getArticleId() - rhs.getArticleId();
							}            		        		
						});
					}
				}
		}

		listView = (VerticalExpandableListView2) v.findViewById(R.id.listView);
		listView.addHeaderView(header);

		listView.setGroupIndicator(null);

		adapter = new LaborLawSectionArticlesListViewAdapter(getSherlockActivity(), this);
		adapter.section = selectedSection;
		listView.setAdapter(adapter);
		
		// Group 0 starts expanded, so its rows show without a tap.
		listView.expandGroup(0);

		return v;
	}

	@Override
	public void onClick(View v) {
		// Buttons are compared by tag text, so two articles with equal text count as the same
		// button. Clearing isPaused here keeps the new tap from resuming the old audio.
		if (ttsBtn != null && mediaPlayer != null && !ttsBtn.getTag().equals(v.getTag())) {
			// another article's speaker: the old article's player goes and its icon is reset
			mediaPlayer.release();
			mediaPlayer = null;
			isPaused = false;
			ttsBtn.setImageResource(R.drawable.ic_speak_dark);
		}
		ttsBtn = (ImageView) v;
		// Three cases: a playing player pauses, a paused one resumes, and anything else (first
		// tap, finished or released player) starts a new request. For example, tap A plays, tap A
		// pauses, tap A resumes, and tap B releases A's player and speaks B.
		if(mediaPlayer != null && mediaPlayer.isPlaying())	{
			mediaPlayer.pause();
			isPaused = true;
			ttsBtn.setImageResource(R.drawable.ic_speak_dark);
		}
		else if(isPaused && mediaPlayer != null) {
			mediaPlayer.start();
			ttsBtn.setImageResource(R.drawable.ic_pause_dark);
		}
		else
		{
			speak((String)ttsBtn.getTag());
			ttsBtn.setImageResource(R.drawable.ic_pause_dark);
		}

	}

	private void speak(String plaintText) {

		// Lets the hardware volume keys adjust the music stream that the player below uses.
		getSherlockActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// fromHtml strips the markup so only readable text is sent; it is then URL-encoded as
		// UTF-8 for the query string.
		String text = Html.fromHtml(plaintText).toString();

		String encodedText= new String();
		try {
			// UTF-8 is a charset every Java platform must support, so this catch is not reached in
			// practice; encodedText starts empty for that case.
			encodedText = URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String language;
		if(Config.isArabic)	{
			language ="ar_ar";			
		}
		else	{
			language ="en_uk";
		}
		String voice;
		if(Config.isArabic)	{
			voice ="Female01";			
		}
		else	{
			voice ="Amy";
		}
		
		String apikey =getString(R.string.ReadSpeakerAPIKey);

		// The URL template receives key, language, voice and text in that order.
		String url = String.format(com.braratix.app.settings.ServiceURLs.ReadSpeakerUrl, apikey, language,voice, encodedText);
		// The API key is masked so it never reaches the log
		Log.e("speaker", String.format(com.braratix.app.settings.ServiceURLs.ReadSpeakerUrl, "***", language,voice, encodedText));

		// Only one player exists at a time; the previous one is released before the field is
		// replaced.
		if(mediaPlayer != null)	{
			mediaPlayer.release();
		}
		mediaPlayer=new MediaPlayer();
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			mediaPlayer.setDataSource(url);
			mediaPlayer.setOnPreparedListener(this);
			// prepareAsync returns at once. Playback starts in onPrepared when the stream is
			// ready, and errors during preparation go to onError.
			mediaPlayer.prepareAsync();
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (SecurityException e1) {
			e1.printStackTrace();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

	}
	
	@Override
	public void onPrepared(MediaPlayer player) 	{
		 mediaPlayer = player;
		 mediaPlayer.start();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Toast.makeText(getSherlockActivity(), R.string.read_speaker_error, Toast.LENGTH_LONG).show();
		// Returning false tells MediaPlayer the error was not handled, so it then calls
		// onCompletion, which resets the icon and releases the player.
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// ttsBtn is the button that started this playback. After the release the field is null, so
		// the next tap goes through speak again.
		ttsBtn.setImageResource(R.drawable.ic_speak_dark);
		mediaPlayer =mp;
		if(mediaPlayer != null)	{
			mediaPlayer.release();
			mediaPlayer=null;
		}
	}

	@Override
	public void onDestroyView() {
		// Playback stops with the view and the pause flag and button are cleared, so a rebuilt
		// view starts with no player; onClick then reaches speak on its first tap.
		if(mediaPlayer != null)	{
			mediaPlayer.release();
			mediaPlayer = null;
		}
		isPaused = false;
		ttsBtn = null;
		super.onDestroyView();
	}
}
