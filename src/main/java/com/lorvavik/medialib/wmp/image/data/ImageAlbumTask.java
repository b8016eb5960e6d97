/*
 * Loads image albums for the base task, either from the SQLite cache through ImageAlbumDBAdapter
 * or from the server as XML parsed by ImageAlbumListHandler. saveCache replaces the stored albums
 * for the current address while keeping favourite flags.
 */
package com.lorvavik.medialib.wmp.image.data;

import android.content.Context;
import android.util.Xml;

import com.lorvavik.medialib.data.AbstractMediaData;
import com.lorvavik.medialib.data.AbstractMediaTask;
import com.lorvavik.medialib.wmp.image.data.db.ImageAlbumDBAdapter;
import com.lorvavik.server.util.ServerUtil;

import java.io.InputStream;
import java.util.List;

public class ImageAlbumTask extends AbstractMediaTask<ImageAlbum>{

	private ImageAlbumDBAdapter dbAdapter;
	
	public ImageAlbumTask(final Context context, final AbstractMediaData<ImageAlbum> mediaData, final boolean overwrite) {
		super(context, mediaData, overwrite);
		dbAdapter = new ImageAlbumDBAdapter(context);
	}

	@Override
	protected List<ImageAlbum> loadCache() {
		return dbAdapter.getImageAlbumList();
	}

	@Override
	protected void saveCache(List<ImageAlbum> list) {
		dbAdapter.replaceAllImageAlbum(list, true);
	}

	@Override
	protected List<ImageAlbum> loadData() {
		InputStream inputStream = null;
		ImageAlbumListHandler handler = new ImageAlbumListHandler();
		try {
			// The very large count asks for every album in one page.
			String url = "wmp/library/photoalbum?page=0&count=1000000000";
			inputStream = ServerUtil.getCurrent(getContext()).getConnection(getContext()).getStream(url);
			Xml.parse(inputStream, Xml.Encoding.UTF_8, handler);
			close(inputStream);
			return handler.getSeries();
		} catch (Exception e) {
			e.printStackTrace();
			close(inputStream);
		}
		return null;
	}
	
	/**
	 * Close errors are ignored. A null stream raises an exception that is swallowed here too.
	 */
	private void close(InputStream is){
		try{
			is.close();
		}catch(Exception ee){}
	}
}
