package com.lorvavik.remote.voice;

import lorvavik.remote.wmp.lite.AppTest;

import org.junit.Test;

public class ExploreVoiceTest extends AppTest {
	@Test
	public void explore() {
		startRemote("Circle");
		System.out.println("REMOTE " + app.current() + " " + app.texts());
		app.tap("menu:home");
		System.out.println("DRAWER " + app.texts());
		android.view.View dl = app.current().findViewById(at.lorvavik.remote.R.id.left_drawer);
		android.widget.ListView lv = (android.widget.ListView) app.current().findViewById(at.lorvavik.remote.R.id.left_drawer_list);
		System.out.println("DL " + dl.getVisibility() + " " + dl.getWidth() + "x" + dl.getHeight() + " lv " + lv.getVisibility() + " " + lv.getWidth() + "x" + lv.getHeight() + " children " + lv.getChildCount() + " count " + lv.getCount());
		for (android.view.ViewParent p = lv.getParent(); p instanceof android.view.View; p = p.getParent()) System.out.println("  parent " + p.getClass().getSimpleName() + " vis " + ((android.view.View) p).getVisibility());
		app.tap("Settings");
		System.out.println("SETTINGS " + app.current() + " " + app.texts());
		app.tap("Alternative control");
		System.out.println("ALT " + app.current() + " " + app.texts());
		app.tap("Voice control");
		System.out.println("ALT2 " + app.current() + " " + app.texts());
	}
}
