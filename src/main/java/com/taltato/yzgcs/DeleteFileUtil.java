/*
 * Deletes a folder tree depth first: files are removed, subfolders recurse, and the folder itself
 * goes last, because File.delete removes only empty folders.
 */
package com.taltato.yzgcs;

import java.io.File;

public class DeleteFileUtil {

    /**
     * Deletes the folder and everything in it; false when it is not a folder.
     */
    public static boolean deleteDirectory(String dir) {
        File dirFile = new File(dir);
        if (!dirFile.isDirectory()) {
            return false;
        }
        // listFiles answers null on an I/O error; the loop is then skipped and the final delete
        // decides the result.
        File[] files = dirFile.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirectory(file.getAbsolutePath());
                } else {
                    file.delete();
                }
            }
        }
        return dirFile.delete();
    }
}
