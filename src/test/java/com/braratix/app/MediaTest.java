/*
 * Tests the media centre pages reached through the side menu: paged videos, photo albums and the
 * feed gallery, and audio playback with its controls. It also covers stream errors and the state
 * with no network. mediaCentre opens the centre and page finds a pager page by class among the
 * activity's fragments. list takes that page's ListView, and gallery builds PhotoGalleryActivity
 * from a started intent and returns its viewer. Players are read from the fragments' mediaPlayer
 * fields and checked through their Robolectric shadows.
 */
package com.braratix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.braratix.app.fragments.mediacenter.AudioGalleryFragment;
import com.braratix.app.fragments.mediacenter.PhotoGalleryFragment;
import com.braratix.app.fragments.mediacenter.VideoGalleryFragment;
import com.braratix.app.settings.ServiceURLs;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

@RunWith(RobolectricTestRunner.class)
public class MediaTest extends TestSupport {

	@Test
	public void videosPageOnScrollAndATapOpensTheVideo() {
		BaseActivity base = mediaCentre();
		VideoGalleryFragment videos = page(base, VideoGalleryFragment.class);
		ListView list = list(videos);
		// The first page of videos holds 10 entries.
		waitFor(() -> list.getAdapter().getCount() == 10);
		assertEquals("Minister opens the job fair", cell(list, 0, R.id.titleTextView));

		// scrolling to the end loads the next (last) page; at its end nothing more is asked
		scrollToEnd(list);
		waitFor(() -> list.getAdapter().getCount() == 12);
		scrollToEnd(list);
		assertEquals(12, list.getAdapter().getCount());
		// After the last page the progress view is INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, videos.getView().findViewById(R.id.progress).getVisibility());

		// Row 11 is the last video of the second page, and its tap starts an intent with the
		// video's page URL as data.
		row(list, 11).findViewById(R.id.item_background).performClick();
		assertEquals("https://www.youtube.com/watch?v=momp-v12", shadowOf(base).getNextStartedActivity().getDataString());
	}

	@Test
	public void albumsOpenTheirPhotosAndInstagramPagesItsFeed() {
		BaseActivity base = mediaCentre();
		ListView list = list(page(base, PhotoGalleryFragment.class));
		waitFor(() -> list.getAdapter().getCount() == 4);
		// Row 0 is the feed entry placed before the albums, so 4 rows are 1 feed plus 3 albums.
		assertEquals("Instagram", cell(list, 0, R.id.articleTitle));
		assertEquals("Job fair 2026", cell(list, 1, R.id.articleTitle));

		row(list, 1).findViewById(R.id.item_background).performClick();
		// The album intent carries photo URLs under "urls", built from ServiceURLs.Host. This
		// album has 3 photos.
		Intent album = started(base);
		assertEquals(ServiceURLs.Host + "images/photo-31.png", album.getStringArrayExtra("urls")[0]);
		assertEquals(3, gallery(album).getAdapter().getCount());

		// the feed comes 4 photos a page; the gallery asks for the next pages itself
		row(list, 0).findViewById(R.id.item_background).performClick();
		// The first feed page gives 4 URLs. The gallery reaches 6 pages only after fetching more
		// by itself.
		Intent feed = started(base);
		assertEquals(4, feed.getStringArrayExtra("urls").length);
		GalleryViewPager pages = gallery(feed);
		waitFor(() -> pages.getAdapter().getCount() == 6);
	}

