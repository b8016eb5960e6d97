/*
 * Checks how AbstractMediaPlayer.parseCommand turns recognised words into HTTP requests to the
 * test server, and how VoiceCmdDBAdapter maps spoken phrases to command keys. Set-up fixes a known
 * player state: the album playing, seeked to 5 s, paused, and at volume 95. It then runs one
 * update, so that relative jumps and volume steps are computed from that state. Each test feeds
 * words through say() and waits for the expected path in the server's request log.
 */
package com.lorvavik.remote.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvavik.mediaplayer.AbstractMediaPlayer;
import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.remote.voice.util.ImportTask;
import com.lorvavik.remote.voice.util.VoiceCmd;

import lorvavik.remote.wmp.lite.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** The rules under job 18: AbstractMediaPlayer.parseCommand over the phrase table, and the table itself. */
public class VoiceCommandRulesTest extends AppTest {
	private AbstractMediaPlayer mp;
	private VoiceCmdDBAdapter phrases;

	@Before
	public void pausedFiveSecondsIntoAFortySecondTrack() {
		// The heard-word log is a static list, so without clearing it would carry entries over
		// from earlier tests.
		ReflectionHelpers.<List<?>>getStaticField(VoiceCmdAdapter.class, "list").clear();
		server.handle("wmp/command/playLibItem?type=Album&id=Music%2FArtist%20A%2FAlbum%20One");
		server.handle("wmp/command/seek?pos=5");
		server.handle("wmp/command/playpause");
		server.handle("wmp/command/volume?vol=95");
		mp = MPInterface.getMediaPlayer(app.app);
		// The update must succeed, or parseCommand would not know the 5 s position and 40 s length
		// that the jump results below depend on.
		assertTrue(mp.update(true));
		phrases = new VoiceCmdDBAdapter(app.app);
	}

	@Test
	public void timesAreSecondsMinutesHoursAbsoluteForPositionAndAddedForJumpUpToTheEnd() {
		// "jump" is relative: 5 s plus 10 s gives 15.
		say("jump 10");
		sent("/wmp/command/seek?pos=15");
		// "jump 0 1" is 0 s and 1 min, so 5 + 60 = 65 s. That passes the 40 s track and is held at
		// the end, 40.
		say("jump 0 1");
		sent("/wmp/command/seek?pos=40");
		// "position" is absolute: 3 s + 2 min + 1 h = 3 + 120 + 3600 = 3723.
		say("position 3 2 1");
		sent("/wmp/command/seek?pos=3723");
	}

	@Test
	public void volumeTakesAPercentAndLouderOrQuieterMoveATenthWithinTheRange() {
		phrases.addText("increase vol", "louder");
		phrases.addText("decrease vol", "quieter");
		// From 95, a tenth of the range up would be 105, which is capped at 100.
		say("louder");
		sent("/wmp/command/volume?vol=100");
		say("volume 5");
		sent("/wmp/command/volume?vol=5");
		// From 5, a tenth down would be -5, which stops at 0.
		say("quieter");
		sent("/wmp/command/volume?vol=0");
		assertEquals(0, server.volume());
	}

	@Test
	public void everyCommandKeySendsItsRequest() {
		// The random pick is checked only as a playItem request with an index, so the two-item
		// queue is loaded first.
		mp.getPlaylist().refresh();
		waitFor("the play queue", () -> mp.getPlaylist().getCount() == 2);
		// Seven keys give seven requests: playpause, play and pause each send playpause (three in
		// all), and next, previous, mute and random send one each.
		say("playpause play pause next previous mute random");
		waitFor("seven commands", () -> commands().size() == 7);
		List<String> sent = commands();
		assertEquals(3, sent.stream().filter(r -> r.equals("/wmp/command/playpause")).count());
		assertTrue(sent.containsAll(Arrays.asList("/wmp/command/next", "/wmp/command/prev", "/wmp/command/mute")));
		assertTrue(sent.stream().anyMatch(r -> r.startsWith("/wmp/command/playItem?index=")));
		assertTrue(server.muted());
	}

