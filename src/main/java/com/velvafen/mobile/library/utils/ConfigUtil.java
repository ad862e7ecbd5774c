/*
 * Reads string parameters from a private preferences file through Container, which must have been
 * initialised.
 */
package com.velvafen.mobile.library.utils;

import com.pelbeza.commons.tools.Container;

/**
 * Parameters from the config server, kept in the "config_params" preferences; a parameter not yet
 * received gives the default.
 */
public class ConfigUtil {

    public static String getParamValue(String name) {
        // The one-argument form defaults to "", so an absent parameter looks the same as an empty
        // one.
        return getParamValue(name, "");
    }

    public static String getParamValue(String name, String defaultValue) {
        return Container.getPreference("config_params").getString(name, defaultValue);
    }
}
