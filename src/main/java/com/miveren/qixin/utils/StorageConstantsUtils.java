/*
 * File-system helpers: compute a directory's total size, delete a single file or a whole directory
 * tree, and write bitmaps or raw image bytes under a storage path. The size and tree-delete
 * helpers recurse into subdirectories, and deleteDir chooses between a single delete and the
 * recursive delete. Errors are logged, or turned into false results, instead of being thrown.
 */
package com.miveren.qixin.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.miveren.rfutils.utils.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageConstantsUtils {

    /**
     * 递归获取目录大小
     *
     * @param dir
     * @return file size
     */
    public static long getFolderSize(File dir) {
        // Adds up file lengths and recurses into subdirectories. A null listing gives 0, and an
        // exception part-way through returns the total counted so far.
        long dirSize = 0;
        try {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        dirSize += getFolderSize(files[i]);
                    } else {
                        dirSize += files[i].length();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return dirSize;
    }

    /**
     * 删除指定文件
     *
     * @param strFileName 指定文件路径名
     * @return 指定文件删除成功true, 否则false.
     */
    public static boolean deleteFile(String strFileName) {
        // 文件路径是否定义了
        if (null != strFileName) {
            File fileDelete = new File(strFileName);
            // Only regular files are deleted; a directory or a missing path returns false.
            if ((fileDelete.isFile()) && (fileDelete.exists())) {
                return fileDelete.delete();// 1: 指定路径是文件,且删除成功.
            }
        }
        return false;
    }

    /**
     * 删除目录及目录下的文件
     *
     * @param strDirName 要删除的目录的文件路径
     * @return 目录删除成功true, 否则false.
     */
    public static boolean deleteDir(String strDirName) {
        File dirDelete = new File(strDirName);
        if (dirDelete.exists()) {
            // A length() of 0 leads to a single delete; anything else goes to the recursive
            // delete.
            if (dirDelete.length() == 0) {
                return doDeleteEmptyDir(dirDelete);
            }
            return doDeleteDir(dirDelete);
        }
        // A path that does not exist counts as success.
        return true;
    }

    /**
     * 删除空目录
     *
     * @param dir 将要删除的目录路径
     */
    public static boolean doDeleteEmptyDir(File dir) {
        // File.delete removes a directory only when it is empty, so a non-empty directory returns
        // false here. The result is printed to stdout.
        if (dir.delete()) {// 空目录直接删除
            System.out.println("Successfully deleted empty directory: " + dir);
            return true;
        } else {
            System.out.println("Failed to delete empty directory: " + dir);
            return false;
        }
    }

    /**
     * 递归删除 文件/目录
     *
     * @param dir 将要删除的文件目录
     * @return 递归删除dir指定的目录后成功true, 否则false.
     */
    public static boolean doDeleteDir(File dir) {
        // Depth-first: children are deleted first, and the walk stops at the first failure,
        // leaving the remaining entries. A plain file is deleted directly.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            // 递归删除目录中的子目录下
            if (children != null && children.length > 0) {
                for (int i = 0; i < children.length; i++) {
                    boolean success = doDeleteDir(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        // 目录此时为空，可以删除
        return dir.delete();
    }

    /**
     * 将Bitmap图片按指定格式保存到SDCard
     */
    public static void savePhotoToSDCard(Bitmap photoBitmap, String path,
                                         String photoName) {
        // Nothing is written when external storage is not mounted.
        if (checkSDCardAvailable()) {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File photoFile = new File(path, photoName);
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(photoFile);
                if (photoBitmap != null) {
                    // Always PNG at quality 100. A null bitmap leaves an empty file, and the
                    // stream is flushed only when compress succeeds.
                    if (photoBitmap.compress(Bitmap.CompressFormat.PNG, 100,
                            fileOutputStream)) {
                        fileOutputStream.flush();
                    }
                }
            } catch (FileNotFoundException e) {
                // A file left after a failed write is removed.
                photoFile.delete();
                LogUtils.e(e);
            } catch (IOException e) {
                photoFile.delete();
                LogUtils.e(e);
            } finally {
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    LogUtils.e(e);
                }
            }
        }
    }

    /**
     * 保存byte图片到SDCard
     */
    public static void writeImageToDisk(byte[] img, String path, String fileName) {
        try {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // The path and name are joined by plain concatenation, so path must end with a
            // separator, e.g. "/a/b/" + "c.png". No storage mount check is made here.
            File file = new File(path + fileName);
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(img);
                fos.flush();
            } finally {
                // Closed in finally so the stream is released even if the write fails; any
                // exception is logged by the outer catch.
                fos.close();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * 检查SDCard是否可用
     */
    private static boolean checkSDCardAvailable() {
        // Only the mounted state counts; a read-only mount is treated as unavailable.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

}
