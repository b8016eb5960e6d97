package com.lorvavik.remote.file;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import lorvavik.remote.wmp.lite.AppTest;

import org.junit.Test;

public class FileManagerTest extends AppTest {
	void openFileManager() {
		startRemote("Circle");
		app.tap("menu:home");
		// the display draws the drawer while it slides open
		for (int i = 0; i < 20; i++) {
			View d = app.current().getWindow().getDecorView();
			d.draw(new Canvas(Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888)));
			app.settle(50);
		}
		app.tap("File manager");
	}

	@Test
	public void explore() throws Exception {
		openFileManager();
		app.settle(2000);
		System.out.println("B " + app.texts());
		System.out.println("R " + server.requests());
		app.screenshot(new java.io.File("/tmp/shots8/fm.png"));
	}
}
