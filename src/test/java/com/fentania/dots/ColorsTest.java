/*
 * Checks which colour pair Colors.getColors picks for a score: the index is points / 15, wrapping
 * after nine pairs.
 */
package com.fentania.dots;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ColorsTest {

    @Test
    public void pairsChangeEvery15PointsAndWrapAfterTheNinth() {
        assertSame(Colors.COLORS[0], Colors.getColors(14));
        assertSame(Colors.COLORS[1], Colors.getColors(15));
        assertSame(Colors.COLORS[8], Colors.getColors(134));
        // 135 / 15 = 9, which wraps to 0. Likewise, 150 / 15 = 10 wraps to 1.
        assertSame(Colors.COLORS[0], Colors.getColors(135));
        assertSame(Colors.COLORS[1], Colors.getColors(150));
    }
}
