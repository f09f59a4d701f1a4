/*
 * Shows a full-screen player for one of two locally stored clips, chosen by the display rotation,
 * with the pair of clips picked once from the device language. onCreate sets the window flags,
 * builds the two local file paths from the chosen clip names, and wires up the play button and a
 * delayed back-key action. Orientation sensor events arrive only between onResume and onPause;
 * each one reads the display rotation and may call setVideoPlayer to load the matching clip behind
 * a preview image and a play button. Pressing play starts the clip and sets isplay, after which
 * rotation changes no longer reload anything; holding back for LONG_PRESS_TIME closes the
 * activity.
 */
package tornevio.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.Locale;

/**
 * Registers itself as the sensor listener, so the SensorManager delivers onSensorChanged and
 * onAccuracyChanged to this activity.
 */
public class VideoPlayer extends Activity implements SensorEventListener{

	Button play;
	VideoView videoplayer;
	/**
	 * Milliseconds the back key must stay down before longPressed runs; onKeyUp cancels it if the
	 * key is released sooner.
	 */
	int LONG_PRESS_TIME = 1500;
	Handler handler;
	Runnable longPressed;
	/**
	 * Set by the play button. While it is true, onSensorChanged records rotation changes but does
	 * not reload, so turning the device mid-playback doesn't stop the video.
	 */
	boolean isplay = false;
	/**
	 * Remote clip names picked in onCreate; only their file names are used, to build file_path_1
	 * and file_path_2.
	 */
	String video_url_1 = "";
	String video_url_2 = "";
	/**
	 * Local paths handed to the VideoView: file_path_1 for ROTATION_90, file_path_2 for every
	 * other rotation.
	 */
	String file_path_1 = "";
	String file_path_2 = "";
	
