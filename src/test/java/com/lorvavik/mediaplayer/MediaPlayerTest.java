/*
 * Checks now-playing against the test server: titles, times, volume and covers on the remote
 * screen, how status polls spread over MPUpdateTask ticks, lenient status parsing, and the command
 * broadcast that another app sends. Commands reach the player through send(), which broadcasts and
 * then settles. Before each test, the server state is set through server.handle. Several tests
 * first call notifyDataSetChanged and tick so that the player holds a fresh status before the
 * relative volume and jump steps are computed.
 */
package com.lorvavik.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.util.Xml;
import android.widget.ImageView;

import com.lorvavik.mediaplayer.wmp.WMPStatusHandler;
import com.lorvavik.remote.settings.FragmentSettingsAdvanced;
import com.lorvavik.remote.theme.RemoteThemeBase;

import lorvavik.remote.wmp.lite.R;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

/** Now playing, the command broadcast of another app (the app closed), and their rules. */
public class MediaPlayerTest extends RemoteThemeBase {
	/** One pass of the player's update task, as after a widget or notification button. */
	private void tick() {
		// Runs one update pass and blocks until it finishes, so each call counts as exactly one
		// tick.
		AsyncTask<?, ?, ?> t = new MPUpdateTask(app.app, true).executeSafe();
		waitFor("a tick", () -> t.getStatus() == AsyncTask.Status.FINISHED);
	}

	@Test
	public void remoteShowsTitleTimesStateVolumeAndCoverOfWhatThePcPlays() {
		server.handle(ALBUM_ONE);
		server.handle("wmp/command/seek?pos=12");
		server.handle("wmp/command/volume?vol=35");
		server.handle("wmp/command/playpause");
		// An update setting of "1" means the status is fetched on every tick, so the remote
		// follows the server quickly.
		prefs().edit().putString("update", "1").commit();
		Activity a = startRemote("Classic");
		waitFor("the title", () -> "01 First".equals(String.valueOf(a.getActionBar().getTitle())));
		assertEquals("Artist A", String.valueOf(a.getActionBar().getSubtitle()));
		// 00:12 is the seeked position and 00:40 the track length.
		assertTrue(app.texts().containsAll(Arrays.asList("00:12", "00:40")));
		PlayerStatus status = MPInterface.getStatus(a);
		assertFalse(status.isPlaying());
		assertEquals(35, status.getVolume());
		// the folder's 16 px cover.png, from wmp/status/pic, in the action bar and the drawer header
		waitFor("the cover", () -> cover(a, android.R.id.home) && cover(a, R.id.drawer_image));

		// the PC moves on by itself: the next poll shows it; no cover once show_image is off
		prefs().edit().putBoolean("show_image", false).commit();
		server.handle("wmp/command/next");
		server.handle("wmp/command/playpause");
		waitFor("the next title", () -> "02 Second".equals(String.valueOf(a.getActionBar().getTitle())) && app.texts().contains("00:20"));
		assertTrue(status.isPlaying());
		// With show_image off, the drawer header ends with no drawable at all.
		assertNull(((ImageView) a.findViewById(R.id.drawer_image)).getDrawable());
	}

	/**
	 * A cover may arrive inside a fade, where layer 1 is the new image. The 16 px width tells the
	 * folder's cover apart from any default image.
	 */
	private static boolean cover(Activity a, int id) {
		Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
		if (d instanceof TransitionDrawable) {
			d = ((TransitionDrawable) d).getDrawable(1);
		}
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 16;
	}

	@Test
	public void statusIsFetchedEveryUpdateTicksAndTheTimeCountsOnLocallyBetween() {
		server.handle(ALBUM_ONE);
		prefs().edit().putString("update", "3").commit();
		MPUpdateTask.notifyDataSetChanged();
		// After each tick, records the running total of /wmp/status requests.
		int[] polls = new int[4];
		for (int i = 0; i < 4; i++) {
			tick();
			polls[i] = (int) server.requests().stream().filter("/wmp/status"::equals).count();
		}
		// ticks 1 and 4 fetch, 2 and 3 add a second each to the fetched position
		assertEquals("[1, 1, 1, 2]", Arrays.toString(polls));
		// The length comes from the fetch. The position has counted up locally since then, by at
		// least 3 s.
		assertEquals(40, MPInterface.getStatus(app.app).getMax());
		assertTrue(MPInterface.getStatus(app.app).getProgress() >= 3);
	}

