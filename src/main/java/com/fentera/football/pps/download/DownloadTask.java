/*
 * Keeps one instance whose volatile fields carry progress from the worker threads started by
 * download and decompressZipFile to callers polling on other threads. Each start resets its own
 * fields first, so a poll right after it sees zero and false, not the previous run. Files land
 * under the football folder of external storage: downloads in update/, unpacked files in res/.
 */
package com.fentera.football.pps.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.atomic.AtomicInteger;

import com.fentera.football.pps.Football;
import com.fentera.football.pps.utils.Utils;

/**
 * Downloads and unpacks on worker threads; CallJava's queries read the state they leave.
 */
public class DownloadTask {

	private static final String TAG = "DownloadTask";
	private static DownloadTask mInstance = null;

	/**
	 * Written only by the worker threads; volatile so polls from other threads see fresh values.
	 */
	private volatile long mDownloaded;
	private volatile long mTotal;
	private volatile int mSpeed;
	private volatile boolean mDownloadComplete;
	private final AtomicInteger mDecompressionProgress = new AtomicInteger();
	private volatile boolean mDecompressionComplete;
	private volatile boolean mDeleteFileComplete;

	public static DownloadTask getInstance() {
		if (mInstance == null) {
			mInstance = new DownloadTask();
		}
		return mInstance;
	}

	/**
	 * True only when an active network exists and reports itself connected; needs
	 * Football.getInstance() to be set.
	 */
	public boolean checkConnectingToInternet() {
		NetworkInfo info = ((ConnectivityManager) Football.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public String getSdCardResRoot() {
		return Environment.getExternalStorageDirectory() + "/football/res/";
	}

	public String getSdCardResUpdateRoot() {
		return Environment.getExternalStorageDirectory() + "/football/update/";
	}

	public void download(final String url) {
		mDownloadComplete = false;
		mDownloaded = 0;
		mTotal = 0;
		mSpeed = 0;
		new Thread() {
			@Override
			public void run() {
				try {
					URLConnection conn = new URL(url).openConnection();
					InputStream in = conn.getInputStream();
					// URLConnection gives -1 when no length is known; getDownloadProgress then
					// stays 0.
					mTotal = conn.getContentLength();
					File dir = new File(getSdCardResUpdateRoot());
					dir.mkdirs();
					// Named after the text past the last slash of url, so file:/cache/pack.zip
					// gives pack.zip; an existing file of that name is overwritten.
					OutputStream out = new FileOutputStream(new File(dir, url.substring(url.lastIndexOf('/') + 1)));
					byte[] buf = new byte[8192];
					long start = System.currentTimeMillis();
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
						mDownloaded += n;
						// Average KB/s since start: 2048 bytes after 1000 ms gives
						// 2048*1000/1024/1000 = 2. Math.max(1, ...) avoids dividing by zero when
						// the first chunk arrives within the same millisecond.
						mSpeed = (int) (mDownloaded * 1000 / 1024 / Math.max(1, System.currentTimeMillis() - start));
					}
					out.close();
					in.close();
					// Set only after both streams close; on IOException it stays false and the
					// error is only logged.
					mDownloadComplete = true;
				} catch (IOException e) {
					Log.e(TAG, "download " + url, e);
				}
			}
		}.start();
	}

	public boolean isDownloadComplete() {
		return mDownloadComplete;
	}

	public int getDownloadProgress() {
		// Percent of the known length: 2500 of 5000 bytes gives 50; 0 while the length is unknown.
		return mTotal > 0 ? (int) (mDownloaded * 100 / mTotal) : 0;
	}

	public String getDownloadProgressWithString() {
		// Mebibytes with two decimals: 1572864 of 3145728 bytes gives 1.50M/3.00M.
		return String.format("%.2fM/%.2fM", mDownloaded / 1048576f, mTotal / 1048576f);
	}

	/** KB/s since the download started. */
	public int getDownloadSpeed() {
		return mSpeed;
	}

	public void decompressZipFile(final String path) {
		mDecompressionProgress.set(0);
		mDecompressionComplete = false;
		mDeleteFileComplete = false;
		new Thread() {
			@Override
			public void run() {
				try {
					// The first pass only sums unpacked sizes, with a throwaway counter, so the
					// second pass can report progress against the true total. Each pass opens the
					// file anew because a ZipInputStream cannot be rewound.
					long size = Utils.unzip(new FileInputStream(path), null, 0, new AtomicInteger());
					Utils.unzip(new FileInputStream(path), getSdCardResRoot(), size, mDecompressionProgress);
					// Marked before the delete, so a caller waiting for isDeleteFileComplete also
					// sees decompression as done; mDeleteFileComplete stays false if the delete
					// fails.
					mDecompressionComplete = true;
					mDeleteFileComplete = new File(path).delete();
				} catch (IOException e) {
					Log.e(TAG, "decompress " + path, e);
				}
			}
		}.start();
	}

	public int getDecompressionProgress() {
		return mDecompressionProgress.get();
	}

	public boolean isDecompressionComplete() {
		return mDecompressionComplete;
	}

	public boolean isDeleteFileComplete() {
		return mDeleteFileComplete;
	}
}
