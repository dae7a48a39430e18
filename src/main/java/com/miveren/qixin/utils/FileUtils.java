package com.miveren.qixin.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

/**
 * 文件、资源地址相关
 */
public class FileUtils {

    /**
     * 大小单位：1 B，2 KB，3 MB，4 GB
     */
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /**
     * 目标文件已存在时询问是否覆盖
     */
    public interface OnReplaceListener {
        boolean onReplace();
    }

    /**
     * 本应用资源的 res:// 地址（Fresco 可直接加载）
     */
    public static Uri getResourceUri(int resId) {
        // Uses the package name of the context from Utils.getContext.
        return getResourceUri(resId, Utils.getContext().getPackageName());
    }

    public static Uri getResourceUri(int resId, String packageName) {
        return Uri.parse("res://" + packageName + "/" + resId);
    }

    public static String getResUrl(Context context, int resId) {
        return com.miveren.rfutils.utils.FileUtils.getResUrl(context, resId);
    }

    public static Uri filePath2Uri(String path) {
        return Uri.fromFile(new File(path));
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean deleteFile(File file) {
        // A file that doesn't exist counts as deleted. A null argument or a directory returns
        // false.
        return file != null && (!file.exists() || (file.isFile() && file.delete()));
    }

    /**
     * 复制文件；目标已存在时由 listener 决定是否覆盖（不覆盖也算成功）
     */
    public static boolean copyFile(File srcFile, File destFile, OnReplaceListener listener) {
        if (srcFile == null || destFile == null || !srcFile.isFile()) {
            return false;
        }
        // Equal paths count as a finished copy, and the file is not touched.
        if (srcFile.equals(destFile)) {
            return true;
        }
        if (destFile.exists()) {
            // With no listener, an existing target is kept and true is returned, the same as
            // declining the replacement.
            if (listener == null || !listener.onReplace()) {
                return true;
            }
            // Returns false when the old target cannot be deleted.
            if (!destFile.delete()) {
                return false;
            }
        }
        File parent = destFile.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // try-with-resources closes both streams, including when a read or write throws.
        try (InputStream in = new FileInputStream(srcFile);
             OutputStream out = new FileOutputStream(destFile)) {
            // Copies in 8 KB chunks; read returns -1 at the end of the file.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * 文件或目录的大小，sizeType 为单位（SIZETYPE_*），保留两位小数
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        File file = new File(filePath);
        // A directory's size is summed by StorageConstantsUtils.getFolderSize, and a path that
        // doesn't exist gives 0 from length.
        long size = file.isDirectory() ? StorageConstantsUtils.getFolderSize(file) : file.length();
        double value;
        switch (sizeType) {
            case SIZETYPE_KB:
                value = size / 1024d;
                break;
            case SIZETYPE_MB:
                value = size / 1048576d;
                break;
            case SIZETYPE_GB:
                value = size / 1073741824d;
                break;
            default:
                value = size;
                break;
        }
        // Rounds to two decimals: 1,536,000 bytes in MB is 1.46484375; times 100 that rounds to
        // 146, giving 1.46.
        return Math.round(value * 100) / 100d;
    }

    /**
     * 文件大小转为带单位的文字，保留一位小数，例如 "1.5MB"
     */
    public static String FormetFileSizeDecimal1(long size) {
        // DecimalFormat uses the default locale, so the decimal mark can be a comma.
        DecimalFormat df = new DecimalFormat("0.0");
        // Each bound excludes its upper value: 1023 gives "1023B", 1024 gives "1.0KB" and 1572864
        // gives "1.5MB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1048576) {
            return df.format(size / 1024d) + "KB";
        } else if (size < 1073741824) {
            return df.format(size / 1048576d) + "MB";
        } else {
            return df.format(size / 1073741824d) + "GB";
        }
    }

    /**
     * 由文件或内容地址得到文件路径，得不到时返回 null
     */
    public static String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        Context context = Utils.getContext();
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            // Ids here look like "primary:Download/a.pdf", which gives the external storage root
            // plus "/Download/a.pdf". Ids for other volumes return null.
            if ("com.android.externalstorage.documents".equals(authority)) {
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + File.separator + split[1];
                }
                return null;
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" id carries the path itself after the four-character prefix.
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    // Otherwise the id must be numeric and is looked up in the public downloads
                    // table; a non-numeric id returns null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if ("com.android.providers.media.documents".equals(authority)) {
                String[] split = docId.split(":");
                Uri contentUri;
                // Ids look like "image:42": the type picks the MediaStore table, and 42 becomes
                // the _id selection argument.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    return null;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split.length > 1 ? split[1] : ""});
            }
            return null;
        }
        // Plain content URIs, such as MediaStore item URIs, are queried directly for the _data
        // column.
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        // Any query failure is logged and returns null. An empty cursor or a missing column also
        // returns null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return null;
    }
}
