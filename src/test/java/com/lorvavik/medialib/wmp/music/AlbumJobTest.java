package com.lorvavik.medialib.wmp.music;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lorvavik.remote.wmp.lite.AppTest;

import org.junit.Test;

public class AlbumJobTest extends AppTest {
	static void dump(View v, String ind) {
		System.out.println(ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
	}

	@Test
	public void explore() throws Exception {
		startRemote("Circle");
		System.out.println("TEXTS0 " + app.texts());
		app.tap("menu:home");
		for (int i = 0; i < 20; i++) {
			android.view.View d = app.current().getWindow().getDecorView();
			d.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(d.getWidth(), d.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
			app.settle(50);
		}
		System.out.println("DIALOG " + app.dialog());
		app.tap("Music");
		app.settle(3000);
		System.out.println("TEXTS1 " + app.texts());
		dump(app.current().getWindow().getDecorView(), "");
		System.out.println("REQ " + server.requests());
		app.screenshot(new java.io.File("/tmp/shots9/music.png"));
	}
}
