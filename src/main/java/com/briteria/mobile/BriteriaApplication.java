/*
 * Performs process-wide setup when the application starts. It records the single instance,
 * initialises the Container, DevUtil and PhoneInfo helpers, restores the saved location address
 * and the API environment, passes any stored user id to HttpInterceptor, and starts an
 * asynchronous log of installed packages.
 */
package com.briteria.mobile;

import android.app.Application;

import com.velvafen.mobile.library.applog.action.BriteriaAction;
import com.velvafen.mobile.library.applog.v2.AppLogClient;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.velvafen.mobile.library.pojo.PhoneInfo;
import com.briteria.mobile.http.BriteriaApi;
import com.briteria.mobile.pojo.PaiInfo;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.FileUtil;

public class BriteriaApplication extends Application {

    private static BriteriaApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();

        // The null check makes this setup run only for the first onCreate that finds no instance
        // stored.
        if (instance == null) {
            instance = this;
            Container.init(getApplicationContext());
            DevUtil.init(this, false);
            PhoneInfo.init(this, PhoneInfo.APP_NAME_ANDROID_BRITERIA);
            // Container must already be initialised before its preferences are read; a missing key
            // leaves the address as an empty string.
            PhoneInfo.locateAddr = Container.getPreference().getString("extra_location_addr", "");
            BriteriaApi.initApiEnv();

            if (PaiInfo.get() != null)
                HttpInterceptor.setUserId(PaiInfo.get().getUserId());

            FileUtil.picassoDiskCache(instance);

            AppLogClient.sendInstalledPackageAsyn(BriteriaAction.SEND_INSTALLED_PACKAGE);
        }
    }
}
