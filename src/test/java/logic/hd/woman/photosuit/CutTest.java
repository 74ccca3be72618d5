/*
 * Robolectric tests for the cut screen. Each starts from a 200x100 photo in
 * SuitConfig.cachedBitmap, opens WomanSuitCutActivity, sends a finger trace to the tracing view
 * and clicks its buttons. It then checks the next activity, the cut-out left in cachedBitmap, and
 * the size and drawing of the LinLayCut container after rotating or fitting.
 */
package logic.hd.woman.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import logic.hd.woman.photosuit.activity.WomanSuitActivity;
import logic.hd.woman.photosuit.activity.WomanSuitCutActivity;
import logic.hd.woman.photosuit.adapter.SuitConfig;
import logic.hd.woman.photosuit.adapter.WomanSuitCutAdapter;

/** Job 4, the cut screen, on the 320x470 mdpi screen: the photo may fill 319x410. */
@RunWith(RobolectricTestRunner.class)
public class CutTest {
    private WomanSuitCutActivity cut;

    @Before
    public void photo() {
        SuitConfig.cachedBitmap = photo(200, 100);
    }

    /** Left half blue, right half red. */
    private static Bitmap photo(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        Canvas canvas = new Canvas(b);
        canvas.clipRect(0, 0, w / 2, h);
        canvas.drawColor(Color.BLUE);
        return b;
    }

    private void open() {
        cut = Robolectric.buildActivity(WomanSuitCutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ViewGroup box() {
        return cut.findViewById(R.id.LinLayCut);
    }

    private View tracer() {
        return box().getChildAt(box().getChildCount() - 1);
    }

    private void trace(int... xy) {
        // i runs up to the array length: i == 0 sends ACTION_DOWN, and the final step reuses the
        // last pair through j, so the last point is sent twice, as a move and then as the lift.
        for (int i = 0; i <= xy.length; i += 2) {
            int j = Math.min(i, xy.length - 2);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent ev = MotionEvent.obtain(0, i, action, xy[j], xy[j + 1], 0);
            tracer().dispatchTouchEvent(ev);
            ev.recycle();
        }
    }

    private void click(int id) {
        cut.findViewById(id).performClick();
        // Advancing the main looper a full second lets work posted by the click, delayed work
        // included, run before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private String size() {
        return box().getLayoutParams().width + "x" + box().getLayoutParams().height;
    }

    @Test
    public void closedTraceThenNextOpensEditorWithCutOut() {
        open();
        // The trace ends at (25,15), within 30 px of its start at (20,10), so it closes around x
        // 20 to 200 and y 10 to 150.
        trace(20, 10, 200, 10, 200, 150, 20, 150, 25, 15);
        click(R.id.ImgNext);
        assertEquals(WomanSuitActivity.class.getName(), shadowOf(cut).getNextStartedActivity().getComponent().getClassName());
        assertTrue(cut.isFinishing());
        Bitmap out = SuitConfig.cachedBitmap;
        // (100,80) lies inside the outline in the blue left half and (180,80) inside in the red
        // half, while (310,80) lies right of x 200 and must be cleared.
        assertTrue(Color.alpha(out.getPixel(100, 80)) > 240);
        assertEquals(0, Color.alpha(out.getPixel(310, 80)));
        assertEquals(0xFF0000FF, out.getPixel(100, 80) | 0xFF000000);
        assertEquals(0xFFFF0000, out.getPixel(180, 80) | 0xFF000000);
    }

    @Test
    public void resetStartsAgainAndRotateTurnsAQuarterEachTap() {
        Bitmap photo = SuitConfig.cachedBitmap;
        open();
        trace(20, 10, 200, 10, 200, 150, 20, 150, 25, 15);
        click(R.id.ImgReset);
        assertTrue(WomanSuitCutAdapter.points.isEmpty());
        click(R.id.ImgNext);
        // After reset no closed trace exists, so Next starts nothing and the original photo
        // instance stays in place.
        assertNull(shadowOf(cut).getNextStartedActivity());
        assertSame(photo, SuitConfig.cachedBitmap);

        // One quarter turn swaps the container's sides and brings the blue left half to the top; a
        // second turn puts red on the left, a half turn from the start.
        click(R.id.ImgRotate);
        assertEquals(1, box().getChildCount());
        assertEquals("160x321", size());
        assertEquals(Color.BLUE, drawn().getPixel(80, 20));
        assertEquals(Color.RED, drawn().getPixel(80, 300));
        click(R.id.ImgRotate);
        assertEquals("321x160", size());
        assertEquals(Color.RED, drawn().getPixel(20, 80));
        assertEquals(Color.BLUE, drawn().getPixel(300, 80));
    }

    @Test
    public void openTraceKeepsThePhotoOutsideItWithoutAWedgeToTheCorner() {
        open();
        // The last point (250,460) is far from the first (310,10), so the trace stays open, and
        // the photo at (150,100), left of it, must stay opaque.
        trace(310, 10, 310, 460, 250, 460);
        click(R.id.ImgNext);
        assertTrue(Color.alpha(SuitConfig.cachedBitmap.getPixel(150, 100)) > 240);
    }

    private Bitmap drawn() {
        View v = tracer();
        // Draws the tracing view into a bitmap the size of the container's layout, so pixels can
        // be read in container coordinates.
        Bitmap b = Bitmap.createBitmap(box().getLayoutParams().width, box().getLayoutParams().height, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    @Test
    public void photoShrinksOrGrowsInTenthStepsToFit() {
        open();
        assertEquals("321x160", size());
        SuitConfig.cachedBitmap = photo(800, 400);
        open();
        assertEquals("307x153", size());
        SuitConfig.cachedBitmap = photo(319, 100);
        open();
        assertEquals("319x100", size());
    }
}
