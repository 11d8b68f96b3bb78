/*
 * Persists an object graph as a file in the app's private files directory using Java serialization
 * and reads it back. Both methods catch every exception and log its message, so failures surface
 * only as a missing write or a null result.
 */
package com.braratia.lite4.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectStore {
    /**
     * 保存Java对象到给定路径文件中
     */
    public static void saveObject(Context ctx, Object obj, String fileName) {
        try {
            // Serialising into memory first means a writeObject failure, such as a
            // non-serializable field, happens before the file is opened, so the existing file is
            // not truncated.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            oos.flush();
            oos.close();
            baos.close();
            byte[] data = baos.toByteArray();
            // fileName is resolved under getFilesDir, and any existing file with that name is
            // overwritten.
            File noteFile = new File(ctx.getFilesDir().getPath(),fileName);
            FileOutputStream noteOut = new FileOutputStream(noteFile);
            noteOut.write(data);
            noteOut.flush();
            noteOut.close();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * 从给定路径文件中读取Java对象
     */
    public static Object loadObject(Context ctx, String fileName) {
        // Stays null if the file is missing, unreadable or holds an unknown class, and also if
        // null was stored, so callers cannot tell these cases apart.
        Object obj = null;
        try {
            File incFile = new File(ctx.getFilesDir().getPath(),fileName);
            FileInputStream inFis = new FileInputStream(incFile);
            ObjectInputStream ois = new ObjectInputStream(inFis);
            // Callers must cast the result, and the stored class must still be on the classpath
            // and compatible.
            obj = ois.readObject();
            inFis.close();
            ois.close();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        return obj;
    }

}
