/*
 * Builds each full-screen motion on the application context at 720 by 1280, runs doStart, draws
 * one frame into a bitmap and checks three things. The most frequent colour must equal the
 * top-left pixel of one of the five gradient drawables. More than 100 pure white pixels must lie
 * in the top third, and more than 100 pixels that differ from that background colour must lie
 * below it. Reflection reaches the private particle lists, so the tests can alter particles before
 * drawing or drive them to the end of their paths.
 */
package com.almero.app.LiveNotification.Motion.Full;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import com.almero.app.LiveNotification.Motion.Mover2;
import com.almero.app.LiveNotification.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Each motion's first frame: its gradient, its particles and the clock's white text. */
@RunWith(RobolectricTestRunner.class)
public class MotionDrawTest {

    /**
     * H / 3 is 426, so the clock band is y < 426 and the particle band is y > 486.
     */
    private static final int W = 720, H = 1280;

    private static <M extends MotionBaseForFullScreen> M started(M motion) {
        // The order is init, setCanvasSize, then doStart; doDraw follows only after these.
        motion.init(RuntimeEnvironment.getApplication());
        motion.setCanvasSize(W, H);
        motion.doStart();
        return motion;
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField sees only fields declared on the runtime class itself, not inherited
        // ones.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void assertDrawsItsScene(MotionBaseForFullScreen motion) {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap frame = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        motion.doDraw(new Canvas(frame));

        Resources res = context.getResources();
        Set<Integer> backgrounds = new HashSet<>();
        for (int id : new int[] {R.drawable.auto_wake_up_gradient_bg, R.drawable.auto_wake_up_gradient_bg_2,
                R.drawable.auto_wake_up_gradient_bg_3, R.drawable.auto_wake_up_gradient_bg_4,
                R.drawable.auto_wake_up_gradient_bg_5}) {
            // Each gradient is represented by its decoded top-left pixel, so the background match
            // is made against these five colours.
            backgrounds.add(BitmapFactory.decodeResource(res, id).getPixel(0, 0));
        }
        int[] pixels = new int[W * H];
        frame.getPixels(pixels, 0, W, 0, 0, W, H);
        Map<Integer, Integer> counts = new HashMap<>();
        for (int p : pixels) counts.merge(p, 1, Integer::sum);
        // The colour that covers the most pixels is taken as the background; a tie picks any one
        // of the leaders.
        int background = counts.entrySet().stream().max(Map.Entry.comparingByValue()).get().getKey();
        assertTrue(backgrounds.contains(background));

        int clock = 0, particles = 0;
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                int p = pixels[y * W + x];
                // Only exact white counts, so anti-aliased text edges are left out.
                if (y < H / 3 && p == Color.WHITE) clock++;
                // The 60-pixel gap below the top third keeps clock text out of the particle count.
                if (y > H / 3 + 60 && p != background) particles++;
            }
        }
        assertTrue("clock pixels " + clock, clock > 100);
        assertTrue("particle pixels " + particles, particles > 100);
    }

    @Test
    public void lightDrawsGradientParticlesAndClock() throws Exception {
        assertDrawsItsScene(started(new MotionFLight()));

        MotionFLight light = started(new MotionFLight());
        for (Object circle : (List<?>) field(light, "mCircleList")) {
            ((CircleInfo) circle).mType %= 2;       // types 0 and 1 only
        }
        assertDrawsItsScene(light);
    }

    @Test
    public void sparkleDrawsGradientParticlesAndClock() {
        assertDrawsItsScene(started(new MotionFSparkle()));
    }

    /** Sparkles whose flights end in the same frame set off again on paths of their own. */
    @Test
    public void sparklesEndingTogetherRespawnApart() throws Exception {
        MotionFSparkle sparkle = started(new MotionFSparkle());
        List<Mover2> paths = new ArrayList<>();
        for (Object info : (List<?>) field(sparkle, "mSparkleList")) {
            Mover2 path = (Mover2) field(info, "moveX");
            // Skipping 10000 ms carries every sparkle's x path to its end in the same step.
            path.skipMove(10000);
            paths.add(path);
        }
        // One update sets off again every sparkle whose path has ended.
        sparkle.updateMotionCommon(0, 0);
        // Boxed Float equality counts positions, so any two sparkles that set off from the same x
        // make the count smaller than the list.
        assertEquals(paths.size(), paths.stream().map(Mover2::getCurPos).distinct().count());
    }

    @Test
    public void sparkle2DrawsGradientParticlesAndClock() {
        assertDrawsItsScene(started(new MotionFSparkle2()));
    }
}
