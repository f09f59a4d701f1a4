/*
 * Checks MainActivity's start-up layout, its handling of the storage permission result, and the
 * intents its buttons and icons send, all under Robolectric. launch() is also used by DownloadTest
 * and VideoPlayerTest to start the activity. The height and openedBy helpers read a view's
 * assigned height and the data of the intent that a click starts. Heights are checked as fractions
 * of the display's width or height, once in the default English configuration and once for French
 * on a large screen.
 */
package tornevio.main;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Starts the activity that the manifest declares as the launcher, as the host does. */
	static MainActivity launch() {
		Context app = RuntimeEnvironment.getApplication();
		// Resolving the package's launch intent also verifies that the manifest names MainActivity
		// as its launcher.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// setup() takes the activity through create, start and resume and makes it visible, so the
		// permission request made at start has already been issued when this returns.
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	private static int height(MainActivity a, int id) {
		// Reads the height assigned in layout params rather than a measured height, so no layout
		// pass is needed.
		return a.findViewById(id).getLayoutParams().height;
	}

	private static String openedBy(MainActivity a, int id) {
		a.findViewById(id).performClick();
		// Each call takes one intent off the activity's started-intent queue, so consecutive calls
		// each see the intent from their own click.
		return shadowOf(a).getNextStartedActivity().getDataString();
	}

	@Test
	public void startLaysOutTheEnglishScreen() {
		MainActivity a = launch();
		Window window = a.getWindow();
		assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
		int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		// Masking with both flags ignores any other window flags while requiring both of these to
		// be set.
		assertEquals(flags, window.getAttributes().flags & flags);

		// In the default English configuration the French panels are invisible and the English
		// ones shown.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.LP1_fr).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.LP3_fr).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.LP3_en).getVisibility());

		int width = a.getResources().getDisplayMetrics().widthPixels;
		int screenHeight = a.getResources().getDisplayMetrics().heightPixels;
		// Heights use integer division on the display width: for a 1080-pixel width, 1080 * 500 /
		// 1350 = 400 for the title and 1080 * 180 / 1350 = 144 for the button.
		assertEquals(width * 500 / 1350, height(a, R.id.title_en));
		assertEquals(width * 180 / 1350, height(a, R.id.button_4_en));
		// Icons are width / 4 here, but width / 5 with the large qualifier in the next test.
		assertEquals(width / 4, height(a, R.id.icon1));
		assertEquals(screenHeight * 93 / 100, height(a, R.id.LTen));
		assertEquals(screenHeight * 20 / 100, height(a, R.id.LinearLayoutbottom));
		assertEquals("Start", ((Button) a.findViewById(R.id.button_1_en)).getText().toString());
	}

	@Test
	@Config(qualifiers = "fr-large")
	public void startLaysOutTheFrenchScreenWithLargeIcons() {
		MainActivity a = launch();
		assertEquals(View.INVISIBLE, a.findViewById(R.id.LP1_en).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.LP3_en).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.LP1_fr).getVisibility());

		int width = a.getResources().getDisplayMetrics().widthPixels;
		assertEquals(width * 500 / 1350, height(a, R.id.title_fr));
		assertEquals(width * 180 / 1350, height(a, R.id.button_1_fr));
		// The large qualifier switches the icon size from a quarter to a fifth of the width.
		assertEquals(width / 5, height(a, R.id.icon4));
		assertEquals("Commencer", ((Button) a.findViewById(R.id.button_1_fr)).getText().toString());
		assertEquals("https://media.stagehost.example/magic_recorded_voice_fr.htm", openedBy(a, R.id.button_2_fr));
	}

	@Test
	public void deniedPermissionShowsTheCentredMessageAndStartsNoDownload() {
		MainActivity a = launch();
		// The request made during launch uses code 1 and asks for READ_EXTERNAL_STORAGE alone.
		ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
		assertEquals(1, request.requestCode);
		assertArrayEquals(new String[] { READ_EXTERNAL_STORAGE }, request.requestedPermissions);

		// A denial shows the need_permission toast; its text carries an alignment span over the
		// first character, and the view's background is built from toast_style. The TextView
		// exists because ShadowTextToast gives text toasts one.
		a.onRequestPermissionsResult(1, request.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals(a.getString(R.string.need_permission), ShadowToast.getTextOfLatestToast());
		TextView view = (TextView) ShadowToast.getLatestToast().getView();
		assertEquals(1, ((Spanned) view.getText()).getSpans(0, 1, AlignmentSpan.class).length);
		assertEquals(R.drawable.toast_style, shadowOf(view.getBackground()).getCreatedFromResId());

		// An empty results array, as the platform sends when a request is interrupted, is also
		// handled as a denial: a second toast appears and pd stays null because no download began.
		a.onRequestPermissionsResult(1, request.requestedPermissions, new int[0]);
		assertEquals(2, ShadowToast.shownToastCount());
		assertNull(a.pd);
	}

	@Test
	public void buttonsOpenThePlayerHelpInfoAndStore() {
		MainActivity a = launch();
		// Button1 starts VideoPlayer by component; the other three buttons open URIs, the last one
		// through the market scheme.
		a.findViewById(R.id.button_1_en).performClick();
		assertEquals(VideoPlayer.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("https://media.stagehost.example/magic_recorded_voice_en.htm", openedBy(a, R.id.button_2_en));
		assertEquals("https://media.stagehost.example/company_info.htm", openedBy(a, R.id.button_3_en));
		assertEquals("market://search?q=pub:Example Publisher", openedBy(a, R.id.button_4_en));
	}

	@Test
	public void iconsOpenTheSiteFacebookYoutubeAndClips() {
		MainActivity a = launch();
		assertEquals("https://www.stagehost.example", openedBy(a, R.id.icon1));
		assertEquals("fb://page/000000000000000", openedBy(a, R.id.icon2));
		// The video icon's intent names the video app's package explicitly while carrying the web
		// URL as its data.
		a.findViewById(R.id.icon3).performClick();
		Intent youtube = shadowOf(a).getNextStartedActivity();
		assertEquals("com.google.android.youtube", youtube.getPackage());
		assertEquals("https://www.youtube.com/user/ExampleChannel", youtube.getDataString());
		assertEquals("http://www.playclips.example", openedBy(a, R.id.icon4));
	}

	@Test
	public void facebookAndYoutubeFallBackToTheWebWithoutTheirApps() {
		MainActivity a = launch();
		// With checkActivities on, starting an intent that nothing resolves throws instead of
		// being recorded, so the app-scheme and package-bound intents fail and only the fallbacks
		// reach the started-intent queue.
		shadowOf(a.getApplication()).checkActivities(true);
		for (String url : new String[] { "http://touch.facebook.com/examplepage", "https://www.youtube.com/user/ExampleChannel" }) {
			// A minimal browser entry is registered for exactly these two web URLs, so only their
			// ACTION_VIEW intents resolve.
			ResolveInfo browser = new ResolveInfo();
			browser.activityInfo = new ActivityInfo();
			browser.activityInfo.packageName = "browser";
			browser.activityInfo.name = "Browser";
			shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
		}
		assertEquals("http://touch.facebook.com/examplepage", openedBy(a, R.id.icon2));
		a.findViewById(R.id.icon3).performClick();
		Intent youtube = shadowOf(a).getNextStartedActivity();
		// The fallback video intent has no package set, so any handler of the web URL can take it.
		assertNull(youtube.getPackage());
		assertEquals("https://www.youtube.com/user/ExampleChannel", youtube.getDataString());
	}
}
