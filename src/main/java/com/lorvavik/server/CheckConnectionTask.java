/*
 * Checks in the background whether the current server answers a test request, then shows the
 * result on a ConnectionView and, if asked, in an error dialog. onPreExecute puts the view into
 * mode 1 while the check runs. doInBackground makes at most two attempts to open the test stream
 * and asks for a status code only when both fail. onPostExecute sets mode 2 on success or mode 0
 * on failure, and shows a dialog built from the exception and status code when showDialog is set.
 * Results are applied only if the task was not cancelled.
 */
package com.lorvavik.server;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lorvavik.server.connection.AbstractConnection;
import com.lorvavik.server.util.AbstractServer;
import com.lorvavik.server.view.ConnectionView;
import com.lorvavik.util.asynctask.MyAsyncTask;
import com.lorvavik.util.http.HTTPUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

public class CheckConnectionTask extends MyAsyncTask<Void, Void, Exception> {

    /**
     * Stays -1 unless both attempts fail and a code is fetched; the dialog adds a status line only
     * when this is above zero.
     */
    private int statusCode = -1;
    private Context context;
    private ConnectionView cv;
    private AbstractServer server;
    private boolean showDialog;

    public CheckConnectionTask(Context context, ConnectionView cv, AbstractServer server, boolean showDialog) {
        super();
        this.context = context;
        this.cv = cv;
        this.server = server;
        this.showDialog = showDialog;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (cv != null) cv.setConnectionMode(1);
    }

    @Override
    protected Exception doInBackground(Void... p) {
        Exception e = null;
        // This local shadows the server field, so from here on server means the connection, not
        // the AbstractServer.
        AbstractConnection server = this.server.getConnection(context);

        // try the test stream up to two times before giving up
        int count = 0;
        while (count < 2) {
            InputStream is = null;
            try {
                is = server.getTestStream(context.getString(R.string.connection_test_url));
                // A null stream counts as a failure: the thrown NullPointerException is caught
                // below and becomes the result if the last attempt also fails.
                if(is != null){
                    return null;
                } else throw new NullPointerException();
            } catch (Exception ex) {
                e = ex;
                ex.printStackTrace();
            }
            finally {
                // The finally block runs even after return null, so a successful stream is closed
                // as well.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            // Cancellation is checked between attempts, so a cancelled task stops early and
            // returns null; onPostExecute then ignores it.
            if (isCancelled()) {
                return null;
            }

            count++;
        }

        if (server != null) {
            // Reached only after both attempts failed; e holds the exception from the second
            // attempt.
            statusCode = server.getTestStatusCode("");
        }

        return e;
    }

    @Override
    protected void onPostExecute(Exception e) {
        super.onPostExecute(e);

        if (e instanceof ConnectException) {

        } else if (e instanceof FileNotFoundException) {

        } else if (e instanceof SocketTimeoutException) {

        }

        if(!isCancelled()) {
            if (e == null) {
                if (cv != null) cv.setConnectionMode(2);
            } else {
                if (cv != null) cv.setConnectionMode(0);

                if (showDialog) createExceptionDialog(context, e, statusCode);
            }
        }
    }

    private void createExceptionDialog(final Context context, Exception e, final int statusCode) {
        // Falls back from the localized message to the plain message and then to an empty string,
        // so the text below is never null.
        String msg = e.getLocalizedMessage();
        if (msg == null) msg = e.getMessage();
        if (msg == null) msg = "";

        // For a code such as 404, the message becomes connection_failed_msg filled with 404 and
        // HTTPUtil's text for it, then three newlines, then the exception text.
        if (statusCode > 0) {
            msg = String.format(context.getString(R.string.connection_failed_msg),
                    statusCode, HTTPUtil.statusCodeToString(statusCode)) + "\n\n\n" + msg;
        }
        // The title is the fully qualified exception class name, for example
        // java.net.ConnectException.
        String title = e.getClass().getName();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        // Any exception from creating or showing the dialog is swallowed, so a failed dialog
        // leaves only the view's mode 0 as feedback.
        try {
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception ignored) {
        }
    }

}
