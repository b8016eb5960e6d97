/*
 * Loads albums for AlbumData: cache reads and writes go through AlbumDBAdapter, and fresh data is
 * fetched as XML from the current server connection and parsed with AlbumListHandler.
 */
package com.lorvavik.medialib.zzz.data;

import android.content.Context;
import android.util.Xml;

import com.lorvavik.medialib.data.AbstractMediaData;
import com.lorvavik.medialib.data.AbstractMediaTask;
import com.lorvavik.medialib.zzz.data.db.AlbumDBAdapter;
import com.lorvavik.server.util.ServerUtil;

import java.io.InputStream;
import java.util.List;

public class AlbumTask extends AbstractMediaTask<Album> {

	private AlbumDBAdapter dbAdapter;
	public AlbumTask(Context context, AbstractMediaData<Album> data,
			boolean clear) {
		super(context, data, clear);
		dbAdapter = new AlbumDBAdapter(context);
	}

	@Override
	protected List<Album> loadCache() {
		return dbAdapter.getAlbumList();
	}

	@Override
	protected void saveCache(List<Album> list) {
		dbAdapter.replaceAllAlbum(list, true);
	}

	@Override
	protected List<Album> loadData() {
		InputStream stream = null;
		AlbumListHandler ah = new AlbumListHandler();
		try {
			// Asks for page 0 with a very large count so all albums come back in one response.
			stream = ServerUtil.getCurrent(getContext()).getConnection(getContext()).getStream("wmp/library/album?page="+0+"&count=1000000000");
			Xml.parse(stream, Xml.Encoding.UTF_8, ah);
			close(stream);
			return ah.getAlbumList();
		} catch (Exception e1) {
			e1.printStackTrace();
			close(stream);
		}
		// Any failure while connecting or parsing is logged and yields null instead of a list.
		return null;
	}

	private void close(InputStream stream) {
		try {
			stream.close();
		} catch (Exception e) {
			
		}
	}
}
