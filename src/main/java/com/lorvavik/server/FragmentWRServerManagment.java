/*
 * Supplies the server management screen with a FragmentWRServerList, created through
 * Fragment.instantiate, as its list fragment.
 */
package com.lorvavik.server;

import android.support.v4.app.Fragment;

public class FragmentWRServerManagment extends FragmentServerManagment {
        @Override
        protected FragmentWRServerList getListFragment() {
            return (FragmentWRServerList) Fragment.instantiate(getActivity(), FragmentWRServerList.class.getName());
        }
}
