/*
 * Checks the splash screen. It fetches the six SuitConfig link statics and shares one request
 * queue through RequestManager. It also opens MainActivity and finishes exactly 4500 ms after
 * creation, whether online or offline. setUp clears those statics so the test can wait for them to
 * be refilled, and splash() records the uptime at creation so the timing helper can measure from
 * it.
 */
package logic.hd.woman.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import logic.hd.woman.photosuit.activity.MainActivity;
import logic.hd.woman.photosuit.activity.SplashActivity;
import logic.hd.woman.photosuit.adapter.RequestManager;
import logic.hd.woman.photosuit.adapter.SuitConfig;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        Screens.feeds();
        SuitConfig.nativeIcon = SuitConfig.nativeUrl = SuitConfig.buttonIcon = SuitConfig.buttonUrl = null;
        SuitConfig.bannerIcon = SuitConfig.bannerUrl = null;
    }

    /**
     * Uptime when the splash was built; the 4500 ms deadline is measured from it.
     */
    private long created;

    private SplashActivity splash() {
        created = SystemClock.uptimeMillis();
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private void assertOpensHomeAfter4500ms(SplashActivity splash) {
        // Idles up to 1 ms before the deadline; for example, if 300 ms have passed since creation,
        // it idles 4199 ms, and nothing may have started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 4499 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // The last millisecond reaches the 4500 ms mark, where Home must be started and the splash
        // finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashLoadsTheConfigThenOpensHome() {
        SplashActivity splash = splash();
        // The config arrives on another thread; the test polls until bannerUrl is filled, then
        // checks all six values.
        Screens.waitUntil("the splash config", () -> SuitConfig.bannerUrl != null);
        assertEquals("http://ads.example/wallpaper/images/native.png", SuitConfig.nativeIcon);
        assertEquals("https://ads.example/apps/native", SuitConfig.nativeUrl);
        assertEquals("http://ads.example/wallpaper/images/dress.png", SuitConfig.buttonIcon);
        assertEquals("https://ads.example/apps/dress", SuitConfig.buttonUrl);
        assertEquals("http://ads.example/wallpaper/images/banner.png", SuitConfig.bannerIcon);
        assertEquals("https://ads.example/apps/banner", SuitConfig.bannerUrl);
        // An activity context and the application context must yield the same request queue.
        assertSame(RequestManager.getInstance(splash).getRequestQueue(), RequestManager.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue());
        assertOpensHomeAfter4500ms(splash);
    }

    @Test
    public void offlineSplashToastsAndStillOpensHome() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SplashActivity splash = splash();
        assertEquals("Please check the internet connectivity", ShadowToast.getTextOfLatestToast());
        assertOpensHomeAfter4500ms(splash);
        // Offline, no config is fetched, so buttonIcon keeps the null that setUp gave it.
        assertNull(SuitConfig.buttonIcon);
    }
}
