/*
 * Resolves the backlog platform's resource root as umapp/ under the app's internal files
 * directory.
 */
package com.miveren.qixin.subapps.backlog.umapp.engine;

import com.miveren.qixin.RuixinApp;

import java.io.File;

/**
 * 待办平台的文件目录：服务的页面资源解压在这里（应用内部文件目录下的 umapp/）
 */
public class FileEngine {

    private static final String BASE_DIR_NAME = "umapp";

    /**
     * 资源根目录，以分隔符结尾，资源的相对路径可直接拼在后面
     */
    public static String getBaseDir() {
        // The trailing separator lets a relative path like a/b.html be appended directly. The
        // directory is not created here.
        return RuixinApp.getContext().getFilesDir().getPath() + File.separator + BASE_DIR_NAME + File.separator;
    }

    public static boolean hasBaseDir() {
        // Returns false when the path is missing, and also when it exists as a plain file.
        return new File(getBaseDir()).isDirectory();
    }
}
