package com.lorvavik.mediaplayer.playlist.db;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;

import at.lorvavik.remote.R;

import com.lorvavik.mediaplayer.playlist.AbstractPlaylist;
import com.lorvavik.mediaplayer.playlist.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Save, load and delete playlists in the phone's database, for players that cannot store
 * playlists themselves. The MenuItem is the menu action that was chosen; the playlist is picked
 * or named in a dialog.
 */
public class DBPlaylistUtil {

	/**
	 * Asks for a name and stores the items the playlist shows under it. An empty name stores
	 * nothing.
	 */
	public static void save(final Context context, final AbstractPlaylist<?> playlist, MenuItem item) {
		final EditText et = new EditText(context);
		et.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		et.setSingleLine(true);
		et.setHint(R.string.playlist);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.playlist);
		builder.setView(et);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String name = et.getText().toString().trim();
				if (!name.equals("")) {
					List<PlaylistItem> items = new ArrayList<PlaylistItem>(playlist.getList());
					new PlayListDBAdapter(context).newPlaylist(name, items);
				}
			}
		});
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.create().show();
	}

	/**
	 * Lets the user pick a stored playlist and opens its items in the player, replacing its
	 * current playlist.
	 */
	public static void load(final Context context, final AbstractPlaylist<?> playlist, MenuItem item) {
		choose(context, new OnChosenListener() {
			@Override
			public void onChosen(DBPlaylist dbPlaylist) {
				List<PlaylistItem> items = new PlayListDBAdapter(context).getTracks(dbPlaylist.getId());
				if (!items.isEmpty()) {
					playlist.open(context, items);
				}
			}
		});
	}

	/**
	 * Lets the user pick a stored playlist and deletes it after asking once more.
	 */
	public static void remove(final Context context, MenuItem item) {
		choose(context, new OnChosenListener() {
			@Override
			public void onChosen(final DBPlaylist dbPlaylist) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(String.format(context.getString(com.lorvavik.file.R.string.delete) + " '%s'", dbPlaylist.getName()));
				builder.setIcon(com.lorvavik.file.R.drawable.ic_action_content_discard);
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						new PlayListDBAdapter(context).removePlaylist(dbPlaylist.getId());
					}
				});
				builder.setNegativeButton(android.R.string.cancel, null);
				builder.create().show();
			}
		});
	}

	private interface OnChosenListener {
		void onChosen(DBPlaylist dbPlaylist);
	}

	/**
	 * A list dialog of the stored playlists by name.
	 */
	private static void choose(Context context, final OnChosenListener listener) {
		final List<DBPlaylist> playlists = new PlayListDBAdapter(context).getAllPlaylists();
		String[] names = new String[playlists.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = playlists.get(i).getName();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.playlist);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onChosen(playlists.get(which));
			}
		});
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.create().show();
	}
}
