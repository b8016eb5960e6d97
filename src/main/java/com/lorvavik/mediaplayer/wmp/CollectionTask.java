/*
 * Background task that loads the saved playlists from the current server at "wmp/collection" and
 * shows their names in a popup menu anchored to the action_playlist view. A progress dialog covers
 * the download. Parsing is done by CollectionHandler. Picking an entry in LOAD mode sends a
 * playList command at once, while REMOVE mode first asks for confirmation and then sends
 * removeList. An exception on the background thread is kept in error and shown as a toast instead
 * of the menu.
 */
package com.lorvavik.mediaplayer.wmp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Xml;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import lorvavik.remote.wmp.lite.R;

import com.lorvavik.mediaplayer.playlist.db.PlayListDBAdapter;
import com.lorvavik.server.util.ServerUtil;
import com.lorvavik.util.asynctask.MyAsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class CollectionTask extends MyAsyncTask<Void, Void, List<Collection>> {
    /**
     * Mode values passed to the constructor; they decide what a menu click does.
     */
    public static final int LOAD = 0;
    public static final int REMOVE = 1;
    private int mode = LOAD;
    private Context context;
    private ProgressDialog pd;
    private WMPPlaylist wmpPlaylist = null;
    /**
     * Written on the background thread and read in onPostExecute, which runs after doInBackground
     * has returned.
     */
    private Exception error = null;

    public CollectionTask(Context ctx, int mode) {
        this.context = ctx;
        pd = new ProgressDialog(ctx);
        this.mode = mode;
    }

    @Override
    protected void onPreExecute() {
        pd.show();
        super.onPreExecute();
    }

    @Override
    protected List<Collection> doInBackground(Void... params) {
        CollectionHandler handler = new CollectionHandler();
        InputStream is = null;
        try {
            is = ServerUtil.getCurrent(context).getConnection(context).getStream("wmp/collection");
            // Any failure is recorded and reported to the user instead of showing the popup.
            Xml.parse(is, Xml.Encoding.UTF_8, handler);
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns whatever the handler collected, even after a failure; onPostExecute ignores it
        // when error is set.
        return handler.getPlaylists();
    }

    @Override
    protected void onPostExecute(final List<Collection> result) {
        wmpPlaylist = null;
        pd.dismiss();
        if (error != null) {
            Toast.makeText(context, R.string.error_unexpected, Toast.LENGTH_LONG).show();
            // The error path still calls the base onPostExecute before returning, as the normal
            // path does.
            super.onPostExecute(result);
            return;
        }
        @SuppressWarnings("unused")
        PlayListDBAdapter db = new PlayListDBAdapter(context);
        // The context must be an Activity, since the menu is anchored to a view found in its
        // layout.
        View menuItemView = ((Activity) context).findViewById(R.id.action_playlist);
        PopupMenu menu = new PopupMenu(context, menuItemView);
        // Each menu item id is the entry's position in result, so a click can look the Collection
        // up again by id.
        int count = 0;
        for (Collection p : result) {
            menu.getMenu().add(0, count++, 0, p.getName());
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // With three playlists the ids are 0, 1 and 2, and clicking id 1 selects
                // result.get(1).
                final Collection c = result.get(item.getItemId());
                if (mode == REMOVE) {
                    removeDialog(context, item, c);
                } else {
                    // The encoded name is used because it goes into a query string.
                    ServerUtil.getCurrent(context).getConnection(context).execute(String.format("wmp/command/playList?name=%s", c.getEncodedName()));
                }
                return true;
            }
        });
        menu.show();
        super.onPostExecute(result);
    }

    private void removeDialog(final Context context, final MenuItem mi, final Collection c) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The title joins the localized delete label with the clicked item's title in quotes.
        builder.setTitle(String.format(context.getString(com.lorvavik.file.R.string.delete) + " '%s'", mi.getTitle()));
        builder.setIcon(com.lorvavik.file.R.drawable.ic_action_content_discard);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The removal request is sent only from the OK button; cancel just closes the
                // dialog.
                ServerUtil.getCurrent(context).getConnection(context).execute(String.format("wmp/command/removeList?name=%s", c.getEncodedName()));
                dialog.cancel();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }
}
