/*
 * Builds the shared base directory path, the external storage root joined with an app-specific
 * folder.
 */
package com.app.download;

import android.os.Environment;

import java.io.File;

public class AppStorage {
    public static String rootPath = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "ExampleApp";
}
