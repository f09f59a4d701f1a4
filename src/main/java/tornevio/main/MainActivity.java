/*
 * Builds a full-screen menu whose views are sized in pixels from the display, picks a pair of
 * audio files by the device language, and keeps both files on external storage. onCreate chooses
 * the URLs and local paths and calls LaunchApp to size and wire the views. It then either asks for
 * storage-read permission (API 23 and up) or goes straight to chkfile1. chkfile1 checks the first
 * file and hands off to chkfile2, either directly or through DownloadVideoFile1's success handler;
 * chkfile2 does the same for the second file with DownloadVideoFile2. Both tasks share the pd
 * dialog: the first reports progress from 0 to 50 and the second from 50 to 100.
 */
package tornevio.main;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

import tornevio.utils.SharedPrefs;

/**
 * The activity shows the menu and also runs the download chain; the inner task classes read and
 * write its fields, such as pd, prefs and Button1, directly.
 */
public class MainActivity extends Activity {
	private ImageView Title_EN, Title_FR;
	private LinearLayout TopMargin, BottomMargin;
	private Button ButtonLink1, ButtonLink2, ButtonLink3, ButtonLink4;
	/**
	 * prefs holds the path and size recorded after each successful download; chkfile1 and chkfile2
	 * read them and the tasks' onPostExecute methods write them.
	 */
	SharedPrefs prefs;
	private ProgressDialog mProgressDialog;
	private AlertDialog dialog;
	private String ShareDialog;
	private Button Button1_EN, Button2_EN, Button3_EN, Button4_EN;
	private Button Button1_FR, Button2_FR, Button3_FR, Button4_FR;
	private LinearLayout LP1_en, LP2, LP3_en, LP4;
	private LinearLayout LP1_fr, LP3_fr;
	Button Button1, Button2, Button3, Button4;
	/**
	 * pd is shared by both download tasks and by chkfile2, which dismisses it; it stays null until
	 * the first download's onPreExecute creates it.
	 */
	ProgressDialog pd;
	/**
	 * Filled in onCreate from the device language before any download task reads them.
	 */
	String video_url_1 = "";
	String video_url_2 = "";
	/**
	 * Local targets derived from the URLs in onCreate; they stay fixed for the activity's lifetime
	 * and are compared against the paths recorded in prefs.
	 */
	String file_path_1 = "";
	String file_path_2 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, which is why the title bar is
		// removed before activity_main is inflated.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // no top bar
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // prevent
																				// phone
																				// going
																				// to
																				// sleep

		setContentView(R.layout.activity_main);

		// prefs must exist before chkfile1, which can be called at the end of onCreate.
		prefs = new SharedPrefs(this);

