package com.sylaro.salamanca.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base for the tab fragments and the web fragment: they inflate their own layout.
 */
public abstract class ParentFragment extends Fragment {

    /**
     * Inflates fragmentLayoutId without attaching it; the fragment manager adds it to the
     * container.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int fragmentLayoutId) {
        Log.i("Salamanca", "onCreateView " + getClass().getName());
        return inflater.inflate(fragmentLayoutId, container, false);
    }
}
