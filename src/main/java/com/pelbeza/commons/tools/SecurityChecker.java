/*
 * Checks that a downloaded APK or jar is signed with the same key as the running app. init reads
 * the app's own signing certificate and stores its public key in the singleton. verifyApk reads
 * every entry outside META-INF so the jar signatures get checked, then requires each entry's
 * certificates to verify against that key. asyncVerifyApk runs the same check as a background task
 * and reports the result through VerifyApkCallback. init must be called before any verification.
 */
package com.pelbeza.commons.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 热补丁安全校验工具
 */
public class SecurityChecker {

    private static SecurityChecker INSTANCE;

    // 公钥
    private PublicKey mPublicKey;
    private final String TAG = "Hotpatch";

    private SecurityChecker() {
    }

    public static SecurityChecker getInstance() {
        if(INSTANCE == null) {
            INSTANCE = new SecurityChecker();
        }
        return INSTANCE;
    }
    
    public void init(Context context) {
        try {
            // 得到公钥
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) certificateFactory
                    .generateCertificate(new ByteArrayInputStream(
                            pi.signatures[0].toByteArray()));
            mPublicKey = cert.getPublicKey();
        } catch (PackageManager.NameNotFoundException | CertificateException e) {
            // On failure mPublicKey stays null. check then throws when it is called, and verifyApk
            // returns false.
            DevUtil.d(TAG, "init");
        }
    }

    public boolean verifyApk(File file) {
        boolean result = false;
        JarFile jarFile = null;
        try {
            DevUtil.d(TAG, "jar start verify");
            jarFile = new JarFile(file);

            Enumeration<JarEntry> e = jarFile.entries();
            int count = 0;
            while (e.hasMoreElements()) {
                JarEntry entry = e.nextElement();
                DevUtil.d(TAG, entry.getName());
                // The manifest and signature files under META-INF are not themselves signed
                // entries, so they are skipped.
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }

                // Read in each jar entry. A security provider will check
                // that each entry is signed.
                loadDigestes(jarFile, entry);

                Certificate[] certs = entry.getCertificates();
                if (certs == null) {
                    // One unsigned entry, or one whose certificates do not match the app key,
                    // fails the whole file at once. The finally block still closes the jar.
                    return false;
                } else if (!check(file, certs)) {
                    return false;
                }
                count++;
            }
            // A jar with no checkable entries counts as failed.
            result = count > 0 ? true : false;
        } catch (IOException e) {
            Log.e(TAG, file.getAbsolutePath(), e);
        } catch (Throwable e) {
            // Any other failure, such as a missing public key, leaves result false.
            Log.e(TAG, file.getAbsolutePath(), e);
        } finally {
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (IOException e) {
                    Log.e(TAG, file.getAbsolutePath(), e);
                }
            }
        }

        return result;
    }
    
    public void asyncVerifyApk(final File file, Activity activity, boolean cancelable, final VerifyApkCallback callback) {
        BaseAsyncTask<Void, Void, Boolean> asyncTask = new BaseAsyncTask<Void, Void, Boolean>(
                activity, cancelable, "请稍后", "正在校验安装文件...") {

            @Override
            protected Boolean workInBackground(Void... params) {
                // Verification runs inside workInBackground, and the result reaches the callback
                // through onPostWork.
                return verifyApk(file);
            }

            @Override
            protected void onPostWork(Boolean t) {
                super.onPostWork(t);
                if(callback != null) {
                    if(t) {
                        callback.onSuccess();
                    } else {
                        callback.onFail();
                    }
                }
            }
        };
        asyncTask.exec();
    }

    /*
     * 将apk 的内容转换成 Certification对象集合
     */
    private void loadDigestes(JarFile jarFile, JarEntry je)
            throws IOException {
        InputStream is = null;
        try {
            is = jarFile.getInputStream(je);
            // The data is thrown away. Reading to the end is what makes the jar check this entry's
            // digest.
            byte[] b = new byte[8192];
            while (is.read(b) > 0) ;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                is.close();
            }
        }

    }

    /*
     * 用应用自身签名的公钥校验合集里面的Certification
     */
    private boolean check(File file, Certificate[] certs) {
        DevUtil.d(TAG, "check publickey = " + mPublicKey.toString());
        if (certs.length > 0) {
            // Walks from the last certificate back to the first and accepts as soon as one
            // verifies with the app key. An empty array returns false.
            for (int i = certs.length - 1; i >= 0; i--) {
                try {
                    // Exception if verification fails.
                    // 报异常说明校验不通过
                    certs[i].verify(mPublicKey);
                    // 校验成功了
                    return true;
                } catch (Exception e) {
                    // 校验不通过
                    Log.e(TAG, file.getAbsolutePath(), e);
                }
            }
        }
        return false;
    }

    /**
     * Called from onPostWork after asyncVerifyApk finishes: onSuccess when the check passed,
     * onFail otherwise.
     */
    public interface VerifyApkCallback {
        void onSuccess();
        void onFail();
    }
}
