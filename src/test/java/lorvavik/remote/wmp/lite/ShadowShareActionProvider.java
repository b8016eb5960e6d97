package lorvavik.remote.wmp.lite;

import android.content.Intent;
import android.view.View;
import android.widget.ShareActionProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host part: Robolectric's package manager cannot register the package monitor that the platform's
 * ShareActionProvider starts, so the share intent is only kept here and no chooser view is made.
 */
@Implements(ShareActionProvider.class)
public class ShadowShareActionProvider {
	public Intent shareIntent;

	@Implementation
	protected void setShareIntent(Intent shareIntent) {
		this.shareIntent = shareIntent;
	}

	@Implementation
	protected View onCreateActionView() {
		return null;
	}
}
