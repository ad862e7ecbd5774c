/*
 * Builds the screen in onCreate in one of two ways. If toolbarView gives a positive id and the
 * extra allows it, ToolbarHelper wraps contentView with that toolbar layout; otherwise the content
 * is set directly. The toolbar methods act only when a helper exists and otherwise do nothing or
 * return null.
 */
package com.pelbeza.commons.base;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.pelbeza.commons.R;
import com.pelbeza.commons.tools.ToolbarHelper;

public abstract class ToolbarActivity extends CommonV2Activity {
    public static final String EXTRA_USE_TOOLBAR="use_toolbar";

    private ToolbarHelper toolbarHelper;
    
    protected int toolbarView(){
    	return R.layout.library_toolbar;
    }
    
    protected abstract int contentView();

    @Override
    public ToolbarActivity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int toolbarLayoutId=toolbarView();
        // getIntentExtras reads the intent extras, or the saved state after recreation, so the
        // choice survives it. A missing key counts as true.
        boolean isShowToolbar = getIntentExtras().getBoolean(EXTRA_USE_TOOLBAR,true);
        if(toolbarLayoutId > 0 && isShowToolbar){
        	toolbarHelper = new ToolbarHelper(this, toolbarLayoutId);
        	toolbarHelper.setContentView(contentView());
        }else{
        	setContentView(contentView());
        }
    }
    
    public Toolbar getToolbar(){
    	return toolbarHelper != null ? toolbarHelper.getToolbar() : null;
    }
    
    public void hideToolbar(){
    	if(toolbarHelper != null){
    		toolbarHelper.hideToolbar();
    	}
    }
    
    public boolean isToolbarVisiable(){
        return toolbarHelper != null && toolbarHelper.isToolbarVisible();
    }
    
    public void showToolbar() {
		if(toolbarView() > 0){
			// No helper means no toolbar was built at onCreate, so the content view is set again,
			// this time wrapped with the toolbar.
			if(toolbarHelper == null){
				toolbarHelper = new ToolbarHelper(this, toolbarView());
				toolbarHelper.setContentView(contentView());
			}else{
				toolbarHelper.showToolbar();
			}
		}
	}
}
