/*
 * Helpers shared by the game: a device id kept in SharedPreferences, a check for a game library in
 * the update folder, and a zip reader that either writes or only measures, used by DownloadTask
 * and ResTask for both their counting and unpacking passes.
 */
package com.fentera.football.pps.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.fentera.football.pps.download.DownloadTask;

public class Utils {

	/** Made once and kept, so every call gives the same id. */
	public static String getDeviceUuid(Context context) {
		SharedPreferences sp = context.getSharedPreferences("football_device", Context.MODE_PRIVATE);
		String uuid = sp.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			// commit writes synchronously, so the id is stored before it is returned.
			sp.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}

	public static boolean isGameSoExsits() {
		return new File(DownloadTask.getInstance().getSdCardResUpdateRoot(), "libgame.so").exists();
	}

	/**
	 * Unpacks the zip in into dir, or only counts it when dir is null. progress goes from 0 to 100
	 * over total unpacked bytes. Returns the unpacked bytes.
	 */
	public static long unzip(InputStream in, String dir, long total, AtomicInteger progress) throws IOException {
		ZipInputStream zip = new ZipInputStream(in);
		byte[] buf = new byte[8192];
		long done = 0;
		for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
			// With dir null, File uses the name alone, but nothing is written. Directory entries
			// are never written; their folders come from mkdirs for the files inside.
			File file = new File(dir, entry.getName());
			OutputStream out = null;
			if (dir != null && !entry.isDirectory()) {
				file.getParentFile().mkdirs();
				out = new FileOutputStream(file);
			}
			for (int n; (n = zip.read(buf)) > 0;) {
				if (out != null) {
					out.write(buf, 0, n);
				}
				done += n;
				// done is at least 1 here, so there is no division by zero. Math.max caps at 100
				// when total is too small: total 4000 and done 1000 gives 25, while total 0 gives
				// 100.
				progress.set((int) (done * 100 / Math.max(total, done)));
			}
			if (out != null) {
				out.close();
			}
		}
		// Closing the zip also closes in. progress is forced to 100 even for an empty zip.
		zip.close();
		progress.set(100);
		// Uncompressed bytes read; the counting pass hands this back as the total for the writing
		// pass.
		return done;
	}
}
