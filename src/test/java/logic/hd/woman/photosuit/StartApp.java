/*
 * Runs the app from its manifest launcher under Robolectric without naming its classes. The
 * activity in the launch intent is built and left to fetch its config and run out its 4500 ms
 * timer. The activity it starts is then built in turn. Once the promo grid shows a loaded tile,
 * the home window is written as a PNG through Screens.shot, and the file's path is printed.
 */
package logic.hd.woman.photosuit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import logic.hd.woman.photosuit.adapter.SuitConfig;

/**
 * The app's start under Robolectric (README: mvn test -Dtest=StartApp): the manifest's launcher
 * activity, carried past the splash to Home, whose screen is left as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Screens.feeds();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the launch intent's component, so whatever activity the manifest
        // marks as launcher is the one started.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // buttonIcon being set shows that the splash config has arrived.
        Screens.waitUntil("the splash config", () -> SuitConfig.buttonIcon != null);
        // By now at least 4500 ms of the splash timer have run since creation, so its delayed
        // start of the next screen has fired.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(4500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The next activity is built from the started intent itself, so any extras it carries
        // reach that activity.
        Activity home = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        RecyclerView grid = home.findViewById(R.id.customads);
        // The grid must be visible, with a first tile whose progress bar is gone, so the
        // screenshot shows a loaded image.
        Screens.waitUntil("the promo grid", () -> grid.getVisibility() == View.VISIBLE && grid.getChildCount() > 0
                && grid.getChildAt(0).findViewById(R.id.progressBar).getVisibility() == View.GONE);
        System.out.println("Home screen: " + Screens.shot(home, "home"));
    }
}
