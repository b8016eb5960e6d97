/*
 * Base fragment for one extra-button page, with its position stored under the "pos" argument key;
 * postInvalidate does nothing here and subclasses override it to redraw.
 */
package com.lorvavik.remote.fragments.extra;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class AbstractFragmentItem extends Fragment {

	public static AbstractFragmentItem getInstance(int pos) {
		AbstractFragmentItem fc = new AbstractFragmentItem();

		Bundle args = new Bundle();
		args.putInt("pos", pos);
		fc.setArguments(args);

		return fc;
	}

	public void postInvalidate() {
	}
}
