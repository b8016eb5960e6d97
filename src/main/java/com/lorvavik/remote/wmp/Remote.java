/*
 * Main remote activity that maps navigation positions to fragments or one-off actions and opens
 * files on the connected player. Positions 0 to 4, 6 and 9 return a fragment to show. Positions 5,
 * 7, 8 and 10 start home media, the settings activity, Market.go or the legal notice and return
 * null. Any other position yields a FragmentNotYetImplemented.
 */
package com.lorvavik.remote.wmp;

import android.content.Intent;
import android.support.v4.app.Fragment;

import lorvavik.remote.wmp.lite.R;

import com.lorvavik.file.impl.wmp.WMPFile;
import com.lorvavik.file.impl.wmp.WMPFileOpener;
import com.lorvavik.file.util.AbstractFile;
import com.lorvavik.homemedia.util.HomeMediaComponents;
import com.lorvavik.homemedia.util.HomeMediaUtil;
import com.lorvavik.medialib.wmp.image.activity.ImageAlbumContainerFragment;
import com.lorvavik.medialib.wmp.music.activity.AlbumContainerFragment;
import com.lorvavik.medialib.wmp.video.activity.VideoContainerFragment;
import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.remote.AbstractRemoteActivity;
import com.lorvavik.remote.file.FragmentFilemanager;
import com.lorvavik.remote.fragments.tutorial.FragmentTutorial;
import com.lorvavik.remote.server.ServerManagment;
import com.lorvavik.remote.settings.FragmentSettingsLayout;
import com.lorvavik.remote.settings.SettingsActivity;
import com.lorvavik.util.fragment.FragmentNotYetImplemented;
import com.lorvavik.util.legal.DialogUtil;
import com.lorvavik.util.market.Market;

public class Remote extends AbstractRemoteActivity {
    /**
     * Must match the position branch that creates FragmentTutorial; it is exposed through
     * getTutorialFragmentPos.
     */
    private static final int TUTORIAL_POS = 9;

    @Override
    protected Fragment getFragment(int position) {
	Fragment fragment = new FragmentNotYetImplemented();

	if (position == 0) {
	    fragment = FragmentSettingsLayout.getRemoteFragment(this);
	} else if (position == 1) {
	    fragment = new FragmentFilemanager();
	} else if (position == 2) {
	    fragment = new AlbumContainerFragment();
	} else if (position == 3) {
	    fragment = new VideoContainerFragment();
	} else if (position == 4) {
	    fragment = new ImageAlbumContainerFragment();
	} else if (position == 5) {
	    fragment = null;
	    // Launches home media for all components and hands over SplashScreen's class; no fragment
	    // is shown.
	    HomeMediaUtil.startHomeMedia(this, HomeMediaComponents.ALL.getValue(), SplashScreen.class);
	} else if (position == 6) {
	    fragment = new ServerManagment();
	} else if (position == 7) {
	    startActivity(new Intent(this, SettingsActivity.class));
	    fragment = null;
	} else if (position == 8) {
	    Market.go(this);
	    fragment = null;
	} else if (position == TUTORIAL_POS) {
	    fragment = new FragmentTutorial();
	} else if (position == 10) {
	    DialogUtil.showLegalNotice(this);
	    fragment = null;
	}
	return fragment;
    }

    @Override
    protected void open(String[] files) {
	// One WMPFile per path at the same index; a path whose constructor throws leaves a null slot
	// in the array, and the array is still passed on.
	WMPFile[] wmpFiles = new WMPFile[files.length];
	for (int i = 0; i < files.length; i++) {
	    String s = files[i];
	    try {
		wmpFiles[i] = new WMPFile("", s, false);
	    } catch (Exception e) {
	    }
	}
	// The opener gets the player's current connection and all files at once, and is started with
	// an empty AbstractFile array.
	new WMPFileOpener(this, MPInterface.getMediaPlayer(this).getConnection(), 1, wmpFiles).executeSafe(new AbstractFile[0]);
    }

    @Override
    protected int getDefaultActionBarImage() {
	return R.drawable.ic_launcher_white;
    }

    public int getTutorialFragmentPos() {
	return TUTORIAL_POS;
    }
}
