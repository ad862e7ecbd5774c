/*
 * Opens the system dialer on a tel: URI built from the given number.
 */
package com.pelbeza.commons.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PhoneUtil {

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void callSysPhoneUI(Activity activity, String phone) {
        try {
            // ACTION_DIAL needs no call permission. Any failure to start it, such as no dialer
            // being installed, ends in a short toast.
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        } catch (Exception e) {
            Toasts.shortToast(activity, "无法拨打电话");
        }
    }
}
