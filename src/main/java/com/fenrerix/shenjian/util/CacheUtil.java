/*
 * Static helpers read a whole text file into a StringBuilder and write or append a string to a
 * file, creating the parent folders first. writeFile calls makeDirs, which takes the folder part
 * of the path from getFolderName and creates that folder when it is missing. I/O failures surface
 * as a RuntimeException that wraps the IOException. The private constructor throws, so the class
 * is used only through its static methods.
 */
package com.fenrerix.shenjian.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * @ClassName: CacheUtil
 * @Description: 对SD卡读写
 */
public class CacheUtil {

    private CacheUtil(){
        /* cannot be instantiated */
        throw new AssertionError();
    }

    /**
     * 将一个文本文件读为字符串（行之间以\r\n连接）
     *
     * @param filePathAndName
     *            文件路径
     * @param encoding
     *            编码
     * @return StringBuilder，文件不存在时为null
     */
    public static StringBuilder readFile(String filePathAndName,
                                         String encoding) {
        File file = new File(filePathAndName);
        StringBuilder reaturnString = new StringBuilder("");
        if (file != null && file.isFile()) {
            // 判断是否为文件
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(
                        new FileInputStream(file), encoding));
                String tempString = null;
                while ((tempString = reader.readLine()) != null) {
                    // The separator goes in only once the builder is non-empty, so lines "a","b"
                    // give "a\r\nb" with no trailing separator, and leading empty lines add
                    // nothing.
                    if (!reaturnString.toString().equals("")) {
                        reaturnString.append("\r\n");
                    }
                    reaturnString.append(tempString);
                }
                // The finally block closes the reader again on every path; a second close on an
                // already closed reader has no effect.
                reader.close();
            } catch (IOException e) {
                throw new RuntimeException("IOException occurred. ", e);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        throw new RuntimeException("IOException occurred. ", e);
                    }
                }
            }
        } else {
            // 文件不存在
            reaturnString = null;
        }
        return reaturnString;
    }

    /**
     * 将一个字符串写入文本文件
     *
     * @param filePathAndName
     *            文件路径
     * @param fileContent
     *            字符串内容
     * @return 内容为空时返回false，否则返回true
     */
    public static boolean writeFile(String filePathAndName,
                                    String fileContent, boolean append) {
        // Null or empty content returns false before the file is touched, so no empty file gets
        // created.
        if (TextUtils.isEmpty(fileContent)) {
            return false;
        }
        FileWriter fileWriter = null;
        try {
            // The return value is ignored; if the folder still does not exist, FileWriter throws,
            // and that error is rethrown as RuntimeException.
            makeDirs(filePathAndName);
            fileWriter = new FileWriter(filePathAndName, append);
            fileWriter.write(fileContent);
            fileWriter.close();
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    throw new RuntimeException("IOException occurred. ", e);
                }
            }
        }

        return true;
    }

    public static boolean makeDirs(String filePathAndName) {
        String folderName = getFolderName(filePathAndName);
        if (TextUtils.isEmpty(folderName)) {
            return false;
        }

        File folder = new File(folderName);
        // Gives true when the folder already exists as a directory, and otherwise the result of
        // mkdirs, which is false if a plain file already has that name.
        return (folder.exists() && folder.isDirectory()) ? true : folder
                .mkdirs();
    }

    public static String getFolderName(String filePath) {

        if (TextUtils.isEmpty(filePath)) {
            return filePath;
        }

        int filePosi = filePath.lastIndexOf(File.separator);
        // "/sdcard/a/b.txt" gives "/sdcard/a", and "b.txt" gives "" so makeDirs returns false;
        // null or empty input comes back unchanged.
        return (filePosi == -1) ? "" : filePath.substring(0, filePosi);
    }

}
