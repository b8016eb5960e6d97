/*
 * Callback fired whenever an AbstractMediaData's lists or selection change.
 */
package com.lorvavik.medialib.data;

public interface IMediaDataChangedListener<MEDIA extends AbstractMedia> {

	void onMediaDataChanged();

}
