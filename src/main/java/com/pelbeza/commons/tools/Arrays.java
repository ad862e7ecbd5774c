/*
 * A null-tolerant emptiness check for collections; the class name matches java.util.Arrays, so a
 * file using both must qualify one of them.
 */
package com.pelbeza.commons.tools;

import java.util.Collection;

public class Arrays {

    /**
     * True for null as well as for an empty collection.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
