/*
 * A single callback asking the implementer to load its data again.
 */
package com.pelbeza.commons.progress;

public interface DataRefreshListener {
    void onRefreshData();
}
