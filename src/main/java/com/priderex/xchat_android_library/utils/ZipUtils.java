package com.priderex.xchat_android_library.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * ZipUtil
 * 处理文件的压缩工作.
 */
public final class ZipUtils {

    /**
     * Adds one file, or a whole directory tree, to the archive. It reads from prefix + files and
     * uses files as the entry name, so entry names stay relative to prefix. The exclusion check
     * applies to files only; directories are always walked.
     */
    private static void addToZip(String prefix, String files, ZipOutputStream out, String excludePicPath) throws IOException {

        if (out == null) {
            return;
        }
        File file = new File(prefix + files);

        if (file.isFile()) {
            if (!file.getName().contains(excludePicPath)) {
                ZipEntry z_entry = new ZipEntry(files);
                FileInputStream file_is = new FileInputStream(file);
                try {
                    out.putNextEntry(z_entry);
                    byte[] z_buff = new byte[8192];
                    int len = 0;
                    while ((len = file_is.read(z_buff)) != -1) {
                        out.write(z_buff, 0, len);
                    }
                    // Each entry must be closed before the next putNextEntry.
                    out.closeEntry();
                } finally {
                    // Runs even when a write fails, so the input file handle is always released.
                    file_is.close();
                }
            }
        } else {
            String[] list = file.list();
            if (list.length > 0)// 压缩包内文件夹下的子文件或文件夹
            {
                for (String file_path : list) {
                    addToZip(prefix, files + File.separator + file_path, out, excludePicPath);
                }
            } else // 压缩包内的空文件夹
            {
                // The trailing separator marks this as a directory entry, so empty folders are
                // kept in the archive.
                ZipEntry zip_entry = new ZipEntry(files + File.separator);
                out.putNextEntry(zip_entry);
                out.closeEntry();
            }
        }
    }

    /**
     * @param sourcePath 需要压缩的文件或文件夹路径
     * @param zipPath    压缩路径 (如果传入的是一个文件夹路径,则自动组装成完整路径.如果是文件路径,则自动截取文件扩展名,并判断是否为.zip文件)
     * @param excludePic 文件名包含该字符串的文件不压缩
     * @return 组装完成的压缩文件路径名
     */
    public static String zipFile(String sourcePath, String zipPath, String excludePic) {
        ZipOutputStream out = null;
        try {
            String file_name = FileUtils.getFileExtension(zipPath);// 获取扩展名
            // Without a .zip extension, zipPath is treated as a folder, and "<source name>.zip" is
            // appended inside it.
            if (TextUtils.isEmpty(file_name) || !"zip".equals(file_name.toLowerCase()))// 文件名为无扩展名或者扩展名不是zip
            {
                String origin_name = FileUtils.getFileNameWithoutExtension(sourcePath);// 获取文件名,无扩展名
                // If no name can be taken from sourcePath, zipPath is used unchanged as the output
                // file.
                if (!TextUtils.isEmpty(origin_name)) {
                    zipPath += File.separator + origin_name + ".zip";// 构建成标准的完整路径
                    Log.i("ZipUtils", "构建zip完整路径成功: " + zipPath);
                }
            }
            out = new ZipOutputStream(new FileOutputStream(zipPath));
            File file = new File(sourcePath);
            // Uses the parent folder as the prefix, so the archive root is the source's own name.
            String dirs = file.getParent();// 返回的是文件的父目录
            dirs += File.separator;
            addToZip(dirs, file.getName(), out, excludePic);
            // Writes the archive's closing records. The stream itself is closed in finally.
            out.finish();
            return zipPath;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(out);
        }
        return null;
    }
}