		// The chain compares the default locale's language string and sets both URLs of one
		// language together, e.g. "de" selects audioDE1 and audioDE2; the first equal string wins.
		if (Locale.getDefault().getLanguage().equals("fr")) { // French
			video_url_1 = "https://media.stagehost.example/audioFR1.mp4";
			video_url_2 = "https://media.stagehost.example/audioFR2.mp4";
		} else if (Locale.getDefault().getLanguage().equals("fr_CA")) { // Canada
			video_url_1 = "https://media.stagehost.example/audioFR1.mp4";
			video_url_2 = "https://media.stagehost.example/audioFR2.mp4";
		} else if (Locale.getDefault().getLanguage().equals("fr_BE")) { // Belgium
			video_url_1 = "https://media.stagehost.example/audioFR1.mp4";
			video_url_2 = "https://media.stagehost.example/audioFR2.mp4";
		} else if (Locale.getDefault().getLanguage().equals("fr_FR")) { // France
			video_url_1 = "https://media.stagehost.example/audioFR1.mp4";
			video_url_2 = "https://media.stagehost.example/audioFR2.mp4";
		} else if (Locale.getDefault().getLanguage().equals("fr_CH")) { // Switzerland
			video_url_1 = "https://media.stagehost.example/audioFR1.mp4";
			video_url_2 = "https://media.stagehost.example/audioFR2.mp4";
		} else if (Locale.getDefault().getLanguage().equals("en")) { // English
			video_url_1 = "https://media.stagehost.example/audioEN1.mp4";
			video_url_2 = "https://media.stagehost.example/audioEN2.mp4";
		} else if (Locale.getDefault().getLanguage().equals("en_GB")) {
			video_url_1 = "https://media.stagehost.example/audioEN1.mp4"; // UK
			video_url_2 = "https://media.stagehost.example/audioEN2.mp4";
		} else if (Locale.getDefault().getLanguage().equals("en_US")) {
			video_url_1 = "https://media.stagehost.example/audioEN1.mp4"; // US
			video_url_2 = "https://media.stagehost.example/audioEN2.mp4";
		} else if (Locale.getDefault().getLanguage().equals("en_AU")) {
			video_url_1 = "https://media.stagehost.example/audioEN1.mp4"; // Australia
			video_url_2 = "https://media.stagehost.example/audioEN2.mp4";
		} else if (Locale.getDefault().getLanguage().equals("en_NZ")) {
			video_url_1 = "https://media.stagehost.example/audioEN1.mp4"; // New Zealand
			video_url_2 = "https://media.stagehost.example/audioEN2.mp4";
		} else if (Locale.getDefault().getLanguage().equals("en_CA")) {
			video_url_1 = "https://media.stagehost.example/audioEN1.mp4"; // Canada
			video_url_2 = "https://media.stagehost.example/audioEN2.mp4";
		} else if (Locale.getDefault().getLanguage().equals("en_IN")) {
			video_url_1 = "https://media.stagehost.example/audioEN1.mp4"; // India
			video_url_2 = "https://media.stagehost.example/audioEN2.mp4";
		} else if (Locale.getDefault().getLanguage().equals("en_IE")) {
			video_url_1 = "https://media.stagehost.example/audioEN1.mp4"; // Ireland
			video_url_2 = "https://media.stagehost.example/audioEN2.mp4";
		} else if (Locale.getDefault().getLanguage().equals("en_ZA")) {
			video_url_1 = "https://media.stagehost.example/audioEN1.mp4"; // South Africa
			video_url_2 = "https://media.stagehost.example/audioEN2.mp4";
		} else if (Locale.getDefault().getLanguage().equals("zh")) {
			video_url_1 = "https://media.stagehost.example/audioCN1.mp4"; // Chinese
			video_url_2 = "https://media.stagehost.example/audioCN2.mp4";
		} else if (Locale.getDefault().getLanguage().equals("zh_CN")) {
			video_url_1 = "https://media.stagehost.example/audioCN1.mp4"; // Simplified
																	// Chinese
																	// (China)
			video_url_2 = "https://media.stagehost.example/audioCN2.mp4";
		} else if (Locale.getDefault().getLanguage().equals("zh_TW")) {
			video_url_1 = "https://media.stagehost.example/audioCN1.mp4"; // Traditional
																	// Chinese
																	// (Taiwan)
			video_url_2 = "https://media.stagehost.example/audioCN2.mp4";
		} else if (Locale.getDefault().getLanguage().equals("de")) { // German
			video_url_1 = "https://media.stagehost.example/audioDE1.mp4";
			video_url_2 = "https://media.stagehost.example/audioDE2.mp4";
		} else if (Locale.getDefault().getLanguage().equals("de_DE")) {
			video_url_1 = "https://media.stagehost.example/audioDE1.mp4"; // Germany
			video_url_2 = "https://media.stagehost.example/audioDE2.mp4";
		} else if (Locale.getDefault().getLanguage().equals("de_AT")) {
			video_url_1 = "https://media.stagehost.example/audioDE1.mp4"; // Austria
			video_url_2 = "https://media.stagehost.example/audioDE2.mp4";
		} else if (Locale.getDefault().getLanguage().equals("de_CH")) {
			video_url_1 = "https://media.stagehost.example/audioDE1.mp4"; // Switzerland
			video_url_2 = "https://media.stagehost.example/audioDE2.mp4";
		} else if (Locale.getDefault().getLanguage().equals("de_LI")) {
			video_url_1 = "https://media.stagehost.example/audioDE1.mp4"; // Liechtenstein
			video_url_2 = "https://media.stagehost.example/audioDE2.mp4";
		} else if (Locale.getDefault().getLanguage().equals("es")) { // Spanish
			video_url_1 = "https://media.stagehost.example/audioES1.mp4";
			video_url_2 = "https://media.stagehost.example/audioES2.mp4";
		} else if (Locale.getDefault().getLanguage().equals("es_ES")) {
			video_url_1 = "https://media.stagehost.example/audioES1.mp4"; // Spain
			video_url_2 = "https://media.stagehost.example/audioES2.mp4";
		} else if (Locale.getDefault().getLanguage().equals("es_US")) {
			video_url_1 = "https://media.stagehost.example/audioES1.mp4"; // United
																	// States
																	// of
																	// America
			video_url_2 = "https://media.stagehost.example/audioES2.mp4";
		} else if (Locale.getDefault().getLanguage().equals("it")) { // Italian
			video_url_1 = "https://media.stagehost.example/audioIT1.mp4";
			video_url_2 = "https://media.stagehost.example/audioIT2.mp4";
		} else if (Locale.getDefault().getLanguage().equals("it_IT")) {
			video_url_1 = "https://media.stagehost.example/audioIT1.mp4"; // Italy
			video_url_2 = "https://media.stagehost.example/audioIT2.mp4";
		} else if (Locale.getDefault().getLanguage().equals("it_CH")) {
			video_url_1 = "https://media.stagehost.example/audioIT1.mp4"; // Switzerland
			video_url_2 = "https://media.stagehost.example/audioIT2.mp4";
		} else if (Locale.getDefault().getLanguage().equals("ja")) { // Japanese
			video_url_1 = "https://media.stagehost.example/audioJP1.mp4";
			video_url_2 = "https://media.stagehost.example/audioJP2.mp4";
		} else if (Locale.getDefault().getLanguage().equals("ja_JP")) {
			video_url_1 = "https://media.stagehost.example/audioJP1.mp4"; // Japan
			video_url_2 = "https://media.stagehost.example/audioJP2.mp4";
		} else if (Locale.getDefault().getLanguage().equals("pt")) {
			video_url_1 = "https://media.stagehost.example/audioPT1.mp4"; // Portuguese
			video_url_2 = "https://media.stagehost.example/audioPT2.mp4";
		} else if (Locale.getDefault().getLanguage().equals("pt_BR")) {
			video_url_1 = "https://media.stagehost.example/audioPT1.mp4"; // Brazil
			video_url_2 = "https://media.stagehost.example/audioPT2.mp4";
		} else if (Locale.getDefault().getLanguage().equals("pt_PT")) {
			video_url_1 = "https://media.stagehost.example/audioPT1.mp4"; // Portugal
			video_url_2 = "https://media.stagehost.example/audioPT2.mp4";
		} else if (Locale.getDefault().getLanguage().equals("ru")) {
			video_url_1 = "https://media.stagehost.example/audioRU1.mp4"; // Russian
			video_url_2 = "https://media.stagehost.example/audioRU2.mp4";
		} else if (Locale.getDefault().getLanguage().equals("ru_RU")) {
			video_url_1 = "https://media.stagehost.example/audioRU1.mp4"; // Russia
			video_url_2 = "https://media.stagehost.example/audioRU2.mp4";
		} else if (Locale.getDefault().getLanguage().equals("ar")) { // Arabic
			video_url_1 = "https://media.stagehost.example/audioAR1.mp4";
			video_url_2 = "https://media.stagehost.example/audioAR2.mp4";
		} else if (Locale.getDefault().getLanguage().equals("ar_EG")) { // Egypt
			video_url_1 = "https://media.stagehost.example/audioAR1.mp4";
			video_url_2 = "https://media.stagehost.example/audioAR2.mp4";
		} else if (Locale.getDefault().getLanguage().equals("ar_IL")) { // Israel
			video_url_1 = "https://media.stagehost.example/audioAR1.mp4";
			video_url_2 = "https://media.stagehost.example/audioAR2.mp4";
		} else {
			// Any language not listed falls back to the English pair, so video_url_1 and
			// video_url_2 are never left empty past this point.
			video_url_1 = "https://media.stagehost.example/audioEN1.mp4";
			video_url_2 = "https://media.stagehost.example/audioEN2.mp4";
		}

		// Each local path is the external storage root plus /TrickFiles/ plus the URL's file name
		// with the host prefix and .mp4 removed, e.g. the English first file becomes
		// <root>/TrickFiles/audioEN1; chkfile1 and chkfile2 compare these last 8 characters.
		file_path_1 = Environment.getExternalStorageDirectory().toString()
				+ "/TrickFiles/"
				+ video_url_1.replace("https://media.stagehost.example/", "").replace(
						".mp4", "");
		file_path_2 = Environment.getExternalStorageDirectory().toString()
				+ "/TrickFiles/"
				+ video_url_2.replace("https://media.stagehost.example/", "").replace(
						".mp4", "");

		// mkdirs also creates any missing parent folders; its result is not checked, and if the
		// folder is missing when a download runs, opening the FileOutputStream throws and the task
		// reports failure.
		File CreateFolder = new File(
				Environment.getExternalStorageDirectory().toString()
						+ "/TrickFiles/");
		CreateFolder.mkdirs(); // If the folder path does not exist, the folder
								// is created.

