/*
 * Runs on its own thread and talks to UpdateChecker only through its fields and handler. It writes
 * maxProgress and progress for the handler to read. It sends 0 once the length is known, 1 after
 * every chunk and 2 after closing the file. On any exception it cancels owner.progressDialog
 * instead.
 */
package org.valreno.client.update;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new package to external storage, reporting its size (what 0), its progress
 * (what 1) and the end (what 2) to the owner's handler.
 */
final class DownloadThread extends Thread {
    final UpdateChecker owner;
    final String url;

    DownloadThread(UpdateChecker owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // getContentLength gives -1 when the server sends no length, and that value reaches
            // maxProgress unchanged.
            owner.maxProgress = conn.getContentLength();
            owner.handler.sendEmptyMessage(0);
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), owner.apkName));
            byte[] buffer = new byte[4096];
            int n;
            owner.progress = 0;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                owner.progress += n;
                owner.handler.sendEmptyMessage(1);
            }
            out.close();
            in.close();
            owner.handler.sendEmptyMessage(2);
        } catch (Exception e) {
            e.printStackTrace();
            owner.progressDialog.cancel();
        }
    }
}
