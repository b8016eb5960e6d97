package com.lorvavik.remote.theme;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import lorvavik.remote.wmp.lite.AppTest;

import org.junit.Test;

public class ScratchH7Test extends AppTest {
	static void dump(View v, String ind, StringBuilder sb) {
		sb.append(ind).append(v.getClass().getSimpleName()).append(" id=").append(v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-")
			.append(" vis=").append(v.getVisibility()).append(" ").append(v.getWidth()).append("x").append(v.getHeight());
		if (v instanceof android.widget.TextView) sb.append(" '").append(((android.widget.TextView) v).getText()).append("'");
		sb.append('\n');
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ", sb);
	}

	@Test
	public void explore() throws Exception {
		String theme = System.getProperty("theme", "Classic");
		server.handle("browse?path=C%3A%5CMusic%5CArtist%20A%5CAlbum%20One%5C01%20First.wav");
		Activity a = startRemote(theme);
		app.settle(3000);
		System.out.println("TEXTS " + app.texts());
		StringBuilder sb = new StringBuilder();
		dump(a.getWindow().getDecorView(), "", sb);
		System.out.println(sb);
		System.out.println("REQ " + server.requests());
	}
}
