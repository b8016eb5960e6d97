/*
 * Video filter that adds no rules of its own: filter returns the base class result unchanged.
 */
package com.lorvavik.medialib.wmp.video.data;

import com.lorvavik.medialib.data.AbstractMediaDataFilter;

import java.util.List;

public class VideoDataFilter extends AbstractMediaDataFilter<Video> {

	
	@Override
	public List<Video> filter(List<Video> data) {
		List<Video> videos = super.filter(data);
		return videos;
	}
}
