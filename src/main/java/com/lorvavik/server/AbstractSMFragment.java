package com.lorvavik.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lorvavik.server.util.ServerUtil;
import com.lorvavik.util.fragment.AbstractFramgent;

/**
 * Page of the server management. While resumed it listens for ServerUtil.NEW_SERVER_SELECTED and
 * then redraws through updateView.
 */
public abstract class AbstractSMFragment extends AbstractFramgent {

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (getActivity() != null && ServerUtil.NEW_SERVER_SELECTED.equals(intent.getAction())) {
				updateView(context);
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		getActivity().registerReceiver(receiver, new IntentFilter(ServerUtil.NEW_SERVER_SELECTED));
	}

	@Override
	public void onPause() {
		getActivity().unregisterReceiver(receiver);
		super.onPause();
	}

	/**
	 * Shows the data of the current server again.
	 */
	protected abstract void updateView(Context context);
}
