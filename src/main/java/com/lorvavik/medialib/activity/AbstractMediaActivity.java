/*
 * Hosts one media container fragment supplied by the subclass and keeps its views clear of the ad
 * area and system bars. onCreate adds the fragment once. onResume and back navigation both go
 * through onPromoLayoutChanged, which pads the ad container and then passes the fragment's view
 * groups to the inherited inset setters. A back press first pops a visible fragment's child stack
 * and only then falls back to the activity default.
 */
package com.lorvavik.medialib.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.lorvavik.medialib.R;
import com.lorvavik.medialib.data.AbstractMedia;
import com.lorvavik.medialib.fragment.AbstractMediaContainerFragment;
import com.lorvavik.util.activity.AbstractAdFragmentActivity;
import com.lorvavik.util.activity.IFragmentView;
import com.lorvavik.util.color.BaseColor;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public abstract class AbstractMediaActivity<MEDIA extends AbstractMedia> extends AbstractAdFragmentActivity {
	
	/**
	 * Fragment manager
	 */
	private FragmentManager fm = getSupportFragmentManager();
	
	/**
	 * Pops the child back stack of the first visible fragment whose child stack holds more than
	 * one entry. With only one entry left, the press falls through to the default, so the last
	 * child screen is never popped here.
	 */
	@Override
	public void onBackPressed() {
		FragmentManager fm = getSupportFragmentManager();
		for (Fragment frag : fm.getFragments()) {
			if (frag != null && frag.isVisible()) {
				FragmentManager childFm = frag.getChildFragmentManager();
				if (childFm.getBackStackEntryCount() > 1) {
					childFm.popBackStack();
					// popBackStack is asynchronous, so the layout update is posted to run after
					// the pop has taken effect.
					new Handler().post(new Runnable() {

						@Override
						public void run() {
							onPromoLayoutChanged(-1);
						}
					});
					return;
				}
			}
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media);
		// On recreation the fragment manager restores the container fragment itself, and adding it
		// again would stack a second copy.
		if (savedInstanceState == null) {
			fm = getSupportFragmentManager();
			fm.beginTransaction().add(R.id.container, getMediaContainerFragment()).commit();
		}
		

	}

	/**
	 * The argument is not read, and the padding comes from the ad container's measured height. A
	 * gone or unmeasured container gets zero padding, while a visible one gets bottom padding
	 * equal to the system bar inset.
	 */
	@Override
	public void onPromoLayoutChanged(int h) {
		View adView = findViewById(R.id.adContainer);
		if (adView != null) {
			int height = adView.getHeight();
			if (adView.getVisibility() == View.GONE) {
				height = 0;
			}
			if (height <= 0) {
				adView.setPadding(0, 0, 0, 0);
			} else {
				SystemBarTintManager tintManager = new SystemBarTintManager(this);
				SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
				adView.setPadding(0, 0, 0, config.getPixelInsetBottom());
			}
		}
		updateFragmentInsets(getMediaContainerFragment());
	}
	
	private void updateFragmentInsets(Fragment fragment) {
		if (fragment instanceof IFragmentView) {
			View[] view = ((IFragmentView)fragment).getMainViews(true);
			if (view != null) {
				for (View v : view) {
					setInsets(this, v, true);
				}
			}
			view = ((IFragmentView)fragment).getMainViews(false);
			if (view != null) {
				for (View v : view) {
					setInsets(this, v, false);
				}
			}
			view = ((IFragmentView)fragment).getTopViews(true);
			if (view != null) {
				for (View v : view) {
					setTopInsets(this, v, true);
				}
			}
			view = ((IFragmentView)fragment).getTopViews(false);
			if (view != null) {
				for (View v : view) {
					setTopInsets(this, v, false);
				}
			}
			view = ((IFragmentView)fragment).getBottomViews(true);
			if (view != null) {
				for (View v : view) {
					setBottomInsets(this, v, true);
				}
			}
			view = ((IFragmentView)fragment).getBottomViews(false);
			if (view != null) {
				for (View v : view) {
					setBottomInsets(this, v, false);
				}
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		onPromoLayoutChanged(-1);
		updateActionBar();
	}
	
	public void updateActionBar() {
		ActionBar actionBar = getActionBar();
    	BaseColor.tintActionBar(this, actionBar);
	}
	
	public abstract AbstractMediaContainerFragment<MEDIA> getMediaContainerFragment();

}
