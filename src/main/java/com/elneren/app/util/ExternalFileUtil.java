package com.elneren.app.util;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Utility class to operate on the local files.
 */
public class ExternalFileUtil {

    /**
     * State and root path of the external storage (e.g., an SD card).
     */
    private static String sdStatus = Environment.getExternalStorageState();
    /**
     * Both values are read once at class load. Later mount changes are not seen by
     * writeFileContent.
     */
    private static String sdPath = Environment.getExternalStorageDirectory().toString();

    /**
     * Saves string to an external file.
     *
     * @param str The string.
     * @param filename The filename.
     */
    public static void saveText(String str, String filename) {
        // The returned path, or null on failure, is discarded.
        ExternalFileUtil.writeFileContent(str, filename);
    }

    /**
     * Loads file content from an external file.
     *
     * @param filename The filename.
     */
    public static String loadText(String filename) {
        return ExternalFileUtil.readFileContent(filename);
    }

    /**
     * Reads the file content.
     *
     * @param filename The file name.
     */
    private static String readFileContent(String filename) {
        // Files live in the "max" folder under the external storage root. Neither method creates
        // that folder.
        File path = new File(sdPath + "/max");
        StringBuilder sb = new StringBuilder();
        try {
            File destFile = new File(path, filename);
            InputStream in = new FileInputStream(destFile);
            InputStreamReader reader = new InputStreamReader(in);
            int c;
            // Decoded with the default charset, as used by FileWriter. On error, whatever was read
            // so far is returned, possibly "".
            while ((c = reader.read()) != -1) {
                sb.append((char) c);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Writes the string to a file.
     *
     * @param writestr The string to write.
     * @param filename The file name.
     * @return The writing result.
     */
    private static String writeFileContent(String writestr, String filename) {
        File path = new File(sdPath + "/max");
        // When storage is not mounted, null is returned without touching the file.
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            return null;
        } else {
            try {
                File file = new File(path, filename);
                // Any existing file is replaced. A missing "max" folder makes createNewFile throw,
                // giving null.
                file.delete();
                file.createNewFile();
                FileWriter fw = new FileWriter(file);
                BufferedWriter bw = new BufferedWriter(fw);
                bw.write(writestr);
                // A line separator is added, so loadText returns the text plus a trailing newline.
                bw.newLine();
                bw.flush();
                bw.close();
                return file.getPath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
