/*
 * Wraps android.util.Log, tagging each message with the calling class's simple name and dropping
 * it unless the app is debuggable. The enable flags are fixed once at class initialisation from
 * ClientApplication.appContext, so that context must be set before Logger is first used.
 * eWithTrace adds the thread name and a source location found by walking the current stack.
 */
package com.braratia.lite4.util;

import android.util.Log;

import com.braratia.lite4.Controller.ClientApplication;

public class Logger {

    /**
     * Each flag is computed once when the class loads; later changes to debuggability have no
     * effect.
     */
    private static boolean verboseEnabled = DeviceInfo.isDebuggable(ClientApplication.appContext);
    private static boolean traceEnabled = DeviceInfo.isDebuggable(ClientApplication.appContext);
    private static boolean infoEnabled = DeviceInfo.isDebuggable(ClientApplication.appContext);
    private static boolean warnEnabled = DeviceInfo.isDebuggable(ClientApplication.appContext);
    private static boolean errorEnabled = DeviceInfo.isDebuggable(ClientApplication.appContext);

    private static String callerClassName() { // use for the TAG variable
        // Frame 0 is this method and frame 1 the public logging method, so the scan starts at
        // frame 2, the code that called i, e or eWithTrace.
        StackTraceElement[] stElements = new Throwable().fillInStackTrace().getStackTrace();
        for (int i = 2; i < stElements.length; i++) {
            StackTraceElement ste = stElements[i];
            if (!ste.getClass().equals(Logger.class)) {
                String callFullClassName = stElements[i].getClassName();
                // Trims to the simple name, e.g. com.braratia.lite4.util.EmulatorCheck becomes
                // EmulatorCheck; a name with no dot stays whole because lastIndexOf returns -1.
                return callFullClassName.substring(callFullClassName.lastIndexOf('.') + 1);
            }
        }
        // Reached only when the stack has fewer than three frames.
        return "";
    }

    public static void i(Object msg) {
        if (infoEnabled) {
            Log.i(callerClassName(), String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (errorEnabled) {
            Log.e(callerClassName(), msg);
        }
    }

    public static void eWithTrace(String msg) {
        if (errorEnabled) {
            Log.e(callerClassName(), appendStackLocation(msg));
        }
    }

    private static String stackLocation() {
        // The frames include Thread.getStackTrace and Logger's own methods; skipping native,
        // Thread and Logger frames leaves the first outside caller, formatted as "[ Thread:name,
        // at Class.method(File:line) ]".
        StackTraceElement[] frames = Thread.currentThread().getStackTrace();
        String location = null;
        if (frames != null) {
            int frameCount = frames.length;
            for (int index = 0; ; index++) {
                if (index >= frameCount)
                    return location;
                StackTraceElement frame = frames[index];
                if ((!frame.isNativeMethod()) && (!frame.getClassName().equals(Thread.class.getName())) && (!frame.getClassName().equals(Logger.class.getName()))) {
                    location = "[ Thread:" + Thread.currentThread().getName() + ", at " + frame.getClassName() + "." + frame.getMethodName() + "(" + frame.getFileName() + ":" + frame.getLineNumber() + ") ]";
                    return location;
                }
            }
        }
        return location;
    }


    private static String appendStackLocation(String msg) {
        return msg + " ;" + stackLocation();
    }

}
