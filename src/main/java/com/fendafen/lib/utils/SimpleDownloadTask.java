/*
 * Download-only job used by ImageLoader.preload. It copies the url's stream into the file with no
 * decoding, caching or callback, so a later load finds the file on disk and decodes it there.
 */
package com.fendafen.lib.utils;

import com.cc.ccfinance.utils.NetUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class SimpleDownloadTask implements Runnable {
    private final File file;
    final ImageLoader loader;
    private final String url;
    SimpleDownloadTask(ImageLoader loader, String url, File file) {
        this.loader = loader;
        this.url = url;
        this.file = file;
    }

    @Override
    public void run() {
        InputStream is;
        // A null stream, or a failure to open it, ends the task before the file is created.
        try {
            is = NetUtils.openStream(url);
            if (is == null) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        OutputStream outStream = null;
        try {
            try {
                // Uses the same 4096-byte copy as ImageDownloadTask. On any error the partial file
                // is deleted, because load treats any existing file as complete and would decode
                // it.
                byte[] b = new byte[4096];
                file.createNewFile();
                outStream = new FileOutputStream(this.file);
                while (true) {
                    int size = is.read(b);
                    if (size == -1) {
                        break;
                    }
                    outStream.write(b, 0, size);
                }
                outStream.flush();
            } catch (Exception e4) {
                // 下载失败时删除不完整的文件
                FileHelper.deleteFile(file.getPath());
                e4.printStackTrace();
            } finally {
                // After the stream has been opened, both streams are closed on every path.
                try {
                    if (outStream != null) {
                        outStream.close();
                    }
                    is.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        } catch (Exception e5) {
            e5.printStackTrace();
        }
    }
}