	@Test
	public void anUnknownWordCancelsThePhraseYetEveryWordIsLoggedAndNumbersOnlyServeACommand() {
		// "banana" is unknown, so the whole phrase is dropped and "next" is not sent. A bare
		// number and "volume" without a number send nothing either.
		say("next banana");
		say("30");
		say("volume");
		app.settle(500);
		assertTrue(commands().isEmpty());
		VoiceCmdAdapter log = new VoiceCmdAdapter(app.app);
		// Four words were logged, newest first: volume, 30, banana, next. That order puts banana
		// at index 2 with "?" and next at index 3.
		assertEquals(4, log.getCount());
		assertEquals("banana", log.getItem(2).getInput());
		assertEquals("?", log.getItem(2).getCMDFull(app.app));
		assertEquals("Next", log.getItem(3).getCMDFull(app.app));

		// Mapping "thirty" to the key "30" lets the word serve as the number that "volume" needs.
		phrases.addText("30", "thirty");
		say("volume thirty next");
		sent("/wmp/command/volume?vol=30");
		sent("/wmp/command/next");
	}

	@Test
	public void thePhraseTableKeepsTheFirstCommandOfAPhraseAndFallsBackToTheWordItself() {
		// addText returns a positive id for a new phrase and -1 when the phrase already has a
		// command, so the first assignment stays.
		assertTrue(phrases.addText("next", "forward") > 0);
		assertEquals(-1, phrases.addText("previous", "forward"));
		assertEquals("next", phrases.getCommand("forward"));
		assertEquals("previous", phrases.getCommand("previous"));
		// A word with no stored phrase comes back unchanged as its own command.
		assertEquals("banana", phrases.getCommand("banana"));
		phrases.addText("next", "Skip");
		assertEquals(Arrays.asList("Skip", "forward"), phrases.getAllTexts("next"));
		assertEquals("Next", new VoiceCmd("forward").getCMDFull(app.app));
		// "-5" is not a known key, so it counts as unknown.
		assertTrue(new VoiceCmd("-5").isUnknown(app.app));
		assertTrue(phrases.deleteText("forward"));
		// The second delete finds nothing left and returns false.
		assertFalse(phrases.deleteText("forward"));
		assertTrue(new VoiceCmd("forward").isUnknown(app.app));
	}

	@Test
	public void importAddsOnlyNewPhrasesAndReportsAnUnreadableFile() throws Exception {
		phrases.addText("next", "forward");
		File file = tmp.newFile("phrases.xml");
		// "forward" already belongs to next, so its phrase is not added. The spaces around
		// "thirty" are trimmed. The empty command adds nothing, so the toast counts only 1 import.
		Files.write(file.toPath(), ("<voice><phrase cmd=\"previous\">forward</phrase><phrase cmd=\"30\"> thirty </phrase>"
				+ "<phrase cmd=\"\">empty</phrase></voice>").getBytes(StandardCharsets.UTF_8));
		new ImportTask(app.app).executeSafe(file);
		waitFor("the import", () -> "phrases.xml: 1".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("next", phrases.getCommand("forward"));
		assertEquals("30", phrases.getCommand("thirty"));
		// This is the word-itself fallback, not an imported row.
		assertEquals("empty", phrases.getCommand("empty"));

		Files.write(file.toPath(), "not xml".getBytes(StandardCharsets.UTF_8));
		new ImportTask(app.app).executeSafe(file);
		waitFor("the error", () -> "An unexpected error occurred.".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** What the recogniser heard, as the app hands it on. */
	private void say(String words) {
		// parseCommand takes the recogniser's list of alternatives; here a single string carries
		// all the words.
		mp.parseCommand(Arrays.asList(words));
		app.settle(100);
	}

	private void sent(String request) {
		waitFor(request, () -> server.requests().contains(request));
	}

	/** Commands the app sent (the test's own set-up requests have no leading slash). */
	private List<String> commands() {
		// Set-up's own requests have no leading slash, so this filter keeps only the app's
		// requests.
		return server.requests().stream().filter(r -> r.startsWith("/wmp/command/")).collect(java.util.stream.Collectors.toList());
	}
}
