package com.fentania.dots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.fentania.dots.screen.GameHarness;
import com.fentania.dots.screen.MainMenuScreen;
import org.junit.Test;

public class GdxGameTest {

    @Test
    public void startShowsTheMenuAndAsksSignInOnceAfterItsFadeIn() throws Exception {
        GameHarness run = new GameHarness().start();
        assertTrue(run.game.getScreen() instanceof MainMenuScreen);
        assertTrue(run.preferences.contains("highscore"));
        verify(run.resolver, never()).signIn();
        run.frames(0.5f);
        verify(run.resolver).signIn();

        // Once a run: back on the menu after a round, it is not asked again.
        run.play();
        run.frames(6);
        run.click(run.button("Menu"));
        run.frames(1);
        assertTrue(run.game.getScreen() instanceof MainMenuScreen);
        verify(run.resolver).signIn();
    }

    @Test
    public void startDoesNotAskSignInWhenSignedIn() throws Exception {
        GameHarness run = new GameHarness();
        when(run.resolver.isSignedIn()).thenReturn(true);
        run.start().frames(0.5f);
        verify(run.resolver, never()).signIn();
    }
}
