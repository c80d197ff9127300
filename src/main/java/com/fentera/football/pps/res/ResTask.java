/*
 * countPackSize stores the pack's unpacked size in mPackSize, and both checkSdCardFreeSize and the
 * progress of decompressResToCard depend on it, so the count must finish first. Unpacking writes
 * into DownloadTask's res folder, and startDeleteResFiles empties that folder again.
 */
package com.fentera.football.pps.res;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import com.fentera.football.pps.Football;
import com.fentera.football.pps.download.DownloadTask;
import com.fentera.football.pps.utils.Utils;

/**
 * The resource pack assets/res.zip: counted, unpacked to the SD card and deleted from it on worker
 * threads; CallJava's queries read the state they leave.
 */
public class ResTask {

	private static final String TAG = "ResTask";
	private static final String PACK = "res.zip";
	private static ResTask mInstance = null;

	/**
	 * 0 until a countPackSize run completes.
	 */
	private volatile long mPackSize;
	private volatile boolean mCountPackSizeOk;
	private final AtomicInteger mDecompressResProgress = new AtomicInteger();
	private volatile int mResFileCount;
	private volatile int mCurDeleteFileCount;

	public static ResTask getInstance() {
		if (mInstance == null) {
			mInstance = new ResTask();
		}
		return mInstance;
	}

	public boolean checkSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public boolean checkSdCardFreeSize() {
		// Compared with mPackSize, so before a count has finished it is compared with 0 and gives
		// true.
		return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes() >= mPackSize;
	}

	/** Adds up the unpacked sizes of the pack. */
	public void countPackSize() {
		// Cleared before the thread starts so pollers wait for this count; stays false if reading
		// the asset fails.
		mCountPackSizeOk = false;
		new Thread() {
			@Override
			public void run() {
				try {
					mPackSize = Utils.unzip(Football.getInstance().getAssets().open(PACK), null, 0, new AtomicInteger());
					mCountPackSizeOk = true;
				} catch (IOException e) {
					Log.e(TAG, "count " + PACK, e);
				}
			}
		}.start();
	}

	public boolean isCountPackSizeOk() {
		return mCountPackSizeOk;
	}

	public void decompressResToCard() {
		// Progress uses mPackSize as its total; with 0, Utils.unzip caps each step at 100, so 500
		// bytes done gives 500*100/500 = 100 at once. No flag marks completion; only the progress
		// value reports it.
		mDecompressResProgress.set(0);
		new Thread() {
			@Override
			public void run() {
				try {
					Utils.unzip(Football.getInstance().getAssets().open(PACK), DownloadTask.getInstance()
							.getSdCardResRoot(), mPackSize, mDecompressResProgress);
				} catch (IOException e) {
					Log.e(TAG, "decompress " + PACK, e);
				}
			}
		}.start();
	}

	public int getDecompressResProgress() {
		return mDecompressResProgress.get();
	}

	/** Deletes everything under getSdCardResRoot(), each folder after its contents. */
	public void startDeleteResFiles() {
		// Only this counter is reset; mResFileCount keeps the previous run's value until listing
		// ends.
		mCurDeleteFileCount = 0;
		new Thread() {
			@Override
			public void run() {
				List<File> files = new ArrayList<File>();
				listFiles(new File(DownloadTask.getInstance().getSdCardResRoot()), files);
				// Known only after the whole tree is listed and before any delete. The root folder
				// itself is not listed, so it remains, empty.
				mResFileCount = files.size();
				for (File file : files) {
					file.delete();
					// Counts attempts, so it reaches mResFileCount even when a delete fails.
					mCurDeleteFileCount++;
				}
			}
		}.start();
	}

	/**
	 * Adds children before their folder, so each folder is already empty when its turn comes.
	 * File.listFiles gives null for a missing folder or a plain file, which adds nothing.
	 */
	private static void listFiles(File dir, List<File> files) {
		File[] list = dir.listFiles();
		if (list != null) {
			for (File file : list) {
				listFiles(file, files);
				files.add(file);
			}
		}
	}

	public int getResFileCount() {
		return mResFileCount;
	}

	public int getCurDeleteFileCount() {
		return mCurDeleteFileCount;
	}
}
