/*
 * Background loader that reports start, error and end through LoadingUtil broadcasts and hands the
 * loaded list to its AbstractMediaData.
 */
package com.lorvavik.medialib.data;

import android.content.Context;

import com.lorvavik.util.asynctask.MyAsyncTask;

import java.util.List;

public abstract class AbstractMediaTask<MEDIA extends AbstractMedia> extends MyAsyncTask<Void, List<MEDIA>, List<MEDIA>> {

	protected boolean force = false;
	private Context context;

	protected AbstractMediaData<MEDIA> mediaData;

	public AbstractMediaTask(Context context, AbstractMediaData<MEDIA> mediaData, boolean force) {
		this.context = context;
		this.mediaData = mediaData;
		this.force = force;
	}

	@Override
	protected void onPreExecute() {
		LoadingUtil.startLoading(context);
	}

	@Override
	public List<MEDIA> doInBackground(Void... params) {
		List<MEDIA> list;
		// A forced load goes to the source first and falls back to the cache on failure. Otherwise
		// the cache is used, and the source only when the cache is empty. Fresh data is saved and
		// then reread, so a successful load returns what the cache holds.
		if (force) {
			list = loadData();
			if (list == null) {
				sendError();
				list = loadCache();
			} else {
				saveCache(list);
				list = loadCache();
			}
		} else {
			list = loadCache();
			if (list == null || list.size() == 0) {
				list = loadData();
				if (list == null) {
					sendError();
				} else {
					saveCache(list);
					list = loadCache();
				}
			}
		}
		return list;
	}

	protected abstract void saveCache(List<MEDIA> list);

	protected abstract List<MEDIA> loadData();

	protected abstract List<MEDIA> loadCache();

	@Override
	protected void onPostExecute(List<MEDIA> result) {
		// A null result leaves the data unchanged, but the end broadcast is still sent.
		if (result != null) {
			mediaData.addAll(result);
			mediaData.filter();
		}
		LoadingUtil.stopLoading(context);
	}

	protected Context getContext() {
		return context;
	}

	protected void sendError() {
		LoadingUtil.errorLoading(context);
	}
}
