/*
 * Checks Mover2 with plain JUnit. leg starts every move at 0 toward dest with the given move type,
 * and updatePos takes the milliseconds elapsed since the previous call.
 */
package com.almero.app.LiveNotification.Motion;

import static org.junit.Assert.*;

import org.junit.Test;

public class Mover2Test {

    /**
     * The move type is set before startMove, so each leg starts with that type.
     */
    private static Mover2 leg(int type, float dest) {
        Mover2 mover = new Mover2();
        mover.setInitPos(0);
        mover.setDestPos(dest);
        mover.setMoveType(type);
        mover.startMove();
        return mover;
    }

    @Test
    public void curvesFollowTheirTablesAndLandOnTheDestination() {
        Mover2 noBounce = leg(Mover2.MOVETYPE_NOBOUNCE, 1000);
        assertEquals(1004.1436f, noBounce.updatePos(200), 0.01f);   // index 20 of 40 overshoots
        // The two 200 ms steps add up to the full 400 ms, and the move lands exactly on 1000.
        assertEquals(1000f, noBounce.updatePos(200), 0f);

        Mover2 bounce = leg(Mover2.MOVETYPE_BOUNCE, 1000);
        assertEquals(1111.666f, bounce.updatePos(130), 0.01f);      // index 13 of 50, the peak
        // 130 + 370 = 500 ms lands exactly on the destination.
        assertEquals(1000f, bounce.updatePos(370), 0f);

        Mover2 ratio = leg(Mover2.MOVETYPE_RATIO, 100);
        // A duration set after startMove still applies: 20000 of 40000 ms gives half of 100.
        ratio.setDuration(40000);
        assertEquals(50f, ratio.updatePos(20000), 0f);

        // unknown types fall back to no-bounce and its 400 ms
        Mover2 unknown = leg(Mover2.MOVETYPE_MAX, 1000);
        assertEquals(1004.1436f, unknown.updatePos(200), 0.01f);
    }

    @Test
    public void unitMovesByTimeAndIgnoresTheDuration() {
        Mover2 unit = leg(Mover2.MOVETYPE_UNIT, 1000);
        // With unit 4, each 250 ms step adds 1 to the position.
        unit.setUnit(4);
        assertEquals(1f, unit.updatePos(250), 0f);
        // isFinish is already true, yet the next update still moves on to 2.
        assertTrue(unit.isFinish());
        assertEquals(2f, unit.updatePos(250), 0f);
    }

    @Test
    public void finishComesOnlyWhenTheDurationIsSpent() {
        Mover2 mover = new Mover2();
        // A new mover that has never moved counts as finished.
        assertTrue(mover.isFinish());
        mover.setMoveType(Mover2.MOVETYPE_RATIO);
        mover.setDuration(1000);
        mover.setDestPos(100);
        mover.startMove();
        assertFalse(mover.isFinish());
        mover.skipMove(500);
        // Half of the 1000 ms duration gives half of the 0 to 100 leg.
        assertEquals(50f, mover.getCurPos(), 0f);
        mover.startMove();                      // ignored while moving
        assertEquals(500, mover.getMovingTime());
        mover.stopMove();
        // After stopMove the position and moving time stay frozen, and the leg does not count as
        // finished.
        assertEquals(50f, mover.updatePos(500), 0f);
        assertFalse(mover.isFinish());

        // a new leg starts where the mover stands
        mover.setDestPos(150);
        // The new leg keeps the 1000 ms duration: 500 ms takes 50 to 100, and the full 1000 ms
        // reaches 150.
        mover.startMove();
        assertEquals(100f, mover.updatePos(500), 0f);
        assertEquals(150f, mover.updatePos(500), 0f);
        assertTrue(mover.isFinish());
    }
}
