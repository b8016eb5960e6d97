/*
 * Shows the current connection: phone IP, server address, a server info view, a large icon, and a
 * ConnectionView that a CheckConnectionTask updates. onCreateView inflates a titled frame, nests
 * the connection layout in it, wires the test, wake-up and wake-up-all buttons, and then calls
 * updateView. updateView refreshes these details and starts a check that shows no dialog. The test
 * button starts a check that does show a dialog on failure. Starting a check cancels the running
 * one, so only the newest task changes the view. The root and ConnectionView fields are static, so
 * every instance shares them and the most recent onCreateView replaces them.
 */
package com.lorvavik.server;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvavik.server.db.ServerDBAdapter;
import com.lorvavik.server.util.AbstractServer;
import com.lorvavik.server.util.ServerUtil;
import com.lorvavik.server.util.WifiServer;
import com.lorvavik.server.view.ConnectionView;
import com.lorvavik.server.wol.WOLConnection;
import com.lorvavik.util.activity.IFragmentView;
import com.lorvavik.util.color.BaseColor;
import com.lorvavik.util.toast.Toaster;
import com.lorvavik.util.typeface.FontUtil;
import com.lorvavik.util.wifi.WiFiUtil;

import java.util.List;

public class FragmentConnection extends AbstractSMFragment implements IFragmentView {

    /**
     * Static, so these hold the views from whichever instance created its view last.
     */
    private static View rv;
    private static View connectionView;

    private static ConnectionView cv;

    private TextView phoneAddress;
    private TextView serverAddress;
    private ViewGroup infoContainer;
    private Button buttonTest;
    private Button buttonWakeUp;
    private Button buttonWakeUpAll;
    private ImageView connectionIcon;

    /**
     * The one check in flight; each startConnectionTask call cancels it and replaces it.
     */
    private CheckConnectionTask task;

    public FragmentConnection() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The fragment_color layout supplies the title and a content container, and the connection
        // layout is added into that container.
        rv = inflater.inflate(R.layout.fragment_color, container, false);

        TextView title = (TextView) rv.findViewById(R.id.title);
        title.setText(R.string.current_connection);

        connectionView = inflater.inflate(R.layout.fragment_sm_connection, container, false);

        ViewGroup vg = (ViewGroup) rv.findViewById(R.id.content);
        vg.addView(connectionView);

        phoneAddress = (TextView) connectionView.findViewById(R.id.phone_ip);
        serverAddress = (TextView) connectionView.findViewById(R.id.server_ip);
        cv = (ConnectionView) connectionView.findViewById(R.id.connection_view);
        infoContainer = (ViewGroup) connectionView.findViewById(R.id.infoContainer);
        buttonTest = (Button) connectionView.findViewById(R.id.button_test);
        buttonWakeUp = (Button) connectionView.findViewById(R.id.button_wake_up);
        buttonWakeUpAll = (Button) connectionView.findViewById(R.id.button_wake_up_all);
        connectionIcon = (ImageView) connectionView.findViewById(R.id.connection_icon);

        buttonTest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startConnectionTask(true);
            }
        });

        buttonWakeUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WOLConnection.sendWakeUpCommands(v.getContext());
                // The toast appears right after the send call returns, without looking at its
                // outcome.
                Toaster.toast(v.getContext(), R.string.wake_up);
            }
        });

        buttonWakeUpAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Loads every saved server; only WifiServer entries carry a MAC address, so the
                // others are skipped.
                ServerDBAdapter db = new ServerDBAdapter(getActivity());
                List<AbstractServer> servers = db.getServers();

                for(AbstractServer abs : servers) {
                    if(abs instanceof WifiServer) {
                        WifiServer server = (WifiServer)abs;

                        WOLConnection.wakeUp(getActivity(), server.getMacAddress());
                    }
                }
                Toaster.toast(v.getContext(), R.string.wake_up_all);
            }
        });

        FontUtil.set(getActivity(), "Roboto-Regular.ttf", phoneAddress, serverAddress);
        FontUtil.set(getActivity(), "Roboto-Light.ttf", buttonTest, buttonWakeUp, buttonWakeUpAll);

        // Runs after every view is found, so on first creation all of updateView's null guards
        // pass.
        updateView(getActivity());

        return rv;
    }

    /**
     * Refreshes the connection details and restarts the connection check
     */
    @Override
    protected void updateView(Context context) {
        // The server is read fresh on every refresh, so switching servers elsewhere shows here on
        // the next updateView.
        AbstractServer server = ServerUtil.getCurrent(getActivity());

        if (phoneAddress != null) {
            phoneAddress.setText(WiFiUtil.getReadableIPAddress(getActivity()));
        }
        if (serverAddress != null) {
            serverAddress.setText(server.getAddress());
        }
        if (infoContainer != null) {
            infoContainer.removeAllViews();
            infoContainer.addView(ServerUtil.getInfoView(context));
        }
        if (connectionIcon != null) {
            connectionIcon.setImageResource(server.getIconBig());
        }
        // The wake buttons appear only for a WifiServer with a non-empty MAC; a WifiServer with an
        // empty MAC, or any other server type, hides both.
        if (buttonWakeUp != null && buttonWakeUpAll != null) {
            if(server instanceof WifiServer) {
                if(((WifiServer) server).getMacAddress().isEmpty()) {
                    buttonWakeUp.setVisibility(View.GONE);
                    buttonWakeUpAll.setVisibility(View.GONE);
                } else {
                    buttonWakeUp.setVisibility(View.VISIBLE);
                    buttonWakeUpAll.setVisibility(View.VISIBLE);
                }
            } else {
                buttonWakeUp.setVisibility(View.GONE);
                buttonWakeUpAll.setVisibility(View.GONE);
            }
        }

        // A quiet check: with showDialog false, a failure only sets the view to mode 0.
        startConnectionTask(false);
    }

    private void startConnectionTask(boolean showDialog) {
        // cancel(true) makes the old task skip its view updates, so a slow earlier result cannot
        // overwrite a newer one.
        if (task != null) task.cancel(true);

        // The server is read again here, so a check always targets the server that is current when
        // it starts.
        AbstractServer server = ServerUtil.getCurrent(getActivity());

        task = new CheckConnectionTask(getActivity(), cv, server, showDialog);
        task.executeSafe();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateBackground();
    }

    private void updateBackground() {
        if(rv != null) {
            // Reapplied on every resume, so colour changes made elsewhere show when the fragment
            // returns.
            rv.setBackgroundColor(BaseColor.getBackgroundFakeColor(getActivity(), 0.64f));
        }
    }

    @Override
    public View[] getMainViews(boolean small) {
        // Small layouts contribute no main views; otherwise the only one is the root frame.
        return small?null:new View[] {rv};
    }

    @Override
    public View[] getTopViews(boolean small) {
        return null;
    }

    @Override
    public View[] getBottomViews(boolean small) {
        return null;
    }

}
