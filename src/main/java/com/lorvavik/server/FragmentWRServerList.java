/*
 * Finds servers for the list from three sources and stores them in the server database, which the
 * list adapter then reloads. A refresh first copies paired Bluetooth devices into the database,
 * then reloads the adapter, and then starts Wi-Fi discovery. SendNotificationTask broadcasts a UDP
 * probe, while a single ReceiveNotificationTask listens on the same configured port for replies,
 * saves each parsed server and reloads the list per reply. The shared isSearching flag keeps a
 * running listener from being replaced on later refreshes, and onDestroy stops the listener by
 * closing its socket.
 */
package com.lorvavik.server;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lorvavik.server.db.ServerDBAdapter;
import com.lorvavik.server.util.AbstractServer;
import com.lorvavik.server.util.BluetoothServer;
import com.lorvavik.server.util.ServerUtil;
import com.lorvavik.server.util.WifiServer;
import com.lorvavik.util.asynctask.MyAsyncTask;
import com.lorvavik.util.wifi.WiFiUtil;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class FragmentWRServerList extends FragmentServerList {

    /**
     * Set by the listener while it loops and cleared when it stops or fails; volatile because the
     * background thread and the UI thread both read and write it.
     */
    private volatile boolean isSearching = false;
    /**
     * The current listener, kept so that a later refresh or onDestroy can stop it.
     */
    private ReceiveNotificationTask task;

    @Override
    public void refresh() {
        loadBluetoothServer();
        loadServerFromDb();
        loadWifiServer();
    }

    private void loadServerFromDb() {
        adapter.refresh();
    }

    @Override
    public void onDestroy() {
        // Calling onCancelled directly sets the listener's stop flag and closes its socket, which
        // makes a blocked receive throw, so the background loop ends and frees the port.
        if (task != null) {
            task.onCancelled();
        }
        super.onDestroy();
    }

    private void loadWifiServer() {
        // A listener that is still looping is left in place; otherwise any old one is stopped
        // before a new one binds the port. The probe is sent on every refresh either way.
        if (!isSearching) {
            if (task != null) {
                task.onCancelled();
            }
            task = new ReceiveNotificationTask(getActivity());
            task.executeSafe();
        }
        new SendNotificationTask(getActivity()).executeSafe();
    }

    private void loadBluetoothServer() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            Set<BluetoothDevice> pairedDevices = new HashSet<BluetoothDevice>();
            // If reading bonded devices throws, the empty set stays in place and no Bluetooth
            // servers are added.
            try {
                pairedDevices = mBluetoothAdapter.getBondedDevices();
            } catch (Exception e) {
            }
            ArrayList<BluetoothDevice> paired = new ArrayList<BluetoothDevice>();
            if (pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {
                    paired.add(device);
                }
            }

            // Without an attached activity there is no context for the database, so the paired
            // devices are not stored.
            if(getActivity()!=null){
                ServerDBAdapter dbAdapter = new ServerDBAdapter(getActivity());
                for(BluetoothDevice bd : paired){
                    BluetoothServer server = new BluetoothServer();
                    server.setName(bd.getName());
                    server.setAddress(bd.getAddress());
                    // Only servers the database does not already contain are added.
                    if(!dbAdapter.contains(server))
                        dbAdapter.addOrReplace(server);
                }
            }
        }
    }

    /**
     * Sends the discovery message to the limited broadcast address on the configured UDP port,
     * using a fresh socket for each send and closing it in finally; replies are handled by
     * ReceiveNotificationTask, not here.
     */
    public class SendNotificationTask extends MyAsyncTask<Void, Void, Void> {

        private static final String BROADCAST_IP = "255.255.255.255";
        /**
         * The listener ignores packets starting with "broadcast", so this probe is not taken for a
         * reply when it comes back.
         */
        private static final String MESSAGE = "broadcast;;true";
        private Context context;

        public SendNotificationTask(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            DatagramSocket datagramSocket = null;
            // Broadcast the discovery message three times
            for (int i = 0; i < 3; i++) {
                try {
                    // The port is read again on each pass, so a changed setting applies to the
                    // next send.
                    int port = ServerUtil.getUDP(context);
                    InetAddress serverAddr = InetAddress.getByName(BROADCAST_IP);
                    datagramSocket = new DatagramSocket();
                    byte[] buf = MESSAGE.getBytes();
                    DatagramPacket packet = new DatagramPacket(buf, buf.length,
                            serverAddr, port);
                    datagramSocket.send(packet);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // Any error while closing, including no socket having been created, is
                        // ignored so the remaining sends still run.
                        datagramSocket.close();
                    } catch (Exception e) {
                    }
                }
            }
            return null;
        }
    }

    /**
     * Listens on the configured UDP port for server replies and stores each new server. The loop
     * ends when the search is stopped or a socket error occurs.
     */
    private class ReceiveNotificationTask extends MyAsyncTask<Void, AbstractServer, Void> {

        private DatagramSocket serverSocket = null;
        private Context context;
        /**
         * Cleared in onPreExecute when a search is already under way; onPostExecute resets
         * isSearching only while this stays true.
         */
        private boolean cancelSearch = true;
        /**
         * Set by onCancelled from another thread; volatile so the loop sees the change.
         */
        private volatile boolean stopped = false;

        public ReceiveNotificationTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onCancelled() {
            // Closing the socket here interrupts a receive that is waiting in the background loop.
            stopped = true;
            isSearching = false;
            if (serverSocket != null)
                serverSocket.close();
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            if (isSearching)
                cancelSearch = false;
        }

        protected void onPostExecute(String result) {
            if (cancelSearch)
                isSearching = false;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Claims the search before the loop; a refresh that sees this flag will not start
            // another listener.
            isSearching = true;
            while (isSearching && !stopped) {
                try {
                    // One socket is bound for the whole search and closed in finally once the
                    // search ends, so the port is free again for the next task.
                    if (serverSocket == null || serverSocket.isClosed())
                        serverSocket = new DatagramSocket(ServerUtil.getUDP(context));
                    // Replies longer than 64 bytes are cut off; the unused tail of the buffer is
                    // zero bytes, which trim removes because they count as whitespace.
                    byte[] receiveData = new byte[64];
                    DatagramPacket receivePacket = new DatagramPacket(receiveData,
                            receiveData.length);
                    serverSocket.receive(receivePacket);
                    String sentence = new String(receivePacket.getData());
                    sentence = sentence.trim();
                    InetAddress address = receivePacket.getAddress();
                    String ip = address.getHostAddress();
                    // Drops packets from this device's own address and any packet starting with
                    // "broadcast", such as the probes sent by this or other devices.
                    if (!ip.equals(WiFiUtil.getIPAddress(context)) && !sentence.startsWith("broadcast")) {
                        // Reply format: mac;tcpPort;name
                        String[] split = sentence.split(";");
                        String mac = "";
                        if (split.length >= 1)
                            mac = split[0];
                        String tcpValue = "";
                        if (split.length >= 2)
                            tcpValue = split[1];
                        // The resolved host name is the fallback when the reply has no name field.
                        String name = address.getHostName();
                        if (split.length >= 3)
                            name = split[2];
                        // Everything from the last dot on is dropped, e.g. "desk.local" becomes
                        // "desk" and "my.pc.lan" becomes "my.pc".
                        if (name.contains(".")) {
                            name = name.substring(0, name.lastIndexOf("."));
                        }
                        WifiServer server = new WifiServer();
                        server.setName(name);
                        server.setAddress(ip);
                        // Replies without a numeric port are skipped.
                        int tcp;
                        try {
                            tcp = Integer.parseInt(tcpValue);
                        } catch (NumberFormatException e) {
                            // continue still runs the finally block, which leaves the socket open
                            // while the search goes on.
                            continue;
                        }
                        server.setTcp(tcp);
                        // The stored UDP port is this device's configured port, the one the reply
                        // arrived on.
                        server.setUdp(ServerUtil.getUDP(context));
                        server.setMacAddress(mac);
                        // Hands the server to onProgressUpdate, which stores it and reloads the
                        // list.
                        publishProgress(server);
                    }
                } catch (Exception e) {
                    // Any socket or parse error ends the search; finally then closes the socket.
                    isSearching = false;
                    e.printStackTrace();
                } finally {
                    try {
                        if (!isSearching || stopped)
                            serverSocket.close();
                    } catch (Exception e) {
                    }
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(AbstractServer... server) {
            if (context != null) {
                // A server is added only if the database does not already contain it, but the list
                // reloads for every reply, duplicates included.
                ServerDBAdapter dbAdapter = new ServerDBAdapter(context);
                if (!dbAdapter.contains(server[0])) {
                    dbAdapter.addOrReplace(server[0]);
                }
            }
            loadServerFromDb();
        }

    }
}
