/*
 * Exercises VideoPlayer as it is opened from the main screen: which downloaded clip it loads as
 * the display rotates, how playing changes its views, and the long back press that closes it.
 * open() launches MainActivity, clicks Button1 and builds the player from the intent that click
 * started, keeping main so that tests can compare against its file paths. turn() sets the display
 * rotation and then fires an orientation-sensor event, and the tests depend on that event for the
 * player to act on the new rotation.
 */
package tornevio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
	private MainActivity main;

	/** Opens the player through the intent that the main screen's Button1 sends. */
	private VideoPlayer open() {
		main = MainActivityTest.launch();
		main.Button1.performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The orientation sensor is added before the player is built, so it already exists when
		// the player starts.
		shadowOf((SensorManager) main.getSystemService(Context.SENSOR_SERVICE))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		return Robolectric.buildActivity(VideoPlayer.class, intent).setup().get();
	}

	/** Sets the display rotation, then sends an orientation-sensor event. */
	private static void turn(VideoPlayer p, int rotation) {
		shadowOf(p.getWindowManager().getDefaultDisplay()).setRotation(rotation);
		// The event carries zeroed values and a fixed timestamp; the tests vary only the display
		// rotation set just before it.
		shadowOf(p.mSensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(p.mOrientation).setValues(new float[3]).setTimestamp(1).build());
	}

	private static String path(VideoPlayer p) {
		return shadowOf(p.videoplayer).getVideoPath();
	}

	@Test
	public void rotationPicksTheClipThatTheMainScreenDownloads() {
		VideoPlayer p = open();
		// Rotation 1 (ROTATION_90) loads file_path_1, the TrickFiles/audioEN1 path, and shows the
		// preview image and play button while the video view is gone.
		turn(p, 1);
		assertEquals(main.file_path_1, path(p));
		assertTrue(main.file_path_1.endsWith("/TrickFiles/audioEN1"));
		assertNotNull(p.videoimage.getDrawable());
		assertEquals(View.VISIBLE, p.videoimage.getVisibility());
		assertEquals(View.VISIBLE, p.play.getVisibility());
		assertEquals(View.GONE, p.videoplayer.getVisibility());

		// Rotation 0 switches the loaded path to file_path_2.
		turn(p, 0);
		assertEquals(main.file_path_2, path(p));
	}

	@Test
	public void playKeepsTheClipRunningInTheNaturalOrientation() {
		VideoPlayer p = open();
		turn(p, 0);
		// After play, further events at rotation 0 and then at rotation 1 leave the second clip
		// loaded and in the START state.
		p.play.performClick();
		turn(p, 0);
		turn(p, 1);

		assertEquals(main.file_path_2, path(p));
		assertEquals(ShadowVideoView.START, shadowOf(p.videoplayer).getCurrentVideoState());
		assertEquals(View.VISIBLE, p.videoplayer.getVisibility());
		assertEquals(View.GONE, p.play.getVisibility());
		assertEquals(View.GONE, p.videoimage.getVisibility());
		// The private mMediaController field is read directly to confirm that no controller was
		// attached.
		assertNull(ReflectionHelpers.getField(p.videoplayer, "mMediaController"));
	}

	@Test
	public void holdingBackFor1500msClosesThePlayer() {
		VideoPlayer p = open();
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		p.onKeyDown(KeyEvent.KEYCODE_BACK, down);
		// A press released after 1400 ms, followed by 1000 ms more idling, doesn't finish the
		// activity, so releasing the key before 1500 ms cancels the pending close.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
		p.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertFalse(p.isFinishing());

		p.onKeyDown(KeyEvent.KEYCODE_BACK, down);
		// Held for the full 1500 ms, the player finishes and the video view performs virtual-key
		// haptic feedback.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(p.isFinishing());
		assertEquals(HapticFeedbackConstants.VIRTUAL_KEY,
				shadowOf((View) p.videoplayer).lastHapticFeedbackPerformed());
	}
}
