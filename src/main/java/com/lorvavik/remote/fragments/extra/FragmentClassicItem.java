/*
 * Classic-theme page for one extra button. onCreate looks up the button's icon from the media
 * player by the "pos" argument, and onCreateView inflates the layout, hands the icon to the
 * ClassicView and shows its text in the label. Touching the page tints its background, a click
 * sends the icon's command and a long click shows its text as a toast.
 */
package com.lorvavik.remote.fragments.extra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.lorvavik.remote.R;

import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.mediaplayer.icon.AbstractIcon;
import com.lorvavik.remote.theme.classic.view.ClassicView;
import com.lorvavik.util.color.BaseColor;
import com.lorvavik.util.toast.Toaster;
import com.lorvavik.util.typeface.FontUtil;

public class FragmentClassicItem extends AbstractFragmentItem implements
		View.OnTouchListener, View.OnClickListener, View.OnLongClickListener {
	private ClassicView cv;
	private AbstractIcon icon;
	private View root;
	private TextView tv;

	public static FragmentClassicItem getInstance(int pos) {
		FragmentClassicItem fc = new FragmentClassicItem();

		Bundle args = new Bundle();
		args.putInt("pos", pos);
		fc.setArguments(args);
		return fc;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments the position falls back to -1, which is passed on to getExtraButton as
		// it stands.
		int i = getArguments() != null ? getArguments().getInt("pos") : -1;

		icon = MPInterface.getMediaPlayer(getActivity()).getExtraButton(
				getActivity(), i);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		root = inflater
				.inflate(R.layout.theme_classic_extra, container, false);
		root.setOnTouchListener(this);
		root.setOnClickListener(this);
		root.setOnLongClickListener(this);
		ViewGroup group = (ViewGroup) root.findViewById(R.id.icon);
		tv = (TextView) root.findViewById(R.id.text);
		FontUtil.set(getActivity(), "Roboto-Regular.ttf", tv);
		cv = (ClassicView) root.findViewById(R.id.circle_view);
		if (icon != null)
			cv.setIcon(icon);
		// Runs after tv and cv are assigned, so the label text is filled in the first time the
		// view is built.
		postInvalidate();
		return root;
	}

	public AbstractIcon getIcon() {
		return icon;
	}

	@Override
	public void postInvalidate() {
		// Both checks are needed because this can run before onCreateView has found the views, or
		// when the icon lookup returned none.
		if (icon != null && tv != null)
			tv.setText(icon.getText());
		if (cv != null)
			cv.postInvalidate();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning false here and below lets the view's click and long-click listeners still
			// receive the touch.
			v.setBackgroundColor(BaseColor.getBackgroundColor(getActivity(),
					128));
			return false;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Color 0 is fully transparent, which clears the pressed tint on release or cancel.
			v.setBackgroundColor(0);
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		getIcon().sendCommand(getActivity());
	}

	@Override
	public boolean onLongClick(View v) {
		Toaster.toast(getActivity(), icon.getText());
		return true;
	}
}
