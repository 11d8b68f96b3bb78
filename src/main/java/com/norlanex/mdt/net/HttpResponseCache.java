/*
 * Keeps HTTP response bodies and a few of their headers as files in an "adt" folder of the app's
 * cache directory, each named from its URI by FileNameUtils.toFileName. storeResponse writes the
 * body through a temporary file and, once its size checks out, saveHeaders writes a JSON "-header"
 * file holding those headers and the request time. isFresh compares the age of that request time
 * with the Cache-Control max-age, clamped between one hour and one day. Lookups touch the files'
 * modification times, and trimCache, run from initCache, deletes the least recently touched files
 * once the folder grows past 100 MiB.
 */
package com.norlanex.mdt.net;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Comparator;

import org.json.JSONObject;

import com.norlanex.mdt.adt.AdtHelper;
import com.norlanex.mdt.utils.ErrorLogger;
import com.norlanex.mdt.utils.FileNameUtils;

public final class HttpResponseCache
{

    /**
     * The only headers saveHeaders persists; for each one, only the first value up to any ';' is
     * kept.
     */
    private static String[] HEADER_KEYS = new String[] {
            "Cache-Control", "Content-Type", "ETag", "Last-Modified", "Location"
    };

    /**
     * Does nothing without an application context. Trimming happens only here, so eviction runs
     * once per call rather than on every store.
     */
    public static void initCache()
    {
        if (AdtHelper.getContext() == null)
        {
            return;
        }
        File cacheDir = AdtHelper.getContext().getCacheDir();
        StringBuilder basePath = new StringBuilder();
        basePath.append(cacheDir.getAbsolutePath());
        basePath.append(File.separator);
        basePath.append("adt");
        String path = basePath.toString();
        File file = new File(path);
        if (!file.exists())
        {
            file.mkdirs();
        }
        trimCache(AdtHelper.getContext());
    }

    /**
     * Uses the same "adt" directory as initCache and creates it on demand, so the public methods
     * also work before initCache has run.
     */
    private static File getCacheDirectory(Context context)
    {
        File cacheDir = context.getCacheDir();
        StringBuilder basePath = new StringBuilder();
        basePath.append(cacheDir.getAbsolutePath());
        basePath.append(File.separator);
        basePath.append("adt");
        String path = basePath.toString();
        File file = new File(path);
        if (!file.exists())
        {
            file.mkdirs();
        }
        return file;
    }

    /**
     * True only when both the body file and its "-header" file exist and the time since the stored
     * request_time is under the clamped max-age. A header file without request_time counts as zero
     * age and so as fresh. Any read or parse error gives false.
     */
    public static boolean isFresh(Context context, String uri)
    {
        boolean ret = false;
        try
        {
            File dir = getCacheDirectory(context);
            String id = FileNameUtils.toFileName(uri);
            File resFile = new File(dir, id);
            File headerFile = new File(dir, id + "-header");
            if (headerFile.exists() && resFile.exists())
            {
                // 更新访问时间，避免被trimCache清理
                headerFile.setLastModified(System.currentTimeMillis());
                resFile.setLastModified(System.currentTimeMillis());
                headerFile.setLastModified(System.currentTimeMillis());
                JSONObject obj = new JSONObject(AdtHelper.readStream(new FileInputStream(headerFile)));
                String requestTime = obj.optString("request_time");
                long cacheDuration = TextUtils.isEmpty(requestTime) ? 0L
                        : System.currentTimeMillis() - Long.valueOf(requestTime).longValue();
                long maxAge = getMaxAgeMillis(headerFile);
                ret = cacheDuration < maxAge;
            }
        }
        catch (Exception e)
        {
            ErrorLogger.logError("Cache", e);
            CrashReporter.getInstance().report(e);
            ret = false;
            return ret;
        }
        return ret;
    }

