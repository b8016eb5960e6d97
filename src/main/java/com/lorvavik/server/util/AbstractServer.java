/*
 * Base for a saved server entry: it holds the name, address and database id, and subclasses supply
 * icons, title, selection state and a connection. showContextMenu builds a popup menu and sends
 * each chosen item to contextMenuClick, which selects, edits or deletes the entry through
 * ServerUtil and ServerDBAdapter.
 */
package com.lorvavik.server.util;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.lorvavik.server.R;
import com.lorvavik.server.connection.AbstractConnection;
import com.lorvavik.server.db.ServerDBAdapter;
import com.lorvavik.util.toast.Toaster;

public abstract class AbstractServer implements Comparable<AbstractServer> {

	private String name = "name";
	private String address = "address";
	/**
	 * Stays -1 until setDbId assigns the database row id.
	 */
	private int dbId = -1;

	public int getDbId() {
		return dbId;
	}

	public void setDbId(int dbId) {
		this.dbId = dbId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public abstract boolean isSelected();

	public String getExtra() {
		return "";
	}

	public abstract int getIcon();

	public abstract int getIconBig();

	public abstract int getTitle();

	@Override
	public int compareTo(AbstractServer s) {
		return getAddress().compareTo(s.getAddress());
	}

	public void showContextMenu(final View v) {
		PopupMenu menu = new PopupMenu(v.getContext(), v);
		menu.inflate(getMenuId());
		menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// The view's context is passed on so the handlers can build dialogs and database
				// adapters.
				return contextMenuClick(v.getContext(), item.getItemId());
			}
		});

		menu.show();
	}

	public int getMenuId() {
		return R.menu.server_default;
	}

	/**
	 * Always returns true, so the popup treats even unknown ids as handled. A failure while
	 * building the edit dialog shows an error toast instead of propagating.
	 */
	public boolean contextMenuClick(Context context, int id) {
		if (id == R.id.action_select) {
			ServerUtil.select(context, this);
		} else if (id == R.id.action_edit) {
			try {
				ServerUtil.createDialog(context, this).show();
			} catch (Exception e) {
				Toaster.toast(context, R.string.error_unexpected);
			}
		} else if (id == R.id.action_delete) {
			ServerDBAdapter dbAdapter = new ServerDBAdapter(context);
			dbAdapter.delete(this);
		}

		return true;
	}

	public abstract AbstractConnection getConnection(Context context);

	public abstract void close();
}
