/*
 * Decides whether the app runs on an emulator by scoring device signals. readCpuInfo feeds
 * isIntelOrAmdCpu; that check, hasEmulatorBuildProps, lacksLightSensor and a native check each add
 * one point in isEmulator, which also accepts a separate library verdict on its own.
 * reportEmulatorState instead ORs six library checks and shows their results in a toast on
 * debuggable builds. Several methods read the static ClientApplication.appContext, so it must be
 * set before they run.
 */
package com.braratia.lite4.util;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.detect.emulator.EmulatorChecker;
import com.detect.emulator.EmulatorDetector;
import com.braratia.lite4.Controller.ClientApplication;
import com.snail.antifake.jni.EmulatorDetectUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 检测当前设备是否为模拟器
 */
public class EmulatorCheck {
    
    /**
     * 读取CPU信息
     */
    public static String readCpuInfo() {
        // Stays empty if the process cannot start or reading fails, so callers get an empty string
        // rather than an exception.
        String result = "";
        try {
            String[] args = { "/system/bin/cat", "/proc/cpuinfo" };
            ProcessBuilder cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            StringBuffer sb = new StringBuffer();
            String readLine = "";
            BufferedReader responseReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), "utf-8"));
            while ((readLine = responseReader.readLine()) != null) {
                sb.append(readLine);
            }
            responseReader.close();
            // Lower-casing lets callers search only for lowercase words such as "intel" or "amd".
            result = sb.toString().toLowerCase();
        } catch (IOException ex) {
        }
        return result;
    }

    /**
     * 检查CPU是否是Intel 或 AMD，如果是，那么可能是模拟器
     */
    public static boolean isIntelOrAmdCpu() {
        String cpuInfo = readCpuInfo();
        // An unreadable cpuinfo gives an empty string, so this returns false rather than failing.
        if ((cpuInfo.contains("intel") || cpuInfo.contains("amd"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断一些硬件信息
     */
    public static boolean hasEmulatorBuildProps() {
    	Intent intent = new Intent();
		// Builds a dial intent for a dummy number; canPhone is false when no installed activity
		// handles ACTION_DIAL, which the last term counts as an emulator sign.
		intent.setData(Uri.parse("tel:" + "123456"));
		intent.setAction(Intent.ACTION_DIAL);
		boolean canPhone = intent.resolveActivity(
				ClientApplication.appContext.getPackageManager()) != null;
        // Any single match makes the result true; the telephony and dialer terms decide only when
        // every build check before them fails.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.SERIAL.equalsIgnoreCase("unknown")
                || Build.SERIAL.equalsIgnoreCase("android")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || ((TelephonyManager) ClientApplication.appContext.getSystemService(ClientApplication.appContext.TELEPHONY_SERVICE))
                .getNetworkOperatorName().toLowerCase().equals("android")
                || !canPhone;
    }

    /**
     * 模拟器没有光线感应器来调节亮度
     */
    public static Boolean lacksLightSensor() {
        SensorManager sensorManager = (SensorManager) ClientApplication.appContext.getSystemService(Context.SENSOR_SERVICE);
        // A device with no light sensor counts as one emulator sign.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 至少两项特征命中,或特征库检测命中时视为模拟器
     */
    public static boolean isEmulator() {
        // Each of the four checks adds at most one, so count runs from 0 to 4; for example, an
        // Intel CPU plus a missing light sensor gives 2 and returns true, while a single hit gives
        // 1 and depends on flag.
        int count = 0;
        if (isIntelOrAmdCpu()) {
            count++;
        }
        if (hasEmulatorBuildProps()) {
            count++;
        }

        if (lacksLightSensor()) {
            count++;
        }

        // Catching Throwable covers errors as well as exceptions, so a failure in this check only
        // forgoes its point.
        try{
            if (EmulatorDetectUtil.isEmulator()){
                count++;
            }
        } catch (Throwable e) {
            e.printStackTrace();//模拟器特征库检测
        }
        // This verdict bypasses the count: true here alone makes the method return true.
        boolean flag = EmulatorDetector.detectByContext(ClientApplication.appContext,null);

        Logger.e("111111"+flag+(count >= 2));

        return flag || count >= 2;
    }

    public static boolean reportEmulatorState(){

        boolean flag = false;
        // Any one of s1 to s6 being true makes the result true.
        boolean s1 = EmulatorDetector.detectByKey("lss",null);
        boolean s2 = EmulatorChecker.getInstance().detectWithContext(ClientApplication.appContext,null);
        boolean s3 = EmulatorChecker.getInstance().verifyWithContext(ClientApplication.appContext,null);
        boolean s4 = EmulatorChecker.getInstance().verify(null);
        boolean s5 = EmulatorChecker.getInstance().detect(null);
        boolean s6 = EmulatorDetector.detectAgent();
        if (s1 || s2||s3||s4||s5||s6){
            flag = true;
        }
        Logger.e("111111"+s1+s2+s3+s4+s5);
        // The toast appears only on debuggable builds and shows all six results.
        if (DeviceInfo.isDebuggable(ClientApplication.appContext)){
            Toast.makeText(ClientApplication.appContext,"\"111111\""+s1+s2+s3+s4+s5+s6,Toast.LENGTH_LONG).show();
        }
        return flag;
    }

}
