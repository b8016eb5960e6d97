/*
 * Stores server entries in a SQLite table and turns rows back into WifiServer or BluetoothServer
 * objects. Every public data method takes the class-wide dbLock, calls open() to build a fresh
 * ServerSQLiteHandler and writable database, does its work and then calls close(), so callers
 * never open or close the adapter themselves. addOrReplace and delete then notify each listener in
 * the static list, which all adapter instances share. Listeners run on the calling thread after
 * the lock has been released. The type column holds the server's class name, and getServers uses
 * it to choose which class to build.
 */
package com.lorvavik.server.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorvavik.server.util.AbstractServer;
import com.lorvavik.server.util.BluetoothServer;
import com.lorvavik.server.util.WifiServer;

import java.util.ArrayList;
import java.util.List;

public class ServerDBAdapter {
	/**
	 * Shared by all instances, so a listener registered through any adapter hears changes made
	 * through every other one. Null listeners are dropped on add.
	 */
	private static List<DBChangedListener> listener = new ArrayList<DBChangedListener>();
	public static void addListener(DBChangedListener l) {
		if(l != null) listener.add(l);
	}
	public static void removeListener(DBChangedListener l) {
		listener.remove(l);
	}
	/**
	 * Runs each listener synchronously on the thread that made the change, after dbLock has been
	 * released by the caller.
	 */
	private void notifyDataSetChanged() {
		for(DBChangedListener l : listener) {
			l.onDBChanged();
		}
	}

	/**
	 * Static so that every adapter instance serialises its open, work and close sequence against
	 * the others, since each instance reassigns mDbHelper and mDb in open().
	 */
	private static final Object dbLock = new Object();

	private ServerSQLiteHandler mDbHelper;
	private SQLiteDatabase mDb;

	private final Context context;

	public ServerDBAdapter(Context ctx) {		
		this.context = ctx;
	}

