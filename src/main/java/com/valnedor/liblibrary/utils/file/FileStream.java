/*
 * Performs the actual reads and writes behind FileUtils: UTF-8 text to and from files, bitmap
 * compression into a file, and text from app assets. The file methods first call
 * PermissionsChecker.checkPermission with the file permission config and give up when the returned
 * list is non-empty; only the assets reader skips that check. Readers collect lines into a
 * StringBuilder and return whatever was gathered, so failures show up as short or empty text
 * rather than as exceptions.
 */
package com.valnedor.liblibrary.utils.file;

import android.graphics.Bitmap;

import com.valnedor.liblibrary.ui.permission.PermissionUtils;
import com.valnedor.liblibrary.ui.permission.PermissionsChecker;
import com.valnedor.liblibrary.utils.LibUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;

class FileStream {
    /**
     * Writes msg as UTF-8 and replaces any earlier content, because FileOutputStream opens in
     * truncate mode; a null file or missing permission returns silently, and write errors are only
     * printed.
     */
    static void saveStringToFile(String msg, File file) {
        if (file == null) {
            return;
        }
        List<String> list = PermissionsChecker.checkPermission(PermissionUtils.getFilePermissionConfig());
        if (!list.isEmpty()) {
            return;
        }

        // Parent folders are created first so the stream can open; the mkdirs result is not
        // checked.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        BufferedWriter bw = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
            bw = new BufferedWriter(osw);

            bw.write(msg);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedWriter flushes the buffered text into fos before fos is closed.
            try {
                if (bw != null) {
                    bw.close();
                }

                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns "" for a null file, missing permission or an absent file. Lines are appended without
     * separators, so a file holding "a\nb" returns "ab"; after a read error the text read so far
     * is returned.
     */
    static String getStringToFile(File file) {
        if (file == null) {
            return "";
        }
        List<String> list = PermissionsChecker.checkPermission(PermissionUtils.getFilePermissionConfig());
        if (!list.isEmpty()) {
            return "";
        }
        if (!file.exists()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        FileInputStream fis = null;
        BufferedReader reader = null;
        try {
            fis = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));

            String temp = null;
            while ((temp = reader.readLine()) != null) {
                sb.append(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }

                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Without permission it reports CODE_NO_PERMISSTION and returns false before touching disk;
     * otherwise it returns true after compress and flush, or reports CODE_EXCEPTION and returns
     * false if either throws. saveSuccess is called between compress and flush.
     */
    static boolean saveBitmapToFile(Bitmap bmp, String filename, Bitmap.CompressFormat format, FileSaveCallback saveCallback) {
        if (!PermissionsChecker.checkPermission(PermissionUtils.getFilePermissionConfig()).isEmpty()) {
            if (saveCallback != null)
                saveCallback.saveErre(FileCode.CODE_NO_PERMISSTION);
            return false;
        }

        File file = new File(filename);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        // Any existing file is deleted before the new stream opens.
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the top setting; lossless formats such as PNG ignore it.
            bmp.compress(format, 100, out);
            if (saveCallback != null) {
                saveCallback.saveSuccess(filename);
            }
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (saveCallback != null)
                saveCallback.saveErre(FileCode.CODE_EXCEPTION);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the asset through LibUtils.getContext() and reads it with the platform default
     * charset, joining lines without separators; if opening fails the result is "", and close
     * errors are swallowed.
     */
    static String getStringToAssets(String fileName) {
        StringBuilder sb = new StringBuilder();
        BufferedReader br1   = null;
        InputStream assetInput = null;
        try {
            assetInput = LibUtils.getContext().getAssets().open(fileName);
            br1 = new BufferedReader(new InputStreamReader(assetInput));
            String line2;
            while ((line2 = br1.readLine()) != null) {
                sb.append(line2);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            try {
                if (br1 != null)
                    br1.close();
            } catch (IOException e) {
            }
            try {
                if (assetInput != null)
                    assetInput.close();
            } catch (IOException e) {
            }
        }
        return sb.toString();
    }


}
