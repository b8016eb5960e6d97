/*
 * Runs as a background task that sends one request per media item over the connection. In ADD_PLAY
 * mode the first item uses the play URL and every later item uses the add URL; in ADD mode all
 * items use the add URL. A horizontal progress dialog appears only for more than one item,
 * advances per item, and is dismissed when the task finishes. Each stream is opened and then
 * closed without reading it.
 */
package com.lorvavik.medialib.fragment.listing;

import android.app.ProgressDialog;
import android.content.Context;

import com.lorvavik.medialib.data.AbstractMedia;
import com.lorvavik.server.connection.AbstractConnection;
import com.lorvavik.util.asynctask.MyAsyncTask;

import java.io.InputStream;
import java.util.List;

public abstract class AbstractMultiMediaOpener<MEDIA extends AbstractMedia> extends MyAsyncTask<Void, Integer, Void> {

    /**
     * Values for the command constructor argument, which picks how the first item's URL is built.
     */
    public static final int ADD = 0, ADD_PLAY = 1;
    private List<MEDIA> list;
    private Context context;
    private ProgressDialog progressDialog;
    private int mode = ADD;
    private AbstractConnection connection;

    public AbstractMultiMediaOpener(Context context, AbstractConnection connection, int command, List<MEDIA> list) {
        this.list = list;
        this.context = context;
        this.mode = command;
        this.connection = connection;
    }

    protected Context getContext() {
        return context;
    }

    protected MEDIA getItem(int pos) {
        return list.get(pos);
    }

    protected abstract String getPlayUrl(MEDIA media);

    protected abstract String getAddUrl(MEDIA media);


    @Override
    protected void onPreExecute() {
        // With a single item no dialog is created, so the progress and dismiss steps skip it
        // through their null checks.
        if (list.size() > 1) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgress(0);
            progressDialog.setMax(list.size());
            progressDialog.show();
        }
    }

    @Override
    protected Void doInBackground(Void... param) {
        for (int i = 0; i < list.size(); i++) {
            InputStream is = null;
            try {
                // The index is published before the item's request, so the dialog shows the item
                // being sent. With 3 items it shows 0, 1 and 2.
                publishProgress(i);

                // For example, ADD_PLAY with three items requests the play URL for item 0 and add
                // URLs for items 1 and 2.
                if (mode == ADD_PLAY && i == 0)
                    is = connection.getStream(getPlayUrl(getItem(i)));
                else
                    is = connection.getStream(getAddUrl(getItem(i)));
                // Pauses for getWaitingTime() milliseconds after each request. An exception on one
                // item is swallowed, so the loop goes on with the next.
                Thread.sleep(getWaitingTime());
            } catch (Exception e) {
            } finally {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    /**
     * Defaults to no pause; subclasses override it to space out requests.
     */
    protected int getWaitingTime() {
        return 0;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (progressDialog != null)
            progressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Void dialog) {
        if (progressDialog != null)
            progressDialog.dismiss();
    }
}