	SensorManager mSensorManager;
	/**
	 * Serves only as a trigger for rotation checks; onSensorChanged never reads the event values
	 * and takes the rotation from the display instead.
	 */
	Sensor mOrientation;
	ImageView videoimage;
	/**
	 * Last display rotation acted on, or -1 before the first sensor event.
	 */
	int prevorient = -1;
	@Override
	protected void onCreate(Bundle icicle) {
	    super.onCreate(icicle);
	    
	    // Must run before setContentView below, because the framework rejects window feature
	    // requests once content is set.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    // Keeps the display awake while this window is visible, since watching a clip gives no
	    // touch input.
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    
	    // getLanguage returns the default locale's language code, such as "fr". The first branch
	    // whose string equals it picks the pair of clips, and any language not named here falls
	    // through to the English pair in the final else.
	    if(Locale.getDefault().getLanguage().equals("fr") == true)
	    {
	    	video_url_1 = "https://media.example/audioFR1.mp4";
	    	video_url_2 = "https://media.example/audioFR2.mp4";
	    } else if(Locale.getDefault().getLanguage().equals("fr_CA") == true)
	    {
	    	video_url_1 = "https://media.example/audioFR1.mp4";
	    	video_url_2 = "https://media.example/audioFR2.mp4";
	    } else if(Locale.getDefault().getLanguage().equals("fr_BE") == true)
	    {
	    	video_url_1 = "https://media.example/audioFR1.mp4";
	    	video_url_2 = "https://media.example/audioFR2.mp4";
	    } else if(Locale.getDefault().getLanguage().equals("fr_FR") == true)
	    {
	    	video_url_1 = "https://media.example/audioFR1.mp4";
	    	video_url_2 = "https://media.example/audioFR2.mp4";
	    } else if(Locale.getDefault().getLanguage().equals("fr_CH") == true)
	    {
	    	video_url_1 = "https://media.example/audioFR1.mp4";
	    	video_url_2 = "https://media.example/audioFR2.mp4";
	    }
	    else if(Locale.getDefault().getLanguage().equals("en") == true)
	    {
	    	video_url_1 = "https://media.example/audioEN1.mp4";
	    	video_url_2 = "https://media.example/audioEN2.mp4";
	    } else if(Locale.getDefault().getLanguage().equals("en_GB") == true)
	    {
	    	video_url_1 = "https://media.example/audioEN1.mp4";
	    	video_url_2 = "https://media.example/audioEN2.mp4";
	    } else if(Locale.getDefault().getLanguage().equals("en_US") == true)
	    {
	    	video_url_1 = "https://media.example/audioEN1.mp4";
	    	video_url_2 = "https://media.example/audioEN2.mp4";
	    } else if(Locale.getDefault().getLanguage().equals("en_AU") == true)
	    {
	    	video_url_1 = "https://media.example/audioEN1.mp4";
	    	video_url_2 = "https://media.example/audioEN2.mp4";
	    } else if(Locale.getDefault().getLanguage().equals("en_NZ") == true)
	    {
	    	video_url_1 = "https://media.example/audioEN1.mp4";
	    	video_url_2 = "https://media.example/audioEN2.mp4";
	    } else if(Locale.getDefault().getLanguage().equals("en_CA") == true)
	    {
	    	video_url_1 = "https://media.example/audioEN1.mp4";
	    	video_url_2 = "https://media.example/audioEN2.mp4";
	    } else if(Locale.getDefault().getLanguage().equals("en_IN") == true)
	    {
	    	video_url_1 = "https://media.example/audioEN1.mp4";
	    	video_url_2 = "https://media.example/audioEN2.mp4";
	    } else if(Locale.getDefault().getLanguage().equals("en_IE") == true)
	    {
	    	video_url_1 = "https://media.example/audioEN1.mp4";
	    	video_url_2 = "https://media.example/audioEN2.mp4";
	    } else if(Locale.getDefault().getLanguage().equals("en_ZA") == true)
	    {
	    	video_url_1 = "https://media.example/audioEN1.mp4";
	    	video_url_2 = "https://media.example/audioEN2.mp4";
	    } else if(Locale.getDefault().getLanguage().equals("zh") == true)
	    {
	    	video_url_1 = "https://media.example/audioCN1.mp4";
	    	video_url_2 = "https://media.example/audioCN2.mp4";
	    } else if(Locale.getDefault().getLanguage().equals("zh_CN") == true)
	    {
	    	video_url_1 = "https://media.example/audioCN1.mp4";
	    	video_url_2 = "https://media.example/audioCN2.mp4";
	    } else if(Locale.getDefault().getLanguage().equals("zh_TW") == true)
	    {
	    	video_url_1 = "https://media.example/audioCN1.mp4";
	    	video_url_2 = "https://media.example/audioCN2.mp4";
	    } else if(Locale.getDefault().getLanguage().equals("de") == true)
	    {
	    	video_url_1 = "https://media.example/audioDE1.mp4";
	    	video_url_2 = "https://media.example/audioDE2.mp4";
	    } else if(Locale.getDefault().getLanguage().equals("de_DE") == true)
	    {
	    	video_url_1 = "https://media.example/audioDE1.mp4";
	    	video_url_2 = "https://media.example/audioDE2.mp4";
	    } else if(Locale.getDefault().getLanguage().equals("de_AT") == true)
	    {
	    	video_url_1 = "https://media.example/audioDE1.mp4";
	    	video_url_2 = "https://media.example/audioDE2.mp4";
	    } else if(Locale.getDefault().getLanguage().equals("de_CH") == true)
	    {
	    	video_url_1 = "https://media.example/audioDE1.mp4";
	    	video_url_2 = "https://media.example/audioDE2.mp4";
	    } else if(Locale.getDefault().getLanguage().equals("de_LI") == true)
	    {
	    	video_url_1 = "https://media.example/audioDE1.mp4";
	    	video_url_2 = "https://media.example/audioDE2.mp4";
	    } else if(Locale.getDefault().getLanguage().equals("es") == true)
	    {
	    	video_url_1 = "https://media.example/audioES1.mp4";
	    	video_url_2 = "https://media.example/audioES2.mp4";
	    } else if(Locale.getDefault().getLanguage().equals("es_ES") == true)
	    {
	    	video_url_1 = "https://media.example/audioES1.mp4";
	    	video_url_2 = "https://media.example/audioES2.mp4";
	    } else if(Locale.getDefault().getLanguage().equals("es_US") == true)
	    {
	    	video_url_1 = "https://media.example/audioES1.mp4";
	    	video_url_2 = "https://media.example/audioES2.mp4";
	    } else if(Locale.getDefault().getLanguage().equals("it") == true)
	    {
	    	video_url_1 = "https://media.example/audioIT1.mp4";
	    	video_url_2 = "https://media.example/audioIT2.mp4";
	    } else if(Locale.getDefault().getLanguage().equals("it_IT") == true)
	    {
	    	video_url_1 = "https://media.example/audioIT1.mp4";
	    	video_url_2 = "https://media.example/audioIT2.mp4";
	    } else if(Locale.getDefault().getLanguage().equals("it_CH") == true)
	    {
	    	video_url_1 = "https://media.example/audioIT1.mp4";
	    	video_url_2 = "https://media.example/audioIT2.mp4";
	    } else if(Locale.getDefault().getLanguage().equals("ja") == true)
	    {
	    	video_url_1 = "https://media.example/audioJP1.mp4";
	    	video_url_2 = "https://media.example/audioJP2.mp4";
	    } else if(Locale.getDefault().getLanguage().equals("ja_JP") == true)
	    {
	    	video_url_1 = "https://media.example/audioJP1.mp4";
	    	video_url_2 = "https://media.example/audioJP2.mp4";
	    } else if(Locale.getDefault().getLanguage().equals("pt") == true)
	    {
	    	video_url_1 = "https://media.example/audioPT1.mp4";
	    	video_url_2 = "https://media.example/audioPT2.mp4";
	    } else if(Locale.getDefault().getLanguage().equals("pt_BR") == true)
	    {
	    	video_url_1 = "https://media.example/audioPT1.mp4";
	    	video_url_2 = "https://media.example/audioPT2.mp4";
	    } else if(Locale.getDefault().getLanguage().equals("pt_PT") == true)
	    {
	    	video_url_1 = "https://media.example/audioPT1.mp4";
	    	video_url_2 = "https://media.example/audioPT2.mp4";
	    } else if(Locale.getDefault().getLanguage().equals("ru") == true)
	    {
	    	video_url_1 = "https://media.example/audioRU1.mp4";
	    	video_url_2 = "https://media.example/audioRU2.mp4";
	    } else if(Locale.getDefault().getLanguage().equals("ru_RU") == true)
	    {
	    	video_url_1 = "https://media.example/audioRU1.mp4";
	    	video_url_2 = "https://media.example/audioRU2.mp4";
	    } else if(Locale.getDefault().getLanguage().equals("ar") == true)
	    {
	    	video_url_1 = "https://media.example/audioAR1.mp4";
	    	video_url_2 = "https://media.example/audioAR2.mp4";
	    } else if(Locale.getDefault().getLanguage().equals("ar_EG") == true)
	    {
	    	video_url_1 = "https://media.example/audioAR1.mp4";
	    	video_url_2 = "https://media.example/audioAR2.mp4";
	    } else if(Locale.getDefault().getLanguage().equals("ar_IL") == true)
	    {
	    	video_url_1 = "https://media.example/audioAR1.mp4";
	    	video_url_2 = "https://media.example/audioAR2.mp4";
	    } else
	    {
	    	video_url_1 = "https://media.example/audioEN1.mp4";
	    	video_url_2 = "https://media.example/audioEN2.mp4";
	    }
	    
	    // local copies are stored by file name without the extension
	    file_path_1 = Environment.getExternalStorageDirectory().toString() + "/TrickFiles/" + video_url_1.replace("https://media.example/", "").replace(".mp4", "");
	    
	    file_path_2 = Environment.getExternalStorageDirectory().toString() + "/TrickFiles/" + video_url_2.replace("https://media.example/", "").replace(".mp4", "");

	    setContentView(R.layout.player);
	    
	    mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	    // Looked up here but registered only in onResume, so no rotation events arrive before the
	    // activity is resumed.
	    mOrientation = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
	    
	    play = (Button) findViewById(R.id.btnplay);
	    videoimage = (ImageView) findViewById(R.id.videoimage);
	    videoplayer = (VideoView) findViewById(R.id.videoplayer);
	    // Starts the loaded clip and swaps the preview image and button for the video view.
	    play.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//play video
				videoplayer.setZOrderOnTop(true);
				videoplayer.setVisibility(View.VISIBLE);
				
				// Plays whatever path setVideoPlayer last set; setVideoPath is called only from
				// setVideoPlayer, which runs only after a sensor event.
				videoplayer.start();
				videoimage.setVisibility(View.GONE);
				
				play.setVisibility(View.GONE);
				// For the en and fr codes, the controller attached in setVideoPlayer is removed,
				// so those languages play with no on-screen controls; every other language keeps
				// it.
				if(Locale.getDefault().getLanguage().equals("en") == true)
			    {
			    	videoplayer.setMediaController(null);
			    } else if(Locale.getDefault().getLanguage().equals("en_GB") == true)
			    {
			    	videoplayer.setMediaController(null);
			    } else if(Locale.getDefault().getLanguage().equals("en_US") == true)
			    {
			    	videoplayer.setMediaController(null);
			    } else if(Locale.getDefault().getLanguage().equals("en_AU") == true)
			    {
			    	videoplayer.setMediaController(null);
			    } else if(Locale.getDefault().getLanguage().equals("en_NZ") == true)
			    {
			    	videoplayer.setMediaController(null);
			    } else if(Locale.getDefault().getLanguage().equals("en_CA") == true)
			    {
			    	videoplayer.setMediaController(null);
			    } else if(Locale.getDefault().getLanguage().equals("en_IN") == true)
			    {
			    	videoplayer.setMediaController(null);
			    } else if(Locale.getDefault().getLanguage().equals("en_IE") == true)
			    {
			    	videoplayer.setMediaController(null);
			    } else if(Locale.getDefault().getLanguage().equals("en_ZA") == true)
			    {
			    	videoplayer.setMediaController(null);
			    } else if(Locale.getDefault().getLanguage().equals("fr") == true)
			    {
			    	videoplayer.setMediaController(null);
			    } else if(Locale.getDefault().getLanguage().equals("fr_CA") == true)
			    {
			    	videoplayer.setMediaController(null);
			    } else if(Locale.getDefault().getLanguage().equals("fr_BE") == true)
			    {
			    	videoplayer.setMediaController(null);
			    } else if(Locale.getDefault().getLanguage().equals("fr_FR") == true)
			    {
			    	videoplayer.setMediaController(null);
			    } else if(Locale.getDefault().getLanguage().equals("fr_CH") == true)
			    {
			    	videoplayer.setMediaController(null);
			    }
				// From this point onSensorChanged stops reloading on rotation; no method in this
				// class sets it back to false.
				isplay = true;
			}
	    	
	    });
	    
	    // Created on the UI thread, so longPressed runs there as well, where the view and finish
	    // calls belong.
	    handler = new Handler();

	    // holding the back key long enough closes the player
	    longPressed = new Runnable() {
	        public void run() {
	            // A haptic tick confirms the long press before the activity closes.
	            findViewById(R.id.videoplayer).performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
	            finish();
	        }
	    };
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        // Each back press schedules the close LONG_PRESS_TIME ms later. Both key callbacks
	        // return true for back, so the default back handling, which would close the activity
	        // at once, never runs.
	        handler.postDelayed(longPressed, LONG_PRESS_TIME);
	        return true;
	    } else {
	        return super.onKeyDown(keyCode, event);
	    }
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        // Drops every pending post of longPressed, so the activity closes only after a hold of
	        // at least 1500 ms. Example: press at 0 ms and release at 900 ms, and nothing happens;
	        // release at 2000 ms, and finish has already run at 1500 ms.
	        handler.removeCallbacks(longPressed);
	        return true;
	    } else {
	        return super.onKeyUp(keyCode, event);
	    }
	}
	 @Override
	    protected void onResume() {
	        super.onResume();
	        // Paired with unregisterListener in onPause, so the sensor is not read in the
	        // background. prevorient keeps its value across a pause, so on return a reload happens
	        // only if the rotation changed meanwhile and nothing is playing.
	        mSensorManager.registerListener(this, mOrientation,     SensorManager.SENSOR_DELAY_NORMAL);
	    }
	  /**
	   * Required by SensorEventListener; accuracy changes play no part in the rotation checks.
	   */
	  @Override
	    public void onAccuracyChanged(Sensor sensor, int accuracy) {
	    }

		@Override
		public void onSensorChanged(SensorEvent event) {
			// Rotation constants run from 0 to 3 (ROTATION_0 to ROTATION_270). Example: the first
			// event with rot 0 loads file_path_2; a later event with rot 1 (ROTATION_90) while
			// nothing plays loads file_path_1; the same change during playback only updates
			// prevorient.
			int rot = getWindowManager().getDefaultDisplay()
	        .getRotation();
			
			// -1, which no rotation has, means nothing seen yet: only the first event loads here.
			// It then leaves prevorient equal to rot, so the block below is skipped on the same event.
			if(prevorient==-1)
			{
				prevorient = rot;
				setVideoPlayer(rot);
				
			}
			// prevorient is updated even during playback, so after play the stored rotation still
			// tracks the display.
			if(prevorient!=rot)
			{
					prevorient = rot;
				if(isplay == false)
				{
					Log.d("diff","diff");
					setVideoPlayer(rot);
				}
				
			}
		}
		 @Override
		    protected void onPause() {
		        super.onPause();
		        mSensorManager.unregisterListener(this);
		    }
		 
		 /**
		  * Loads a clip without starting it: it stops any current playback, sets the path for rot,
		  * attaches a fresh MediaController bound to this activity, and shows the preview image
		  * and play button over the hidden video view, so the user must press play again after
		  * each reload.
		  */
		 public void setVideoPlayer(int rot)
		 {
			    Log.d("rot",""+rot);
				// ROTATION_90 loads the first clip. Every other rotation (0, 180, 270) loads the
				// second.
				if(rot == Surface.ROTATION_90)
				{
					videoplayer.stopPlayback();
					videoplayer.setVideoPath(file_path_1);
			        videoplayer.setMediaController(new MediaController(this));
			        // The preview bitmap is decoded again on every call, and both branches show
			        // the same drawable; only the video path differs between them.
			        Bitmap bMap = BitmapFactory.decodeResource(getResources(), R.drawable.preview);
			        videoimage.setImageBitmap(bMap);
			        videoplayer.setVisibility(View.GONE);
			        videoimage.setVisibility(View.VISIBLE);
			        play.setVisibility(View.VISIBLE);
				}
				else
				{
					videoplayer.stopPlayback();
					videoplayer.setVideoPath(file_path_2);
			        videoplayer.setMediaController(new MediaController(this));
			        Bitmap bMap = BitmapFactory.decodeResource(getResources(), R.drawable.preview);
			        videoimage.setImageBitmap(bMap);
			        videoplayer.setVisibility(View.GONE);
			        videoimage.setVisibility(View.VISIBLE);
			        play.setVisibility(View.VISIBLE);
				}
				 
		 }

}
