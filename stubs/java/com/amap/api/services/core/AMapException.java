// Stand-in for AMap's search SDK (com.amap.api.services), which no registry here serves and whose
// servers cannot be reached. The error of a search call; the local data never raises it.
package com.amap.api.services.core;

/**
 * Carries no error code or message, unlike AMap's AMapException.
 */
public class AMapException extends Exception {
}
