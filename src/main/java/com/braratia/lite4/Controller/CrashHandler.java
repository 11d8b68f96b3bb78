/*
 * Replaces the process-wide uncaught exception handler with a singleton, once init has stored a
 * Context and the previous handler. On a crash it shows a toast, sends the stack traces through
 * ExceptionLogger, waits three seconds, then finishes the activities and kills the process. init
 * must run before a crash for any of this to happen, and its Context is used for both the toast
 * and the report.
 */
package com.braratia.lite4.Controller;

import android.content.Context;
import android.os.Looper;

import com.braratia.lite4.Activity.MainActivity;
import com.braratia.lite4.R;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created eagerly; getInstance always returns this one object.
     */
    private static CrashHandler instance = new CrashHandler();
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private Map<String, String > extras = new HashMap<String, String>();

    private SimpleDateFormat hourFormat  = new SimpleDateFormat("yyyyMMddHH");
    private SimpleDateFormat timeFormat  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private CrashHandler(){}

    public static CrashHandler getInstance(){
        return instance;
    }

    public void init(Context context){
        this.context = context;
        // Saved so it can still run when this handler declines an exception.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable ex) {
            // 当handleException返回false并且原有的handler存在的时候,调用原有处理类处理

      if(!handleException(ex) && defaultHandler != null) {
            // handleException returns false only for a null throwable, so the saved handler runs
            // only in that case.
            defaultHandler.uncaughtException(t, ex); //调用原有的处理异常类的uncaughtException方法执行默认的异常信息处理
        } else {
            try {
                // Gives the toast thread three seconds to show its message before the process
                // ends.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                ExceptionLogger.reportException("CrashHanlder uncaughtException 异常:" + e.toString(), context);
            }
            //关闭界面并结束进程
            if ( MainActivity.instance != null ) {
                // MainActivity's static instance is finished on its own before ClientApplication
                // closes the rest.
                MainActivity.instance.finish();
            }
            ClientApplication.finishAllActivities();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
            }
    }

    /**
     * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
     *
     * @param ex 未捕获的异常
     * @return 是否已处理该异常
     */
    public boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        //提示用户的信息
        new Thread() {   //启动一个线程，提示用户异常
            // A Toast needs a thread with a Looper. prepare and loop give this background thread
            // one, and loop keeps the thread alive until the process is killed.
            public void run() {
                Looper.prepare();
                ToastUtil.showToast(context, R.string.crash_exception);
                Looper.loop();
            }
        }.start();
        // Runs on the crashing thread while the toast thread starts alongside it.
        reportCrashLog(ex);   //上报崩溃日志
        return true;
    }

    private String reportCrashLog(Throwable ex) {//上报崩溃日志

        Date now = new Date();
        StringBuffer sb = new StringBuffer();
        // The report begins with a line break and the local time, followed by the stack traces.
        sb.append("\r\n时间:" + timeFormat.format(now) + "\r\n");

        //获取错误信息
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // After the main trace, each cause in the chain is printed again as its own trace,
        // following getCause until it returns null.
        Throwable exCause = ex.getCause();
        while (exCause != null) {
            exCause.printStackTrace(printWriter);
            exCause = exCause.getCause();
        }
        printWriter.close();
        sb.append(writer.toString());  //sb.append错误信息
        ExceptionLogger.reportException("NewsCat程序Crash异常:" + sb.toString(), context);
        String fileName = hourFormat.format(new Date()) + ".log";
        return null;

    }
}
