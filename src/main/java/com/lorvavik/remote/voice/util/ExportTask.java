/*
 * Runs the export off the main thread. doInBackground builds the XML and passes the File to
 * onPostExecute, or null when storage is missing or any step throws. onPostExecute then toasts
 * either the absolute path or the generic error text.
 */
package com.lorvavik.remote.voice.util;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.lorvavik.remote.voice.VoiceCmdDBAdapter;
import com.lorvavik.util.R;
import com.lorvavik.util.asynctask.MyAsyncTask;
import com.lorvavik.util.toast.Toaster;

import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Writes every stored voice phrase with its command key to voice_commands.xml in the app's
 * external files folder and shows the file's path. ImportTask reads the same format:
 * &lt;voice&gt;&lt;phrase cmd="next"&gt;weiter&lt;/phrase&gt;...&lt;/voice&gt;
 */
public class ExportTask extends MyAsyncTask<Void, Void, File> {

	/**
	 * PHRASE and CMD are also read by ImportTask, so renaming them stops files that were already
	 * exported from importing.
	 */
	static final String FILE_NAME = "voice_commands.xml";
	static final String ROOT = "voice";
	static final String PHRASE = "phrase";
	static final String CMD = "cmd";

	private static final String TAG = "ExportTask";

	private Context context;

	public ExportTask(Context context) {
		this.context = context;
	}

	@Override
	protected File doInBackground(Void... params) {
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			// No shared storage mounted.
			return null;
		}
		File file = new File(dir, FILE_NAME);
		VoiceCmdDBAdapter dbAdapter = new VoiceCmdDBAdapter(context);

		OutputStream out = null;
		try {
			// FileOutputStream overwrites an earlier export of the same name instead of appending
			// to it.
			out = new FileOutputStream(file);
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(out, "UTF-8");
			serializer.startDocument("UTF-8", true);
			serializer.startTag(null, ROOT);
			// Each phrase's command is looked up again by its text, which gives one element per
			// stored phrase. Entries without text are skipped, so the serializer never receives
			// null content.
			for (VoiceCmd vc : dbAdapter.getVCmds()) {
				String text = vc.getInput();
				if (text == null) {
					continue;
				}
				serializer.startTag(null, PHRASE);
				serializer.attribute(null, CMD, dbAdapter.getCommand(text));
				serializer.text(text);
				serializer.endTag(null, PHRASE);
			}
			serializer.endTag(null, ROOT);
			serializer.endDocument();
			// Pushes the serializer's buffered output into the stream before the finally block
			// closes it.
			serializer.flush();
			return file;
		} catch (Exception e) {
			Log.e(TAG, "export failed", e);
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	protected void onPostExecute(File file) {
		if (file != null) {
			Toaster.toast(context, file.getAbsolutePath());
		} else {
			Toaster.toast(context, R.string.error_unexpected);
		}
	}
}
