/*
 * Remote activity that maps menu positions to fragments or one-off actions, and opens a set of
 * file paths through the VLC file opener. getFragment either returns a fragment for the host to
 * show or performs an action itself and returns null. open percent-encodes each path into a
 * VLCFile and hands the whole array to one VLCFileOpener run on the media player's current
 * connection.
 */
package com.lorvavik.remote.test;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lorvavik.file.impl.vlc.test.VLCFile;
import com.lorvavik.file.impl.vlc.test.VLCFileOpener;
import com.lorvavik.file.util.AbstractFile;
import com.lorvavik.homemedia.util.HomeMediaComponents;
import com.lorvavik.homemedia.util.HomeMediaUtil;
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

import java.net.URLEncoder;

public class VLCRemote extends AbstractRemoteActivity
{
	@Override
	protected Fragment getFragment(int position)
	{
		// Default for any position not matched below, so an unknown position still yields a
		// placeholder page rather than null.
		Fragment f = new FragmentNotYetImplemented();

		if (position == 0)
		{
			f = FragmentSettingsLayout.getRemoteFragment(this);
		} else if (position == 1)
		{
			f = new FragmentFilemanager();
		} else if (position == 2)
		{
			// Positions 2, 4, 5 and 6 start another screen, a dialog or the store page instead of
			// showing a fragment, so they return null.
			f = null;
			HomeMediaUtil.startHomeMedia(this, HomeMediaComponents.ALL.getValue(), VLCRemote.class);
		} else if (position == 3)
		{
			f = new ServerManagment();
		} else if (position == 4)
		{
			startActivity(new Intent(this, SettingsActivity.class));
			f = null;
		} else if (position == 5)
		{
			DialogUtil.showLegalNotice(this);
			f = null;
		} else if (position == 6)
		{
			Market.go(this);
			f = null;
		} else if (position == 7)
		{
			f = new FragmentTutorial();
		}

		return f;
	}

	@Override
	protected void open(String[] filepathes)
	{
		VLCFile[] files = new VLCFile[filepathes.length];

		for (int i = 0; i < filepathes.length; i++)
		{
			String s = filepathes[i];
			try
			{
				// URLEncoder uses form encoding, which turns spaces into plus signs; the replace
				// turns them into percent form, e.g. "/a b.mp3" becomes "%2Fa+b.mp3" and then
				// "%2Fa%20b.mp3".
				files[i] =new VLCFile("", URLEncoder.encode(s, "UTF-8").replace("+", "%20"),false); 
			} catch (Exception e)
			{
				// ignore this element
			}
		}

		VLCFileOpener opener = new VLCFileOpener(this, MPInterface.getMediaPlayer(this).getConnection(), 1, files);
		opener.executeSafe(new AbstractFile[0]);
	}
}
