/*
 * Provides static file helpers: recursive size and deletion walks over a directory tree,
 * free-space checks on external storage, stream-to-file writing and file copying with byte-count
 * progress reported through FileStreamCallback, and string helpers for extensions and
 * human-readable sizes. The methods share no state, and each can be called on its own. Write and
 * copy failures are printed and reported as a null result or a missing success callback, never
 * thrown.
 */
package com.valnedor.liblibrary.utils.file;

import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class FileUtils1 {
    /**
     * Sums the lengths of all regular files below a directory, recursing into subdirectories. A
     * null argument, or any path whose listFiles returns null (a plain file or an unreadable
     * directory), contributes 0.
     */
    static long getFileSize(File file) {
        if (file == null) {
            return 0;
        }
        long sizes = 0;
        File[] files = file.listFiles();
        if (files == null) {
            return 0;
        }
        for (File child : files) {
            // Each child adds its own length if it is a file, otherwise the recursive total of its
            // subtree.
            sizes += child.isFile() ? child.length() : getFileSize(child);
        }
        return sizes;
    }

    /**
     * Removes files only: a file argument is deleted and reported, and for a directory every file
     * in the tree is deleted while the directories themselves are left in place. The file argument
     * must not be null, since exists() is called on it.
     */
    static void delete(File file, FileDeleteCallback deleteCallback) {
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            if (deleteCallback != null) {
                deleteCallback.deleteSuccess(file);
            }
            return;
        }
        File[] files = file.listFiles();
        // An unlistable directory is still reported to the callback even though nothing below it
        // was removed.
        if (files == null) {
            if (deleteCallback != null) {
                deleteCallback.deleteSuccess(file);
            }
            return;
        }
        for (File child : files) {
            if (child.isFile()) {
                boolean deleted = child.delete();
                // Children are reported only when File.delete returned true.
                if (deleted && deleteCallback != null) {
                    deleteCallback.deleteSuccess(child);
                }
            } else {
                delete(child, deleteCallback);
            }
        }
    }


    /**
     * Returns true when the available bytes on external storage (block size times available
     * blocks) are at least the given count. For example, 4096-byte blocks with 1000 free give
     * 4,096,000, so a request for 4,000,000 passes.
     */
    static boolean isEnoughMem(long times) {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize, blocks;

        blockSize = statFs.getBlockSize();
        blocks = statFs.getAvailableBlocksLong();
        if (blockSize * blocks >= times) {
            return true;
        }
        return false;
    }


    /**
     * Returns the free bytes on external storage, computed the same way as in isEnoughMem.
     */
    static long getEnoughMem() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize, blocks;

        blockSize = statFs.getBlockSize();
        blocks = statFs.getAvailableBlocksLong();
        return blockSize * blocks;

    }

    /**
     * Writes the stream to outToFile, replacing any existing file, and closes the given stream.
     * Returns null on any I/O error.
     */
    static File inputStreamToFile(InputStream is, String outToFile, FileStreamCallback callback) {
        FileOutputStream fos = null;
        try {
            File file = new File(outToFile);
            File parentFile = file.getParentFile();
            // Missing parent directories are created first so that the FileOutputStream can be
            // opened.
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            long temp = 0;
            long total = 0;
            // The total length is unknown for an arbitrary stream, so progress reports the running
            // byte count with -1 as the total.
            while ((temp = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, (int) temp);
                if (callback != null) {
                    total += temp;
                    callback.currentLenth(total, -1);
                }
            }
            fos.flush();
            fos.close();
            bis.close();
            is.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            closeQuietly(fos);
            closeQuietly(is);
            return null;
        }
    }


    static void copyFile(File srcFile, File destFile, FileStreamCallback callback) {
        // Null arguments return without invoking the callback at all.
        if (srcFile == null || destFile == null) {
            return;
        }

        FileUtils.createParentFile(destFile.getAbsolutePath());

        InputStream inputSteam = null;
        OutputStream outputStream = null;
        // success is not reported when the copy failed with an I/O error
        boolean failed = false;
        try {
            inputSteam = new FileInputStream(srcFile);
            outputStream = new FileOutputStream(destFile);
            byte[] buffer = new byte[1024];
            int temp;
            long current = 0;
            // Progress passes srcFile.length() as the total, so the callback gets (bytesSoFar,
            // fileSize) after each chunk of up to 1024 bytes.
            while ((temp = inputSteam.read(buffer)) > 0) {
                outputStream.write(buffer, 0, temp);
                if (callback != null) {
                    current += temp;
                    callback.currentLenth(current, srcFile.length());
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            failed = true;
        } catch (IOException e) {
            e.printStackTrace();
            failed = true;
        } finally {
            try {
                if (inputSteam != null) {
                    inputSteam.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                // Success is reported after both streams are closed, and only when no exception
                // was caught during the copy.
                if (callback != null && !failed) {
                    callback.success(destFile);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns the text after the last dot, for example "a.b.mp3" gives "mp3". With no dot, a
     * trailing dot ("song."), an empty string or null, the input is returned unchanged.
     */
    static String getExtensionName(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }


    /**
     * Picks the unit as floor(log base 1024 of size), clamped at 0 because log(0) is -Infinity and
     * casting it to int gives Integer.MIN_VALUE. For example, 1536 gives group 1, and 1536/1024
     * formats as "1.50", parses to 1.5 and renders as "1.5K". Zero renders as "0.0B".
     */
    static String renderFileSize(long srcSize) {
        double size = srcSize;
        String[] units = new String[]{"B", "K", "M", "G", "T", "P", "E", "Z", "Y"};
        int digitGroups = Math.max(0, (int) (Math.floor(Math.log(size) / Math.log(1024))));


        // Locale.US keeps the decimal separator a dot so that Double.valueOf can parse the
        // formatted text. The round trip through Double drops the trailing zeros that "#.00" adds.
        return Double.valueOf(new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US)).
                format(size /
                        Math.pow(1024, digitGroups))) +
                units[digitGroups];
    }

    /**
     * Cuts the name at the last dot, for example "a.b.mp3" gives "a.b" and ".hidden" gives "".
     * With no dot, an empty string or null, the input is returned unchanged.
     */
    static String getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }


    public static void createParentFile(String path) {
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
    }

    /**
     * Closes the resource if it is non-null, printing rather than propagating any IOException so
     * that error paths can release streams without a second throw.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
