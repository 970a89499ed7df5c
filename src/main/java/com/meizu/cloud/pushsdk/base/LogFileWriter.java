/*
 * Writes log lines to one file per day in a given directory, keeping only the newest few such
 * files. The caller calls open, then write for each record, then close; write does nothing outside
 * that window because it checks for an open writer. Each line goes through Encryptor before it is
 * written and is followed by CRLF.
 */
package com.meizu.cloud.pushsdk.base;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

class LogFileWriter {
    private BufferedWriter writer;
    private String logTag;
    private SimpleDateFormat dateFormat;
    private int maxFiles;
    private Encryptor encryptor;
    private String fileSuffix;

    public LogFileWriter() {
        this.logTag = "EncryptionWriter";
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Number of files with the log suffix that are kept after pruning.
        this.maxFiles = 7;
        this.fileSuffix = ".log.txt";
        this.encryptor = new Encryptor("lo");
    }

    public void close() throws IOException {
        if (this.writer != null) {
            this.writer.flush();
            this.writer.close();
            this.writer = null;
        }

    }

    void pruneOldFiles(File dirPath) {
        File[] fileList = dirPath.listFiles(new FileFilter() {
            public boolean accept(File pathname) {
                return pathname.getName().endsWith(LogFileWriter.this.fileSuffix);
            }
        });
        // Sorts newest first and deletes from index maxFiles on; e.g. with 9 files and a limit of
        // 7, the two oldest are deleted.
        if (fileList != null && fileList.length > this.maxFiles) {
            Arrays.sort(fileList, new FileAgeComparator());

            for (int i = this.maxFiles; i < fileList.length; ++i) {
                File f = fileList[i];
                f.delete();
            }
        }

    }

    public void open(String filePath) throws IOException {
        File dirPath = new File(filePath);
        if (!dirPath.exists()) {
            if (!dirPath.mkdirs()) {
                throw new IOException("create " + filePath + " dir failed!!!");
            }
        }

        // The name is the current day in yyyy-MM-dd form plus the suffix, so the first open on a
        // new day starts a new file.
        String fileName = this.dateFormat.format(new Date());
        File file = new File(filePath, fileName + this.fileSuffix);
        if (!file.exists()) {
            if (!file.createNewFile()) {
                Log.e(this.logTag, "create new file " + fileName + " failed !!!");
            } else {
                // Pruning runs only when a new daily file has just been created.
                this.pruneOldFiles(dirPath);
            }
        }

        // Opens in append mode so records from repeated flushes on the same day accumulate in one
        // file.
        this.writer = new BufferedWriter(new FileWriter(file, true));
    }


    public void write(String line, String message, String extra) throws IOException {
        if (this.writer != null) {
            StringBuffer buffer = new StringBuffer(line);
            buffer.append(message).append(" ").append(extra);
            this.writer.write(this.encryptor.encrypt(buffer.toString().getBytes()));
            this.writer.write("\r\n");
        }

    }

    class FileAgeComparator implements Comparator {
        public int compareByModified(File f1, File f2) {
            long diff = f1.lastModified() - f2.lastModified();
            // Returns -1 when f1 is newer, so the sort orders files by descending modification
            // time.
            return diff > 0L ? -1 : (diff == 0L ? 0 : 1);
        }

        public int compare(Object o1, Object o2) {
            return this.compareByModified((File) o1, (File) o2);
        }
    }
}
