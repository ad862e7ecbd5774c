// Stand-in for AMap's search SDK (com.amap.api.services): one input tip. The code only counts the
// tips and passes them on, so a tip carries nothing.
package com.amap.api.services.help;

/**
 * Empty, unlike AMap's Tip, which carries a name and district.
 */
public class Tip {
}