		LaunchApp();

	
		// LaunchApp runs before this point because the download tasks enable Button1, which
		// LaunchApp assigns. On API 23 and later the file check waits for the user's answer, which
		// reaches onRequestPermissionsResult with request code 1; the request is made on every
		// creation, and when the permission is already held the callback reports it as granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			ActivityCompat.requestPermissions(MainActivity.this,
					new String[] { READ_EXTERNAL_STORAGE },1);
		} else {
			// Before API 23 the permission is granted at install time, so the file check runs at
			// once.
			chkfile1();
		}
	}
	
	
	

	
	/**
	 * Receives the answer to the request made in onCreate; only request code 1 is handled, and a
	 * grant continues into the same chkfile1 path that older devices take directly.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
	    switch (requestCode) {
	        case 1: {

	            // grantResults is empty when the request was interrupted, so the length test comes
	            // before index 0 is read; only the first entry matters because a single permission
	            // was requested.
	            if (grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED) {
	            	// Before the grant the folder could not be made in onCreate, so the folder of the
	            	// file paths built there is made now.
	            	new File(file_path_1).getParentFile().mkdirs();
	            	chkfile1();
	            } else {
	                // permission denied: tell the user it is needed

	            	String msg = getString(R.string.need_permission);
					// The message is wrapped in a Spannable with a centered alignment span so the
					// toast text is centered; both download tasks show their network message the
					// same way.
					Spannable centeredText = new SpannableString(
							msg);
					centeredText.setSpan(new AlignmentSpan.Standard(
							Layout.Alignment.ALIGN_CENTER), 0,
							msg.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					Toast ToastMessage = Toast.makeText(
							getApplicationContext(), centeredText,
							Toast.LENGTH_SHORT);
					// The toast's own view gets the toast_style drawable as its background before
					// it is shown.
					View ToastView = ToastMessage.getView();
					ToastView.setBackgroundResource(R.drawable.toast_style);
					ToastMessage.show();
	            }
	            // On denial no download is started in this activity instance, so chkfile1 runs
	            // only after a grant.
	            return;
	        }
	        // Other request codes are ignored.
	        default:
	        	break;
	    }
	}
	
	
	/**
	 * Returns true only when READ_EXTERNAL_STORAGE is currently granted, and false for any other
	 * checkSelfPermission result.
	 */
	private boolean checkIfAlreadyhavePermission() {
		int result = ContextCompat.checkSelfPermission(MainActivity.this, READ_EXTERNAL_STORAGE);
	    if (result == PackageManager.PERMISSION_GRANTED) {
	        return true;
	    } else {
	        return false;
	    }
	}


	/**
	 * Sizes the views in pixels from the current display metrics, shows the French or English set
	 * of views and attaches the click handlers. It must run before any download finishes, because
	 * the tasks' onPostExecute calls Button1.setEnabled.
	 */
	public void LaunchApp() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Widths and heights are raw pixels, so every size below scales with the screen's
		// resolution.
		int screen_width = metrics.widthPixels;
		int screen_height = metrics.heightPixels;

		// Only the plain "fr" language picks the French views; every other language, including
		// those that got non-English audio in onCreate, uses the English views.
		if (Locale.getDefault().getLanguage().equals("fr")) {
			Title_FR = (ImageView) this.findViewById(R.id.title_fr);
			// The title keeps a 1350:500 width-to-height ratio across the full width, e.g. a 1080
			// px wide screen gives 1080 * 500 / 1350 = 400 px; multiplying before dividing keeps
			// the integer result exact.
			LinearLayout.LayoutParams LP1 = new LinearLayout.LayoutParams(
					screen_width, screen_width * 500 / 1350);
			Title_FR.setLayoutParams(LP1);

			Button1_FR = (Button) this.findViewById(R.id.button_1_fr);
			// Each menu button spans the width at a 1350:180 ratio, e.g. 1080 * 180 / 1350 = 144
			// px tall.
			LinearLayout.LayoutParams LP2 = new LinearLayout.LayoutParams(
					screen_width, screen_width * 180 / 1350);
			Button1_FR.setLayoutParams(LP2);

			Button2_FR = (Button) this.findViewById(R.id.button_2_fr);
			LinearLayout.LayoutParams LP3 = new LinearLayout.LayoutParams(
					screen_width, screen_width * 180 / 1350);
			Button2_FR.setLayoutParams(LP3);

			Button3_FR = (Button) this.findViewById(R.id.button_3_fr);
			LinearLayout.LayoutParams LP4 = new LinearLayout.LayoutParams(
					screen_width, screen_width * 180 / 1350);
			Button3_FR.setLayoutParams(LP4);

			Button4_FR = (Button) this.findViewById(R.id.button_4_fr);
			LinearLayout.LayoutParams LP5 = new LinearLayout.LayoutParams(
					screen_width, screen_width * 180 / 1350);
			Button4_FR.setLayoutParams(LP5);
		} else {
			// Mirrors the French branch with the English title and buttons, using the same
			// 500/1350 and 180/1350 ratios.
			Title_EN = (ImageView) this.findViewById(R.id.title_en);
			LinearLayout.LayoutParams LP1 = new LinearLayout.LayoutParams(
					screen_width, screen_width * 500 / 1350);
			Title_EN.setLayoutParams(LP1);

			Button1_EN = (Button) this.findViewById(R.id.button_1_en);
			LinearLayout.LayoutParams LP2 = new LinearLayout.LayoutParams(
					screen_width, screen_width * 180 / 1350);
			Button1_EN.setLayoutParams(LP2);

			Button2_EN = (Button) this.findViewById(R.id.button_2_en);
			LinearLayout.LayoutParams LP3 = new LinearLayout.LayoutParams(
					screen_width, screen_width * 180 / 1350);
			Button2_EN.setLayoutParams(LP3);

			Button3_EN = (Button) this.findViewById(R.id.button_3_en);
			LinearLayout.LayoutParams LP4 = new LinearLayout.LayoutParams(
					screen_width, screen_width * 180 / 1350);
			Button3_EN.setLayoutParams(LP4);

			Button4_EN = (Button) this.findViewById(R.id.button_4_en);
			LinearLayout.LayoutParams LP5 = new LinearLayout.LayoutParams(
					screen_width, screen_width * 180 / 1350);
			Button4_EN.setLayoutParams(LP5);
		}

		// The masked value is the screen size class. On xlarge and large screens each icon is a
		// square one fifth of the width wide, e.g. 1600 / 5 = 320 px.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				== Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			ButtonLink1 = (Button) this.findViewById(R.id.icon1);
			LinearLayout.LayoutParams LP6 = new LinearLayout.LayoutParams(
					screen_width / 5, screen_width / 5);
			ButtonLink1.setLayoutParams(LP6);

			ButtonLink2 = (Button) this.findViewById(R.id.icon2);
			LinearLayout.LayoutParams LP7 = new LinearLayout.LayoutParams(
					screen_width / 5, screen_width / 5);
			ButtonLink2.setLayoutParams(LP7);

			ButtonLink3 = (Button) this.findViewById(R.id.icon3);
			LinearLayout.LayoutParams LP8 = new LinearLayout.LayoutParams(
					screen_width / 5, screen_width / 5);
			ButtonLink3.setLayoutParams(LP8);

			ButtonLink4 = (Button) this.findViewById(R.id.icon4);
			LinearLayout.LayoutParams LP9 = new LinearLayout.LayoutParams(
					screen_width / 5, screen_width / 5);
			ButtonLink4.setLayoutParams(LP9);
		} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				== Configuration.SCREENLAYOUT_SIZE_LARGE) {
			ButtonLink1 = (Button) this.findViewById(R.id.icon1);
			LinearLayout.LayoutParams LP6 = new LinearLayout.LayoutParams(
					screen_width / 5, screen_width / 5);
			ButtonLink1.setLayoutParams(LP6);

			ButtonLink2 = (Button) this.findViewById(R.id.icon2);
			LinearLayout.LayoutParams LP7 = new LinearLayout.LayoutParams(
					screen_width / 5, screen_width / 5);
			ButtonLink2.setLayoutParams(LP7);

			ButtonLink3 = (Button) this.findViewById(R.id.icon3);
			LinearLayout.LayoutParams LP8 = new LinearLayout.LayoutParams(
					screen_width / 5, screen_width / 5);
			ButtonLink3.setLayoutParams(LP8);

			ButtonLink4 = (Button) this.findViewById(R.id.icon4);
			LinearLayout.LayoutParams LP9 = new LinearLayout.LayoutParams(
					screen_width / 5, screen_width / 5);
			ButtonLink4.setLayoutParams(LP9);
		} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				== Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			// Normal and small screens use a quarter of the width for each square icon, e.g. 1080
			// / 4 = 270 px.
			ButtonLink1 = (Button) this.findViewById(R.id.icon1);
			LinearLayout.LayoutParams LP6 = new LinearLayout.LayoutParams(
					screen_width / 4, screen_width / 4);
			ButtonLink1.setLayoutParams(LP6);

			ButtonLink2 = (Button) this.findViewById(R.id.icon2);
			LinearLayout.LayoutParams LP7 = new LinearLayout.LayoutParams(
					screen_width / 4, screen_width / 4);
			ButtonLink2.setLayoutParams(LP7);

			ButtonLink3 = (Button) this.findViewById(R.id.icon3);
			LinearLayout.LayoutParams LP8 = new LinearLayout.LayoutParams(
					screen_width / 4, screen_width / 4);
			ButtonLink3.setLayoutParams(LP8);

			ButtonLink4 = (Button) this.findViewById(R.id.icon4);
			LinearLayout.LayoutParams LP9 = new LinearLayout.LayoutParams(
					screen_width / 4, screen_width / 4);
			ButtonLink4.setLayoutParams(LP9);
		} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				== Configuration.SCREENLAYOUT_SIZE_SMALL) {
			ButtonLink1 = (Button) this.findViewById(R.id.icon1);
			LinearLayout.LayoutParams LP6 = new LinearLayout.LayoutParams(
					screen_width / 4, screen_width / 4);
			ButtonLink1.setLayoutParams(LP6);

			ButtonLink2 = (Button) this.findViewById(R.id.icon2);
			LinearLayout.LayoutParams LP7 = new LinearLayout.LayoutParams(
					screen_width / 4, screen_width / 4);
			ButtonLink2.setLayoutParams(LP7);

			ButtonLink3 = (Button) this.findViewById(R.id.icon3);
			LinearLayout.LayoutParams LP8 = new LinearLayout.LayoutParams(
					screen_width / 4, screen_width / 4);
			ButtonLink3.setLayoutParams(LP8);

			ButtonLink4 = (Button) this.findViewById(R.id.icon4);
			LinearLayout.LayoutParams LP9 = new LinearLayout.LayoutParams(
					screen_width / 4, screen_width / 4);
			ButtonLink4.setLayoutParams(LP9);
		} else {
			// Covers a size class that matches none of the four constants, such as
			// SCREENLAYOUT_SIZE_UNDEFINED, and uses the same quarter-width squares.
			ButtonLink1 = (Button) this.findViewById(R.id.icon1);
			LinearLayout.LayoutParams LP6 = new LinearLayout.LayoutParams(
					screen_width / 4, screen_width / 4);
			ButtonLink1.setLayoutParams(LP6);

			ButtonLink2 = (Button) this.findViewById(R.id.icon2);
			LinearLayout.LayoutParams LP7 = new LinearLayout.LayoutParams(
					screen_width / 4, screen_width / 4);
			ButtonLink2.setLayoutParams(LP7);

			ButtonLink3 = (Button) this.findViewById(R.id.icon3);
			LinearLayout.LayoutParams LP8 = new LinearLayout.LayoutParams(
					screen_width / 4, screen_width / 4);
			ButtonLink3.setLayoutParams(LP8);

			ButtonLink4 = (Button) this.findViewById(R.id.icon4);
			LinearLayout.LayoutParams LP9 = new LinearLayout.LayoutParams(
					screen_width / 4, screen_width / 4);
			ButtonLink4.setLayoutParams(LP9);
		}

		// top margins: 93% of the screen height, bottom margin: 20%

		TopMargin = (LinearLayout) findViewById(R.id.LTfr);
		// With a 1920 px tall screen the top block is 1920 * 93 / 100 = 1785 px, because integer
		// division drops the fraction of 1785.6.
		LinearLayout.LayoutParams LP10 = new LinearLayout.LayoutParams(
				screen_width, (screen_height * 93) / 100);
		TopMargin.setLayoutParams(LP10);

		// TopMargin is reassigned to the English top block, so both language blocks get the same
		// height whichever one is visible.
		TopMargin = (LinearLayout) findViewById(R.id.LTen);
		LinearLayout.LayoutParams LP11 = new LinearLayout.LayoutParams(
				screen_width, (screen_height * 93) / 100);
		TopMargin.setLayoutParams(LP11);

		// For example, the bottom block is 1920 * 20 / 100 = 384 px on a 1920 px tall screen.
		BottomMargin = (LinearLayout) findViewById(R.id.LinearLayoutbottom);
		LinearLayout.LayoutParams LP12 = new LinearLayout.LayoutParams(
				screen_width, (screen_height * 20) / 100);
		BottomMargin.setLayoutParams(LP12);

		// The _fr and _en rows come in two language versions; LP2 and LP4 have a single version
		// and are never hidden here.
		LP1_fr = (LinearLayout) findViewById(R.id.LP1_fr);
		LP1_en = (LinearLayout) findViewById(R.id.LP1_en);
		LP2 = (LinearLayout) findViewById(R.id.LP2);

		LP3_fr = (LinearLayout) findViewById(R.id.LP3_fr);
		LP3_en = (LinearLayout) findViewById(R.id.LP3_en);
		LP4 = (LinearLayout) findViewById(R.id.LP4);

		// INVISIBLE, unlike GONE, keeps the hidden language's rows in the layout, where they still
		// take up their space.
		if (Locale.getDefault().getLanguage().equals("fr")) {
			LP1_en.setVisibility(View.INVISIBLE);
			LP3_en.setVisibility(View.INVISIBLE);
		} else {
			LP1_fr.setVisibility(View.INVISIBLE);
			LP3_fr.setVisibility(View.INVISIBLE);
		}

		LP1_fr = (LinearLayout) findViewById(R.id.LP1_fr);
		LP1_en = (LinearLayout) findViewById(R.id.LP1_en);
		LP2 = (LinearLayout) findViewById(R.id.LP2);

		LP3_fr = (LinearLayout) findViewById(R.id.LP3_fr);
		LP3_en = (LinearLayout) findViewById(R.id.LP3_en);
		LP4 = (LinearLayout) findViewById(R.id.LP4);

		// Button1 through Button4 point at the visible language's buttons, so later code,
		// including both tasks' onPostExecute, works without checking the language again.
		if (Locale.getDefault().getLanguage().equals("fr")) {
			Button1 = Button1_FR;
		} else {
			Button1 = Button1_EN;
		}

		// Every handler here requests haptic feedback through the title_fr view, whichever
		// language is shown.
		Button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				findViewById(R.id.title_fr).performHapticFeedback(
						HapticFeedbackConstants.VIRTUAL_KEY);
				// Button1 opens VideoPlayer; each download task's success handler also enables it.
				startActivity(new Intent(MainActivity.this, VideoPlayer.class));
			}
		});

		if (Locale.getDefault().getLanguage().equals("fr")) {
			Button2 = Button2_FR;
		} else {
			Button2 = Button2_EN;
		}

		// Button2 opens a language-specific web page in whatever app handles ACTION_VIEW for that
		// URI.
		Button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				findViewById(R.id.title_fr).performHapticFeedback(
						HapticFeedbackConstants.VIRTUAL_KEY);

				// The language list matches the one in onCreate, so the page follows the same
				// language as the downloaded audio.
				if (Locale.getDefault().getLanguage().equals("fr")) { // French
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("https://media.stagehost.example/magic_recorded_voice_fr.htm")));
				} else if (Locale.getDefault().getLanguage().equals("fr_CA")) { // Canada
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("https://media.stagehost.example/magic_recorded_voice_fr.htm")));
				} else if (Locale.getDefault().getLanguage().equals("fr_BE")) { // Belgium
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("https://media.stagehost.example/magic_recorded_voice_fr.htm")));
				} else if (Locale.getDefault().getLanguage().equals("fr_FR")) { // France
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("https://media.stagehost.example/magic_recorded_voice_fr.htm")));
				} else if (Locale.getDefault().getLanguage().equals("fr_CH")) { // Switzerland
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("https://media.stagehost.example/magic_recorded_voice_fr.htm")));
				} else if (Locale.getDefault().getLanguage().equals("en")) { // English
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("https://media.stagehost.example/magic_recorded_voice_en.htm")));
				} else if (Locale.getDefault().getLanguage().equals("en_GB")) { // UK
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("https://media.stagehost.example/magic_recorded_voice_en.htm")));
				} else if (Locale.getDefault().getLanguage().equals("en_US")) { // US
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("https://media.stagehost.example/magic_recorded_voice_en.htm")));
				} else if (Locale.getDefault().getLanguage().equals("en_AU")) { // Australia
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("https://media.stagehost.example/magic_recorded_voice_en.htm")));
				} else if (Locale.getDefault().getLanguage().equals("en_NZ")) { // New Zealand
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("https://media.stagehost.example/magic_recorded_voice_en.htm")));
				} else if (Locale.getDefault().getLanguage().equals("en_CA")) { // Canada
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("https://media.stagehost.example/magic_recorded_voice_en.htm")));
				} else if (Locale.getDefault().getLanguage().equals("en_IN")) { // India
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("https://media.stagehost.example/magic_recorded_voice_en.htm")));
				} else if (Locale.getDefault().getLanguage().equals("en_IE")) { // Ireland
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("https://media.stagehost.example/magic_recorded_voice_en.htm")));
				} else if (Locale.getDefault().getLanguage().equals("en_ZA")) { // South Africa
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("https://media.stagehost.example/magic_recorded_voice_en.htm")));
				} else if (Locale.getDefault().getLanguage().equals("zh")) { // Chinese
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("https://media.stagehost.example/magic_recorded_voice_cn.htm")));
				} else if (Locale.getDefault().getLanguage().equals("zh_CN")) { // China
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("https://media.stagehost.example/magic_recorded_voice_cn.htm")));
				} else if (Locale.getDefault().getLanguage().equals("zh_TW")) { // Taiwan
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("https://media.stagehost.example/magic_recorded_voice_cn.htm")));
				} else if (Locale.getDefault().getLanguage().equals("de")) { // German
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("https://media.stagehost.example/magic_recorded_voice_de.htm")));
				} else if (Locale.getDefault().getLanguage().equals("de_DE")) { // Germany
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("https://media.stagehost.example/magic_recorded_voice_de.htm")));
				} else if (Locale.getDefault().getLanguage().equals("de_AT")) { // Austria
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("https://media.stagehost.example/magic_recorded_voice_de.htm")));
				} else if (Locale.getDefault().getLanguage().equals("de_CH")) { // Switzerland
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("https://media.stagehost.example/magic_recorded_voice_de.htm")));
				} else if (Locale.getDefault().getLanguage().equals("de_LI")) { // Liechtenstein
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("https://media.stagehost.example/magic_recorded_voice_de.htm")));
				} else if (Locale.getDefault().getLanguage().equals("es")) { // Spanish
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("https://media.stagehost.example/magic_recorded_voice_es.htm")));
				} else if (Locale.getDefault().getLanguage().equals("es_ES")) { // Spain
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("https://media.stagehost.example/magic_recorded_voice_es.htm")));
				} else if (Locale.getDefault().getLanguage().equals("es_US")) { // USA
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("https://media.stagehost.example/magic_recorded_voice_es.htm")));
				} else if (Locale.getDefault().getLanguage().equals("it")) { // Italian
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("https://media.stagehost.example/magic_recorded_voice_it.htm")));
				} else if (Locale.getDefault().getLanguage().equals("it_IT")) { // Italy
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("https://media.stagehost.example/magic_recorded_voice_it.htm")));
				} else if (Locale.getDefault().getLanguage().equals("it_CH")) { // Switzerland
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("https://media.stagehost.example/magic_recorded_voice_it.htm")));
				} else if (Locale.getDefault().getLanguage().equals("ja")) { // Japanese
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("https://media.stagehost.example/magic_recorded_voice_jp.htm")));
				} else if (Locale.getDefault().getLanguage().equals("ja_JP")) { // Japan
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("https://media.stagehost.example/magic_recorded_voice_jp.htm")));
				} else if (Locale.getDefault().getLanguage().equals("pt")) { // Portuguese
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("https://media.stagehost.example/magic_recorded_voice_pt.htm")));
				} else if (Locale.getDefault().getLanguage().equals("pt_BR")) { // Brazil
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("https://media.stagehost.example/magic_recorded_voice_pt.htm")));
				} else if (Locale.getDefault().getLanguage().equals("pt_PT")) { // Portugal
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("https://media.stagehost.example/magic_recorded_voice_pt.htm")));
				} else if (Locale.getDefault().getLanguage().equals("ru")) { // Russian
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("https://media.stagehost.example/magic_recorded_voice_ru.htm")));
				} else if (Locale.getDefault().getLanguage().equals("ru_RU")) { // Russia
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("https://media.stagehost.example/magic_recorded_voice_ru.htm")));
				} else if (Locale.getDefault().getLanguage().equals("ar")) { // Arabic
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("https://media.stagehost.example/magic_recorded_voice_ar.htm")));
				} else if (Locale.getDefault().getLanguage().equals("ar_EG")) { // Egypt
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("https://media.stagehost.example/magic_recorded_voice_ar.htm")));
				} else if (Locale.getDefault().getLanguage().equals("ar_IL")) { // Israel
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("https://media.stagehost.example/magic_recorded_voice_ar.htm")));
				} else {
					// Unlisted languages get the English page, like the English audio fallback in
					// onCreate.
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("https://media.stagehost.example/magic_recorded_voice_en.htm")));
				}

			}
		});

		Button2.setEnabled(true);

		if (Locale.getDefault().getLanguage().equals("fr")) {
			Button3 = Button3_FR;
		} else {
			Button3 = Button3_EN;

		}

		// Button3 opens the same company information page for every language.
		Button3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				findViewById(R.id.title_fr).performHapticFeedback(
						HapticFeedbackConstants.VIRTUAL_KEY);
				startActivity(new Intent(android.content.Intent.ACTION_VIEW,
						Uri.parse("https://media.stagehost.example/company_info.htm")));

			}
		});

		Button3.setEnabled(true);

		if (Locale.getDefault().getLanguage().equals("fr")) {
			Button4 = Button4_FR;
		} else {
			Button4 = Button4_EN;
		}

		// Button4 uses a market: URI, which the store app on the device resolves to a search for
		// the publisher's apps.
		Button4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				findViewById(R.id.title_fr).performHapticFeedback(
						HapticFeedbackConstants.VIRTUAL_KEY);
				startActivity(new Intent(android.content.Intent.ACTION_VIEW,
						Uri.parse("market://search?q=pub:Example Publisher"))); // publisher's
																				// apps
			}
		});

		Button4.setEnabled(true);

		// ButtonLink1 opens the website with a plain ACTION_VIEW intent and has no fallback.
		ButtonLink1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				findViewById(R.id.title_fr).performHapticFeedback(
						HapticFeedbackConstants.VIRTUAL_KEY);
				// Open the website
				startActivity(new Intent(android.content.Intent.ACTION_VIEW,
						Uri.parse("https://www.stagehost.example")));
			}
		});

		ButtonLink2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				findViewById(R.id.title_fr).performHapticFeedback(
						HapticFeedbackConstants.VIRTUAL_KEY);
				// Open the Facebook page in the app, or in the browser as fallback

				Intent intent = null;
				try {
					intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("fb://page/000000000000000"));
					startActivity(intent);
				} catch (Exception e) {
					intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://touch.facebook.com/examplepage"));
					startActivity(intent);
				}

			}
		});

		ButtonLink3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				findViewById(R.id.title_fr).performHapticFeedback(
						HapticFeedbackConstants.VIRTUAL_KEY);
				// Open the YouTube channel in the app, or in the browser as fallback
				Intent intent = null;
				try {
					intent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://www.youtube.com/user/ExampleChannel"));
					// Limiting the intent to the YouTube app's package makes startActivity throw
					// when that app is absent, so the catch retries the same URL without a package
					// and lets the browser handle it.
					intent.setPackage("com.google.android.youtube");
					startActivity(intent);
				} catch (Exception e) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("https://www.youtube.com/user/ExampleChannel")));
				}
			}
		});

		// ButtonLink4 opens a second website and has no fallback.
		ButtonLink4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				findViewById(R.id.title_fr).performHapticFeedback(
						HapticFeedbackConstants.VIRTUAL_KEY);
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://www.playclips.example")));
			}
		});
	}

	/**
	 * Reports whether any network known to ConnectivityManager is in the CONNECTED state;
	 * doInBackground calls it on a worker thread before each download.
	 */
	public boolean isConnectingToInternet() {
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			// The loop returns on the first connected entry, e.g. Wi-Fi connected while mobile
			// data is disconnected still yields true.
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null)
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}

		}
		// Reached when the manager is unavailable, the list is null or no entry is CONNECTED; the
		// download tasks then return null and show the no-network toast.
		return false;
	}

	/**
	 * File 1 is downloaded when there is no stored path, when the file is missing, or when its
	 * stored name or size differs from the one on disk. In every other case it moves on to
	 * chkfile2, so the two files are always handled one after the other.
	 */
	public void chkfile1() {
		// /////////////FILE 1//////////////////////////////////////////////////////////////////////////
		if (prefs.getMovie1_path() != null) {
			// The path is built from the current language, so f is the file this launch expects,
			// not necessarily the one prefs recorded.
			File f = new File(file_path_1);
			if (f.exists()) {
				// Compares the last 8 characters of the recorded path with the expected path,
				// which covers the file name. For example, recorded .../TrickFiles/audioEN1
				// against expected .../TrickFiles/audioFR1 compares audioEN1 with audioFR1, so
				// after a language change the new file is downloaded.
				if (prefs.getMovie1_path()
						.substring(prefs.getMovie1_path().length() - 8,
								prefs.getMovie1_path().length())
						.equals(file_path_1.substring(file_path_1.length() - 8, file_path_1.length()))) {
					// The recorded size is the server's Content-Length from the last successful
					// download, so a partly written file, e.g. 300000 bytes against a recorded
					// 1048576, fails this test and is fetched again.
					if (prefs.getMovie1_size() == f.length()) {
						
						chkfile2();
						// Already have the files
					} else {
						// Both branches pass the same arguments; getString already returns the
						// text for the current locale.
						if (Locale.getDefault().getLanguage().equals("fr")) {
							new DownloadVideoFile1(getString(R.string.downloading),
									getString(R.string.please_wait), // french language
									video_url_1, file_path_1, 1).execute();
						} else {
							new DownloadVideoFile1(getString(R.string.downloading),
									getString(R.string.please_wait), // english language
									video_url_1, file_path_1, 1).execute();
						}
						// Load the files
					}
				} else {
					// When the stored name differs from the current one, the file on disk was never
					// verified, so file 1 is fetched again.
					new DownloadVideoFile1(getString(R.string.downloading),
							getString(R.string.please_wait), video_url_1, file_path_1, 1).execute();
				}
			} else {
				// A path was recorded but no file exists at the expected path, so file 1 is
				// downloaded.
				if (Locale.getDefault().getLanguage().equals("fr")) {
					new DownloadVideoFile1(getString(R.string.downloading),
							getString(R.string.please_wait), // french language
							video_url_1, file_path_1, 1).execute();
				} else {
					new DownloadVideoFile1(getString(R.string.downloading),
							getString(R.string.please_wait), // english language
							video_url_1, file_path_1, 1).execute();
				}
			}
		} else {
			// No recorded path means file 1 has never been downloaded successfully, so the
			// download starts without looking at the disk.
			if (Locale.getDefault().getLanguage().equals("fr")) {
				new DownloadVideoFile1(getString(R.string.downloading),
						getString(R.string.please_wait), // french language
						video_url_1, file_path_1, 1).execute();
			} else {
				new DownloadVideoFile1(getString(R.string.downloading),
						getString(R.string.please_wait), // english language
						video_url_1, file_path_1, 1).execute();
			}
		}
	}

	/**
	 * Applies the same name-suffix and size checks to the second file. As the last step of the
	 * chain it dismisses the shared progress dialog when nothing needs downloading, and otherwise
	 * hands off to DownloadVideoFile2.
	 */
	public void chkfile2() {		
		// /////////////////FILE 2////////////////////////////////////////////////////////
		if (prefs.getMovie2_path() != null) {
			File f = new File(file_path_2);
			if (f.exists()) {
				if (prefs.getMovie2_path()
						.substring(prefs.getMovie2_path().length() - 8,
								prefs.getMovie2_path().length())
						.equals(file_path_2.substring(file_path_2.length() - 8, file_path_2.length()))) {
					// pd can still be showing here because DownloadVideoFile1's success handler
					// calls chkfile2 without closing the dialog.
					if (prefs.getMovie2_size() == f.length()) {
						// Already have the files
						if (pd != null && pd.isShowing()) {
							pd.dismiss();

						}
					} else {
						if (Locale.getDefault().getLanguage().equals("fr")) {
							new DownloadVideoFile2(getString(R.string.downloading),
									getString(R.string.please_wait), // french language
									video_url_2, file_path_2, 2).execute();
						} else {
							new DownloadVideoFile2(getString(R.string.downloading),
									getString(R.string.please_wait), // english language
									video_url_2, file_path_2, 2).execute();
						}
						// Load the files
					}
				} else {
					// On a name mismatch file 2 is fetched again, as in chkfile1.
					new DownloadVideoFile2(getString(R.string.downloading),
							getString(R.string.please_wait), video_url_2, file_path_2, 2).execute();
				}
			} else {
				// A missing file 2 is downloaded; the task's onPreExecute reuses pd if file 1's
				// download left it showing.
				if (Locale.getDefault().getLanguage().equals("fr")) {
					new DownloadVideoFile2(getString(R.string.downloading),
							getString(R.string.please_wait), // french language
							video_url_2, file_path_2, 2).execute();
				} else {
					new DownloadVideoFile2(getString(R.string.downloading),
							getString(R.string.please_wait), // english language
							video_url_2, file_path_2, 2).execute();
				}
			}
		} else {
			// No recorded path for file 2, so its first download starts.
			if (Locale.getDefault().getLanguage().equals("fr")) {
				new DownloadVideoFile2(getString(R.string.downloading),
						getString(R.string.please_wait), // french language
						video_url_2, file_path_2, 2).execute();
			} else {
				new DownloadVideoFile2(getString(R.string.downloading),
						getString(R.string.please_wait), // english language
						video_url_2, file_path_2, 2).execute();
			}
		}
	}

	// / ////////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////////downloading//////////////////////////////////
	// /////////////////////////////////////////////////////////////////////////////////////////
	private class DownloadVideoFile2 extends AsyncTask<Void, Integer, String> { // download
																				// master

		String url, filepath, title, message;
		/**
		 * doInBackground sets filelength from Content-Length, and onPostExecute records it as the
		 * expected size; it is -1 when the server sends no length.
		 */
		int file_num, filelength;

		/**
		 * Downloads the second file on a worker thread and shows its progress in the upper half of
		 * the bar; the title and message strings become the dialog text.
		 */
		public DownloadVideoFile2(String dtitle, String dmessage, String durl,
				String dfilepath, int dfile_num) {
			super();

			title = dtitle;
			url = durl;
			filepath = dfilepath;
			file_num = dfile_num;
			message = dmessage;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// pd is reused when DownloadVideoFile1 left it showing, so the two downloads appear in
			// one dialog; otherwise a new non-cancelable horizontal dialog with a range of 0 to
			// 100 is created.
			if (pd == null || !pd.isShowing()) {

				pd = new ProgressDialog(MainActivity.this);

				pd.setIndeterminate(false);
				pd.setMax(100);
				pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pd.setCancelable(false);
			}

			// Starting at 50 shows that the first file's half of the bar is already done.
			pd.setProgress(50);
			pd.setMessage(message);
			pd.setTitle(title);
			pd.show();

		}

		@Override
		protected String doInBackground(Void... params) {

			try {
				// Without a connected network the task returns null, which onPostExecute handles
				// the same way as a failed download.
				if (isConnectingToInternet()) {

					URL url1 = new URL(url);
					URLConnection connection = url1.openConnection();
					connection.connect();
					// this will be useful to display download percentage
					// might be -1: server did not report the length
					int lenghtOfFile = connection.getContentLength();
					// Keeping the length in the field lets onPostExecute record it as the size
					// chkfile2 later compares with the file on disk.
					filelength = lenghtOfFile;

					// download the file
					InputStream input = new BufferedInputStream(url1
							.openStream(), 8192);
					// Any old copy is deleted before writing, so an interrupted transfer leaves a
					// shorter file that fails the size check on the next run.
					File f = new File(filepath);
					if (f.exists()) {
						f.delete();
					}

					OutputStream output = new FileOutputStream(filepath);
					byte data[] = new byte[1024];

					long total = 0;

					int count;
					// Example: for a 2000000-byte file, after 1000000 bytes the published value is
					// 50 + (1000000 * 100 / 2000000) / 2 = 75; total is a long, so total * 100
					// cannot overflow an int.
					while ((count = input.read(data)) != -1) {
						total += count;
						// second file fills the upper half of the progress bar
						publishProgress((int) (50 + ((total * 100) / lenghtOfFile) / 2));

						output.write(data, 0, count);
					}

					output.flush();
					output.close();
					input.close();

					Log.d("file finish", "success");

					// "success" is the only value onPostExecute treats as a completed download.
					return "success";
				} else {
					return null;
				}

			} catch (Exception e) {
				// Any exception while connecting, reading or writing leads to the null return
				// below, and so to the no-network message.
				e.printStackTrace();
				Log.e("Error: ", e.getMessage());

			}
			return null;
		}

		/**
		 * Runs on the UI thread for each publishProgress call, which is why pd can be updated
		 * here.
		 */
		protected void onProgressUpdate(Integer... progress) {
			// setting progress percentage
			pd.setProgress(progress[0]);

		}

		// /////////////////////////////////////////////////////////////////////////////////////////
		@Override
		protected void onPostExecute(String result) {

			// doInBackground returns only "success" or null, so these two branches cover every
			// result.
			if (result != null) {
				if (result.equals("success")) {

					// Recording the path and size is what lets chkfile2 skip this download next
					// time.
					prefs.setMovie2_path(filepath);
					prefs.setMovie2_size(filelength);

					// Button1 is enabled here as well as in DownloadVideoFile1.
					Button1.setEnabled(true);

					// Dismissing the shared dialog here ends the two-file chain.
					pd.dismiss();

				}
			} else {
				// On failure the no_network text is shown centered with the toast_style
				// background, and the dialog is closed, since it cannot be cancelled by the user.
				String msg = getString(R.string.no_network);
				Spannable centeredText = new SpannableString(
						msg);
				centeredText.setSpan(new AlignmentSpan.Standard(
						Layout.Alignment.ALIGN_CENTER), 0,
						msg.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				Toast ToastMessage = Toast.makeText(
						getApplicationContext(), centeredText,
						Toast.LENGTH_SHORT);
				View ToastView = ToastMessage.getView();
				ToastView.setBackgroundResource(R.drawable.toast_style);
				ToastMessage.show();
				pd.dismiss();
			}
		}

	}

	/**
	 * Downloads the first file. Unlike DownloadVideoFile2, it starts the bar at 0, maps progress
	 * to the lower half, records into the Movie1 prefs, and on success calls chkfile2 instead of
	 * closing the dialog.
	 */
	private class DownloadVideoFile1 extends AsyncTask<Void, Integer, String> { // download
																				// master

		String url, filepath, title, message;
		int file_num, filelength;

		public DownloadVideoFile1(String dtitle, String dmessage, String durl,
				String dfilepath, int dfile_num) {
			super();

			title = dtitle;
			url = durl;
			filepath = dfilepath;
			file_num = dfile_num;
			message = dmessage;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// A new dialog is made unless one is still showing.
			if (pd == null || !pd.isShowing()) {

				pd = new ProgressDialog(MainActivity.this);

				pd.setIndeterminate(false);
				pd.setMax(100);
				pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pd.setCancelable(false);
			}

			// The first file covers the lower half of the bar, so it starts at 0.
			pd.setProgress(0);
			pd.setMessage(message);
			pd.setTitle(title);
			pd.show();

		}

		@Override
		protected String doInBackground(Void... params) {

			try {
				// Returning null here stops the chain, so file 2 is not checked.
				if (isConnectingToInternet()) {

					URL url1 = new URL(url);
					URLConnection connection = url1.openConnection();
					connection.connect();
					// this will be useful to display download percentage
					// might be -1: server did not report the length
					int lenghtOfFile = connection.getContentLength();
					// filelength becomes the size stored by setMovie1_size and checked in
					// chkfile1.
					filelength = lenghtOfFile;

					// download the file
					InputStream input = new BufferedInputStream(url1
							.openStream(), 8192);
					// Deleting the old copy means a failed transfer never leaves a file whose
					// length matches the recorded size by accident of an earlier download.
					File f = new File(filepath);
					if (f.exists()) {
						f.delete();
					}

					OutputStream output = new FileOutputStream(filepath);
					byte data[] = new byte[1024];

					long total = 0;

					int count;
					// Example: for a 2000000-byte file, 1000000 bytes give (1000000 * 100 /
					// 2000000) / 2 = 25, and the finished file gives 50, where DownloadVideoFile2
					// starts.
					while ((count = input.read(data)) != -1) {
						total += count;
						// publishing the progress....

						publishProgress((int) ((total * 100) / lenghtOfFile) / 2);

						output.write(data, 0, count);
					}

					output.flush();
					output.close();
					input.close();

					Log.d("file finish", "success");

					return "success";
				} else {
					return null;
				}

			} catch (Exception e) {
				e.printStackTrace();
				Log.e("Error: ", e.getMessage());

			}
			// Reached after a caught exception, which onPostExecute reports as no network.
			return null;
		}

		protected void onProgressUpdate(Integer... progress) {
			// setting progress percentage
			pd.setProgress(progress[0]);

		}

		// /////////////////////////////////////////////////////////////////////////////////////////
		@Override
		protected void onPostExecute(String result) {

			if (result != null) {
				if (result.equals("success")) {

					// The recorded path keeps the file name that chkfile1 compares by its last 8
					// characters.
					prefs.setMovie1_path(filepath);
					prefs.setMovie1_size(filelength);

					// Button1 is enabled before file 2 is checked, so it is already enabled while
					// the second download runs.
					Button1.setEnabled(true);

					// Check file 2
					chkfile2();

				}
				
			} else {
				// On failure chkfile2 is never called, so file 2 is not checked or downloaded
				// until chkfile1 runs again.
				String msg = getString(R.string.no_network);
				Spannable centeredText = new SpannableString(
						msg);
				centeredText.setSpan(new AlignmentSpan.Standard(
						Layout.Alignment.ALIGN_CENTER), 0,
						msg.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				Toast ToastMessage = Toast.makeText(
						getApplicationContext(), centeredText,
						Toast.LENGTH_SHORT);
				View ToastView = ToastMessage.getView();
				ToastView.setBackgroundResource(R.drawable.toast_style);
				ToastMessage.show();
				pd.dismiss();
			}
		}

	}

	/**
	 * Passes configuration changes to the superclass only; the pixel sizes set in LaunchApp are
	 * not recomputed here.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
