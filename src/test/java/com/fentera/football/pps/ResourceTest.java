/*
 * Robolectric tests for the file, storage and network actions. Jobs on worker threads are waited
 * for with await, which polls the same flags and progress values CallJava returns; UI effects are
 * waited for with idle(). Files go under Robolectric's external storage, so the paths CallJava
 * returns can be read back with java.nio.
 */
package com.fentera.football.pps;

import static com.fentera.football.pps.FootballTest.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import com.fentera.football.pps.call.CallJava;
import com.fentera.football.pps.download.DownloadTask;

/** Downloads, the resource pack, the SD card and network checks, called as the native game calls CallJava. */
@RunWith(RobolectricTestRunner.class)
public class ResourceTest {
	private Football football;

	@Before
	public void start() {
		football = Robolectric.buildActivity(Football.class).setup().get();
	}

	/**
	 * Polls every 10 ms and fails after 500 tries, about five seconds.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue("timed out", i < 500);
			Thread.sleep(10);
		}
	}

	private static String read(String dir, String name) throws IOException {
		return new String(Files.readAllBytes(new File(dir, name).toPath()), "UTF-8");
	}

	@Test
	public void downloadFromUrl() throws Exception {
		// The one non-zero last byte shows that the final chunk was copied too.
		byte[] body = new byte[5000];
		body[4999] = 7;
		File source = new File(football.getCacheDir(), "pack.zip");
		Files.write(source.toPath(), body);
		// A file: URI lets URLConnection read the local file, which also gives a content length of
		// 5000.
		CallJava.download(source.toURI().toString(), 1);
		idle();
		await(DownloadTask.getInstance()::isDownloadComplete);
		// 5000 of 5000 bytes gives 100.
		assertEquals(100, CallJava.getDownloadProgress());
		assertTrue(CallJava.isDownloadComplete());
		// The second query answers false, so the test expects reading completion through CallJava
		// to clear it.
		assertFalse(CallJava.isDownloadComplete());
		assertArrayEquals(body, Files.readAllBytes(new File(CallJava.getSdCardResUpdateRoot(), "pack.zip").toPath()));
		// A missing file makes the connection throw IOException, and the flag, reset by download,
		// stays false. The sleep only gives that thread time to fail.
		CallJava.download(source.toURI() + ".missing", 1);
		idle();
		Thread.sleep(500);
		assertFalse(CallJava.isDownloadComplete());
	}

	@Test
	public void decompressZipFileThenDeleteIt() throws Exception {
		File zip = new File(football.getCacheDir(), "update.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		for (String name : new String[] { "maps/a.txt", "maps/b.txt" }) {
			out.putNextEntry(new ZipEntry(name));
			// Each entry holds its own name, so read can compare content with the name.
			out.write(name.getBytes());
		}
		out.close();
		CallJava.decompressZipFile(zip.getPath());
		idle();
		// Delete completion is set last, so once it is true both decompression values can be
		// checked.
		await(CallJava::isDeleteFileComplete);
		assertTrue(CallJava.isDecompressionComplete());
		assertEquals(100, CallJava.getDecompressionProgress());
		assertEquals("maps/a.txt", read(CallJava.getSdCardResRoot(), "maps/a.txt"));
		assertEquals("maps/b.txt", read(CallJava.getSdCardResRoot(), "maps/b.txt"));
		assertFalse(zip.exists());
	}

	@Test
	public void resPackUnpackedToCardAndDeleted() throws Exception {
		// Counting must finish first, because unpacking measures its progress against the counted
		// size.
		CallJava.gotoCheckResSize();
		idle();
		await(CallJava::isCheckResSizeOk);
		CallJava.gotoDecompressResToCard();
		idle();
		await(() -> CallJava.getDecompressResProgress() == 100);
		String root = CallJava.getSdCardResRoot();
		assertEquals("pitch: 105x68\n", read(root, "pitch.txt"));
		assertEquals("ball\n", read(root, "ball.txt"));
		assertEquals("home,away\n", read(root, "data/teams.csv"));
		CallJava.startDeleteResFiles();
		idle();
		// The test expects four entries: three files and the data folder, which is deleted after
		// its file.
		await(() -> CallJava.getResFileCount() == 4 && CallJava.getCurDeleteFileCount() == 4);
		// Only the contents are deleted; the res folder itself stays.
		assertEquals(0, new File(root).list().length);
	}

	@Test
	public void sdCardChecks() throws Exception {
		// Without this count the pack size is 0 and the free-space check would give true even with
		// no space.
		CallJava.gotoCheckResSize();
		idle();
		await(CallJava::isCheckResSizeOk);
		String card = Environment.getExternalStorageDirectory().getPath();
		// Arguments are path, block count, free blocks and available blocks; one available block
		// is enough for this pack, none is not.
		ShadowStatFs.registerStats(card, 100, 1, 1);
		assertTrue(CallJava.checkMemorySpace());
		ShadowStatFs.registerStats(card, 100, 0, 0);
		assertFalse(CallJava.checkMemorySpace());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(CallJava.checkSdCard());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertFalse(CallJava.checkSdCard());
	}

	private void assertExitDialog(Runnable show, String message) {
		// A new activity for each dialog, since the previous one is finishing; its onCreate makes
		// it the one CallJava posts to.
		football = Robolectric.buildActivity(Football.class).setup().get();
		show.run();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage());
		// The positive button is the dialog's only way out and finishes the activity.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(football.isFinishing());
	}

	@Test
	public void errorDialogsEndTheGame() {
		assertExitDialog(CallJava::showSdCardError, "SD卡不可用，无法进行游戏");
		assertExitDialog(CallJava::showOutOfSpace, "存储空间不足，请清理后再进行游戏");
	}

	private void checkNetWorkType(int type) {
		ConnectivityManager manager = (ConnectivityManager) football.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Installs a connected active network of the given type, then lets the posted check run.
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, 0, true, NetworkInfo.State.CONNECTED));
		CallJava.checkNetWorkType();
		idle();
	}

	@Test
	public void toastOnlyOffWifi() {
		checkNetWorkType(ConnectivityManager.TYPE_WIFI);
		// On WiFi no toast is made, and the same network counts as connected for
		// checkConnectingToInternet.
		assertNull(ShadowToast.getLatestToast());
		assertTrue(CallJava.checkConnectingToInternet());
		checkNetWorkType(ConnectivityManager.TYPE_MOBILE);
		assertEquals("当前不是WiFi网络，下载将使用移动数据流量", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deviceQueries() throws IOException {
		String uuid = CallJava.getDeviceUuid();
		// 36 is the length of UUID.toString(), 32 hex digits and four dashes; the second call must
		// read back the stored id.
		assertEquals(36, uuid.length());
		assertEquals(uuid, CallJava.getDeviceUuid());
		assertFalse(CallJava.isGameSoExsits());
		// The check only looks for a file of that name in the update folder, so an empty file
		// passes.
		File so = new File(CallJava.getSdCardResUpdateRoot(), "libgame.so");
		so.getParentFile().mkdirs();
		so.createNewFile();
		assertTrue(CallJava.isGameSoExsits());
	}
}
