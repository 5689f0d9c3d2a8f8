/*
 * Extracts a zip file into a freshly recreated directory, and expands gzip byte arrays in memory;
 * both copy through 5 KB buffers.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    /**
     * Any existing targetDir is deleted first, so its previous contents are lost even if
     * extraction later fails.
     */
    public static void unzip(File zipFile,String targetDir) throws IOException{
        File targetFile = new File(targetDir);
        if (targetFile.exists()) {
            FileUtils.deleteFile(targetFile);
        }
        targetFile.mkdirs();
        ZipInputStream zipStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
        ZipEntry zipEntry = null;
        try {
            final int BUFFER = 5*1024;
            byte[] data = new byte[BUFFER];
            // The trailing separator makes the prefix check reject siblings, e.g. "out2/x" when
            // the target is "out".
            String targetPath = targetFile.getCanonicalPath() + File.separator;
            while ((zipEntry = zipStream.getNextEntry()) != null) {
                File writeFile = new File(targetFile, zipEntry.getName());
                // 防止条目路径跳出目标目录
                if (!writeFile.getCanonicalPath().startsWith(targetPath)) {
                    throw new IOException("Entry is outside of the target dir: " + zipEntry.getName());
                }
                // A directory entry creates itself, while a file entry creates its parent, so
                // files still extract when the archive lists no directory entries.
                File path = zipEntry.isDirectory() ? writeFile : writeFile.getParentFile();
                if (!path.isDirectory() && !path.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: " + path.getAbsolutePath());
                }
                if (!zipEntry.isDirectory()) {
                    FileOutputStream outputStream = new FileOutputStream(writeFile);
                    try {
                        int count = 0;
                        // read returns -1 at the end of the current entry, not of the whole
                        // archive.
                        while ((count = zipStream.read(data)) != -1) {
                            outputStream.write(data, 0, count);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new IOException("Failed to unzip file");
                    } finally {
                        outputStream.close();
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            // Every failure, including the path check's, reaches the caller as this generic
            // IOException, and the original message is only printed.
            throw new IOException("Failed to unzip file");
        } finally {
            zipStream.close();
        }
    }

    /**
     * Returns null when the input is not valid gzip or reading fails; errors are printed, not
     * thrown.
     */
    public static byte[] gunzip(byte[] toBeShrinked) {
        byte[] expanded = null;
        try {
            ByteArrayInputStream inputstream = new ByteArrayInputStream(toBeShrinked);
            GZIPInputStream zipstream = new GZIPInputStream(inputstream);
            byte[] buf = new byte[5 * 1024];
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
                int n;
                while((n = zipstream.read(buf, 0, buf.length)) != -1) {
                    output.write(buf, 0, n);
                }
                // The result is taken before the streams are closed, so a later close failure
                // still leaves it set.
                expanded = output.toByteArray();
                output.flush();
            }catch (Exception e2){
                throw new IOException("Failed to unzip file");
            } finally {
                output.close();
                zipstream.close();
                inputstream.close();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        return expanded;
    }
}
