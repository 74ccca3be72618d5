/*
 * Robolectric tests for the exit hub AdsMainFragmetActivity, reached by pressing back on the home
 * screen. They cover its two tabs and the pager they follow, the tiles in each tab's grid and the
 * links they open, the exit dialog shown by back or the back image, the toasts when offline, and
 * how a feed entry without a url is skipped.
 */
package logic.hd.woman.photosuit;

import static logic.hd.woman.photosuit.Screens.assertOpens;
import static logic.hd.woman.photosuit.Screens.tiles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import logic.hd.woman.photosuit.activity.MainActivity;
import logic.hd.woman.photosuit.customad.AdsMainFragmetActivity;
import logic.hd.woman.photosuit.customad.TabFragment1;

@RunWith(RobolectricTestRunner.class)
public class ExitHubTest {

    @Before
    public void setUp() {
        Screens.feeds();
    }

    private static AdsMainFragmetActivity hub() {
        return Robolectric.buildActivity(AdsMainFragmetActivity.class).setup().get();
    }

    private static void back(Activity a) {
        // Sends both halves of a back key press, then idles the main looper so dialogs and started
        // activities are in place before any assertion.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void swipe(View v, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // The swipe runs along the view's vertical middle in ten moves 20 ms apart and lifts at
        // 220 ms; idling a second then lets the pager settle on its page.
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, toX, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void homeBackOpensHubWhoseTabsFollowThePagerAndWhoseTilesOpenTheirLinks() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back on the home screen starts the hub and finishes the home screen.
        back(home);
        assertEquals(AdsMainFragmetActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());

        AdsMainFragmetActivity hub = hub();
        TabLayout tabs = hub.findViewById(R.id.tab_layout);
        ViewPager pager = hub.findViewById(R.id.pager);
        assertEquals("Trending", tabs.getTabAt(0).getText());
        assertEquals("Most Popular", tabs.getTabAt(1).getText());
        assertOpens(hub, tiles(hub, R.id.recyclergrid, 4).getChildAt(1), "https://ads.example/apps/trend2");

        // The tab layout's first child holds the tab views, so its child 1 is the Most Popular
        // tab; clicking it moves the pager to page 1.
        assertTrue(((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick());
        assertEquals(1, pager.getCurrentItem());
        assertOpens(hub, tiles(hub, R.id.recyclergrid_list, 3).getChildAt(2), "https://ads.example/apps/popular3");

        // A rightward swipe from 10% to 90% of the width returns to page 0 and the selected tab
        // follows; the leftward swipe selects tab 1 again.
        swipe(pager, pager.getWidth() * 0.1f, pager.getWidth() * 0.9f);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, tabs.getSelectedTabPosition());
        swipe(pager, pager.getWidth() * 0.9f, pager.getWidth() * 0.1f);
        assertEquals(1, tabs.getSelectedTabPosition());
    }

    @Test
    public void backShowsExitDialogWhoseNotNowReturnsHomeAndWhoseExitLeaves() {
        AdsMainFragmetActivity hub = hub();
        // Back does not finish the hub but shows the exit dialog, whose Not Now returns to the
        // home screen and finishes the hub.
        back(hub);
        assertFalse(hub.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.LinLayNotNow).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(MainActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        assertTrue(hub.isFinishing());

        hub = hub();
        // The back image opens the same dialog, and Exit finishes the hub without starting another
        // screen.
        hub.findViewById(R.id.ivBackview).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.LinLayExit).performClick();
        assertTrue(hub.isFinishing());
        assertNull(shadowOf(hub).getNextStartedActivity());
    }

    @Test
    public void offlineHubToasts() {
        // With no active network, opening the hub shows two toasts, the last of which asks the
        // user to check connectivity.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        hub();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Please check the internet connectivity", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void malformedTrendingElementIsSkipped() throws Exception {
        AdsMainFragmetActivity hub = hub();
        RecyclerView grid = tiles(hub, R.id.recyclergrid, 4);
        // The first fragment is the Trending tab; populateGrid replaces the grid's four tiles with
        // the feed given here.
        TabFragment1 trending = (TabFragment1) hub.getSupportFragmentManager().getFragments().get(0);
        // The middle element has no url and is dropped, so three elements yield two tiles.
        trending.populateGrid(new JSONArray("[{\"icon\":\"i1\",\"url\":\"u1\"},{\"icon\":\"i2\"},{\"icon\":\"i3\",\"url\":\"u3\"}]"));
        assertEquals(2, grid.getAdapter().getItemCount());
    }
}
