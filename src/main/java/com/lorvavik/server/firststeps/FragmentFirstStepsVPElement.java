/*
 * Renders one page of the first-steps tutorial, chosen by a ModeFirstSteps value passed through
 * the fragment arguments. getInstance stores the mode's index under "pos", onCreate turns it back
 * into a mode, and onCreateView inflates a shared frame with a title and then fills its content
 * area through getView. The connection page wires up Wi-Fi toggling, a connection check that
 * reports into a ConnectionView, a browser test against the current server and a jump to the
 * settings screen. The server page opens the manual by browser or by mail.
 */
package com.lorvavik.server.firststeps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorvavik.server.CheckConnectionTask;
import com.lorvavik.server.R;
import com.lorvavik.server.util.ServerUtil;
import com.lorvavik.server.view.ConnectionView;
import com.lorvavik.util.color.BaseColor;
import com.lorvavik.util.fragment.AbstractFramgent;
import com.lorvavik.util.manual.ManualUtil;
import com.lorvavik.util.typeface.FontUtil;
import com.lorvavik.util.wifi.WiFiUtil;

public class FragmentFirstStepsVPElement extends AbstractFramgent {

	/**
	 * The mode travels in the arguments rather than a constructor parameter, so it survives when
	 * the system recreates the fragment.
	 */
	public static FragmentFirstStepsVPElement getInstance(ModeFirstSteps mode) {
		FragmentFirstStepsVPElement ftd = new FragmentFirstStepsVPElement();

		Bundle args = new Bundle();
		args.putInt("pos", ModeFirstSteps.getValue(mode));
		ftd.setArguments(args);
		return ftd;
	}

	private ModeFirstSteps mode;
	private View tutorialBox;
	private ConnectionView connectionView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing arguments give -1, which getMode maps to SERVER, as it does any index other than
		// 1 or 2.
		mode = ModeFirstSteps.getMode(getArguments() != null ? getArguments().getInt("pos") : -1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);


		ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.fragment_firststeps_vp_element, container, false);
		tutorialBox = vg.findViewById(R.id.tutorial_box);
		TextView title = (TextView) vg.findViewById(R.id.title_tut);
		ViewGroup content = (ViewGroup) vg.findViewById(R.id.content);
		updateBackground();
		FontUtil.set(getActivity(), "Roboto-Regular.ttf", title);
		title.setText(ModeFirstSteps.getTitle(mode));
		// Cleared so that getView adds exactly one page layout to the content area.
		content.removeAllViews();
		// The returned view is not needed because getView attaches the layout directly to content.
		getView(getActivity(), mode, content);
		return vg;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Repeated on resume so the box picks up a background colour that changed while the page
		// was hidden.
		updateBackground();
	}

	/**
	 * tutorialBox is null until onCreateView has run.
	 */
	private void updateBackground() {
		if(tutorialBox != null) {
			tutorialBox.setBackgroundColor(BaseColor.getBackgroundFakeColor(getActivity()));
		}
	}

	/**
	 * Each branch inflates with a non-null parent, so the layout is attached to parent and inflate
	 * returns parent itself; the findViewById calls therefore search the whole parent. A mode
	 * outside the three, such as null, falls through to the not-yet-implemented layout.
	 */
	public View getView(final Context context, ModeFirstSteps mode, ViewGroup parent) {

		LayoutInflater inflater = ( 
				LayoutInflater)context.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);

		View v;
		if(mode == ModeFirstSteps.SERVER) {
			v = inflater.inflate(R.layout.fs_0_server, parent);

			Button buttonManual = (Button)v.findViewById(R.id.button_manual);
			Button buttonMail = (Button)v.findViewById(R.id.button_mail);

			FontUtil.set(context, "Roboto-Light.ttf", (TextView) v.findViewById(R.id.text1));
			FontUtil.set(context, "Roboto-Light.ttf", buttonManual);
			FontUtil.set(context, "Roboto-Light.ttf", (TextView) v.findViewById(R.id.text2));
			FontUtil.set(context, "Roboto-Light.ttf", buttonMail);

			buttonManual.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(ManualUtil.getManualBrowserIntent(context));
				}
			});
			buttonMail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(ManualUtil.getManualMailIntent(context));
				}
			});
		} else if(mode == ModeFirstSteps.CONNECTION) {
			v = inflater.inflate(R.layout.fs_1_connection, parent);
			Button buttonServer = (Button)v.findViewById(R.id.button_server);
			Button buttonTest = (Button)v.findViewById(R.id.button_test);
			Button buttonTestBrowser = (Button)v.findViewById(R.id.button_test_browser);
			connectionView = (ConnectionView) v.findViewById(R.id.connection_view);
			ToggleButton wifi = (ToggleButton) v.findViewById(R.id.button_wifi);

			// The initial state is set before the listener is attached, so showing the page does
			// not itself switch Wi-Fi on or off.
			wifi.setChecked(WiFiUtil.isConnected(context));
			wifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					WiFiUtil.setEnabled(context, isChecked);
				}
			});

			buttonTest.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View v) {
					// Checks the server that ServerUtil reports as current and shows the result in
					// the connectionView found above.
					if(connectionView != null) 
						new CheckConnectionTask(
								context,
								connectionView,
								ServerUtil.getCurrent(v.getContext()),
								true).executeSafe();
				}
			});

			buttonTestBrowser.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View v) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
							Uri.parse(String.format("http://%s:%d/%s",
									ServerUtil.getAddress(context), ServerUtil.getTCP(context), getActivity().getString(R.string.connection_test_url))));
					context.startActivity(browserIntent);
				}
			});

			buttonServer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The settings activity class name comes from a string resource and is loaded
					// by reflection. Any failure, such as an unknown class name, is swallowed and
					// the click does nothing.
					try { startActivity( new Intent(context, Class.forName(context.getString(R.string.settings_class)))); }
					catch (Exception e) {}
				}
			});

			FontUtil.set(context, "Roboto-Regular.ttf", (TextView) v.findViewById(R.id.title1));
			FontUtil.set(context, "Roboto-Regular.ttf", (TextView) v.findViewById(R.id.title2));
			FontUtil.set(context, "Roboto-Regular.ttf", (TextView) v.findViewById(R.id.title3));

			FontUtil.set(context, "Roboto-Light.ttf", wifi);
			FontUtil.set(context, "Roboto-Light.ttf", buttonServer);
			FontUtil.set(context, "Roboto-Light.ttf", buttonTest);
			FontUtil.set(context, "Roboto-Light.ttf", buttonTestBrowser);
		} else if(mode == ModeFirstSteps.FINISH) {
			v = inflater.inflate(R.layout.fs_2_finish, parent);
			FontUtil.set(context, "Roboto-Light.ttf", (TextView)v.findViewById(R.id.textView));
		} else {
			v = inflater.inflate(R.layout.fragment_notyetimplemented, parent);
		}
		return v;
	}

	@Override
	public void onPageSelected() {}

	@Override
	public boolean intercept(MotionEvent event) {
		return false;
	}

	@Override
	public void onDispatchEvent(MotionEvent event) {}

}
