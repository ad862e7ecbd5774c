/*
 * Fragment base with shortcuts that build an Intent from the host activity for a class and start
 * it.
 */
package com.pelbeza.commons.base;

import android.content.Intent;
import android.support.v4.app.Fragment;

public abstract class CommonFragment extends Fragment {

    public void startActivity(Class<?> activityClass) {startActivity(intent(activityClass));}

    protected Intent intent(Class<?> cls) {
        return new Intent(getActivity(), cls);
    }
}
