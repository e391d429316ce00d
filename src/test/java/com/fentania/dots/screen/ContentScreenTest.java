/*
 * Checks the play screen: the 3-2-1 countdown and the taps that skip it, scoring and losing by
 * fling direction, the arrow and the colour changes, pause and resume, and when ads load and show.
 * Tests of the countdown itself click the play button and step frames by hand, while play() in
 * GameHarness already waits past it.
 */
package com.fentania.dots.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fentania.dots.Colors;
import com.fentania.dots.game.Dot;
import com.fentania.dots.game.World;
import java.util.EnumSet;
import org.junit.Test;

public class ContentScreenTest {

    @Test
    public void countdownRunsThreeTwoOneThenPlay() throws Exception {
        GameHarness run = new GameHarness().start();
        run.click(run.playButton());
        // By 0.3 s, MainMenuScreenTest shows that the screen has already changed to the play
        // screen.
        run.frames(0.3f);
        World world = run.world();
        for (String count : new String[] {"3", "2", "1"}) {
            assertTrue(world.isPaused());
            assertNotNull(run.label(count));
            // Each number stays for about one second while the world is still paused.
            run.frames(1);
        }
        // The three seconds of counting plus a 0.1 s margin must end the pause.
        run.frames(0.1f);
        assertFalse(world.isPaused());
    }

    @Test
    public void aTapOnTheNumberOrTheTutorialSkipsTheCountdown() throws Exception {
        GameHarness run = new GameHarness().start();
        run.click(run.playButton());
        run.frames(0.3f);
        // The world is unpaused at once on the click, with no frames run in between.
        run.click(run.label("3"));
        assertFalse(run.world().isPaused());

        run.lose();
        run.click(run.button("Replay"));
        run.frames(0.3f);
        assertTrue(run.world().isPaused());
        // The tutorial image is found by its skin drawable. On a replay the countdown runs again
        // and can be skipped through it.
        run.click(run.find(Image.class, i -> i.getDrawable() == run.skin("tutorial")));
        assertFalse(run.world().isPaused());
    }

    @Test
    public void aFlingTheWayAWaitingDotPointsScores() throws Exception {
        GameHarness run = new GameHarness().start();
        World world = run.play();
        // A fling right after the countdown must not score.
        run.fling(Dot.Direction.left);
        run.frames(0.3f);
        assertEquals(0, world.getScore());

        Dot dot = run.nextDot();
        Image arrow = run.find(Image.class, i -> i.isVisible() && i.getDrawable() == run.skin("arrow"));
        // The arrow image is drawn 45 degrees off, so its rotation is the direction's angle plus
        // 45.
        assertEquals(dot.getTargetDir().getAngle() + 45, arrow.getRotation(), 0);
        run.fling(dot.getTargetDir());
        run.frames(0.3f);
        assertEquals(1, world.getScore());
        assertNotNull(run.label("1"));
        assertTrue(run.game.getScreen() instanceof ContentScreen);
    }

    @Test
    public void flingDirectionIsTheLargerAxisAndATieIsVertical() throws Exception {
        MathUtils.random.setSeed(7);
        GameHarness run = new GameHarness().start();
        World world = run.play();
        EnumSet<Dot.Direction> seen = EnumSet.noneOf(Dot.Direction.class);
        while (seen.size() < 4) {
            Dot.Direction dir = run.nextDot().getTargetDir();
            int score = world.getScore();
            // For a horizontal dot, |dx| = 60 beats |dy| = 59. For a vertical dot, both axes are
            // 60 and the tie must count as vertical. dy is negated because screen y grows
            // downward.
            if (dir.getX() != 0) run.fling(dir.getX() * 60, 59);
            else run.fling(-60, -dir.getY() * 60);
            run.frames(0.3f);
            assertEquals(dir.name(), score + 1, world.getScore());
            seen.add(dir);
        }
    }

    @Test
    public void coloursChangeEvery15Points() throws Exception {
        GameHarness run = new GameHarness().start();
        run.play();
        // The background takes the first colour of the pair chosen by the score.
        DefaultScreen screen = (DefaultScreen) run.game.getScreen();
        assertEquals(Colors.COLORS[0][0], screen.getBackground().getColor());
        run.score(15);
        assertEquals(Colors.COLORS[1][0], screen.getBackground().getColor());
        // At 15 points, the diamond takes the second colour of pair 1.
        assertEquals(Colors.COLORS[1][1], run.find(Diamond.class, d -> true).getColor());
    }

    @Test
    public void aTapOnTheScorePausesAndATapOnPausedPlaysOn() throws Exception {
        GameHarness run = new GameHarness().start();
        World world = run.play();
        run.click(run.label("0"));
        // Five seconds of frames show that the pause holds, with no dots arriving to end the
        // round.
        run.frames(5);
        assertTrue(world.isPaused());
        run.click(run.label("PAUSED"));
        // Play resumes only after about three seconds, the length of the countdown, not at once.
        run.frames(3.1f);
        assertFalse(world.isPaused());

        // The application's pause, as when the window loses focus, also pauses the round and shows
        // PAUSED.
        run.game.pause();
        assertTrue(world.isPaused());
        assertNotNull(run.label("PAUSED"));
    }

    @Test
    public void aWrongFlingOrASecondStoppedDotLoses() throws Exception {
        GameHarness run = new GameHarness().start();
        run.play();
        run.score(1);
        Dot.Direction dir = run.nextDot().getTargetDir();
        // The next direction by ordinal, modulo 4, always differs from the one the dot points.
        run.fling(Dot.Direction.values()[(dir.ordinal() + 1) % 4]);
        run.frames(0.3f);
        // The last score, play count and high score are recorded at once, but the lose screen only
        // appears after a further 1.5 s.
        assertEquals(1, run.game.getLastScore());
        assertEquals(1, run.game.getNumPlays());
        assertEquals(1, run.game.getHighScore());
        run.frames(1.5f);
        assertTrue(run.game.getScreen() instanceof LoseScreen);

        run.play();
        // No flings at all: the round ends at 0 once dots stop, and the play count still goes up.
        run.lose();
        assertEquals(0, run.game.getLastScore());
        assertEquals(2, run.game.getNumPlays());
        assertTrue(run.game.getScreen() instanceof LoseScreen);
    }

    @Test
    public void adsLoadOnEveryRoundAndShowAfterAMinuteOfPlay() throws Exception {
        GameHarness run = new GameHarness().start();
        run.play();
        verify(run.resolver).loadAd();
        // More than a minute of play in this round makes the lose screen show the loaded ad.
        run.scoreFor(60);
        run.lose();
        verify(run.resolver).showAd();

        run.play();
        run.lose();
        // The second round is short, so the ad loads again but showAd stays at one call.
        verify(run.resolver, times(2)).loadAd();
        verify(run.resolver).showAd();
    }
}
