package com.pelbeza.commons.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MotionEvent;

import com.velvafen.mobile.library.utils.BugtagsUtil;
import com.pelbeza.commons.tools.DevUtil;

/**activity 基类
 */
public abstract class CommonActivity extends ActionBarActivity {
    private Bundle mSavedState;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DevUtil.d("qw", this.getClass().getSimpleName());
        // On first start the state is the intent extras; after recreation it is the whole saved
        // bundle, which also holds keys written by super.
        if (savedInstanceState == null) {
            mSavedState = getIntent().getExtras();
        } else {
            mSavedState = savedInstanceState;
        }
    }

    /**
     * Never returns null, and values put here are saved and restored across recreation.
     */
    public Bundle getIntentExtras() {
        if (mSavedState == null) {
            mSavedState = new Bundle();
        }
        return mSavedState;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (mSavedState != null) {
            // Copies the extras into the saved state so they come back in onCreate after
            // recreation. Copied before super, so that super's fresh keys replace those of an
            // earlier save that a restored bundle still holds.
            outState.putAll(mSavedState);
        }
        super.onSaveInstanceState(outState);
    }

    public Intent intent(Class<?> cls) {
        return new Intent(this, cls);
    }

    public ActionBarActivity getActivity(){
    	return this;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        BugtagsUtil.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BugtagsUtil.onResume(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event goes to BugtagsUtil before normal dispatch, whatever the view does with it.
        BugtagsUtil.dispatchTouchEvent(this,ev);
        return super.dispatchTouchEvent(ev);
    }
}
