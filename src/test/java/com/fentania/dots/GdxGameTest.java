/*
 * Checks GdxGame over whole runs driven by GameHarness: the menu on start, one sign-in request per
 * run, plays and high score kept across a restart, and the share messages. A restart builds a new
 * harness on the same preferences directory, so only what was stored there survives.
 */
package com.fentania.dots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.fentania.dots.screen.GameHarness;
import com.fentania.dots.screen.MainMenuScreen;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

public class GdxGameTest {

    @Test
    public void startShowsTheMenuAndAsksSignInOnceAfterItsFadeIn() throws Exception {
        GameHarness run = new GameHarness().start();
        assertTrue(run.game.getScreen() instanceof MainMenuScreen);
        // create has already written highscore to the preferences before any round is played.
        assertTrue(run.preferences.contains("highscore"));
        verify(run.resolver, never()).signIn();
        // The sign-in request comes only after half a second of frames, once the menu has faded
        // in, not during create.
        run.frames(0.5f);
        verify(run.resolver).signIn();

        // Once a run: back on the menu after a round, it is not asked again.
        run.play();
        run.lose();
        run.click(run.button("Menu"));
        run.frames(1);
        assertTrue(run.game.getScreen() instanceof MainMenuScreen);
        // verify without times means exactly one call, so the return to the menu must not ask
        // again.
        verify(run.resolver).signIn();

        // A wider window centres the stage on its widened world.
        run.game.resize(GdxGame.WIDTH, GdxGame.HEIGHT / 2);
        assertEquals(run.stage().getWidth() / 2, run.stage().getCamera().position.x, 0);
    }

    @Test
    public void startDoesNotAskSignInWhenSignedIn() throws Exception {
        GameHarness run = new GameHarness();
        // isSignedIn is stubbed before start, so the menu sees a signed-in player from its first
        // frame.
        when(run.resolver.isSignedIn()).thenReturn(true);
        run.start().frames(0.5f);
        verify(run.resolver, never()).signIn();
    }

    @Test
    public void playsAreCountedOnAcrossRuns() throws Exception {
        GameHarness run = new GameHarness().start();
        run.play();
        run.lose();
        int plays = run.game.getNumPlays();
        // The new harness has a new GdxGame, so the play count can only come from the stored
        // preferences.
        GameHarness again = run.restart();
        again.play();
        again.lose();
        assertEquals(plays + 1, again.game.getNumPlays());
    }

    @Test
    public void highScoreIsKeptThroughARestartAndALowerScoreLeavesIt() throws Exception {
        GameHarness run = new GameHarness().start();
        run.play();
        run.score(2);
        run.lose();
        GameHarness again = run.restart();
        assertEquals(2, again.game.getHighScore());
        again.play();
        again.score(1);
        again.lose();
        assertEquals(1, again.game.getLastScore());
        // The lower score 1 becomes the last score, but after one more restart the stored high
        // score is still 2.
        assertEquals(2, again.restart().game.getHighScore());
    }

    @Test
    public void everyShareMessageCarriesTheScore() {
        Set<String> messages = new HashSet<String>();
        // The 200 calls must between them give exactly shares.length distinct messages, so every
        // entry has to come up and no two entries may format alike.
        for (int i = 0; i < 200; i++) messages.add(GdxGame.generateShareMessage(37));
        assertEquals(GdxGame.shares.length, messages.size());
        for (String message : messages) assertTrue(message, message.contains(" 37 points"));
    }
}
