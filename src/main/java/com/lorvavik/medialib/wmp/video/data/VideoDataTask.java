/*
 * Loads the video list for VideoData from the connected server and caches it in a local database.
 * loadData fetches an XML listing and parses it with VideoListHandler, while loadCache and
 * saveCache read and replace the stored rows.
 */
package com.lorvavik.medialib.wmp.video.data;

import android.content.Context;
import android.util.Xml;

import com.lorvavik.medialib.data.AbstractMediaData;
import com.lorvavik.medialib.data.AbstractMediaTask;
import com.lorvavik.medialib.wmp.video.data.db.VideoDBAdapter;
import com.lorvavik.server.util.ServerUtil;

import java.io.InputStream;
import java.util.List;

public class VideoDataTask extends AbstractMediaTask<Video> {

	private VideoDBAdapter dbAdapter;
	
	public VideoDataTask(Context context, AbstractMediaData<Video> data, boolean force){
		super(context, data, force);
		dbAdapter = new VideoDBAdapter(context);
	}

	@Override
	protected List<Video> loadCache() {
		return dbAdapter.getVideos();
	}
	
	@Override
	protected void saveCache(List<Video> data) {
		dbAdapter.replaceAllVideos(data, true);
	}
	
	@Override
	protected List<Video> loadData() {
		InputStream in = null;
		List<Video> data = null;
		VideoListHandler ph = new VideoListHandler();
		try{
			// Asks for page 0 with a count of 1000000000 items in a single request.
			String urlString = String.format("wmp/library/video?page=0&count=1000000000");
			in = ServerUtil.getCurrent(getContext()).getConnection(getContext()).getStream(urlString);
			Xml.parse(in, Xml.Encoding.UTF_8, ph);
			close(in);
			data = ph.getSeries();
		}catch(Exception e){
			e.printStackTrace();
			close(in);
		}
		return data;
	}

	private void close(InputStream in){
		// Swallows every exception, including the one from a null stream when the connection
		// failed before opening.
		try{in.close();}catch(Exception e){}
	}
}
