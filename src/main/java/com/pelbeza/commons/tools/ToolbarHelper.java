/*
 * Wraps an Activity's content in a toolbar layout. The constructor inflates that layout and finds
 * the Toolbar once. setContentView fills the content container, installs the whole root on the
 * activity and, where possible, makes the Toolbar the action bar. The show and hide methods only
 * change the Toolbar's visibility.
 */
package com.pelbeza.commons.tools;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelbeza.commons.R;

/**
 * Puts a screen's content below a toolbar: the toolbar layout holds a Toolbar with id
 * library_toolbar and a container with id library_toolbar_content. In an AppCompatActivity the
 * toolbar becomes the support action bar.
 */
public class ToolbarHelper {
    private final Activity activity;
    private final View root;
    private final Toolbar toolbar;

    public ToolbarHelper(Activity activity, int toolbarLayoutId) {
        this.activity = activity;
        root = LayoutInflater.from(activity).inflate(toolbarLayoutId, null);
        toolbar = (Toolbar) root.findViewById(R.id.library_toolbar);
    }

    public void setContentView(int layoutId) {
        ViewGroup content = (ViewGroup) root.findViewById(R.id.library_toolbar_content);
        // Clearing the container first lets setContentView be called again to swap screens without
        // stacking layouts.
        content.removeAllViews();
        // With attachToRoot true the inflated views go straight into the container.
        LayoutInflater.from(activity).inflate(layoutId, content, true);
        activity.setContentView(root);
        // The toolbar becomes the action bar only after the root is set as content. In a plain
        // Activity it stays an ordinary view.
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void hideToolbar() {
        // GONE frees the toolbar's space so the content moves up, and isToolbarVisible then gives
        // false.
        toolbar.setVisibility(View.GONE);
    }

    public void showToolbar() {
        toolbar.setVisibility(View.VISIBLE);
    }

    public boolean isToolbarVisible() {
        return toolbar.getVisibility() == View.VISIBLE;
    }
}
