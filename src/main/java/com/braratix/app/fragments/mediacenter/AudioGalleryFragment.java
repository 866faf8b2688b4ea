/*
 * Shows a list of audio files fetched from the server, plays the one the user taps, and offers
 * play/pause and two-second back/forward seeking from buttons in the list header. onCreateView
 * builds the list, wires the header buttons to onClick and starts an AudioFilesService. The
 * service's result comes back through handler, which fills the adapter and hides the progress bar.
 * A list-item click replaces mediaPlayer with a fresh player that prepares asynchronously. The
 * header buttons stay disabled until preparation completes, and the player is released when the
 * page's view is detached from the window.
 */
package com.braratix.app.fragments.mediacenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.braratix.app.R;
import com.braratix.app.adapters.AudioGalleryListViewAdapter;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.mediacenter.AudioFilesResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.mediacenter.AudioFilesService;
import com.braratix.app.settings.ServiceURLs;

import java.util.Locale;

@SuppressLint("ShowToast")
public class AudioGalleryFragment extends SherlockFragment implements View.OnClickListener {

	ListView listView;
	AudioGalleryListViewAdapter adapter;
	ImageView logo;
	ImageButton playBtn;
	ImageButton ffBtn;
	ImageButton bfBtn;
	Animation rotation;

	/**
	 * Null until a list item is chosen, and again after the view detaches or a player setup fails;
	 * every button path checks it before use.
	 */
	public MediaPlayer mediaPlayer;
	Context context;
	ProgressBar progress;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			@SuppressWarnings("unchecked")
			APIResult<AudioFilesResponse> result = (APIResult<AudioFilesResponse>) msg.obj;
			if (result.success && result.data.isIsSuccess()) {
				adapter.objects = result.data.getAudioFiles();
				adapter.notifyDataSetChanged();
			}
			progress.setVisibility(View.GONE);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.sub_mediacenter_audio_gallery, null);
		View header = inflater.inflate(R.layout.list_audio_header, null);

		listView = (ListView) v.findViewById(R.id.listView);

		// The header is added before setAdapter, which ListView requires for addHeaderView on
		// older platform versions.
		listView.addHeaderView(header);

		// The fragment is passed as the second argument, and onClick treats any clicked view other
		// than the three header buttons as a list row carrying an AudioFile tag.
		adapter = new AudioGalleryListViewAdapter(this.getSherlockActivity(), this);

		listView.setAdapter(adapter);
		progress = (ProgressBar) v.findViewById(R.id.progress);

		logo = (ImageView) header.findViewById(R.id.logo);

		bfBtn = (ImageButton) header.findViewById(R.id.bfBtn);
		bfBtn.setOnClickListener(this);
		playBtn = (ImageButton) header.findViewById(R.id.playBtn);
		playBtn.setOnClickListener(this);
		ffBtn = (ImageButton) header.findViewById(R.id.ffBtn);
		ffBtn.setOnClickListener(this);

		// The page stays in the activity's fragment manager when the media centre is left, so the
		// player is released when the page's view leaves the screen.
		v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			public void onViewAttachedToWindow(View view) {
			}

			// Releasing and nulling here means a later button press finds no player and returns,
			// and a new selection builds a fresh player.
			public void onViewDetachedFromWindow(View view) {
				if (mediaPlayer != null) {
					mediaPlayer.release();
					mediaPlayer = null;
				}
			}
		});

		// swallow clicks on the progress overlay
		progress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// creating and initializing service object
		AudioFilesService srv = new AudioFilesService();

		// sending current handler to that service
		srv.setHandler(handler);

		// Without a connection no request is sent and the progress bar is hidden at once, leaving
		// the list as the adapter created it.
		if (ConnectivityHelper.checkInternetConnection(getSherlockActivity())) {

			// Formatting the constant with Locale.US yields the literal Audio, so the request goes
			// to BaseUrl followed directly by Audio.
			srv.execute(ServiceURLs.BaseUrl + String.format(Locale.US, "Audio"));

		} else {
			progress.setVisibility(View.GONE);
		}

		return v;
	}

	/**
	 * Loads the logo rotation from resources, attaches a listener that only logs when it ends, and
	 * starts it on the logo. rotation stays null until the first list item is chosen, which is why
	 * onClick checks it before touching the logo's animation.
	 */
	void load_animations() {

		AnimationUtils animUtils = new AnimationUtils();
		rotation = AnimationUtils.loadAnimation(getSherlockActivity(), R.drawable.logo_rotation);
		Animation.AnimationListener ani_List = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation anim) {
			}

			@Override
			public void onAnimationRepeat(Animation anim) {
			}

			@Override
			public void onAnimationEnd(Animation anim) {
				System.out.println("End Animation!");
			}
		};

		rotation.setAnimationListener(ani_List);
		logo.startAnimation(rotation);

	}

	/**
	 * Slides the view right by its own width over 500 ms, and fillAfter holds it at the end
	 * offset. The visibility is set to GONE as the animation starts, not after it ends.
	 */
	public void slideToRight(View view) {

		TranslateAnimation animate = new TranslateAnimation(0, view.getWidth(), 0, 0);

		animate.setDuration(500);

		animate.setFillAfter(true);

		view.startAnimation(animate);

		view.setVisibility(View.GONE);

	}

	/**
	 * Same as slideToRight but moves left by the view's width.
	 */
	public void slideToLeft(View view) {

		TranslateAnimation animate = new TranslateAnimation(0, -view.getWidth(), 0, 0);

		animate.setDuration(500);

		animate.setFillAfter(true);

		view.startAnimation(animate);

		view.setVisibility(View.GONE);

	}

	/**
	 * Moves the view down by its height over 500 ms without fillAfter. It is marked INVISIBLE as
	 * the animation starts, so it keeps its layout space.
	 */
	public void slideToBottom(View view) {

		TranslateAnimation animate = new TranslateAnimation(0, 0, 0, view.getHeight());

		animate.setDuration(500);

		animate.setFillAfter(false);

		view.startAnimation(animate);

		view.setVisibility(View.INVISIBLE);

	}

	/**
	 * Moves the view up by its height with fillAfter and marks it VISIBLE. A view starting at its
	 * resting place ends drawn one height above it.
	 */
	public void slideToTop(View view) {

		TranslateAnimation animate = new TranslateAnimation(0, 0, 0, -view.getHeight());

		animate.setDuration(500);

		animate.setFillAfter(true);

		view.startAnimation(animate);

		view.setVisibility(View.VISIBLE);

	}

	/**
	 * Plays a two-second pulse: alpha rises from 0 to 1 over the first 1000 ms with deceleration.
	 * Then the fade-out, offset by 1000 ms, drops it back to 0 over the next 1000 ms.
	 * AnimationSet(false) lets each child keep its own interpolator.
	 */
	public void fadeIn(View v) {

		Animation fadeIn = new AlphaAnimation(0, 1);

		fadeIn.setInterpolator(new DecelerateInterpolator());

		fadeIn.setDuration(1000);

		Animation fadeOut = new AlphaAnimation(1, 0);

		fadeOut.setInterpolator(new AccelerateInterpolator());

		fadeOut.setStartOffset(1000);

		fadeOut.setDuration(1000);

		AnimationSet animation = new AnimationSet(false);

		animation.addAnimation(fadeIn);

		animation.addAnimation(fadeOut);

		v.setAnimation(animation);

		animation.start();

	}

	@Override
	public void onClick(View v) {

		if (v.getId() == playBtn.getId()) {
			// Before any file has been chosen there is no player, so the button does nothing.
			if (mediaPlayer == null)
				return;
			// A playing file is paused, the logo stops spinning and the icon switches to play.
			// Otherwise the rotation restarts, playback resumes and the pause icon is shown.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();

				if (rotation != null)
					logo.clearAnimation();

				playBtn.setImageResource(R.drawable.audio_play_btn);

			} else {
				if (rotation != null) {
					logo.setAnimation(rotation);
					rotation.start();
				}
				mediaPlayer.start();

				playBtn.setImageResource(R.drawable.audio_pause_btn);
			}
		} else if (v.getId() == bfBtn.getId()) {
			// Seeks 2000 ms back from the current position; from 5000 ms this lands at 3000 ms.
			if(mediaPlayer!=null)
			mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - 2000);
		} else if (v.getId() == ffBtn.getId()) {
			
			// Seeks 2000 ms forward; from 5000 ms this lands at 7000 ms.
			if(mediaPlayer!=null)
			mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + 2000);
			
		} else {
			// a list item was clicked: play the file stored in its tag
			if (this.mediaPlayer != null)
				this.mediaPlayer.release();

			try {
				// The controls are shown and the pause icon set up front, since playback begins by
				// itself once preparation completes.
				playBtn.setVisibility(View.VISIBLE);
				playBtn.setImageResource(R.drawable.audio_pause_btn);
				bfBtn.setVisibility(View.VISIBLE);
				ffBtn.setVisibility(View.VISIBLE);
				load_animations();
				// A tag that is null or not an AudioFile throws here, and the exception is handled
				// by the catch below.
				AudioFilesResponse.AudioFile file = (AudioFilesResponse.AudioFile) v.getTag();
				Uri path = Uri.parse(file.getPath());
				// The source is prepared in the background and playback starts once it is ready. A
				// source that cannot be set or prepared shows the general error toast.
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(this.getSherlockActivity(), path);
				// Runs when prepareAsync finishes: re-enables the three buttons disabled below and
				// starts playback.
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						playBtn.setEnabled(true);
						bfBtn.setEnabled(true);
						ffBtn.setEnabled(true);
						mp.start();
					}
				});
				// Returning true marks the error as handled, so MediaPlayer does not go on to call
				// an OnCompletionListener.
				mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						Toast.makeText(getSherlockActivity(), getString(R.string.general_error), Toast.LENGTH_SHORT).show();
						return true;
					}
				});
				// Recording the selection and notifying lets the adapter redraw its rows for the
				// newly chosen file.
				adapter.selected = file;
				adapter.notifyDataSetChanged();
				// The buttons stay disabled during preparation so play, pause and seek cannot
				// reach a player that is not yet prepared.
				playBtn.setEnabled(false);
				bfBtn.setEnabled(false);
				ffBtn.setEnabled(false);
				// prepareAsync returns at once, and the listeners above report the outcome.
				mediaPlayer.prepareAsync();

			} catch (Exception err) {
				// Any failure while building or configuring the player releases it and clears the
				// field, so later button clicks find no player.
				if (mediaPlayer != null) {
					mediaPlayer.release();
					mediaPlayer = null;
				}

				Toast.makeText(this.getSherlockActivity(), getString(R.string.general_error), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume sends an analytics event with category MediaCenter, action open and label
		// AudioLibrary, with the value left null.
		EasyTracker easyTracker = EasyTracker.getInstance(getSherlockActivity());
		easyTracker.send(MapBuilder.createEvent("MediaCenter", "open", "AudioLibrary", null).build());
	}
}
