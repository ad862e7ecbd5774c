// Stand-in for net.neevek's pull-to-refresh OverScrollListView (net.neevek.android.lib.ptr), which
// no registry here serves. The code uses it as a plain ListView, and that is all it is.
package net.neevek.android.lib.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class OverScrollListView extends ListView {

    public OverScrollListView(Context context) {
        super(context);
    }

    public OverScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
