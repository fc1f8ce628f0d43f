/*
 * Wraps MdidSdkHelper to fetch the OAID, VAID and AAID device ids. The constructor stores the cert
 * asset name in a static field, loads the native library unless the CPU ABI contains x86, and
 * warns on a version mismatch. getDeviceIds initializes the cert from assets until that succeeds,
 * then calls InitSdk with this object as listener. For the failure codes it calls onSupport with
 * an empty supplier. onSupport reads the ids, only when the arch is supported, and hands them to
 * appIdsUpdater. Timing fields are static and shared by every instance.
 */
package com.dramevex.gamesdk.oaid;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * OAID功能封装帮助类
 */
public class OaidHelper implements IIdentifierListener {

    public static final String TAG = "OaidSDKTag";
    private boolean isCertInit = false;
    private boolean isArchSupport = false;
    private final AppIdsUpdater appIdsUpdater;
    public boolean isSDKLogOn = true;
    /**
     * Compared with MdidSdkHelper.SDK_VERSION_CODE in the constructor; a mismatch only logs a
     * warning.
     */
    public static final int HELPER_VERSION_CODE = 20230516;
    /**
     * Static, so each new helper overwrites the cert asset name for all instances.
     */
    public static String ASSET_FILE_NAME_CERT;
    /**
     * Both timestamps hold System.nanoTime values and are shared across instances; getTimeConsume
     * returns their difference in nanoseconds.
     */
    public static long startTimeMillis = 0;
    public static long endTimeMillis = 0;

    public OaidHelper(AppIdsUpdater appIdsUpdater, String libName, String pemCertName) {
        // 设置证书文件名
        ASSET_FILE_NAME_CERT = pemCertName;
        // 加载so
        loadLibrary(libName);
        // 核对SDK版本
        if (isArchSupport() && (HELPER_VERSION_CODE != MdidSdkHelper.SDK_VERSION_CODE)) {
            Log.w(TAG, "SDK version not match.");
        }
        // 设置获取成功之后的回调接口, 针对getDeviceIds
        this.appIdsUpdater = appIdsUpdater;
    }

    /**
     * 获取设备的唯一标识，如OAID等
     */
    public void getDeviceIds(Context cxt) {
        getDeviceIds(cxt, true, true, true);
        // Stamped after the full call returns; onSupport also stamps it, so getTimeConsume
        // measures up to whichever ran last.
        endTimeMillis = System.nanoTime();
    }

    /**
     * 获取设备的唯一标识，如OAID等
     *
     * @param context 上下文信息
     */
    public void getDeviceIds(Context context, boolean getOAID, boolean getVAID, boolean getAAID) {
        // A failed cert init leaves isCertInit false, so the next call reads the asset and tries
        // again.
        if (!isCertInit) {
            try {
                // 读取证书内容, 尝试初始化证书
                startTimeMillis = System.nanoTime();
                String certContent = loadPemFromAssetFile(context, ASSET_FILE_NAME_CERT);
                isCertInit = MdidSdkHelper.InitCert(context, certContent);
            } catch (Error e) {
                e.printStackTrace();
            }
            if (!isCertInit) {
                Log.w(TAG, "getDeviceIds: cert init failed");
            }
        }
        // 获取设备唯一标识
        int errCode = 0;
        try {
            errCode = MdidSdkHelper.InitSdk(context, isSDKLogOn, getOAID, getVAID, getAAID, this);
        } catch (Error e) {
            // Any Error from InitSdk is mapped to the code the branch below logs as sdk call
            // error, sending it down the empty-supplier path.
            errCode = 1008615;
            e.printStackTrace();
        } finally {
            // Logged before this call's onSupport stamps the end time, so it uses the previous end
            // value, which is 0 on the first run.
            Log.d(TAG, "Time Consume:" + (endTimeMillis - startTimeMillis));
        }
        // A supplier built with no arguments is passed on the failure codes so appIdsUpdater still
        // receives a result.
        IdSupplier emptySupplier = new IdSupplierImpl();
        if (errCode == 1008616) {
            Log.w(TAG, "cert not init or check not pass");
            onSupport(emptySupplier);
        } else if (errCode == 1008612) {
            Log.w(TAG, "device not supported");
            onSupport(emptySupplier);
        } else if (errCode == 1008613) {
            Log.w(TAG, "failed to load config file");
            onSupport(emptySupplier);
        } else if (errCode == 1008611) {
            Log.w(TAG, "manufacturer not supported");
            onSupport(emptySupplier);
        } else if (errCode == 1008614) {
            // No onSupport call here; the log marks the result as delayed and arriving
            // asynchronously.
            Log.i(TAG, "result delay (async)");
        } else if (errCode == 1008615) {
            Log.w(TAG, "sdk call error");
            onSupport(emptySupplier);
        } else if (errCode == 1008610) {
            Log.i(TAG, "result ok (sync)");
        } else {
            // Unrecognised codes only log, so no result reaches appIdsUpdater from this call.
            Log.w(TAG, "getDeviceIds: unknown code: " + errCode);
        }
    }


