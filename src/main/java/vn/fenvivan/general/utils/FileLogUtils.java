/*
 * Static helpers for files on local storage: reading and writing whole text files, renaming,
 * deleting files or folder contents with an optional keep-list, copying files or folder trees,
 * caching an input stream, finding files whose names contain given text, summing folder sizes and
 * appending to a log file. Copy, cache and detect work runs in AsyncTask background threads, and
 * their callbacks arrive through onPreExecute, onProgressUpdate and onPostExecute on the main
 * thread. Deletions and copies end by calling synchronize, which launches the shell sync command.
 */
package vn.fenvivan.general.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileLogUtils {
    private static final String TAG = FileLogUtils.class.getSimpleName();

    private FileLogUtils() {
    }

    /**
     * True only for an existing directory that lists at least one entry; a missing path, a plain
     * file or an empty directory all give false.
     */
    public static boolean isFolderExist(String path) {
        File dir = new File(path);
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Joins the lines with no separator, so a file holding "a" on one line and "b" on the next
     * reads as "ab"; returns null when the file is missing or reading fails.
     */
    public static String readTxtFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            StringBuilder text = new StringBuilder();
            try {
                BufferedReader br = new BufferedReader(new FileReader(file));
                String line;

                while ((line = br.readLine()) != null) {
                    text.append(line);
                }
                br.close();
            } catch (IOException e) {
                return null;
            }
            Log.d(TAG, "Readed : " + text.toString());
            return text.toString();
        }
        return null;
    }

    /**
     * Creates an empty file only when nothing exists at the path; an existing file is left
     * untouched, and a failure, such as a missing parent folder, is only logged.
     */
    public static void createFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.createNewFile();

                Log.d(TAG, "createFile: success : " + file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();

                Log.d(TAG, "createFile: fail");
            }
        }
        Log.d(TAG, "createFile: file exists");
    }

    /**
     * When both paths exist, the old file is deleted and the new one is kept; when the old file is
     * missing, an empty file is created at the new path instead.
     */
    public static void renameFile(String oldPath, String newPath) {
        File oldFile = new File(oldPath);
        if (oldFile.exists()) {
            File newFile = new File(newPath);
            if (newFile.exists()) {
                oldFile.delete();
                Log.d(TAG, "renameFile: file TO exists,delete file FROM");
            } else {
                oldFile.renameTo(newFile);
                Log.d(TAG, "renameFile: success");
            }
        } else {
            createFile(newPath);
        }
    }

    /**
     * FileWriter replaces any earlier contents with value; an IOException is only printed, so
     * callers get no sign of failure.
     */
    public static void writeFile(String filePath, String value) {
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            FileWriter fileWriter = new FileWriter(file);
            fileWriter.write(value);
            fileWriter.flush();
            fileWriter.close();

            Log.d(TAG, "writeFile: path : " + filePath);
            Log.d(TAG, "writeFile: value : " + value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void writeFile(File destFile, String value) {
        writeFile(destFile.getPath(), value);
    }

    /**
     * Unlike readTxtFile, this ends every line with a newline, so "a" then "b" reads as "a",
     * newline, "b", newline; a missing or unreadable file gives an empty string rather than null.
     */
    public static String readFile(String path) {
        StringBuilder text = new StringBuilder();

        File file = new File(path);

        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;

            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        } catch (IOException e) {
        }

        return text.toString();
    }

    public static String readFile(File file) {
        return readFile(file.getPath());
    }

    /**
     * Deletes the files in the folder, except those named in fileArr.
     *
     * @return true if every file that was not kept got deleted
     */
    public static boolean deleteFileInFolder(File folder, File[] fileArr) {
        // result starts true, so a missing folder, a path that is not a directory or an empty
        // folder all report success.
        boolean result = true;
        if (folder.exists()) {
            Log.d(TAG, "deleteFileInFolder: File exists");
            if (folder.isDirectory()) {
                Log.d(TAG, "deleteFileInFolder: file is directory");
                File[] files = folder.listFiles();
                if (files.length > 0) {
                    Log.d(TAG, "deleteFileInFolder: contain file in folder");
                    // Entries are visited from last to first. deleted takes the current result
                    // only on a successful delete or a kept file, so the first failure or
                    // exception sets result to false and it stays false for the rest of the loop.
                    for (int i = files.length - 1; i >= 0; i--) {
                        boolean deleted = false;
                        try {
                            if (fileArr != null) {
                                if (!forceFile(fileArr, files[i].getName())) {
                                    // closeFile opens the file for writing and closes it at once;
                                    // opening a FileOutputStream this way truncates the file to
                                    // zero length before the delete.
                                    closeFile(files[i]);
                                    if (!files[i].delete()) {
                                        Log.d(TAG, "Can not delete");
                                    } else {
                                        Log.d(TAG, "deleteFileInFolder: Deleted : " + files[i].getName());
                                        deleted = result;
                                    }
                                } else {
                                    deleted = result;
                                }
                            } else {
                                closeFile(files[i]);
                                if (!files[i].delete()) {
                                    Log.d(TAG, "Can not delete");
                                } else {
                                    Log.d(TAG, "deleteFileInFolder: Deleted : " + files[i].getName());
                                    deleted = result;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        result = deleted;
                    }
                    synchronize();
                }
            }
        }
        return result;
    }

    /**
     * Returns true when the file cannot be opened at all and false only when close fails; callers
     * ignore the result.
     */
    private static boolean closeFile(File file) {
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
        } catch (IOException iox) {
            return true;
        }
        try {
            out.close();
            return true;
        } catch (IOException iox) {
            return false;
        }
    }

    /**
     * A file is kept only when some keep-list entry exists on disk and has the same name; folders
     * are not compared, so a keep-list entry from any directory matches by name alone.
     */
    private static boolean forceFile(File[] forceArr, String filterFileName) {
        for (File file : forceArr) {
            Log.d(TAG, "forceFile: " + file.getName());
            Log.d(TAG, "forceFile check: " + filterFileName);
            if (file.exists() && file.getName().equals(filterFileName)) {
                return true;
            }
        }
        return false;
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            if (file.isDirectory()) {
                // File.delete removes only empty directories, so the contents are deleted first,
                // sub-folders with theirs.
                for (File child : file.listFiles()) {
                    if (child.isDirectory()) {
                        deleteFile(child.getPath());
                    }
                }
                deleteFileInFolder(file, null);
                file.delete();
            } else {
                file.delete();
            }
            synchronize();

            Log.d(TAG, "deleteFile: " + path);
        }
    }

    /**
     * Only the folder's direct entries go through deleteFileInFolder; sub-folders are not walked
     * first as they are in the String overload.
     */
    public static void deleteFile(File file) {
        if (file.exists()) {
            if (file.isDirectory()) {
                deleteFileInFolder(file, null);
                file.delete();
            } else {
                file.delete();
            }
            synchronize();
        }
    }

    public static void copyFile(String srcPath, File destFile, CopyFileCallback callback) {
        copyFile(new File(srcPath), destFile, callback);
    }

    public static void copyFile(File srcFile, String destPath, CopyFileCallback callback) {
        copyFile(srcFile, new File(destPath), callback);
    }

    public static void copyFile(String srcPath, String destPath, CopyFileCallback callback) {
        copyFile(new File(srcPath), new File(destPath), callback);
    }

    /**
     * The callback must be non-null, because every stage calls it; a failure on one file marks the
     * whole copy as failed, but the remaining files are still copied.
     */
    public static void copyFile(File srcFile, File destFile, CopyFileCallback callback) {
        new AsyncTask<File, Integer, Boolean>() {
            // result is shared by copy and onPostExecute; any caught exception sets it to false
            // and nothing sets it back.
            private boolean result = true;
            // count starts at 0 and drops by one for each copied file, so a three-file copy
            // reports progress values -1, -2 and -3.
            private int count;

            @Override
            protected void onPreExecute() {
                count = 0;
                callback.onCopyStart();
            }

            @Override
            protected Boolean doInBackground(File... params) {
                copy(params[0], params[1]);
                return result;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                callback.onCopyProgressUpdate(values[0]);
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                // synchronize
                FileLogUtils.synchronize();

                // Chooses the callback from the shared result field, which holds the same value
                // that doInBackground returned.
                if (result) {
                    callback.onCopyFinish();
                } else {
                    callback.onCopyFail();
                }
            }

            // A plain file is copied in 1024-byte chunks, overwriting dst; a directory is
            // recreated at dst with mkdirs, and each child is copied into it recursively.
            private void copy(File src, File dst) {
                try {
                    if (!src.isDirectory()) {
                        try (InputStream in = new FileInputStream(src);
                             OutputStream out = new FileOutputStream(dst)) {

                            byte[] buf = new byte[1024];
                            int len;
                            while ((len = in.read(buf)) > 0) {
                                out.write(buf, 0, len);
                            }
                            count--;
                            publishProgress(count);

                            Log.d(TAG, "copied: " + dst);
                        } catch (Exception e) {
                            result = false;
                        }
                        return;
                    }

                    String[] files = src.list();
                    dst.mkdirs();
                    File file1;
                    for (int i = 0; i < files.length; i++) {
                        file1 = new File(dst, files[i]);
                        if (file1.exists()) {
                            file1.delete(); // Delete file if exist
                        }
                        copy(new File(src, files[i]), file1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result = false;
                }
            }
        }.execute(srcFile, destFile);
    }

    /**
     * The callback fires only when caching succeeds; on an IOException nothing is called and the
     * error is only printed.
     */
    public static void cacheFile(final Context context, final InputStream inputStream, final CacheFileCallback callback) {
        new AsyncTask<Void, Void, File>() {

            @Override
            protected File doInBackground(Void... params) {
                return cacheFile(context, inputStream);
            }

            @Override
            protected void onPostExecute(File file) {
                super.onPostExecute(file);
                if (file != null) {
                    callback.onFileCached(file);
                }
            }

            private File cacheFile(Context context, InputStream inputStream) {
                OutputStream output = null;
                try {
                    // The name is always the same within the app cache directory, so each call
                    // overwrites the file from the previous call.
                    File cacheFile = new File(context.getCacheDir(), "cachedFile");
                    output = new FileOutputStream(cacheFile);

                    byte[] buffer = new byte[4 * 1024];
                    int read;

                    while ((read = inputStream.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                    }

                    output.flush();
                    return cacheFile;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Both streams are closed whether or not the copy succeeded, so the caller's
                    // inputStream cannot be read again afterwards.
                    try {
                        if (output != null) {
                            output.close();
                        }
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        }.execute();
    }

    public static void startDetectFile(String folder, String contain, int timeDelay, OnDetectFileListener listener) {
        startDetectFile(folder, contain, null, timeDelay, listener);
    }

    public static void startDetectFile(String path, String[] contain, int timeDelay, OnDetectFileListener listener) {
        startDetectFile(path, null, contain, timeDelay, listener);
    }

    /**
     * The public overloads set exactly one of containString and containStringArr; if the given
     * value is null, no file matches and onDetectFail is called.
     */
    private static void startDetectFile(final String path, final String containString,
                                        final String[] containStringArr, final int timeDelay,
                                        final OnDetectFileListener onDetectFileListener) {
        new AsyncTask<Void, Void, List<String>>() {

            @Override
            protected void onPreExecute() {
                onDetectFileListener.onStartDetect();
            }

            @Override
            protected List<String> doInBackground(Void... params) {
                // Delay thread if needed
                if (timeDelay > 0) {
                    try {
                        Thread.sleep(timeDelay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                File dir = new File(path);
                List<String> fileNameList = new ArrayList<>();
                if (dir.isDirectory()) {
                    File[] files = dir.listFiles();
                    if (files.length > 0) {
                        // Only the folder's direct entries are scanned, and the full path, not the
                        // name, is collected.
                        for (File f : files) {
                            String fName = f.getName();
                            if (containString != null) {
                                if (fName.contains(containString)) {
                                    Log.d(TAG, "Founded : " + f.getName());
                                    fileNameList.add(f.getPath());
                                }
                            } else if (containStringArr != null) {
                                // Every matching item adds the path again, so a file named
                                // report_log.txt checked against "report" and "log" appears twice
                                // in the list.
                                for (String containItem : containStringArr) {
                                    if (fName.contains(containItem)) {
                                        Log.d(TAG, "Founded : " + f.getName());
                                        fileNameList.add(f.getPath());
                                    }
                                }
                            }
                        }
                    }
                }

                // An empty list becomes null so that onPostExecute can pick the failure callback.
                if (fileNameList.isEmpty()) {
                    return null;
                } else {
                    return fileNameList;
                }
            }

            @Override
            protected void onPostExecute(List<String> fileNames) {
                if (fileNames != null) {
                    // Which path comes first depends on the order listFiles returns, and File does
                    // not define that order; onDetectSuccess always runs before
                    // onListDetectSuccess.
                    onDetectFileListener.onDetectSuccess(fileNames.get(0));
                    onDetectFileListener.onListDetectSuccess(fileNames);
                } else {
                    onDetectFileListener.onDetectFail();
                }
            }
        }.execute();
    }

    /**
     * Scans on the caller's thread with no delay and returns the path of the first entry whose
     * name contains the text, or null when none does or the path is not a directory.
     */
    public static String startDetectFileOnMainThread(String path, String contain) {
        File dir = new File(path);
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files.length > 0) {
                for (File f : files) {
                    if (f.getName().contains(contain)) {
                        Log.d(TAG, "Founded : " + f.getName());
                        return f.getPath();
                    }
                }
            }
            return null;
        }
        return null;
    }

    /**
     * exec starts the sync process and returns without waiting for it to finish; a launch failure
     * is only printed.
     */
    public static void synchronize() {
        try {
            Runtime.getRuntime().exec("sync");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static long folderSize(File directory) {
        long length = 0;
        if (directory.exists()) {
            if (directory.listFiles().length > 0) {
                for (File file : directory.listFiles()) {
                    // A sub-folder's whole-kilobyte figure is scaled back to bytes so it can be
                    // summed with plain file lengths; a sub-folder holding 2500 bytes adds 2000.
                    if (file.isFile())
                        length += file.length();
                    else
                        length += folderSize(file) * 1000;
                }
            }
        }
        // Integer division of the byte total by 1000, so 1999 bytes give 1; a sub-folder adds its
        // own size in whole kilobytes. A missing directory gives 0.
        return length / 1000;
    }

    /**
     * Rewrites the whole file as its old text plus log. readFile ends each old line with a
     * newline, but nothing is added after log, and a missing file reads as empty and is then
     * created.
     */
    public static void writeLog(String log) {
        File file = new File("storage/emulated/0/and012_log.txt");
        String oldLog = readFile(file);

        writeFile(file, oldLog + log);
    }

    /**
     * Listener
     */
    public interface OnDetectFileListener {
        /**
         * Called on the main thread before the background scan starts.
         */
        void onStartDetect();

        void onDetectSuccess(String filePath);

        void onListDetectSuccess(List<String> filePathUrlList);

        /**
         * Called when the folder is missing, the path is not a directory or no entry name matches.
         */
        void onDetectFail();
    }

    public interface CopyFileCallback {
        void onCopyStart();

        /**
         * Receives the running count, which is negative: minus the number of files copied so far.
         */
        void onCopyProgressUpdate(int count);

        void onCopyFinish();

        void onCopyFail();
    }

    /**
     * Has no failure method, so a failed cache produces no call.
     */
    public interface CacheFileCallback {
        void onFileCached(File file);
    }
}
