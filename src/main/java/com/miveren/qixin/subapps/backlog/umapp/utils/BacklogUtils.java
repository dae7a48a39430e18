/*
 * Unpacks any resource packages lying in FileEngine's base dir, deletes them, and then restores
 * the stored services into ServiceEngine.serviceMap. unZip is shared with
 * CoreService.updateServiceInfo and checks each entry's canonical path before writing.
 */
package com.miveren.qixin.subapps.backlog.umapp.utils;

import android.content.Context;

import com.miveren.qixin.subapps.backlog.umapp.engine.DBEngine;
import com.miveren.qixin.subapps.backlog.umapp.engine.FileEngine;
import com.miveren.qixin.subapps.backlog.umapp.manager.CommonManager;
import com.miveren.rfutils.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 待办平台工具
 */
public class BacklogUtils {

    /**
     * 解压 FileEngine 目录下的资源包（*.zip，如随安装包复制来的）并删除，然后把本地保存的服务还原到 ServiceEngine.serviceMap
     */
    public static void decompressionZipAndRevertService(Context context) {
        DBEngine.initDbEngine(context);
        File baseDir = new File(FileEngine.getBaseDir());
        // listFiles returns null when the directory is missing or unreadable, and then the method
        // goes straight to restoring services.
        File[] zips = baseDir.listFiles((dir, name) -> name.endsWith(".zip"));
        if (zips != null) {
            for (File zip : zips) {
                // A package that fails to unpack is logged and left on disk, so it is tried again
                // on the next call, while the other packages still go ahead.
                try {
                    unZip(zip, baseDir);
                    zip.delete();
                } catch (IOException e) {
                    LogUtils.e(e);
                }
            }
        }
        // Services are restored even when no package was found or unpacked.
        CommonManager.storageToMap();
    }

    /**
     * 把 zip 解压到 destDir，同名文件被覆盖；指向 destDir 之外的条目视为损坏的资源包
     */
    public static void unZip(File zip, File destDir) throws IOException {
        // The trailing separator stops a sibling such as ".../base2/x" from passing the prefix
        // check for ".../base".
        String destPath = destDir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(destDir, entry.getName());
                // Canonical paths resolve "..", so an entry like "../x" ends up outside destDir
                // and aborts the whole unzip; files written before it stay in place.
                if (!target.getCanonicalPath().startsWith(destPath)) {
                    throw new IOException("bad zip entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (OutputStream out = new FileOutputStream(target)) {
                    int read;
                    // read returns -1 at the end of the current entry, not of the archive, so each
                    // file gets only its own bytes.
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        }
    }
}
