/*
 * Downloads a file on a background thread, reports progress through a DownloadListener and
 * installs the result with an ACTION_VIEW package intent. The constructor calls resolveSaveDir,
 * which sets the static downloadToExternal flag to false. Unless that flag is changed afterwards,
 * download() takes the downloadFile path, which writes into the app's private files directory
 * under the last URL segment. A Timer posts onProgress to the UI thread every 200 ms from the
 * shared totalLength and downloadedLength fields until finished is set. The context must be an
 * Activity, because every callback goes through runOnUiThread, and installApk reads the static
 * fileName left by the last downloadFile call.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <pre>
 *     desc   : 下载和安装管理工具类
 * </pre>
 */
public class ApkDownloader {
    /**
     * Static, so it is shared by all instances and by installApk; it chooses between the apkName
     * file under saveDir and the private files directory.
     */
    public static boolean downloadToExternal;
    public String url;
    public Context context;
    public String apkName;
    public DownloadListener listener;
    /**
     * Static so it outlives the instance; it is set only by the external branch.
     */
    public static File apkFile;
    public String saveDir;
    /**
     * Starts at 1 and is replaced by the content length, which is -1 when the server sends none;
     * in that case downloadedLength stays 0.
     */
    public int totalLength = 1;
    public int downloadedLength;
    public Timer progressTimer;
    public TimerTask progressTask;
    /**
     * Set once the copy loop ends and checked by the progress task to stop reporting; nothing here
     * resets it, so a second download on the same instance reports no progress.
     */
    public boolean finished = false;
    public static String fileName;


    /**
     * All callbacks run on the UI thread; after onComplete or onError the listener is set to null,
     * so at most one terminal callback fires per download.
     */
    public interface DownloadListener {
        void onStart();

        void onProgress(long total, long current);

        void onComplete(String path);

        void onError(Exception e);
    }

    public interface InstallCallback {
        void onSuccess();

        void onError(Exception e);
    }

    /**
     * Computing saveDir here also resets the static downloadToExternal flag for every instance.
     */
    public ApkDownloader(Context context, String url, String apkName, DownloadListener listener) {
        this.context = context;
        this.url = url;
        this.apkName = apkName;
        this.listener = listener;
        this.saveDir = resolveSaveDir(context);
    }

