/*
 * Hosts one FragmentListing in the container view, adding it only on a fresh start because after
 * recreation the fragment manager restores the existing one.
 */
package com.lorvavik.file;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class FMActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fm);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new FragmentListing())
                    .commit();
        }
    }


}
