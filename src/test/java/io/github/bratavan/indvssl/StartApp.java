/*
 * Steps through the app screen by screen from a launcher start. Each tap is a click on a named
 * view or a back press, after which the main looper is drained so queued work such as an ad
 * closing can start the next screen. When an activity was started, the current controller is
 * paused and stopped, destroyed if finishing, and replaced by one built from the started intent.
 * print then lists every visible text and any new toast.
 */
package io.github.bratavan.indvssl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start: Robolectric hosts it. Run it as
 * mvn -q test -Dtest=StartApp -Dtaps="btn_ind radio_odi ..." (a view id name, or back, a tap).
 * It starts MainActivity as the launcher would, performs each tap, and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private ActivityController<? extends Activity> current;
    /**
     * Counts the toasts already reported, so print shows each new one only once.
     */
    private int toastsSeen;

    @Test
    public void start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        current = Robolectric.buildActivity(MainActivity.class, launch).setup();
        print("start");
        // Splits on runs of whitespace; an unset property gives a single empty name, which is
        // skipped below.
        for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
            if (tap.isEmpty()) {
                continue;
            }
            Activity activity = current.get();
            if (tap.equals("back")) {
                activity.onBackPressed();
            } else {
                // A name resolves against the app package's id resources, so it must match a view
                // id as written.
                activity.findViewById(activity.getResources()
                        .getIdentifier(tap, "id", activity.getPackageName())).performClick();
            }
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                // The old screen is stopped as it would be when covered, and destroyed only if it
                // finished itself, as Back can do.
                current.pause().stop();
                if (activity.isFinishing()) {
                    current.destroy();
                }
                current = Robolectric.buildActivity(activityClass(next), next).setup();
            }
            print(tap);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void print(String step) {
        StringBuilder out = new StringBuilder("-- " + step + ": " + current.get().getClass().getSimpleName() + "\n");
        texts(current.get().getWindow().getDecorView(), out);
        // The count covers the whole run; if several toasts appeared in one step, only the newest
        // is printed.
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            out.append("   toast: ").append(ShadowToast.getTextOfLatestToast()).append("\n");
        }
        System.out.print(out);
    }

    private static void texts(View view, StringBuilder out) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees print
        // nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("   ").append(((TextView) view).getText()).append("\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