    @Override
    public void onSupport(IdSupplier supplier) {
        // Returns without notifying anyone when either the supplier or the updater is null.
        if (supplier == null) {
            Log.w(TAG, "onSupport: supplier is null");
            return;
        }
        if (appIdsUpdater == null) {
            Log.w(TAG, "onSupport: callbackListener is null");
            return;
        }

        String oaId = null, vaId = null, aaId = null;
        boolean limit = false, isSupport = false;
        // When the native library was not loaded the supplier is not queried, and the updater gets
        // isSupport false with null ids.
        if (isArchSupport()) {
            isSupport = supplier.isSupported();
            limit = supplier.isLimited();
            oaId = supplier.getOAID();
            vaId = supplier.getVAID();
            aaId = supplier.getAAID();
        }
        StringBuilder idsInfo = new StringBuilder();
        idsInfo.append("support: ").append(isSupport ? "true" : "false").append("\n")
                .append("limit: ").append(limit ? "true" : "false").append("\n")
                .append("Is arch Support: ").append(isArchSupport() ? "true" : "false").append("\n")
                .append("OAID: ").append(oaId).append("\n")
                .append("VAID: ").append(vaId).append("\n")
                .append("AAID: ").append(aaId).append("\n");
        Log.d(TAG, "onSupport: ids: \n" + idsInfo);
        appIdsUpdater.onIdsValid(isSupport, oaId, vaId, aaId);
        endTimeMillis = System.nanoTime();
    }


    public interface AppIdsUpdater {
        void onIdsValid(boolean isSupport, String oaId, String vaId, String aaId);
    }


    /**
     * 从assets读取证书数据
     *
     * @return 证书的内容
     */
    public static String loadPemFromAssetFile(Context mContext, String fileName) {
        // Every line is re-joined with a newline so the PEM keeps its line breaks; on IOException
        // it logs and returns an empty string, which getDeviceIds still passes to InitCert.
        try (InputStream is = mContext.getAssets().open(fileName);
             BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = br.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            Log.e(TAG, "loadPemFromAssetFile failed");
        }
        return "";
    }

    public long getTimeConsume() {
        return endTimeMillis - startTimeMillis;
    }

    /**
     * 加载依赖库
     */
    public String loadLibrary(String name) {
        try {
            // Reads the hidden SystemProperties through reflection. Any Throwable, a failed
            // library load included, leaves isArchSupport false.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class, String.class);
            String cpuArch = (String) method.invoke(clazz, "ro.product.cpu.abi", "");
            // An empty ABI string does not contain "x86", so the library is loaded, and the arch
            // counts as supported once it loads.
            if (cpuArch.contains("x86")) {
                isArchSupport = false;
            } else {
                System.loadLibrary(name);
                isArchSupport = true;
            }
        } catch (Throwable ignore) {

        }
        // The constructor ignores this string; the result lives in isArchSupport.
        if (!isArchSupport()) {
            return "Arch: x86\n";
        }
        return "Arch: Not x86";

    }

    /**
     * @return 当前架构是否不是x86
     */
    public boolean isArchSupport() {
        return isArchSupport;
    }

}
