/*
 * Callback that ServerDBAdapter runs after it adds, replaces or deletes a server row.
 */
package com.lorvavik.server.db;

public interface DBChangedListener {
	void onDBChanged();
}