    /**
     * Reads the header file again through readHeaderValue. For example, "public, max-age=7200"
     * yields the part " max-age=7200", whose text after '=' gives 7,200,000 ms. If several parts
     * mention max-age, the last one wins. With none, 0 is clamped up to one hour.
     */
    private static long getMaxAgeMillis(File f)
    {
        long maxAge = 0L;
        String cacheControl = readHeaderValue(f, "Cache-Control");
        if (!TextUtils.isEmpty(cacheControl) && cacheControl.contains("max-age"))
        {
            String[] cacheControlParts = cacheControl.split(",");
            for (String cacheControlPart : cacheControlParts)
            {
                if (cacheControlPart.contains("max-age"))
                {
                    // A malformed number throws NumberFormatException, which isFresh catches and
                    // treats as stale.
                    maxAge = Long.valueOf(cacheControlPart.split("=")[1]).longValue() * 1000L;
                }
            }
        }
        // 最小更新时间1小时，最大更新时间1天
        if (maxAge > 86400000L)
        {
            return 86400000L;
        }
        if (maxAge < 3600000L)
        {
            return 3600000L;
        }
        return maxAge;
    }

    /**
     * Returns true only if the body was stored and the headers were then written. The body goes to
     * a temp file named with the id plus "cache" first and is then renamed to the final name.
     */
    public static boolean storeResponse(Context context, String uri, HttpResponse httpResponse)
    {
        boolean ret = false;
        if (context == null)
        {
            return false;
        }
        try
        {
            File dir = getCacheDirectory(context);
            String id = FileNameUtils.toFileName(uri);
            boolean stored = false;
            File resFile = new File(dir, id);
            // Removing the old body first means a failed write leaves no body, so isFresh then
            // reports false.
            if (resFile.exists())
            {
                resFile.delete();
                resFile = new File(dir, id);
            }
            File tempFile = new File(dir, String.format("%scache", id));
            // A non-positive length means the size is unknown, and success then only requires a
            // non-empty file.
            int contentLength = (int) httpResponse.getHeaders().getContentLength();
            if (contentLength <= 0)
            {
                if (tempFile.exists())
                {
                    tempFile.delete();
                }
                stored = writeResponse(new File(dir, String.format("%scache", id)), resFile, httpResponse, contentLength);
            }
            else if (tempFile.length() == contentLength)
            {
                tempFile.renameTo(resFile);
                stored = resFile.length() == contentLength;
            }
            else
            {
                if (tempFile.exists())
                {
                    tempFile.delete();
                }
                stored = writeResponse(new File(dir, String.format("%scache", id)), resFile, httpResponse, contentLength);
            }

            if (stored)
            {
                saveHeaders(context, uri, httpResponse);
                ret = true;
            }
        }
        catch (Exception e2)
        {
            ErrorLogger.logError("Cache", e2);
            CrashReporter.getInstance().report(e2);
            return false;
        }
        return ret;
    }

