/*
 * Base for screens without a toolbar that lays a shared loading and error overlay over the
 * subclass layout. onCreate finds the layout root, appends the overlay after it and wires the
 * retry tap. The three show methods only toggle visibility, so they work only after super.onCreate
 * has run.
 */
package com.briteria.mobile.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvafen.mobile.library.base.ImdadaActivity;
import com.briteria.mobile.R;

/**
 * A screen without toolbar. Its layout comes from getLayoutId() (or an override of contentView());
 * views are injected before the subclass's onCreate body. Over the layout (contentView) lie a
 * loading view and an error view: showLoading, showContent and showError switch between them,
 * and a tap on the error view calls onRetry.
 */
public abstract class BaseActivity extends ImdadaActivity {

    protected View contentView;
    protected TextView errorTitle;
    protected TextView errorSubtitle;
    private View loadingView;
    private View errorView;

    /**
     * The default 0 is passed straight through contentView(); subclasses return their own layout
     * here.
     */
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected int contentView() {
        return getLayoutId();
    }

    @Override
    protected int toolbarView() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a toolbar the subclass layout sits in the library's toolbar content container,
        // otherwise in the window's content frame; either way it is that parent's first child.
        ViewGroup parent = (ViewGroup) findViewById(getToolbar() != null
                ? com.pelbeza.commons.R.id.library_toolbar_content : android.R.id.content);
        contentView = parent.getChildAt(0);
        // The overlay is appended after the layout, so it draws above it and child 0 stays the
        // layout root.
        View.inflate(this, R.layout.view_base_state, parent);
        loadingView = findViewById(R.id.base_loading_view);
        errorView = findViewById(R.id.base_error_view);
        errorTitle = (TextView) findViewById(R.id.base_error_title);
        errorSubtitle = (TextView) findViewById(R.id.base_error_subtitle);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
    }

    /**
     * The intent extras, as getIntentExtras.
     */
    public Bundle getArguments() {
        return getIntentExtras();
    }

    @Override
    public Intent intent(Class<?> cls) {
        return super.intent(cls);
    }

    /**
     * Content visibility is left as it is, so the loading view covers whatever the layout shows.
     */
    public void showLoading() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE hides the layout but keeps its measured space.
     */
    public void showError() {
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing by default; subclasses override it to reload after a tap on the error view.
     */
    protected void onRetry() {
    }
}
