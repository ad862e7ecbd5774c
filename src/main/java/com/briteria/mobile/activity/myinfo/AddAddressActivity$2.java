package com.briteria.mobile.activity.myinfo;

import android.app.Activity;
import android.app.ProgressDialog;

import com.velvafen.mobile.library.pojo.ResponseBody;
import com.briteria.mobile.http.BriteriaCallback;
import com.briteria.mobile.pojo.AddressVerify;
import com.pelbeza.commons.tools.Toasts;

import retrofit.RetrofitError;

/**
 * Add result. When needVerify is 1, this screen stays open and starts verification with request
 * code 6; onActivityResult closes it on RESULT_OK. Any other value shows a toast and closes at
 * once.
 */
class AddAddressActivity$2 extends BriteriaCallback {
    final AddAddressActivity target;

    AddAddressActivity$2(AddAddressActivity target, Activity activity, ProgressDialog dialog, boolean flag) {
        super(activity, dialog, flag);
        this.target = target;
    }

    @Override
    public void onBodyOk(ResponseBody responseBody) {
        AddressVerify addressVerify = (AddressVerify) responseBody
                .getContentAs(AddressVerify.class);
        if (addressVerify.getNeedVerify() == 1) {
            this.target.startActivityForResult(VerifyAddressActivity.newIntent(this.target,
                    this.target.receiverPhone, addressVerify), 6);
            return;
        }
        Toasts.shortToast(this.target, "添加成功");
        this.target.finish();
    }

    /**
     * Both overrides only delegate, so error handling is the base class's.
     */
    @Override
    public void handleError(ResponseBody responseBody) {
        super.handleError(responseBody);
    }

    @Override
    protected void onError(RetrofitError error) {
        super.onError(error);
    }
}
