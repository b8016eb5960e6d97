/*
 * Gives the server management screen its title string resource by extending the shared server
 * management fragment.
 */
package com.lorvavik.remote.server;

import at.lorvavik.remote.R;

import com.lorvavik.remote.theme.ITitle;
import com.lorvavik.server.FragmentServerManagment;

public class ServerManagment extends FragmentServerManagment implements ITitle {

	@Override
	public int getTitle() {
		return R.string.server_managment;
	}
}
