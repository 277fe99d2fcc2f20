/*
 * Base fragment that inflates a subclass-supplied layout into rootView in onCreateView and then
 * calls the subclass's initViews once the framework reports the view created. Subclasses supply
 * only the layout id and the view binding.
 */
package com.quateren.androidwali.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected View rootView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(savedInstanceState, view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment is not attached to an activity, nothing is inflated and the previous
        // rootView is returned, which is null on first creation.
        if (isAdded() && getActivity() != null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            // Turns on options-menu callbacks for every fragment built on this base.
            setHasOptionsMenu(true);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected abstract void initViews(Bundle savedInstanceState, View view);

    protected abstract int getLayoutId();
}
