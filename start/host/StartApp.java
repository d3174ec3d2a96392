package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.BackendServer;

/**
 * The app's start, with Robolectric as the device: the host's part and no more. Robolectric has
 * made the manifest's application (its onCreate has run); this starts the backend stand-in, opens
 * the activity of the manifest's MAIN/LAUNCHER filter, creates each activity the app starts as
 * Android would, lets the app's clock run, and prints the screen then shown.
 *
 * Run: mvn -B -q -o install -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    /** How long the app's clock runs: the splash takes 4 s, and up to its ad's show time more. */
    private static final long RUN_MS = 12000;

    @Test
    public void start() throws Exception {
        int port = new BackendServer(0).start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));

        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ActivityInfo launcher = app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo;
        intent.setClassName(launcher.packageName, launcher.name);
        System.out.println("application: " + app.getClass().getName() + "\nlauncher: " + launcher.name);

        ActivityController<? extends Activity> shown = open(intent);
        for (long t = 0; t < RUN_MS; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10); // the backend answers on its own threads
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                ActivityController<? extends Activity> previous = shown;
                shown = open(started);
                previous.pause().stop();
                if (previous.get().isFinishing()) previous.destroy();
            }
        }
        print(shown.get());
    }

    private static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        System.out.println("starts: " + intent.getComponent().getClassName());
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    private static void print(Activity activity) {
        System.out.println("\nscreen: " + activity.getClass().getName());
        System.out.println("texts: " + texts(activity.getWindow().getDecorView(), true));
        ViewGroup tabs = activity.findViewById(activity.getResources().getIdentifier("tab_bar", "id", activity.getPackageName()));
        if (tabs != null) System.out.println("tabs: " + texts(tabs, true));
        ListView home = activity.findViewById(activity.getResources().getIdentifier("list_index", "id", activity.getPackageName()));
        if (home != null) {
            System.out.println("home list:");
            int first = home.getHeaderViewsCount();
            for (int i = first; i < Math.min(first + 5, home.getCount() - home.getFooterViewsCount()); i++) {
                View row = home.getAdapter().getView(i, null, home);
                row.measure(View.MeasureSpec.makeMeasureSpec(home.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
                row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight()); // as the list lays out its rows
                System.out.println("  " + texts(row, false));
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) System.out.println("dialog: " + texts(dialog.getWindow().getDecorView(), true));
    }

    /** The texts of the visible views inside root; onScreen: only those inside the screen's bounds. */
    private static List<String> texts(View root, boolean onScreen) {
        List<String> texts = new ArrayList<>();
        collect(root, onScreen, texts);
        return texts;
    }

    private static void collect(View view, boolean onScreen, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE || onScreen && !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), onScreen, texts);
        }
    }
}
