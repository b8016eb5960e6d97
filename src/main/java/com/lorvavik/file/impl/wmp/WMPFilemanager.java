/*
 * Drives the file browser for backslash paths. refresh stores the path and starts a WMPFileTask
 * that fills the listing and grid adapters with the path's contents. When a parent pane exists,
 * another task fills it with the folders of the parent path. There is no root special case, and an
 * empty path is requested as it is. A click on a single folder navigates; everything else goes to
 * WMPFileOpener.
 */
package com.lorvavik.file.impl.wmp;

import android.content.Context;
import android.view.View;

import lorvavik.remote.wmp.lite.R;

import com.lorvavik.file.impl.AbstractFilemanager;
import com.lorvavik.file.impl.ListAdapter;
import com.lorvavik.file.util.AbstractFile;
import com.lorvavik.server.connection.AbstractConnection;
import com.lorvavik.server.util.ServerUtil;

public class WMPFilemanager extends AbstractFilemanager{
	private String currentPath = "";
	
	@Override
	public void reset() {
		refresh(null);
	}
	
	@Override
	public void refresh(String path) {
		ListAdapter adapter = getListingAdapter();
		adapter.clear();
		if(path == null || path.isEmpty())
			path = "";
		currentPath = path;

		new WMPFileTask(getContext(), false, getListingAdapter(), getGridAdapter()).execute(new WMPFile("", path, true).getFormattedPath());
		if(adapterParent!=null){
			getParentAdapter().setSelectedPath(path);
			// The parent of an empty path is a lone backslash, so at the top level the pane lists
			// the folders returned for that backslash.
			String ppath = new WMPFile("", path, true).getParentPath();
			new WMPFileTask(getContext(), true, getParentAdapter()).execute(new WMPFile("", ppath, true).getFormattedPath());
		}
	}

	@Override
	public void refresh() {
		refresh(currentPath);
	}

	@Override
	public boolean contextMenuClick(Context context, int itemId,
			AbstractFile... file) {
		// Open comes from this app's R, add and favorites from at.lorvavik.remote.R.
		if(itemId == R.id.action_open){
			click(context, file);
		}
		else if(itemId == at.lorvavik.remote.R.id.action_add)
			new WMPFileOpener(context, getConnection(), WMPFileOpener.ADD, file).execute();
		else if(itemId == at.lorvavik.remote.R.id.action_favorites)
			toggleToFavorites(context, file);
		return true;
	}

	@Override
	public void showContextMenu(View v, AbstractFile file) {
		showContextMenu(v, at.lorvavik.remote.R.menu.file, file);
	}

	@Override
	public void click(Context context, AbstractFile... file) {
		// Clearing both filters after navigating shows the new folder unfiltered. Any
		// multi-selection, even of folders only, goes to the opener instead.
		if(file.length == 1 && file[0].isFolder()){
			AbstractFile f = file[0];
			refresh(f.getPath());
			getListingAdapter().filter("");
			getGridAdapter().filter("");
		} else
			new WMPFileOpener(context, getConnection(), WMPFileOpener.ADD_PLAY, file).execute();
	}

	@Override
	public AbstractConnection getConnection() {
		return ServerUtil.getCurrent(getContext()).getConnection(getContext());
	}
}
