/*
 * Process-wide holder of the video list, created once through getInstance with double-checked
 * locking. It builds a fresh VideoDataTask for each load and creates its filter on first use.
 */
package com.lorvavik.medialib.wmp.video.data;

import android.content.Context;

import com.lorvavik.medialib.data.AbstractMediaData;
import com.lorvavik.medialib.data.AbstractMediaDataFilter;
import com.lorvavik.medialib.data.AbstractMediaTask;

public class VideoData extends AbstractMediaData<Video> {

	
    private static VideoData instance;
    
    private VideoDataFilter filter;
    
    public static VideoData getInstance(){
    	if(instance == null){
    		synchronized(VideoData.class){
    			if(instance == null){
    				instance = new VideoData() ;
    			}
    		}
    	}
    	return instance;
    }

	@Override
	protected AbstractMediaTask<Video> getTask(Context context, AbstractMediaData<Video> data, boolean force) {
		return new VideoDataTask(context, data, force);
	}

	@Override
	public AbstractMediaDataFilter<Video> getMediaFilter() {
		if(filter == null){
			filter = new VideoDataFilter();			
		}		
		return filter;
	}
	
	public void setFavorites(boolean val){
		
		getMediaFilter().setFavorites(val);
		
		// Refilters right after the flag changes, so the shown list matches it.
		filter();
	}	
}
