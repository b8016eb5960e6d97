package com.lorvavik.remote.voice.util;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.lorvavik.remote.voice.VoiceCmdDBAdapter;
import com.lorvavik.util.R;
import com.lorvavik.util.asynctask.MyAsyncTask;
import com.lorvavik.util.toast.Toaster;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Adds the phrases of a file written by ExportTask to the voice database. Phrases already stored
 * keep their command; the toast shows the file name and how many phrases were new.
 */
public class ImportTask extends MyAsyncTask<File, Void, Integer> {

	private static final String TAG = "ImportTask";

	private Context context;
	private String name = "";

	public ImportTask(Context context) {
		this.context = context;
	}

	/**
	 * @return the number of phrases added, or -1 if the file could not be read
	 */
	@Override
	protected Integer doInBackground(File... files) {
		if (files == null || files.length == 0 || files[0] == null) {
			return -1;
		}
		File file = files[0];
		name = file.getName();
		VoiceCmdDBAdapter dbAdapter = new VoiceCmdDBAdapter(context);
		int added = 0;

		InputStream in = null;
		try {
			in = new FileInputStream(file);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, null);
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG && ExportTask.PHRASE.equals(parser.getName())) {
					String cmd = parser.getAttributeValue(null, ExportTask.CMD);
					// nextText leaves the parser on the end tag.
					String text = parser.nextText();
					if (cmd != null && text != null && cmd.trim().length() > 0 && text.trim().length() > 0) {
						if (dbAdapter.addText(cmd.trim(), text.trim()) != -1) {
							added++;
						}
					}
				}
				event = parser.next();
			}
			return added;
		} catch (Exception e) {
			Log.e(TAG, "import failed", e);
			return -1;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	protected void onPostExecute(Integer added) {
		if (added != null && added >= 0) {
			Toaster.toast(context, name + ": " + added);
		} else {
			Toaster.toast(context, R.string.error_unexpected);
		}
	}
}
