/*
 * Checks World through GameHarness rounds: which score zone moves for each fling direction, that a
 * fling launches the oldest waiting dot, and how the dot interval shrinks as the score grows. The
 * private fields scores and dotDuration are read by reflection through field, so renaming them
 * breaks these tests only when they run.
 */
package com.fentania.dots.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.fentania.dots.screen.ContentScreen;
import com.fentania.dots.screen.GameHarness;
import java.lang.reflect.Field;
import java.util.EnumSet;
import org.junit.Test;

public class WorldTest {

    /**
     * Reads a private World field by name and throws NoSuchFieldException if the name is gone.
     */
    private static Object field(World world, String name) throws Exception {
        Field field = World.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(world);
    }

    /** How far the zone lies out from the centre along the direction. */
    private static float along(World world, ScoreProximity zone, Dot.Direction dir) {
        // This is the dot product of the zone's offset from the world centre with the direction.
        // For example, a zone 300 units right of centre gives 300 for right and -300 for left.
        return (zone.getX() - world.getWidth() / 2) * dir.getX() + (zone.getY() - world.getHeight() / 2) * dir.getY();
    }

    @Test
    public void eachDirectionOpensAndScoresInItsOwnZone() throws Exception {
        // A fixed seed makes the sequence of dot directions repeat, so the loop below reaches all
        // four directions the same way on every run.
        MathUtils.random.setSeed(3);
        GameHarness run = new GameHarness().start();
        World world = run.play();
        // A new round on the same world keeps its zones.
        world.init();
        ScoreProximity[] zones = (ScoreProximity[]) field(world, "scores");
        EnumSet<Dot.Direction> seen = EnumSet.noneOf(Dot.Direction.class);
        while (seen.size() < 4) {
            Dot.Direction dir = run.nextDot().getTargetDir();
            float[] rest = new float[zones.length];
            for (int i = 0; i < zones.length; i++) rest[i] = along(world, zones[i], dir);
            int score = world.getScore();
            run.fling(dir);
            run.frames(0.1f);
            for (int i = 0; i < zones.length; i++) {
                // Only a zone lying more than half the world width out along the fling direction
                // counts as its own. After 0.1 s, that zone must have moved over 10 units back
                // toward the centre, and every other zone must not have.
                boolean own = rest[i] > world.getWidth() / 2;
                assertEquals(dir + " zone " + i, own, along(world, zones[i], dir) < rest[i] - 10);
            }
            // That is 0.3 s in all since the fling, by which time the launched dot must have
            // scored exactly one point.
            run.frames(0.2f);
            assertEquals(score + 1, world.getScore());
            seen.add(dir);
        }
    }

    @Test
    public void aLaunchTakesTheOldestWaitingDot() throws Exception {
        GameHarness run = new GameHarness().start();
        World world = run.play();
        // This waits at most 600 frames, 10 s at 1/60 s, for two dots to be waiting at once.
        for (int i = 0; i < 600 && run.waiting.size < 2; i++) run.frames(GameHarness.FRAME);
        Dot oldest = run.waiting.get(0), newest = run.waiting.get(1);
        run.fling(oldest.getTargetDir());
        assertTrue(oldest.hasLaunched());
        assertFalse(newest.hasLaunched());
        run.frames(0.3f);
        assertEquals(1, world.getScore());
        assertTrue(run.game.getScreen() instanceof ContentScreen);
    }

    @Test
    public void dotsComeEvery4OverRootOfScorePlus12SecondsDownTo025() throws Exception {
        GameHarness run = new GameHarness().start();
        World world = run.play();
        // At score 0, 4 / sqrt(12) would be about 1.15, yet the test expects exactly 1.
        assertEquals(1f, (Float) field(world, "dotDuration"), 0);
        run.score(52);
        // At score 52, 4 / sqrt(64) = 0.5.
        assertEquals(0.5f, (Float) field(world, "dotDuration"), 1e-6);
        run.score(248);
        // At score 300, 4 / sqrt(312) is about 0.226, which is below the floor, so 0.25 is
        // expected.
        assertEquals(0.25f, (Float) field(world, "dotDuration"), 0);
    }
}
