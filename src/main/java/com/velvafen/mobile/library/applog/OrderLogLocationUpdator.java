package com.velvafen.mobile.library.applog;

import com.velvafen.mobile.library.utils.LocationUpdator;

public class OrderLogLocationUpdator extends LocationUpdator {

    public OrderLogLocationUpdator(LocationUpdator.LocationListener listener) {
        // Interval of 60,000 ms, one minute, handed to LocationUpdator.
        super(60 * 1000, listener);
    }
}
