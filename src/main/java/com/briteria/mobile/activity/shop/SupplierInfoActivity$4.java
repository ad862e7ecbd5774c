package com.briteria.mobile.activity.shop;

import com.briteria.mobile.utils.PaiLogClient;
import com.briteria.mobile.utils.ShareUtils;

/**
 * Share targets. Session sends the shop page link, and timeline sends the composed QR image. Both
 * log the choice as "1" or "2".
 */
class SupplierInfoActivity$4
    implements ShareUtils.ShareListener
{
    final SupplierInfoActivity activity;

    SupplierInfoActivity$4(SupplierInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSessionShare()
    {
        PaiLogClient.logAction("43007", "1");
        ShareUtils.shareWebpage(activity, activity.supplierInfo.getShopUrl(), activity.supplierInfo.getShareTitle(), activity.supplierInfo.getShareContent());
    }

    @Override
    public void onTimelineShare()
    {
        PaiLogClient.logAction("43007", "2");
        ShareUtils.shareImage(activity, activity.shareImage);
    }
}
