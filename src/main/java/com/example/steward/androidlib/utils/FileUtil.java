/*
 * Builds app directory paths under the external storage root.
 */
package com.example.steward.androidlib.utils;

import android.os.Environment;

public class FileUtil {

    private static String absolutepath = Environment.getExternalStorageDirectory() + "/qinguanjia";

    /**
     * 0 为安装包目录，1 为图片目录
     */
    public static String filePath(int filetype) {
        // Any other file type leaves this null, and null is returned as is.
        String fileName = null;
        switch (filetype) {
            case 0:
                fileName = absolutepath + "/qinguanjiaApk";
                break;
            case 1:
                fileName = absolutepath + "/qinguanjiaImg";
                break;
        }
        return fileName;
    }
}
