/*
 * Drives the "Simple" remote theme against the test server. It taps each custom button view at its
 * centre, picks an entry from the "more" popup, taps the volume and progress bars at fractions of
 * their width, long-presses play, and finally taps the navigation pad on the DVD page. Each wait
 * polls the server's recorded state rather than the screen, so it confirms that the tap reached
 * the player.
 */
package com.lorvavik.remote.theme.simple;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupMenu;

import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.remote.theme.RemoteThemeBase;
import com.lorvavik.remote.theme.simple.view.SimpleFavoriteView;
import com.lorvavik.remote.theme.simple.view.SimpleMoreView;
import com.lorvavik.remote.theme.simple.view.SimpleNavigationView;
import com.lorvavik.remote.theme.simple.view.SimpleNextView;
import com.lorvavik.remote.theme.simple.view.SimplePlayView;
import com.lorvavik.remote.theme.simple.view.SimplePrevView;
import com.lorvavik.remote.theme.simple.view.SimpleVolumeView;

import lorvavik.remote.wmp.lite.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

public class SimpleRemoteTest extends RemoteThemeBase {
	@Test
	public void buttonsBarsAndDvdPadReachThePlayer() {
		server.handle(ALBUM_ONE);
		startRemote("Simple");
		tapAt(find(SimplePlayView.class), .5f, .5f);
		waitFor("pause", () -> server.state().equals("paused"));
		tapAt(find(SimpleNextView.class), .5f, .5f);
		waitFor("next", () -> server.title().equals("02 Second"));
		tapAt(find(SimplePrevView.class), .5f, .5f);
		waitFor("previous", () -> server.title().equals("01 First"));
		// the favourite (rc_favorite: the first extra), then the sixth extra from the "more" popup
		tapAt(find(SimpleFavoriteView.class), .5f, .5f);
		tapAt(find(SimpleMoreView.class), .5f, .5f);
		PopupMenu more = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(more).getOnMenuItemClickListener().onMenuItemClick(more.getMenu().getItem(5));
		waitFor("fullscreen and shuffle", () -> server.fullscreen() && server.shuffle());
		tapAt(find(SimpleVolumeView.class), .5f, .5f);
		// A tap a fifth of the way across the volume bar is expected to set volume 20. The same
		// wait also requires the item length of 40 s, which the progress tap below scales against.
		tapAt(view(R.id.volumeBar), .2f, .5f);
		waitFor("volume bar, and the first item's length known", () -> server.volume() == 20 && MPInterface.getStatus(app.app).getMax() == 40);
		tapAt(view(R.id.progressBar), .25f, .5f);
		// A quarter of the 40 s length is 10 s. The window of 10 to 12 s rather than exactly 10
		// tolerates a little movement between the seek and the check.
		waitFor("a quarter of 40 s", () -> server.position() >= 10 && server.position() <= 12);
		longPress(find(SimplePlayView.class), .5f, .5f);
		waitFor("stop by long press", () -> server.state().equals("stopped"));

		app.tap("menu:DVD");
		View nav = drawn(view(R.id.navigation));
		tapAt(nav, .5f, .5f);
		// A tap at 15% of the width and mid-height lands on the left key. The centre tap before it
		// gives "ok", so the server records them in tap order.
		tapAt(nav, .15f, .5f);
		waitFor("dvd keys", () -> server.dvdKeys().size() == 2);
		assertEquals("[ok, left]", server.dvdKeys().toString());
	}
}
