/*
 * Circle-theme page for one extra button: onCreate fetches the icon for the "pos" argument from
 * the media player, onCreateView shows it in a CircleView, and postInvalidate redraws that view.
 */
package com.lorvavik.remote.fragments.extra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.lorvavik.remote.R;

import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.mediaplayer.icon.AbstractIcon;
import com.lorvavik.remote.view.CircleView;

public class FragmentExtraItem extends AbstractFragmentItem {
	private CircleView cv;
	private AbstractIcon icon;

	public static FragmentExtraItem getInstance(int pos) {
		FragmentExtraItem fc = new FragmentExtraItem();

		Bundle args = new Bundle();
		args.putInt("pos", pos);
		fc.setArguments(args);
		return fc;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int i = getArguments() != null ? getArguments().getInt("pos") : -1;

		icon = MPInterface.getMediaPlayer(getActivity()).getExtraButton(getActivity(), i);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.theme_circle_extra, container, false);
		// When the view is rebuilt for a fragment that still holds its old CircleView, the
		// previous offset carries over to the new view; on first creation it starts at 0.
		float oldOffset = 0.0f;
		if (cv != null)
			oldOffset = cv.getOffset();
		cv = (CircleView) v.findViewById(R.id.circle_view);
		cv.setOffset(oldOffset);
		if (icon != null)
			cv.setIcon(icon);
		return v;
	}

	public AbstractIcon getIcon() {
		return icon;
	}

	@Override
	public void postInvalidate() {
		if (cv != null)
			cv.postInvalidate();
	}
}
