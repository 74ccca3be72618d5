package logic.hd.woman.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;

import feedhost.FeedHost;

/** Test helpers: the stand-in feed host, waiting on the network, and screenshots. */
public final class Screens {

    private Screens() {
    }

    /**
     * Starts the stand-in feed host that the JVM's proxy settings point at, and gives the test a
     * fresh Glide, as a new process would: a load still running when an earlier test ended would
     * otherwise never report, since Robolectric drops the main-looper message that ends it.
     */
    public static void feeds() {
        FeedHost.start();
        try {
            Method tearDown = Glide.class.getDeclaredMethod("tearDown");
            tearDown.setAccessible(true);
            tearDown.invoke(null);
            Field applicationManager = RequestManagerRetriever.class.getDeclaredField("applicationManager");
            applicationManager.setAccessible(true);
            applicationManager.set(RequestManagerRetriever.get(), null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds; network and image loads finish on other threads. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the list holds count tiles and the last one's image has loaded. */
    public static RecyclerView tiles(Activity activity, int id, int count) {
        RecyclerView list = activity.findViewById(id);
        waitUntil("tiles of " + activity.getResources().getResourceEntryName(id), () -> list.getChildCount() == count
                && list.getChildAt(count - 1).findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return list;
    }

    /** Taps the view and checks that the activity opened the link. */
    public static void assertOpens(Activity activity, View view, String link) {
        assertTrue(view.performClick());
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(link, open.getDataString());
    }

    /** Draws the activity's window into a PNG under target/screens and returns the file. */
    public static File shot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
