/*
 * Checks, with plain JUnit and no Robolectric, that a MotionFrame given a null context moves
 * through its phases on wall-clock time. Each phase lasts 60 ms and each later step sleeps 80 ms,
 * so every update moves exactly one phase until FINISH, which holds.
 */
package com.almero.app.LiveNotification.Motion.Full;

import static org.junit.Assert.*;

import org.junit.Test;

public class MotionFrameTest {

    @Test
    public void updatesWalkThePhasesAsTheirDurationsPass() throws Exception {
        MotionFrame frame = new MotionFrame();
        frame.init(null);
        frame.setFadeInDuration(60);
        frame.setShowDuration(60);
        frame.setFadeOutDuration(60);

        // Before doStart, an update leaves the frame in NONE.
        frame.updateMotion();
        assertEquals(MotionFrame.STATE_NONE, frame.mState);
        frame.doStart();
        assertEquals(MotionFrame.STATE_INIT, frame.mState);
        // The first update after doStart enters FADEIN at once. A second update with no sleep
        // stays there, since 60 ms have not passed.
        frame.updateMotion();
        assertEquals(MotionFrame.STATE_FADEIN, frame.mState);
        frame.updateMotion();
        assertEquals(MotionFrame.STATE_FADEIN, frame.mState);

        int[] next = {MotionFrame.STATE_SHOW, MotionFrame.STATE_FADEOUT, MotionFrame.STATE_FINISH,
                MotionFrame.STATE_FINISH};
        for (int state : next) {
            // 80 ms is more than the 60 ms of each phase, so each update advances one step.
            Thread.sleep(80);
            frame.updateMotion();
            assertEquals(state, frame.mState);
        }
    }
}