    public static void saveHeaders(Context context, String uri, HttpResponse httpResponse)
    {
        try
        {
            ResponseHeaders headers = httpResponse.getHeaders();
            // With no headers nothing is written, and any earlier header file is kept.
            if (headers == null || headers.isEmpty())
            {
                return;
            }
            File dir = getCacheDirectory(context);
            String id = FileNameUtils.toFileName(uri) + "-header";
            File file = new File(dir, id);
            if (file.length() > 0L)
            {
                file.delete();
                file = new File(dir, id);
            }
            JSONObject obj = new JSONObject();
            for (String key : HEADER_KEYS)
            {
                if (headers.hasHeader(key))
                {
                    // Example: "text/html; charset=utf-8" is saved as "text/html".
                    String value = headers.getHeaderValues(key).get(0).split(";")[0].trim();
                    obj.put(key, value);
                }
            }
            // Stored as a decimal string; isFresh parses it back with Long.valueOf.
            obj.put("request_time", String.valueOf(System.currentTimeMillis()));
            byte[] headerBytes = obj.toString().getBytes(Charset.forName("utf-8"));
            FileOutputStream fos = null;
            try
            {
                fos = new FileOutputStream(file);
                fos.write(headerBytes);
            }
            finally
            {
                if (fos != null)
                {
                    try
                    {
                        fos.close();
                    }
                    catch (Exception e)
                    {
                        ErrorLogger.logError("IOUtil", e);
                        CrashReporter.getInstance().report(e);
                    }
                }
            }
        }
        catch (Throwable throwable)
        {
            // Checked exceptions such as IOException or JSONException reach the caller unwrapped,
            // and storeResponse catches them as Exception.
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * An empty or null key selects the body file and any other key selects the header file; the
     * key's content is otherwise unused. The File is returned even when nothing exists at that
     * path, and an existing file is touched so it counts as recently used.
     */
    public static File getCacheFile(Context context, String uri, String key)
    {
        File dir = getCacheDirectory(context);
        // 下载的文件名字和资源的uri有关
        String id = FileNameUtils.toFileName(uri);
        File result = null;
        // 如果uri在保存的时候就保存为了uri-header
        result = TextUtils.isEmpty(key) ? new File(dir, id) : new File(dir, id + "-header");
        ErrorLogger.logInfo("result:" + result.toString());
        if (result != null && result.exists())
        {
            result.setLastModified(System.currentTimeMillis());
        }
        return result;
    }

    /**
     * Returns "" when the key is absent. A missing file makes FileInputStream throw
     * FileNotFoundException, which is rethrown unchecked. Touching the file keeps it from looking
     * old to trimCache.
     */
    public static String readHeaderValue(File f, String key)
    {
        try
        {
            if (f != null && f.exists())
            {
                f.setLastModified(System.currentTimeMillis());
            }
            JSONObject obj = new JSONObject(AdtHelper.readStream(new FileInputStream(f)));
            return obj.optString(key);
        }
        catch (Throwable throwable)
        {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Copies the whole body into file, closes the stream and renames file to resFile. The size
     * check runs on resFile, so it also reflects whether the rename took place.
     */
    private static boolean writeResponse(File file, File resFile, HttpResponse httpResponse, int contentLength)
    {
        InputStream is = httpResponse.getBody().getStream();
        AdtHelper.copyToFile(is, file);
        if (is != null)
        {
            try
            {
                is.close();
            }
            catch (Exception e)
            {
                ErrorLogger.logError("IOUtil", e);
                CrashReporter.getInstance().report(e);
            }
        }
        file.renameTo(resFile);
        return contentLength > 0 ? resFile.length() == contentLength : resFile.length() > 0L;
    }

    private static void trimCache(Context context)
    {
        File dir = getCacheDirectory(context);
        File[] files = dir.listFiles();
        if (files == null)
        {
            return;
        }
        long dirSize = 0L;
        int count = files.length;
        for (int index = 0; index < count; ++index)
        {
            File f = files[index];
            dirSize = dirSize + f.length();
        }
        // 104857600 bytes is 100 MiB, summed over body and header files alike.
        if (dirSize > 104857600L)
        {
            // 减少40%
            int removeCount = (int) (files.length * 0.40D + 1.0D);
            // 根据文件修改时间，排序
            Arrays.sort(files, new HttpResponseCache.LastModifiedComparator());
            for (int i = 0; i < removeCount; ++i)
            {
                files[i].delete();
            }
        }
    }

    /**
     * T is inferred as RuntimeException at each call site, so checked exceptions pass through
     * without a throws clause. The method never returns, and callers put "throw" before the call
     * so that no return is needed after it.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T
    {
        throw (T) throwable;
    }

    /**
     * Orders files oldest modification time first, so trimCache deletes from the front of the
     * sorted array.
     */
    static final class LastModifiedComparator implements Comparator<File>
    {
        private LastModifiedComparator()
        {
        }

        @Override
        public final int compare(File first, File second)
        {
            if (first.lastModified() > second.lastModified())
            {
                return 1;
            }
            if (first.lastModified() == second.lastModified())
            {
                return 0;
            }
            return -1;
        }
    }
}
