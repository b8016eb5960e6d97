/*
 * Sorts videos by duration, shortest first, and labels itself with the runtime string and an alarm
 * icon.
 */
package com.lorvavik.medialib.wmp.video.search;

import lorvavik.remote.wmp.lite.R;

import com.lorvavik.medialib.data.AbstractComparator;
import com.lorvavik.medialib.wmp.video.data.Video;

public class ComparatorRuntime implements AbstractComparator<Video>{

	public int compare(Video lhs, Video rhs) {
		// For example, durations 90 and 120 give -30, which places the 90 one first.
		return (int)(lhs.getDuration() - rhs.getDuration()); 
	}

	public int getName() {
		return R.string.runtime;
	}

	@Override
	public int getImage() {
		return com.lorvavik.file.R.drawable.ic_action_device_access_alarms;
	}
}
