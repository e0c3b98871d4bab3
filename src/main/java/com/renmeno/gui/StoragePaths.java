package com.renmeno.gui;

import android.os.Environment;

import java.io.File;

public class StoragePaths {
    public static String appDir = Environment.getExternalStorageDirectory().toString() + File.separator + "renmeno";
    /**
     * dataDir equals appDir; both name the renmeno folder on external storage.
     */
    public static String dataDir = Environment.getExternalStorageDirectory().toString() + File.separator + "renmeno";
    public static String netTempPath = appDir + File.separator + "save" + File.separator + "net.tmp";
}
