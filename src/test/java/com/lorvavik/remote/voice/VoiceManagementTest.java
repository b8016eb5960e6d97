/*
 * Works through the VoiceManagement pages and the export and import settings using the steps from
 * VoiceAppTest. The tests cover speaking unknown words on the remote, assigning them a command or
 * a number on the testing page, and removing phrases on the command and number pages. They also
 * export the phrase table and bring it back through the import picker. Each test checks both the
 * shown text and the stored table through phrases, and for speech also the requests the server
 * received.
 */
package com.lorvavik.remote.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;
import android.widget.ListView;

import at.lorvavik.remote.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** Job 18: the phrase pages of VoiceManagement, export and import in the settings. */
public class VoiceManagementTest extends VoiceAppTest {
	@Test
	public void testingPageAssignsUnknownWordsACommandAndANumber() {
		Activity remote = startRemote("Circle");
		voiceOn(false);
		app.tap("menu:Voice control");
		speak(remote, last(app.outsideIntents), "louder");
		app.tap("menu:Voice control");
		speak(remote, last(app.outsideIntents), "volume thirty");
		app.settle(500);
		// Neither word was known yet, and "thirty" is not a number, so no volume request went out.
		assertFalse(server.requests().toString().contains("volume?"));

		manage();
		List<String> texts = app.texts();
		int thirty = texts.indexOf("thirty");
		// An unassigned word is shown with "?" just before it on the testing page.
		assertEquals(Arrays.asList("?", "thirty"), texts.subList(thirty - 1, thirty + 1));
		assertEquals("Set volume (percent)", texts.get(texts.indexOf("volume") - 1));
		app.tap("louder");
		assertTrue(app.texts().contains("Assign \"louder\" to"));
		app.tap("Volume up");
		app.tap("thirty");
		ListView choices = list(app.dialog().getWindow().getDecorView());
		// Scrolls the number choices so that the "30" entry is laid out and can be tapped.
		choices.setSelection(12 + 30);
		app.settle(100);
		app.tap("30");
		assertEquals("increase vol", phrases.getCommand("louder"));
		assertEquals("30", phrases.getCommand("thirty"));
		texts = app.texts();
		assertEquals("30", texts.get(texts.indexOf("thirty") - 1));
		// The count in brackets is the number of phrases stored for that command.
		assertTrue(texts.contains("Volume up (1)"));

		toRemote();
		app.tap("menu:Voice control");
		speak(remote, last(app.outsideIntents), "volume thirty");
		waitFor("volume 30", () -> server.volume() == 30);
		app.tap("menu:Voice control");
		speak(remote, last(app.outsideIntents), "louder");
		// "louder" now raises the volume by a tenth, from 30 to 40.
		waitFor("volume 40", () -> server.volume() == 40);
	}

	@Test
	public void commandAndNumberPagesListTheStoredPhrasesAndRemoveATappedOne() {
		phrases.addText("increase vol", "louder");
		phrases.addText("increase vol", "up");
		phrases.addText("30", "thirty");
		startRemote("Circle");
		manage();
		ViewPager pager = app.current().findViewById(R.id.viewpager);
		// Page 1 holds the command groups and page 2 the number groups.
		pager.setCurrentItem(1);
		app.settle(300);
		ExpandableListView cmds = expandable(pager, VoiceExpandableCmdAdapter.class);
		// Tapping a group expands it to show its phrases. Tapping a phrase then asks whether to
		// remove it.
		tapIn(cmds, "Volume up (2)");
		assertTrue(shows(cmds, "up"));
		tapIn(cmds, "louder");
		assertTrue(app.texts().contains("Remove \"louder\"?"));
		app.tap("OK");
		assertEquals(Arrays.asList("up"), phrases.getAllTexts("increase vol"));
		assertTrue(shows(cmds, "Volume up (1)"));

		pager.setCurrentItem(2);
		app.settle(300);
		ExpandableListView nums = expandable(pager, VoiceExpandableNumberAdapter.class);
		// Brings the group for 30 into view before tapping it.
		nums.setSelectedGroup(30);
		app.settle(100);
		tapIn(nums, "30 (1)");
		tapIn(nums, "thirty");
		app.tap("OK");
		assertTrue(phrases.getAllTexts("30").isEmpty());
		// Once the group is empty, its label shows no count.
		assertTrue(shows(nums, "30"));
	}

	@Test
	public void exportedPhrasesComeBackThroughTheImportPicker() {
		phrases.addText("next", "forward");
		phrases.addText("30", "thirty");
		startRemote("Circle");
		alternativeSettings();
		app.tap("Export voice commands");
		File exported = new File(app.app.getExternalFilesDir(null), "voice_commands.xml");
		// The export's toast shows the written file's path.
		waitFor("the export", () -> exported.getAbsolutePath().equals(ShadowToast.getTextOfLatestToast()));
		// Removing both phrases means the import has exactly two new ones to add, which is the
		// count in its toast.
		phrases.deleteText("forward");
		phrases.deleteText("thirty");

		Activity settings = app.current();
		app.tap("Import voice commands");
		Intent picker = last(app.outsideIntents);
		assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
		Intent pick = picker.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// Returns the exported file as the picker's result, the way a file chooser would.
		shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(exported)));
		waitFor("the import", () -> "voice_commands.xml: 2".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("next", phrases.getCommand("forward"));
		assertEquals(Arrays.asList("thirty"), phrases.getAllTexts("30"));
	}
}
