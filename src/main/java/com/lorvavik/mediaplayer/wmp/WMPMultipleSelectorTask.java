/*
 * Background task that removes several playlist items from the remote player, one request per
 * item. Each successful request is published as progress, and onProgressUpdate then removes that
 * item from the local WMPPlaylist on the UI thread. A horizontal progress dialog appears only when
 * more than one item is selected. Every item must be a WMPPlaylistItem.
 */
package com.lorvavik.mediaplayer.wmp;

import android.app.ProgressDialog;
import android.content.Context;

import com.lorvavik.file.util.AbstractFile;
import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.mediaplayer.playlist.PlaylistItem;
import com.lorvavik.server.connection.AbstractConnection;
import com.lorvavik.util.asynctask.MyAsyncTask;

import java.io.InputStream;

public class WMPMultipleSelectorTask extends MyAsyncTask<AbstractFile, Integer, Void> {
    /**
     * The index to remove is filled in for each request.
     */
    private static final String CMD_REMVOVE = "wmp/command/removeItem?index=%s";
    public static final int REMOVE = 0;
    private PlaylistItem[] pis;
    private Context context;
    /**
     * With any value other than REMOVE, no request is sent, but each item is still published and
     * so removed from the local list.
     */
    private int mode = REMOVE;
    private AbstractConnection connection;
    private ProgressDialog pd;

    public WMPMultipleSelectorTask(Context context, AbstractConnection connection, int COMMAND, PlaylistItem... pis) {
        this.pis = pis;
        this.context = context;
        this.mode = COMMAND;
        this.connection = connection;
    }

    @Override
    protected void onPreExecute() {
        // A single removal gets no progress dialog.
        if (pis.length > 1) {
            pd = new ProgressDialog(context);
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pd.setProgress(0);
            pd.setMax(pis.length);
            // A failure to show the dialog is ignored and the removals go ahead without it.
            try {
                pd.show();
            } catch (Exception e) {
            }
        }
    }

    protected Void doInBackground(AbstractFile... params) {
        // The server indices are copied before any removal, while the item array is still intact.
        String[] execIds = new String[pis.length];
        for (int i = 0; i < pis.length; i++) {
            execIds[i] = ((WMPPlaylistItem) pis[i]).getExecId();
        }
        int removed = 0;
        for (int i = 0; i < pis.length; i++) {
            InputStream is = null;
            try {
                // Requires pis in ascending index order; for indices 3 and 5, the second request
                // uses 5-1=4 when the first removal succeeded.
                if (mode == REMOVE) {
                    // each earlier successful removal shifts the remaining indices down by one
                    is = connection.getStream(String.format(CMD_REMVOVE, String.valueOf(Integer.parseInt(execIds[i]) - removed)));
                    if (is == null) {
                        // failed: the server kept this item, so later indices do not shift
                        continue;
                    }
                    removed++;
                }
                // Reached only if the request succeeded, so items that failed stay in the local
                // list.
                publishProgress(i);
            } catch (Exception e) {

            } finally {
                // Closing is wrapped in a catch-all so that a null stream or a failed close does
                // not stop the loop.
                try {
                    is.close();
                } catch (Exception e) {

                }
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Progress is shown as i+1, so finishing the first of three items shows 1 of 3; the
        // matching item is then removed from the local playlist.
        if (pd != null) {
            pd.setProgress(values[0] + 1);
        }
        ((WMPPlaylist) MPInterface.getPlaylist(context)).remove((WMPPlaylistItem) pis[values[0]]);
    }

    @Override
    protected void onPostExecute(Void result) {
        // The dialog exists only when more than one item was processed.
        if (pd != null) {
            pd.dismiss();
        }
    }

}