	@Test
	public void anAudioFileIsChosenPlayedPausedAndSought() {
		BaseActivity base = mediaCentre();
		AudioGalleryFragment audio = page(base, AudioGalleryFragment.class);
		ListView list = list(audio);
		waitFor(() -> list.getAdapter().getCount() == 4); // the player header and 3 files
		assertEquals("The minister on Omanisation", cell(list, 1, R.id.titleTextView));
		// The path gets a 60000 ms length so the player can prepare. The key must equal the data
		// source the fragment sets, as the next assertion checks.
		String path = ServiceURLs.Host + "audio/audio-3.wav";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));

		row(list, 1).findViewById(R.id.item_background).performClick();
		idle();
		assertEquals(DataSource.toDataSource(path), shadowOf(audio.mediaPlayer).getDataSource());
		assertTrue(audio.mediaPlayer.isPlaying());
		// 0xffffffff, opaque white, is the title colour that marks the row being played.
		assertEquals(0xffffffff, ((TextView) row(list, 1).findViewById(R.id.titleTextView)).getCurrentTextColor());
		ImageButton play = (ImageButton) audio.getView().findViewById(R.id.playBtn);
		assertEquals(View.VISIBLE, play.getVisibility());

		play.performClick();
		assertFalse(audio.mediaPlayer.isPlaying());
		assertEquals(R.drawable.audio_play_btn, shadowOf(play.getDrawable()).getCreatedFromResId());
		// While paused, ffBtn moves the position 2000 ms forward and bfBtn moves it 2000 ms back
		// to where it was.
		int at = audio.mediaPlayer.getCurrentPosition();
		audio.getView().findViewById(R.id.ffBtn).performClick();
		idle();
		assertEquals(at + 2000, audio.mediaPlayer.getCurrentPosition());
		audio.getView().findViewById(R.id.bfBtn).performClick();
		idle();
		assertEquals(at, audio.mediaPlayer.getCurrentPosition());
		play.performClick();
		assertTrue(audio.mediaPlayer.isPlaying());
		assertEquals(R.drawable.audio_pause_btn, shadowOf(play.getDrawable()).getCreatedFromResId());

		// leaving the audio page stops the audio
		ViewPager pager = (ViewPager) base.findViewById(R.id.pager1);
		MediaPlayer player = audio.mediaPlayer;
		// The player is saved first because the field may change. Selecting page 2 and then page 1
		// leaves the audio page, and the saved player must no longer be STARTED.
		pager.setCurrentItem(2);
		pager.setCurrentItem(1);
		idle();
		assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		// and so does leaving the media centre from the menu: the player is released
		pager.setCurrentItem(2);
		// The list is taken again from the fragment's view after returning to the page.
		ListView back = list(audio);
		waitFor(() -> back.getAdapter().getCount() == 4);
		row(back, 1).findViewById(R.id.item_background).performClick();
		idle();
		MediaPlayer again = audio.mediaPlayer;
		assertTrue(again.isPlaying());
		menu(base, R.id.faqItem);
		// Leaving the media centre through the menu releases the player, so its shadow is in END.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(again).getState());
	}

	@Test
	public void anAudioStreamThatCannotBeOpenedShowsTheError() {
		BaseActivity base = mediaCentre();
		AudioGalleryFragment page = page(base, AudioGalleryFragment.class);
		ListView audio = list(page);
		waitFor(() -> audio.getAdapter().getCount() == 4);
		// addException makes the player throw an IOException for audio-2. Tapping row 2 then shows
		// the general_error toast, and Play stays visible but leaves mediaPlayer null.
		ShadowMediaPlayer.addException(DataSource.toDataSource(ServiceURLs.Host + "audio/audio-2.wav"), new IOException("no stream"));
		row(audio, 2).findViewById(R.id.item_background).performClick();
		assertEquals(base.getString(R.string.general_error), ShadowToast.getTextOfLatestToast());
		// Play, shown with the file, then has nothing to play
		View play = page.getView().findViewById(R.id.playBtn);
		assertEquals(View.VISIBLE, play.getVisibility());
		play.performClick();
		assertNull(page.mediaPlayer);
	}

	@Test
	public void anEmptyAlbumOpensAnEmptyGallery() {
		BaseActivity base = mediaCentre();
		ListView albums = list(page(base, PhotoGalleryFragment.class));
		waitFor(() -> albums.getAdapter().getCount() == 4);
		// Row 3 is an album with no photos, so its gallery adapter has 0 pages.
		assertEquals("Ministry visits", cell(albums, 3, R.id.articleTitle));
		row(albums, 3).findViewById(R.id.item_background).performClick();
		Intent album = started(base);
		assertEquals(0, gallery(album).getAdapter().getCount());
	}

	@Test
	public void withoutANetworkNothingIsAskedAndTheNoInternetDialogShows() {
		// The network is cut before the media centre opens. The no-internet dialog then shows,
		// each page keeps only its fixed rows, and nothing is started.
		noNetwork();
		BaseActivity base = mediaCentre();
		idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, list(page(base, VideoGalleryFragment.class)).getAdapter().getCount());
		assertEquals(1, list(page(base, PhotoGalleryFragment.class)).getAdapter().getCount()); // Instagram only
		AudioGalleryFragment audio = page(base, AudioGalleryFragment.class);
		assertEquals(1, list(audio).getAdapter().getCount()); // the header only
		// the audio page's loading overlay, which takes every tap, is gone
		assertEquals(View.GONE, audio.getView().findViewById(R.id.progress).getVisibility());
		assertNull(shadowOf(base).getNextStartedActivity());
	}

	/** BaseActivity's start, then side menu → Media centre. */
	static BaseActivity mediaCentre() {
		BaseActivity base = start();
		menu(base, R.id.mediaItem);
		return base;
	}

	/** The pager's page of that class. */
	static <T extends Fragment> T page(BaseActivity base, Class<T> type) {
		// Checks every fragment of the activity's fragment manager in order and returns the first
		// of the given class. If none matches, it throws AssertionError with the class name,
		// failing the test.
		for (Fragment f : base.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no page " + type.getSimpleName());
	}

	static ListView list(Fragment f) {
		return (ListView) f.getView().findViewById(R.id.listView);
	}

	/**
	 * The intent is one recorded from a tap. setup runs the full activity lifecycle before the
	 * viewer is looked up.
	 */
	static GalleryViewPager gallery(Intent intent) {
		return (GalleryViewPager) Robolectric.buildActivity(PhotoGalleryActivity.class, intent).setup().get()
				.findViewById(R.id.viewer);
	}
}
