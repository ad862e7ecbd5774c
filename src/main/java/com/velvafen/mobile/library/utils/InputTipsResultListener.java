/*
 * Turns AMap input-tip callbacks into InputTipsListener calls. With rCode 0, a list that
 * Arrays.isEmpty reports as non-empty goes to onGetInputtips and any other list goes to
 * onGetFailed.
 */
package com.velvafen.mobile.library.utils;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.pelbeza.commons.tools.Arrays;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.Toasts;

import java.util.List;

final class InputTipsResultListener implements Inputtips.InputtipsListener {
    final AddressUtil.InputTipsListener listener;

    InputTipsResultListener(AddressUtil.InputTipsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        if (rCode == 0) {
            if (!Arrays.isEmpty(tipList)) {
                listener.onGetInputtips(tipList);
            } else {
                listener.onGetFailed();
            }
        } else {
            // The listener is not called on this path, so a caller waiting for onGetFailed hears
            // nothing on network errors.
            Toasts.shortToast(Container.getContext(), "网络异常，请稍后再试！");
        }
    }

}
