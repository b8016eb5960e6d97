package com.lorvavik.server;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import lorvavik.remote.wmp.lite.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

public class ExploreTest extends AppTest {
	long t0 = System.currentTimeMillis();
	void log(String s) {
		System.out.println("@@ " + (System.currentTimeMillis() - t0) + " " + s);
	}

	@Test
	public void explore() throws Exception {
		WifiManager wm = (WifiManager) app.app.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.5"));
		shadowOf(wm).setConnectionInfo(info);
		log("start");
		startRemote("Circle");
		log("remote " + app.texts());
		app.tap("menu:home");
		log("drawer");
		app.tap("Server management");
		log("sm " + app.current().getClass() + app.texts());
		app.settle(3000);
		log("sm2 " + app.texts() + server.requests());
		app.tap("menu:Refresh");
		log("refresh");
		app.settle(5000);
		log("sm3 " + app.texts() + server.requests());
		app.tap("menu:Add");
		log("add " + app.texts());
	}
}
