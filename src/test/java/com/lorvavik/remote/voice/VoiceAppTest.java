package com.lorvavik.remote.voice;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvavik.remote.wmp.Remote;

import at.lorvavik.remote.R;

import lorvavik.remote.wmp.lite.AppDriver;
import lorvavik.remote.wmp.lite.AppTest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 18 base: the album playing on the stand-in, the voice pages' statics reset, and the steps a user takes. */
public abstract class VoiceAppTest extends AppTest {
	protected VoiceCmdDBAdapter phrases;

	@Before
	public void playAlbum() {
		// The voice pages keep their adapters (and the words heard) in static fields.
		ReflectionHelpers.setStaticField(FragmentVoiceTesting.class, "adapter", null);
		ReflectionHelpers.setStaticField(FragmentVoiceCmds.class, "adapter", null);
		ReflectionHelpers.setStaticField(FragmentVoiceCmdsNum.class, "adapter", null);
		ReflectionHelpers.<List<?>>getStaticField(VoiceCmdAdapter.class, "list").clear();
		phrases = new VoiceCmdDBAdapter(app.app);
		server.handle("wmp/command/playLibItem?type=Album&id=Music%2FArtist%20A%2FAlbum%20One");
	}

	@After
	public void closeApp() {
		// Leaving the screens detaches the remote's fragments, which the app keeps in static fields.
		while (app.current() != null) {
			app.current().finish();
			app.settle(0);
		}
		// Lets their update tasks end against this test's server, not the next one's.
		app.settle(1000);
	}

	/** Answers the recogniser's intent the way the system's speech dialog does. */
	protected void speak(Activity a, Intent asked, String words) {
		Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(words)));
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, result);
		app.settle(300);
	}

	protected void hear(SpeechRecognizer recognizer, String words) {
		Bundle b = new Bundle();
		b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(words)));
		shadowOf(recognizer).triggerOnResults(b);
		app.settle(300);
	}

	/** Switches voice control on in the settings (and single recognition off if asked), back to the remote. */
	protected void voiceOn(boolean continuous) {
		alternativeSettings();
		app.tap("Voice control");
		if (continuous) {
			app.tap("Single command");
		}
		toRemote();
	}

	protected void manage() {
		alternativeSettings();
		app.tap("Manage voice commands");
		assertTrue(app.current() instanceof VoiceManagement);
	}

	/** Drawer entry "Settings", then its "Alternative control" screen scrolled to the voice entries. */
	protected void alternativeSettings() {
		// The drawer does not slide open without drawing; its list is there all the same.
		ListView drawer = app.current().findViewById(R.id.left_drawer_list);
		drawer.performItemClick(drawer.getChildAt(7), 7, drawer.getItemIdAtPosition(7));
		app.settle(1000);
		app.tap("Alternative control");
		ListView prefs = list(app.current().getWindow().getDecorView());
		prefs.setSelection(prefs.getCount() - 1);
		app.settle(100);
	}

	protected void toRemote() {
		while (!(app.current() instanceof Remote)) {
			app.current().onBackPressed();
			app.settle(300);
		}
	}

	protected void tapIn(AdapterView<?> list, String text) {
		View v = AppDriver.find(list, text);
		while (v.getParent() != list) {
			v = (View) v.getParent();
		}
		int pos = list.getPositionForView(v);
		list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
		app.settle(300);
	}

	/** The shown page's list whose adapter is of this class. */
	protected static ExpandableListView expandable(View v, Class<?> adapter) {
		if (v instanceof ExpandableListView && ((ExpandableListView) v).getExpandableListAdapter().getClass() == adapter) {
			return (ExpandableListView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ExpandableListView e = expandable(((ViewGroup) v).getChildAt(i), adapter);
			if (e != null) {
				return e;
			}
		}
		return null;
	}

	/** Whether a view under root shows exactly this text. */
	protected static boolean shows(View root, String text) {
		View v = AppDriver.find(root, text);
		return v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text);
	}

	protected static ListView list(View v) {
		if (v instanceof ListView && v.isShown()) {
			return (ListView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView l = list(((ViewGroup) v).getChildAt(i));
			if (l != null) {
				return l;
			}
		}
		return null;
	}

	protected static <T> T last(List<T> list) {
		return list.get(list.size() - 1);
	}
}
