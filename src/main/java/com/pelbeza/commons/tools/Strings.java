/*
 * Makes ids from random type 4 UUIDs, 36 characters with dashes.
 */
package com.pelbeza.commons.tools;

import java.util.UUID;

public class Strings {

    /**
     * A new random id on every call.
     */
    public static String uniqueID() {
        return UUID.randomUUID().toString();
    }
}
