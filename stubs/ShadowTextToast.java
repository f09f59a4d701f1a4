/*
 * Stand-in, not part of the app: a Robolectric shadow for the phone's text toast. On the phone, an
 * app that targets API 29 or lower gets a text toast with a view, a TextView holding the text, and
 * MainActivity styles that view; Robolectric's own shadow gives a text toast no view. This one
 * gives it the TextView. robolectric.properties registers it for every run (shadows=).
 */
package stubs;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@Implements(Toast.class)
public class ShadowTextToast extends ShadowToast {

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = new Toast(context);
		TextView view = new TextView(context);
		view.setText(text);
		toast.setView(view);
		toast.setText(text);
		toast.setDuration(duration);
		return toast;
	}
}
