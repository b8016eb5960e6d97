/*
 * Tests the circle remote's tutorial, reached both from the drawer and from the first-run choice
 * of the Circle theme. Both paths run the same steps: move the pager to the play/pause page, tap
 * the circle's centre, then swipe right across it. After each gesture they check the tutorial
 * mode, the state of the tutorial's own player, the step's done tick, and that the pager moves on
 * a page after about a second. The drawer test also checks that the tutorial sends no commands,
 * leaving only the remote's status and playlist polling.
 */
package com.lorvavik.remote.fragments.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorvavik.mediaplayer.AbstractMediaPlayer;
import com.lorvavik.mediaplayer.tutorial.TutorialMediaPlayer;
import com.lorvavik.remote.theme.circle.CircleTutorialActivity;
import com.lorvavik.remote.view.SuccessView;
import com.lorvavik.remote.view.circle.ModeTutorial;
import com.lorvavik.remote.view.circle.RemoteCircleTutorialView;
import com.lorvavik.util.Screens;

import lorvavik.remote.wmp.lite.AppDriver;
import lorvavik.remote.wmp.lite.AppTest;
import lorvavik.remote.wmp.lite.R;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class FragmentTutorialTest extends AppTest {
	private RemoteCircleTutorialView circle() {
		return app.current().findViewById(R.id.remote_circle_view);
	}

	/** A finger on the circle: down at the first point, moved through the others, up at the last. */
	private void touch(float... xy) {
		RemoteCircleTutorialView c = circle();
		long t = SystemClock.uptimeMillis();
		// Coordinates come as x,y pairs, and every event shares one timestamp, so the gesture has
		// no duration.
		for (int i = 0; i < xy.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			c.dispatchTouchEvent(MotionEvent.obtain(t, t, action, xy[i], xy[i + 1], 0));
		}
		// The up event repeats the last pair, so a single pair makes a tap in place.
		c.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
		app.settle(0);
	}

	/**
	 * Finds the step's title inside the pager and reads the private success flag of the
	 * SuccessView; this relies on the tick being the second child of the title's parent.
	 */
	private boolean done(String step) {
		View title = AppDriver.find(app.current().findViewById(R.id.viewpager), step);
		SuccessView tick = (SuccessView) ((ViewGroup) title.getParent()).getChildAt(1);
		return ReflectionHelpers.getField(tick, "success");
	}

	/** Swipes to the play/pause page, taps the circle, swipes right on it; each step is marked done. */
	private void playPauseThenNext() {
		assertTrue(app.texts().contains("Welcome"));
		((ViewPager) app.current().findViewById(R.id.viewpager)).setCurrentItem(1);
		app.frames();
		assertEquals(ModeTutorial.PLAY_PAUSE, circle().getTutorialMode());
		// The tutorial view keeps its own player in a private field; reading it lets the test see
		// local state change without any server request.
		AbstractMediaPlayer player = ReflectionHelpers.getField(circle(), "tutorialMp");
		assertTrue(player instanceof TutorialMediaPlayer);
		// Whatever the player's starting state, a centre tap must flip it.
		boolean playing = player.isPlaying();

		float cx = circle().getWidth() / 2f, cy = circle().getHeight() / 2f;
		// Ring radius is 0.35 of the shorter side, as in the remote pads; for a 400 by 600 view, r
		// = 0.35 × 400 = 140.
		float r = 0.35f * Math.min(circle().getWidth(), circle().getHeight());
		touch(cx, cy);
		assertNotEquals(playing, player.isPlaying());
		assertEquals(ModeTutorial.NEXT, circle().getTutorialMode());
		assertTrue(done("Play and pause"));
		// The tick clears and the pager advances from page 1 to page 2 after a delay; 1200 ms of
		// settling covers both.
		app.settle(1200);
		assertFalse(done("Play and pause"));
		assertEquals(2, ((ViewPager) app.current().findViewById(R.id.viewpager)).getCurrentItem());

		// Swipes right through the centre over one radius, from cx - r/2 to cx + r/2; this counts
		// as Next, resetting the progress to 0 and moving on to the PREVIOUS step.
		touch(cx - r / 2, cy, cx, cy, cx + r / 2, cy);
		assertEquals(ModeTutorial.PREVIOUS, circle().getTutorialMode());
		assertEquals(0, player.getProgress());
		assertTrue(done("Next"));
		app.settle(1200);
		assertEquals(3, ((ViewPager) app.current().findViewById(R.id.viewpager)).getCurrentItem());
	}

	@Test
	public void tutorialFromTheDrawerRunsOfflineAndMarksEachStepDone() {
		startRemote("Circle");
		Screens.drawer(app, "Tutorial");
		// Requests already made by startup are skipped; only those after the tutorial opens are
		// checked.
		int requests = server.requests().size();
		playPauseThenNext();
		// the tutorial player sends nothing: only the remote's status polling reaches the PC
		for (String r : server.requests().subList(requests, server.requests().size())) {
			assertTrue(r, r.startsWith("/wmp/status") || r.startsWith("/wmp/playlist"));
		}
	}

	@Test
	public void circleTutorialActivityFromTheCircleRemotesFirstHints() {
		// The taps follow the first-run screens up to choosing Circle; after the two OK dialogs
		// the tutorial activity is current instead of the remote.
		app.launch();
		app.tap("Accept");
		app.tap("Circle");
		app.tap("OK");
		app.tap("OK");
		assertTrue(app.current() instanceof CircleTutorialActivity);
		assertTrue(Screens.showsAd(app.current()));
		playPauseThenNext();
	}
}
