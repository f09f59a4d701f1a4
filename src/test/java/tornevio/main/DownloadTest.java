/*
 * Drives MainActivity's clip download end to end under Robolectric against a separate HTTPS
 * process that serves files from a temporary folder. Each test writes seeded random bytes into
 * that folder, launches the activity, grants the storage permission, and then checks the files
 * under TrickFiles in external storage, the paths and sizes kept in SharedPrefs, and the progress
 * dialog and toast. AsyncTask work runs on the calling thread and the main looper is idled after
 * the grant, so transfers finish before the assertions run. All tests in the class share the
 * served folder and the host process.
 */
package tornevio.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import tornevio.utils.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	/**
	 * Created once per class, so a clip written by one test stays served to later tests unless it
	 * is overwritten or deleted.
	 */
	private static Path served;
	private static Process host;

	// The host runs in a process of its own, as the real one does: in this JVM Robolectric installs
	// Conscrypt, whose TLS the JDK's HTTPS server cannot use.
	@BeforeClass
	public static void startHost() throws Exception {
		served = Files.createTempDirectory("clips");
		// The host runs as a single-file source program on the same JDK as the tests, resolved
		// from the working directory, with the served folder as its only argument; its stderr goes
		// to this JVM's stderr.
		host = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/MediaHost.java", served.toString())
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// Blocks until the host prints its first line, which it does only after its server has
		// started, so no test connects before the port is bound; if the host exits first, readLine
		// returns null and this fails with an exception instead of hanging.
		assertTrue(new BufferedReader(new InputStreamReader(host.getInputStream())).readLine().startsWith("Serving"));
	}

	@AfterClass
	public static void stopHost() {
		host.destroy();
	}

	@Before
	public void runTasksInPlace() {
		// With a direct executor, the background part of each AsyncTask runs inside the call that
		// executes it; anything it posts to the main looper still waits for the idle in grant().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * The same seed always yields the same bytes, so a different seed gives content of the same
	 * size that differs. The .mp4 suffix exists only on the served side; local copies carry no
	 * extension.
	 */
	private static byte[] serve(String name, int size, long seed) throws Exception {
		byte[] bytes = new byte[size];
		new Random(seed).nextBytes(bytes);
		Files.write(served.resolve(name + ".mp4"), bytes);
		return bytes;
	}

	private static MainActivity startGranted() {
		return grant(MainActivityTest.launch());
	}

	private static MainActivity grant(MainActivity a) {
		// Request code 1 matches the request MainActivity makes at launch; the idle runs whatever
		// the grant posted to the main looper before the activity is returned.
		a.onRequestPermissionsResult(1, new String[0], new int[] { PackageManager.PERMISSION_GRANTED });
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private static File local(String name) {
		// local("") is the TrickFiles folder itself.
		return new File(Environment.getExternalStorageDirectory(), "TrickFiles/" + name);
	}

	private static byte[] read(String name) throws Exception {
		return Files.readAllBytes(local(name).toPath());
	}

	@Test
	public void grantFetchesBothEnglishClipsIntoTrickFiles() throws Exception {
		byte[] clip1 = serve("audioEN1", 5000, 1);
		byte[] clip2 = serve("audioEN2", 3000, 2);
		MainActivity a = startGranted();

		assertArrayEquals(clip1, read("audioEN1"));
		assertArrayEquals(clip2, read("audioEN2"));
		// Both paths and byte counts (5000 and 3000 here) are stored once the transfers end.
		SharedPrefs prefs = new SharedPrefs(a);
		assertEquals(local("audioEN1").getPath(), prefs.getMovie1_path());
		assertEquals(local("audioEN2").getPath(), prefs.getMovie2_path());
		assertEquals(5000, prefs.getMovie1_size());
		assertEquals(3000, prefs.getMovie2_size());
		assertEquals(100, a.pd.getProgress());
		assertFalse(a.pd.isShowing());
		assertTrue(a.Button1.isEnabled());
	}

	@Test
	@Config(qualifiers = "fr")
	public void frenchStartFetchesTheFrenchClips() throws Exception {
		// With the fr qualifier the activity fetches audioFR1 and audioFR2 instead of the English
		// names.
		byte[] clip1 = serve("audioFR1", 2000, 3);
		byte[] clip2 = serve("audioFR2", 2500, 4);
		startGranted();
		assertArrayEquals(clip1, read("audioFR1"));
		assertArrayEquals(clip2, read("audioFR2"));
	}

	@Test
	@Config(qualifiers = "fr")
	public void filesLeftOverWhileTheOtherLanguagesNamesAreStoredAreFetchedAgain() throws Exception {
		byte[] clip1 = serve("audioFR1", 2000, 11);
		byte[] clip2 = serve("audioFR2", 2500, 12);
		// The stored paths name the English files, but their sizes equal the served French ones,
		// while one-byte French files already sit on disk; both French files are still expected to
		// be replaced by the served bytes.
		SharedPrefs prefs = new SharedPrefs(RuntimeEnvironment.getApplication());
		prefs.setMovie1_path(local("audioEN1").getPath());
		prefs.setMovie1_size(2000);
		prefs.setMovie2_path(local("audioEN2").getPath());
		prefs.setMovie2_size(2500);
		// The folder may not exist before the activity first runs, so it is made here before the
		// one-byte files are written.
		local("").mkdirs();
		Files.write(local("audioFR1").toPath(), new byte[] { 1 });
		Files.write(local("audioFR2").toPath(), new byte[] { 2 });
		startGranted();
		assertArrayEquals(clip1, read("audioFR1"));
		assertArrayEquals(clip2, read("audioFR2"));
	}

	@Test
	public void folderIsMadeWhenThePermissionIsGrantedAfterStart() throws Exception {
		byte[] clip1 = serve("audioEN1", 1500, 13);
		MainActivity a = MainActivityTest.launch();
		// Before the grant a phone refuses the folder that onCreate asks for.
		assertTrue(local("").delete());
		// The grant must create the folder again before audioEN1 can be written into it.
		grant(a);
		assertArrayEquals(clip1, read("audioEN1"));
	}

	@Test
	public void noNetworkShowsTheMessageAndWritesNothing() throws Exception {
		serve("audioEN1", 1000, 5);
		MainActivity a = MainActivityTest.launch();
		// Every network the shadow reports is disconnected after launch but before the grant, so
		// the connectivity state seen when the grant arrives is offline.
		for (NetworkInfo network : ((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
			shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		grant(a);

		assertEquals(a.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
		assertFalse(a.pd.isShowing());
		assertFalse(local("audioEN1").exists());
	}

	@Test
	public void failedTransferShowsTheNoNetworkMessage() throws Exception {
		serve("audioEN1", 1000, 6);
		// Deleted because an earlier test may have left it; its request then gets a 404 from the
		// host.
		Files.deleteIfExists(served.resolve("audioEN2.mp4"));
		MainActivity a = startGranted();

		// The first clip still lands, the failed second one leaves no local file, and the toast is
		// the same no_network text shown when there is no connection.
		assertTrue(local("audioEN1").exists());
		assertFalse(local("audioEN2").exists());
		assertEquals(a.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
		assertFalse(a.pd.isShowing());
	}

	@Test
	public void laterStartsReuseMatchingFilesAndFetchMissingOrChangedOnes() throws Exception {
		byte[] clip1 = serve("audioEN1", 4000, 7);
		byte[] clip2 = serve("audioEN2", 4000, 8);
		startGranted();

		// Same sizes, other bytes: a second fetch would show on disk.
		byte[] newClip1 = serve("audioEN1", 4000, 9);
		byte[] newClip2 = serve("audioEN2", 4000, 10);
		// The local files match the stored sizes, so the second start keeps the first bytes.
		startGranted();
		assertArrayEquals(clip1, read("audioEN1"));
		assertArrayEquals(clip2, read("audioEN2"));

		// A missing file and a file of the wrong size (1 byte against 4000 stored) are both
		// fetched again on the next start, so the new bytes appear.
		assertTrue(local("audioEN1").delete());
		Files.write(local("audioEN2").toPath(), new byte[] { 1 });
		startGranted();
		assertArrayEquals(newClip1, read("audioEN1"));
		assertArrayEquals(newClip2, read("audioEN2"));
	}
}
