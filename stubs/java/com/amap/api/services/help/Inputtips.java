// Stand-in for AMap's search SDK (com.amap.api.services): input tips over the local POI data
// (LocalPois), since AMap's servers cannot be reached. There is one tip for each POI whose
// name or address holds the keyword, in the city; they arrive on the main looper with code 0.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LocalPois;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    private final InputtipsListener listener;

    public Inputtips(Context context, InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtips(String keyword, String city) throws AMapException {
        final List<Tip> tips = new ArrayList<>();
        for (JSONObject poi : LocalPois.find(keyword, city)) {
            tips.add(new Tip());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetInputtips(tips, 0);
            }
        });
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }
}
