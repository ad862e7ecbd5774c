/*
 * Turns BaseActivity into a screen with the library toolbar by naming that toolbar's layout, and
 * adds a shortcut for text buttons on it.
 */
package com.briteria.mobile.activity.base;

import android.view.View;
import android.widget.TextView;

/**
 * A BaseActivity below the library toolbar, which is the action bar.
 */
public abstract class BaseToolBarActivity extends BaseActivity {

    @Override
    protected int toolbarView() {
        return com.pelbeza.commons.R.layout.library_toolbar;
    }

    /**
     * A text button at the right of the toolbar.
     */
    public TextView addToolbarButton(String text, View.OnClickListener listener) {
        return addActionBarText(text, listener);
    }
}