	@Test
	public void statusIsReadLeniently() throws Exception {
		PlayerStatus s = new PlayerStatus();
		Xml.parse(new ByteArrayInputStream("<S><Title> A\n</Title><CurrentTime>x</CurrentTime><IsPlaying>True</IsPlaying><Volume>250</Volume></S>"
				.getBytes("UTF-8")), Xml.Encoding.UTF_8, new WMPStatusHandler(s));
		// trimmed; a bad number reads 0; only exactly "true" plays; the volume is held to its maximum
		assertEquals("A 0 false 100", s.getTitle() + " " + s.getProgress() + " " + s.isPlaying() + " " + s.getVolume());
	}

	/**
	 * Sends the external command action with the command's int value and a double argument, then
	 * gives the receiver time to act.
	 */
	private void send(MPCommand cmd, double val) {
		app.app.sendBroadcast(new Intent("lorvavik.remote.wmp.lite.COMMAND").putExtra("cmd", cmd.getValue()).putExtra("val", val));
		app.settle(300);
	}


	@Test
	public void anotherAppsCommandBroadcastReachesThePlayer() {
		server.handle(ALBUM_ONE);
		send(MPCommand.COMMAND_VOLUME, 0.8);
		send(MPCommand.COMMAND_NEXT, 0);
		send(MPCommand.COMMAND_SHUFFLE, 0);
		// An unknown command number is ignored: the request list checked below holds only the
		// three known commands.
		app.app.sendBroadcast(new Intent("lorvavik.remote.wmp.lite.COMMAND").putExtra("cmd", 77));
		waitFor("volume, next, shuffle", () -> server.volume() == 80 && server.title().equals("02 Second") && server.shuffle());
		app.settle(500);
		// Every request after the first must be exactly the three commands, in the order they were
		// sent.
		assertEquals("[/wmp/command/volume?vol=80, /wmp/command/next, /wmp/command/shuffle]", server.requests().subList(1, server.requests().size()).toString());
	}

	@Test
	public void volumeStepsSmallMovesAndJumpsFollowTheRules() {
		server.handle(ALBUM_ONE);
		server.handle("wmp/command/volume?vol=42");
		MPUpdateTask.notifyDataSetChanged();
		tick();
		FragmentSettingsAdvanced.setVal(app.app, "jump_volume", 10);
		// With jump_volume at 10, up moves 42 to 52.
		send(MPCommand.COMMAND_VOLUME_UP, 0);
		waitFor("10 % up", () -> server.volume() == 52);
		// a step outside 1..100 % falls back to a twentieth
		FragmentSettingsAdvanced.setVal(app.app, "jump_volume", 0);
		send(MPCommand.COMMAND_VOLUME_DOWN, 0);
		// With the fallback step of a twentieth, 52 goes down by 5 to 47.
		waitFor("5 down", () -> server.volume() == 47);
		int sent = server.requests().size();
		// 0.475 is within 0.009 of the current 0.47, so no volume command is sent.
		send(MPCommand.COMMAND_VOLUME, 0.475);
		assertEquals("a move under 0.009 sends nothing", sent, server.requests().size());

		server.handle("wmp/command/seek?pos=35");
		MPUpdateTask.notifyDataSetChanged();
		tick();
		FragmentSettingsAdvanced.setVal(app.app, "jump_time", 10);
		send(MPCommand.COMMAND_JUMP_FWD, 0);
		// 35 + 10 s would pass the 40 s length, so the seek is held at 40.
		waitFor("forward, held at the end", () -> server.requests().contains("/wmp/command/seek?pos=40"));
		FragmentSettingsAdvanced.setVal(app.app, "jump_time", 60);
		send(MPCommand.COMMAND_JUMP_BACK, 0);
		// 40 − 60 s is below zero, so the seek is held at 0.
		waitFor("back, held at the start", () -> server.requests().contains("/wmp/command/seek?pos=0"));
		send(MPCommand.COMMAND_PROGRESS, 0.5);
		// A progress of 0.5 maps onto the track length: 0.5 × 40 s gives position 20.
		waitFor("half of 40 s", () -> server.requests().contains("/wmp/command/seek?pos=20"));
	}

	@Test
	public void aJumpWithNothingLoadedSendsNoSeek() {
		server.handle("wmp/command/clear");
		MPUpdateTask.notifyDataSetChanged();
		tick();
		FragmentSettingsAdvanced.setVal(app.app, "jump_time", 10);
		int sent = server.requests().size();
		send(MPCommand.COMMAND_JUMP_FWD, 0);
		send(MPCommand.COMMAND_JUMP_BACK, 0);
		app.settle(500);
		// After clear, the total time is 0, and neither jump direction may send a seek.
		assertFalse("no seek with TotalTime 0", server.requests().subList(sent, server.requests().size()).stream().anyMatch(r -> r.contains("seek")));
	}
}
