/*
 * Inflates the subclass's layout and binds its ButterKnife fields. Binding happens in onCreateView
 * and is undone in onDestroyView.
 */
package com.velvafen.mobile.library.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * A fragment whose view is the layout of getLayoutId(), with its views injected before the
 * subclass's onViewCreated runs.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting clears the bound fields so they no longer point at destroyed views; they stay
        // null until the next onCreateView.
        ButterKnife.reset(this);
    }
}