    public void download() {
        // A null or empty URL returns with no callback at all, not even onError.
        if (TextUtils.isEmpty(url))
            return;
        if (!downloadToExternal) {
            try {
                downloadFile(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The directory must exist before the file can be opened; if mkdirs fails, the method
            // returns silently without calling onStart.
            apkFile = new File(saveDir);
            if (!apkFile.exists() && !apkFile.mkdirs()) {
                return;
            }
            // Example: saveDir "/cache" and apkName "rider" give "/cache/rider.apk".
            apkFile = new File(saveDir + File.separator + apkName + ".apk");
            if (listener != null) listener.onStart();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection conn = null;
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        URL url1 = new URL(url);
                        conn = (HttpURLConnection) url1.openConnection();
                        conn.setConnectTimeout(10 * 1000);
                        conn.setReadTimeout(10 * 1000);
                        conn.connect();
                        is = conn.getInputStream();
                        fos = new FileOutputStream(apkFile);
                        // The timer starts only after the connection opens, so an early failure
                        // goes straight to onError without any progress calls.
                        totalLength = conn.getContentLength();
                        startProgressTimer();
                        int bytesRead;
                        byte[] buffer = new byte[1024];
                        int total = 0;
                        // read returns -1 at end of stream; the loop also stops if a read returns
                        // 0.
                        while ((bytesRead = is.read(buffer)) > 0) {
                            fos.write(buffer, 0, bytesRead);
                            total += bytesRead;
                            if (totalLength > 0) {
                                downloadedLength = total;
                            }
                        }
                        finished = true;
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onComplete(apkFile.getPath());
                                    listener = null;
                                }
                            }
                        });
                    } catch (final Exception ex) {
                        ex.printStackTrace();
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onError(ex);
                                    listener = null;
                                }
                            }
                        });
                    } finally {
                        // Close errors are ignored; stopProgressTimer runs after both success and
                        // failure, so no progress calls follow a terminal callback.
                        try {
                            if (is != null) is.close();
                            if (fos != null) fos.close();
                            if (conn != null) conn.disconnect();
                        } catch (IOException e) {
                        }
                        stopProgressTimer();
                    }
                }
            }).start();
        }
    }

    @SuppressLint("WorldReadableFiles")
    public void downloadFile(String url) throws Exception {
        // The name is the text after the last slash, e.g. "a/b/app.apk" gives "app.apk"; a URL
        // with no slash is used whole.
        fileName = url.substring(url.lastIndexOf("/") + 1);
        // onStart runs on the calling thread before any network work begins.
        if (listener != null)
            listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                long total = 0;
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10 * 1000);
                    conn.setReadTimeout(20 * 1000);
                    //获取文件大小
                    totalLength = conn.getContentLength();
                    startProgressTimer();
                    // Only 404 is treated as failure here; other error codes surface when
                    // getInputStream throws.
                    if (conn.getResponseCode() == 404)
                        throw new Exception("fail!");
                    is = conn.getInputStream();
                    // MODE_WORLD_READABLE throws SecurityException from Android N on, so private
                    // mode is used there and installApk shares the file through FileProvider
                    // instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                    } else {
                        fos = context.openFileOutput(fileName, Context.MODE_WORLD_READABLE);
                    }

                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                        total += len;
                        if (totalLength > 0) {
                            // The long running total is narrowed to int to fit the shared progress
                            // field.
                            downloadedLength = (int) total;
                        }
                    }

                    finished = true;
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                // This branch passes only the bare file name to onComplete, while
                                // the external branch passes the full path.
                                listener.onComplete(fileName);
                                listener = null;
                            }
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onError(e);
                                listener = null;
                            }
                        }
                    });
                } finally {
                    if (conn != null)
                        conn.disconnect();
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    stopProgressTimer();
                }
            }
        }).start();

    }

    /**
     * Sets the static flag to false and returns the cache directory; saveDir is used only by the
     * external branch.
     */
    public String resolveSaveDir(Context context) {
        downloadToExternal = false;
        return context.getCacheDir().getPath();
    }

    /**
     * Each call creates a new Timer and overwrites the fields; the first tick fires immediately,
     * then every 200 ms.
     */
    public final void startProgressTimer() {
        progressTimer = new Timer();
        progressTask = new TimerTask() {
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Ticks still queued after completion are dropped because finished is true
                        // or the listener has already been cleared.
                        if (listener != null && !finished) {
                            listener.onProgress(totalLength, downloadedLength);
                        }
                    }
                });
            }
        };
        progressTimer.schedule(progressTask, 0, 200);
    }

    public final void stopProgressTimer() {
        // Fields are cleared after cancelling, so a second call does nothing.
        if (progressTimer != null && progressTask != null) {
            progressTask.cancel();
            progressTimer.cancel();
            progressTask = null;
            progressTimer = null;
        }
    }

    /**
     * The intent points at a content URI from FileProvider under the given authority on N and
     * above, and at a file URI before that. getUriForFile throws if the path is not covered by
     * that provider, and the exception reaches callback.onError.
     */
    public static void installApk(Context context, String path, String authority, InstallCallback callback) {
        try {
            Intent install = new Intent();
            install.setAction(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File file = new File(path);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // When downloadToExternal is false, the path argument is ignored and the file is
                // rebuilt from getFilesDir plus the static fileName, matching where openFileOutput
                // wrote it.
                if (downloadToExternal)
                    install.setDataAndType(FileProvider.getUriForFile(context, authority, file), "application/vnd.android.package-archive");
                else
                    install.setDataAndType(FileProvider.getUriForFile(context, authority, new File(context.getFilesDir().getPath() + "", fileName)), "application/vnd.android.package-archive");
            } else {
                if (downloadToExternal) {
                    install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                } else {
                    install.setDataAndType(Uri.fromFile(new File(context.getFilesDir().getPath() + "", fileName)), "application/vnd.android.package-archive");
                }
            }
            // onSuccess only means the intent was started, not that installation completed; a
            // missing handler goes to onError.
            context.startActivity(install);
            if (callback != null)
                callback.onSuccess();
        } catch (Exception e) {
            if (callback != null)
                callback.onError(e);
        }
    }
}
