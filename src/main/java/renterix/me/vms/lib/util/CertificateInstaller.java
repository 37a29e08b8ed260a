/*
 * Copies two certificate files from the app assets into files/crt/ when they are missing or empty.
 * Copy errors are printed rather than thrown, and a failed copy deletes its partial output, so the
 * next call to copyCertificates tries again.
 */
package renterix.me.vms.lib.util;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 证书安装
 *
 */
public final class CertificateInstaller {

    /**
     * 将两种证书 renterix_cn.crt 和 renterix.crt 从 assets 复制到 files/crt/ 目录（不存在或为空时）；
     */
    public static void copyCertificates(Activity cx) {

        File path = cx.getFilesDir();
        String outFileName = path.getAbsoluteFile() + "/crt/";

        // renterix_cn.crt
        File file = new File(outFileName, "renterix_cn.crt");
        // An empty file counts as missing, so a zero-length leftover is rewritten.
        if (!file.exists()||file.length() == 0) {
            copyAsset(cx, path, "renterix_cn.crt");
        }

        // renterix.crt
        File file2 = new File(outFileName, "renterix.crt");
        if (!file2.exists()||file2.length() == 0) {
            copyAsset(cx, path, "renterix.crt");
        }


    }

    private static void copyAsset(Activity cx, File path, String file) {

        try {
            String outDir = "/crt/";
            File writeDir = new File(path, outDir);
            writeDir.mkdirs();
            File outFile = new File(writeDir.getAbsoluteFile(), file);
            try (InputStream inputStream = cx.getAssets().open(file);
                 OutputStream outputStream = new FileOutputStream(outFile)) {
                copyStream(inputStream, outputStream);
            } catch (IOException e) {
                // Removing the partial file makes the existence and length checks in
                // copyCertificates retry it. The rethrow lands in the outer catch, which only
                // prints it.
                outFile.delete();
                throw e;
            }

        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    /**
     * Leaves both streams open for the caller. A 10000-byte input is written as 4096, 4096 and
     * 1808 bytes.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {

        byte[] buffer = new byte[4096];
        int reads;

        while ((reads = input.read(buffer)) != -1) {
            output.write(buffer, 0, reads);
        }
    }

}
