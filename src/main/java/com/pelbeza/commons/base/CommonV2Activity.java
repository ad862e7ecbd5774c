package com.pelbeza.commons.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelbeza.commons.tools.DevUtil;

/**activity 基类
 */
public abstract class CommonV2Activity extends AppCompatActivity {
    private Bundle mSavedState;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DevUtil.d("qw", this.getClass().getSimpleName());
        // The first start takes the intent extras; a restored start takes the saved bundle,
        // super's keys included.
        if (savedInstanceState == null) {
            mSavedState = getIntent().getExtras();
        } else {
            mSavedState = savedInstanceState;
        }
    }

    /**
     * Returns an empty bundle rather than null, and values put here are kept across recreation.
     */
    public Bundle getIntentExtras() {
        if (mSavedState == null) {
            mSavedState = new Bundle();
        }
        return mSavedState;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Without this copy the extras would be lost when the activity is recreated. It comes
        // before super, so that super's fresh keys replace those of an earlier save.
        if (mSavedState != null) {
            outState.putAll(mSavedState);
        }
        super.onSaveInstanceState(outState);
    }

    protected Intent intent(Class<?> cls) {
        return new Intent(this, cls);
    }

    protected AppCompatActivity getActivity(){
    	return this;
    }
}