	/**
	 * Builds a new helper on each call; getWritableDatabase creates the database file and runs
	 * onCreate on first use. The public methods call this themselves while holding dbLock.
	 */
	public ServerDBAdapter open() throws SQLException {
		mDbHelper = new ServerSQLiteHandler(context);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Must follow open(), because mDbHelper is null until the first open.
	 */
	public void close() {
		mDbHelper.close();
	}

	/**
	 * Inserts the server or replaces the stored row with the same id.
	 * @param server
	 * @return the row id, or -1 on failure
	 */
	public long addOrReplace(AbstractServer server) {
		// Stays -1 for a null server, and mDb.replace also returns -1 if the write fails.
		long result = -1;
		if(server != null) {
			synchronized (dbLock) {
				open();
				ContentValues initialValues = new ContentValues();
				initialValues.put(ServerTable.NAME, server.getName());
				initialValues.put(ServerTable.ADRESS, server.getAddress());
				// The fully qualified class name is stored so that getServers can rebuild the same
				// subclass.
				initialValues.put(ServerTable.TYPE, server.getClass().getName());
				// With a non-negative id the replace overwrites the row with that primary key.
				// With a negative id, _id is left out and SQLite assigns a new one: a server with
				// id -1 in a table whose largest id is 4 typically comes back as 5.
				if(server.getDbId() >= 0) initialValues.put(ServerTable._ID, server.getDbId());
				// Only Wi-Fi servers carry ports, MAC address and credentials; for other types
				// these columns stay NULL.
				if(server instanceof WifiServer) {
					WifiServer wifi = (WifiServer) server;
					initialValues.put(ServerTable.TCP_PORT, wifi.getTcp());
					initialValues.put(ServerTable.UDP_PORT, wifi.getUdp());
					initialValues.put(ServerTable.MAC_ADDRESS, wifi.getMacAddress());
					initialValues.put(ServerTable.USER, wifi.getUser());
					initialValues.put(ServerTable.PASSWORD, wifi.getPassword());					
				}				
				result = mDb.replace(ServerTable.TABLE_NAME, null, initialValues);
				close();
			}
			// Fires for every non-null server, even when the replace returned -1.
			notifyDataSetChanged();
		}
		return result;
	}

	/**
	 * 
	 * @param server
	 * @return true if a row was deleted
	 */
	public boolean delete(AbstractServer server) {
		boolean result;
		synchronized (dbLock) {
			open();
			// Matches on the database id only, not on address or name.
			if(mDb.delete(ServerTable.TABLE_NAME, ServerTable._ID +"='"+ server.getDbId() +"'", null) > 0) {
				result = true;
			} else {
				result = false;
			}
			close();	
		}
		// Listeners are told of a change whether or not a row was deleted.
		notifyDataSetChanged();
		return result;
	}

	/**
	 * 
	 * @return a list of servers
	 */
	public List<AbstractServer> getServers() {
		List<AbstractServer> list = new ArrayList<AbstractServer>();
		synchronized (dbLock) {
			open();
			// Sorted by type and then by name, so the servers of each class are grouped together
			// and alphabetical within the group.
			Cursor c = mDb.query(ServerTable.TABLE_NAME, 
					new String[] {
							ServerTable._ID,
							ServerTable.ADRESS,
							ServerTable.NAME,
							ServerTable.TCP_PORT,
							ServerTable.UDP_PORT,
							ServerTable.TYPE,
							ServerTable.MAC_ADDRESS,
							ServerTable.USER,
							ServerTable.PASSWORD},
							null, null, null, null, ServerTable.TYPE + ", " + ServerTable.NAME);
			if(c != null) {
				c.moveToFirst();
				while(!c.isAfterLast()) {

					int id = c.getInt(c.getColumnIndex(ServerTable._ID));
					String name = c.getString(c.getColumnIndex(ServerTable.NAME));
					String adress = c.getString(c.getColumnIndex(ServerTable.ADRESS));
					int tcp = c.getInt(c.getColumnIndex(ServerTable.TCP_PORT));
					int udp = c.getInt(c.getColumnIndex(ServerTable.UDP_PORT));					
					String mac = c.getString(c.getColumnIndex(ServerTable.MAC_ADDRESS));
					String user = c.getString(c.getColumnIndex(ServerTable.USER));
					String password = c.getString(c.getColumnIndex(ServerTable.PASSWORD));
					String type = c.getString(c.getColumnIndex(ServerTable.TYPE));
					// Rows whose type matches neither WifiServer nor BluetoothServer are skipped,
					// and the Wi-Fi columns read for Bluetooth rows are ignored.
					if(type.equals(WifiServer.class.getName())) {
						WifiServer server = new WifiServer();
						server.setName(name);
						server.setDbId(id);
						server.setAddress(adress);
						server.setTcp(tcp);
						server.setUdp(udp);							
						server.setMacAddress(mac);
						server.setUser(user);
						server.setPassword(password);
						list.add(server);
					} else if(type.equals(BluetoothServer.class.getName())){
						BluetoothServer server = new BluetoothServer();
						server.setName(name);
						server.setDbId(id);
						server.setAddress(adress);
						list.add(server);
					}
					c.moveToNext();
				}
			}
			c.close();
			close();
		}
		return list;
	}

	/**
	 * Loads the whole table through getServers and compares only addresses, so two entries with
	 * different ids or names but the same address count as a match. The server and its address
	 * must not be null.
	 */
	public boolean contains(AbstractServer server) {
		List<AbstractServer> list = getServers();
		for(AbstractServer s : list) {
			if(server.getAddress().equals(s.getAddress()))
				return true;
		}
		return false;
	}

	/**
	 * This database handler  provide save data access to a SQLite
	 * database on the internal memory of the device.
	 */
	public class ServerSQLiteHandler extends SQLiteOpenHelper {

		/**
		 * Private, so instances come only from open() of the enclosing adapter.
		 */
		private ServerSQLiteHandler(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		/**
		 * Stored in the database file; raising it makes the helper call onUpgrade on devices that
		 * already have the database.
		 */
		private static final int DB_VERSION = 2;
		private static final String DB_NAME = "server_list";
		@Override
		public void onCreate(SQLiteDatabase db) {
			// _id is an INTEGER PRIMARY KEY, so SQLite fills it in when addOrReplace leaves it
			// out. Column names come from ServerTable, so the schema and the queries use the same
			// names.
			String query = "CREATE TABLE " + ServerTable.TABLE_NAME
					+ " (" + ServerTable._ID + " INTEGER PRIMARY KEY,"
					+ ServerTable.ADRESS + " TEXT,"
					+ ServerTable.NAME + " TEXT,"
					+ ServerTable.TCP_PORT + " INTEGER,"
					+ ServerTable.UDP_PORT + " INTEGER,"
					+ ServerTable.MAC_ADDRESS + " TEXT,"
					+ ServerTable.USER + " TEXT,"
					+ ServerTable.PASSWORD + " TEXT,"
					+ ServerTable.TYPE + " TEXT);";		

			db.execSQL(query);	
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {	

		}
	}
}
