package com.lorvavik.remote.settings;

import lorvavik.remote.wmp.lite.AppTest;

import org.junit.Test;

public class ExploreH11Test extends AppTest {
	@Test
	public void explore() {
		startRemote("Circle");
		System.out.println("A " + app.texts());
		try { app.tap("menu:home"); System.out.println("H " + app.texts()); app.tap("Settings"); } catch (Throwable t) { t.printStackTrace(System.out); }
		System.out.println("B " + app.current() + " " + app.texts());
		for (String s : new String[] {"Server", "Layout", "Alternative control", "Advanced"}) {
			try {
				app.tap(s);
				System.out.println("C " + s + " " + app.texts());
				app.current().onBackPressed();
				app.settle(500);
				System.out.println("D " + app.texts());
			} catch (Throwable t) { t.printStackTrace(System.out); }
		}
		for (String s : new String[] {"Version", "Legal notice", "Premium", "Empty image cache"}) {
			try {
				app.tap(s);
				System.out.println("E " + s + " " + app.texts() + " out=" + app.outsideIntents);
				if (app.dialog() != null) app.dialog().dismiss();
				app.settle(200);
			} catch (Throwable t) { t.printStackTrace(System.out); }
		}
		System.out.println("R " + server.requests());
	}
}
