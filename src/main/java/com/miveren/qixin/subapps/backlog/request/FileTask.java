package com.miveren.qixin.subapps.backlog.request;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.miveren.qixin.subapps.backlog.umapp.engine.FileEngine;
import com.miveren.qixin.subapps.backlog.umapp.utils.Constant;
import com.miveren.rfutils.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 准备待办平台的文件目录：创建 FileEngine 目录，把安装包 assets/umapp 下随包的资源复制进去，
 * 完成后记录本版本已迁移（默认配置中 "isMoved" + 版本号 为 "true"）
 */
public class FileTask extends AsyncTask<String, Void, Boolean> {

    private static final String ASSETS_DIR = "umapp";

    private Context mContext;

    public FileTask(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        File baseDir = new File(FileEngine.getBaseDir());
        if (!baseDir.exists() && !baseDir.mkdirs()) {
            return false;
        }
        try {
            copyAssets(mContext.getAssets(), ASSETS_DIR, baseDir);
            return true;
        } catch (IOException e) {
            LogUtils.e(e);
            return false;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success != null && success) {
            PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                    .putString("isMoved" + Constant.packageVersionCode, "true").apply();
        }
    }

    private static void copyAssets(AssetManager assets, String path, File target) throws IOException {
        String[] children = assets.list(path);
        if (children == null || children.length == 0) {
            // 没有子项的是文件（不存在的目录也没有子项，打开时失败，跳过）
            if (!path.equals(ASSETS_DIR)) {
                copyFile(assets, path, target);
            }
            return;
        }
        if (!target.exists()) {
            target.mkdirs();
        }
        for (String child : children) {
            copyAssets(assets, path + "/" + child, new File(target, child));
        }
    }

    private static void copyFile(AssetManager assets, String path, File target) {
        try (InputStream in = assets.open(path); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            LogUtils.e(e);
            throw new IllegalStateException(e);
        }
    }
}
