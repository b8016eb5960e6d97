package com.lorvavik.file.impl.vlc.test;

import android.content.Context;
import android.view.View;

import com.lorvavik.file.R;
import com.lorvavik.file.impl.AbstractFilemanager;
import com.lorvavik.file.impl.ListAdapter;
import com.lorvavik.file.util.AbstractFile;
import com.lorvavik.server.connection.AbstractConnection;
import com.lorvavik.server.util.ServerUtil;

public class VLCFilemanager extends AbstractFilemanager{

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
			path = "file:///";
		currentPath = path;
		// Root may arrive raw or URL-encoded. With a parent pane at root, the listing and grid are
		// left empty, and the pane below loads the parent of root, which getParentPath returns as
		// root again.
		if(path.equals("file:///") || path.equals("file%3A%2F%2F%2F")){
			//root
			if(adapterParent!=null){
				getListingAdapter().clear();
				getGridAdapter().clear();
			}else{
				new VLCFileTask(getContext(), false, getListingAdapter(), getGridAdapter()).execute(path);
			}
		}else
			new VLCFileTask(getContext(), false, getListingAdapter(), getGridAdapter()).execute(path);
		if(adapterParent!=null){
			getParentAdapter().setSelectedPath(path);
			String ppath = new VLCFile("", path, true).getParentPath();
			new VLCFileTask(getContext(), true, getParentAdapter()).execute(ppath);
		}
			
		
	}

	@Override
	public void refresh() {
		refresh(currentPath);
	}

	@Override
	public boolean contextMenuClick(Context context, int itemId,
			AbstractFile... file) {
		if(itemId == R.id.action_open){
			click(context, file);
		}
		else if(itemId == R.id.action_add)
			new VLCFileOpener(context, getConnection(), VLCFileOpener.ADD, file).execute();
		else if(itemId == R.id.action_favorites)
			toggleToFavorites(context, file);
		return true;
	}

	@Override
	public void showContextMenu(View v, AbstractFile file) {
		showContextMenu(v, R.menu.file, file);
	}

	@Override
	public void click(Context context, AbstractFile... file) {
		// Only a single folder navigates. Any other selection, even one with folders in it, goes
		// to the opener, which plays the first entry and enqueues the rest.
		if(file.length == 1 && file[0].isFolder()){
			AbstractFile f = file[0];
			refresh(f.getPath());
			getListingAdapter().filter("");
			getGridAdapter().filter("");
		} else
			new VLCFileOpener(context, getConnection(), VLCFileOpener.ADD_PLAY, file).execute();
	}

	@Override
	public AbstractConnection getConnection() {
		return ServerUtil.getCurrent(getContext()).getConnection(getContext());
	}

	



}
