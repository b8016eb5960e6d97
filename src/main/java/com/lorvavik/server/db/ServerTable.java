/*
 * Holds the table and column names that ServerDBAdapter uses both to create the server table and
 * to build its replace, delete and query calls; the type column holds a server class name.
 */
package com.lorvavik.server.db;

public class ServerTable {	
	public static final String TABLE_NAME = "server_list";
	public static final String _ID = "_id";
	public static final String ADRESS = "address";
	public static final String NAME = "name";
	public static final String TCP_PORT = "port_tcp";

	public static final String UDP_PORT = "port_udp";
	public static final String TYPE = "type";
	public static final String USER = "user";
	public static final String PASSWORD = "password";
	public static final String MAC_ADDRESS = "mac_address";
}
