// Stand-in for AMap's search SDK (com.amap.api.services): the answer to a walking route search.
package com.amap.api.services.route;

import java.util.Collections;
import java.util.List;

public class WalkRouteResult {

    private final List<WalkPath> paths;

    WalkRouteResult(WalkPath path) {
        this.paths = Collections.singletonList(path);
    }

    public List<WalkPath> getPaths() {
        return paths;
    }
}
