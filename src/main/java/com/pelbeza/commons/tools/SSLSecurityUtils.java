/*
 * Builds a TLS socket factory that trusts only the certificates in a bundled BKS keystore. It also
 * keeps a list of host suffixes, read from config or set directly, that decides which hosts this
 * trust setup applies to. The factory and the host list are each cached in a static field after
 * the first successful load, so later calls reuse them. A failed load leaves the field null, and
 * the next call tries again.
 */
package com.pelbeza.commons.tools;

import android.content.Context;
import android.text.TextUtils;

import com.velvafen.mobile.library.utils.ConfigUtil;
import com.pelbeza.commons.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * 针对ssl 的工具类
 */
public class SSLSecurityUtils {

    private static SSLSocketFactory sslSocketFactory;

    public static SSLSocketFactory getImdadaSSLSocketFactory(Context context) {
        // Built only once. Any exception below is only printed, so the method returns null and the
        // next call tries again.
        if (sslSocketFactory == null) {
            InputStream is = null;
            try {
                KeyStore ks = KeyStore.getInstance("BKS");//这个地方，注意了，不是JKS，是BKS
                // 读取本地证书
                is = context.getResources().openRawResource(R.raw.imdada);
                ks.load(is, "KEYSTORE_PASSWORD".toCharArray());//证书密码
                SSLContext sslContext = SSLContext.getInstance("TLS");
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());//默认的Algorithm
                ks.getCertificateAlias(null);
                // The trust managers come from this keystore alone, so a server is accepted only
                // if its chain leads to a certificate the keystore holds.
                tmf.init(ks);
                // With null key managers, no client certificate is sent.
                sslContext.init(null, tmf.getTrustManagers(), new SecureRandom());
                sslSocketFactory = sslContext.getSocketFactory();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sslSocketFactory;
    }

    /**
     * 需要校验的hostName 数组
     */
    private static String[] hostNames = null;

    /**
     * 来自ConfigUtil.getParamValue("verifyHostNames")，
     * 设置为 xxx;yyy 时校验xxx;yyy 这两组域名(以;隔开），
     * 用于判断是否在 此列表内验证
     */
    public static String[] getSecurityHostNames() {
        // Once the list is cached, the config is not read again. setHostNames is the only other
        // way to replace the list.
        if (hostNames != null) {
            return hostNames;
        } else {
            try {
                String verifyHostNames = ConfigUtil.getParamValue("verifyHostNames");
                if (!TextUtils.isEmpty(verifyHostNames)) {
                    // For example, "a.com;b.org" gives two entries. An empty or missing value
                    // leaves the list null, so the config is read again on the next call.
                    String[] split = verifyHostNames.split(";");
                    if (split != null) {
                        hostNames = split;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hostNames;
    }

    public static boolean isInVerifyHostnames(String hostname) {
        boolean contain = false;
        getSecurityHostNames();
        if (hostNames != null) {
            for (String verifyHostName : hostNames
                    ) {
                if (!TextUtils.isEmpty(hostname)) {
                    // This is a suffix match: "api.a.com" matches the entry "a.com". An empty or
                    // null hostname never matches.
                    if (hostname.endsWith(verifyHostName)) {
                        contain = true;
                        break;
                    }
                }
            }
        }
        return contain;
    }

    /**
     * 直接设置验证域名
     */
    public static void setHostNames(String[] hostNames) {
        SSLSecurityUtils.hostNames = hostNames;
    }
}
