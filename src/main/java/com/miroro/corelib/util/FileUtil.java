/*
 * Manages audio files in an app-specific external documents folder named ptt-audios, and offers
 * general file helpers. It builds unique .pcm paths or named .wav paths, recreates, appends to,
 * reads and deletes files, and prunes old recordings. IOExceptions are caught and logged through
 * Timber, so callers see failures only as missing data or unchanged files. Existence checks go
 * through exists, whose meaning depends on the Android version.
 */
package com.miroro.corelib.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Stack;
import java.util.UUID;

import timber.log.Timber;

public class FileUtil {
    /**
     * Leaves an empty file at the path by deleting any existing one first. Below Android O, exists
     * reports false for an empty file, so such a file is kept as is.
     */
    public static void createAsNewFileIfExists(String filePath) {
        if (exists(filePath)) {
            forceDelete(filePath);
        }
        createNewFile(filePath);
    }

    /**
     * Append mode adds bytes to the end on each call, and try-with-resources closes the stream.
     */
    public static void append(String filePath, byte[] content) {
        try (FileOutputStream stream = new FileOutputStream(filePath, true)) {
            stream.write(content);
        } catch (IOException e) {
            Timber.e(e);
        }
    }

    public static void delete(String filePath) {
        if (exists(filePath)) {
            forceDelete(filePath);
        }
    }

    public static String getPCMAudioFilePath(Context context) {
       StringBuilder builder = new StringBuilder();
       builder.append(getAudioDirectory(context));
       builder.append(File.separator);
       // An upper-case random UUID gives a unique name, e.g. ptt-audios/<UUID>.pcm. Only the path
       // is built; no file is created.
       builder.append(UUID.randomUUID().toString().toUpperCase());
       builder.append(".pcm");
       return builder.toString();
    }

    /**
     * Same folder, but the caller supplies the name, so one uuid always maps to one .wav path.
     */
    public static String getFilePath(Context context, String uuid){
        StringBuilder builder = new StringBuilder();
        builder.append(getAudioDirectory(context));
        builder.append(File.separator);
        builder.append(uuid);
        builder.append(".wav");
        return builder.toString();
    }

    /**
     * Creates the folder, parents included, whenever it is missing, before any path is built on
     * it.
     */
    private static File getAudioDirectory(Context context) {
        File file = new File(context.getExternalFilesDir(
                Environment.DIRECTORY_DOCUMENTS), "ptt-audios");
        if(!file.exists()){
            file.mkdirs();
        }
        return file;
    }

    public static byte [] readFile(String path) {
        File file = new File(path);
        // The buffer is sized to the file length at call time. A missing file has length 0, so
        // after the logged FileNotFoundException an empty array comes back.
        byte [] bytes = new byte[(int)file.length()];
        try {
            BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(file));
            inputStream.read(bytes, 0, bytes.length);
            inputStream.close();
        } catch (FileNotFoundException e) {
            Timber.e(e, "FileNotFoundException occurred while reading file");
        } catch (IOException e) {
            Timber.e(e, "IO Exception occurred while reading file");
        }
        return bytes;
    }

    private static void forceDelete(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    private static void createNewFile(String filePath) {
        try {
            new File(filePath).createNewFile();
        } catch (IOException e) {
            Timber.e(e);
        }
    }

    public static boolean exists(String filePath) {
        boolean isFileExists = false;
        try {
            // Android O and up ask java.nio. Older versions use length instead, so a file counts
            // only if it holds at least one byte.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                isFileExists = Files.exists(Paths.get(filePath));
            }else {
                if(new File(filePath).length() > 0){
                    isFileExists = true;
                }
            }
        }catch (Exception ex){
            Timber.e(ex);
        }
        return isFileExists;
    }

    public static void deleteAllFiles(int hours, Context context){
        //Delete every audio file last modified more than the given number of hours ago
        List<File> fileList = getAllFilesInDir(getAudioDirectory(context));
        for(File file : fileList) {
            // The cutoff is now minus hours, recomputed for each file. For example, hours=24
            // deletes a file modified 25 hours ago and keeps one modified 23 hours ago. Files in
            // subfolders are included, but the folders themselves are kept.
            Calendar cutoff = Calendar.getInstance();
            cutoff.add(Calendar.HOUR, -hours);
            Date lastModified = new Date(file.lastModified());
            if(lastModified.before(cutoff.getTime())) {
                file.delete();
            }
        }
    }

    public static List<File> getAllFilesInDir(File file) {
        if(file == null){
            return null;
        }
        List<File> allFiles = new ArrayList<>();
        Stack<File> stack = new Stack<>();
        stack.clear();
        // Iterative depth-first walk: directories are pushed to be listed later and plain files
        // are collected. The result holds non-directory files at any depth, unsorted, and a
        // non-directory start gives an empty list.
        stack.push(file);
        while(!stack.isEmpty()) {
            File child = stack.pop();
            File[] children = child.listFiles();
            // listFiles() returns null for non-directories or unreadable directories
            if (children == null) {
                continue;
            }
            for(File f:children) {
                if(f.isDirectory()) {
                    stack.push(f);
                }else{
                    allFiles.add(f);
                }
            }
        }
        return allFiles;
    }
}
