/*
 * Checks the lose screen: its score labels and when the high score is submitted, the achievements
 * unlocked after a round, and the Share, Replay and Menu buttons. The resolver mock records each
 * platform call for verify.
 */
package com.fentania.dots.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.contains;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.fentania.dots.Achievements;
import java.util.Arrays;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

public class LoseScreenTest {

    @Test
    public void showsScoresThenSubmitsTheHighScoreOnceFadedIn() throws Exception {
        GameHarness run = new GameHarness().start();
        run.play();
        run.score(2);
        // score(2) returns as soon as 2 is reached. With no more flings, the round is lost, and
        // this waits up to 600 frames (10 s) for the lose screen.
        for (int i = 0; i < 600 && !(run.game.getScreen() instanceof LoseScreen); i++) run.frames(GameHarness.FRAME);
        assertTrue(run.game.getScreen() instanceof LoseScreen);
        // Nothing is submitted while the lose screen is still fading in.
        verify(run.resolver, never()).submitScore(anyInt());
        assertNotNull(run.label("new highscore!"));
        run.frames(0.3f);
        verify(run.resolver).submitScore(2);

        run.play();
        run.lose();
        // The second round scores 0, so the label is gone, and both 0 and the high score 2 are
        // shown.
        assertNull(run.label("new highscore!"));
        assertNotNull(run.label("0"));
        assertNotNull(run.label("2"));
        // The high score, not the last score of 0, is submitted again after each round.
        verify(run.resolver, times(2)).submitScore(2);
    }

    @Test
    public void unlocksTheAchievementsDueByTheirIds() throws Exception {
        GameHarness run = new GameHarness();
        // With 49 stored plays, this round counts as play 50.
        run.preferences.putInteger("plays", 49);
        run.start().play();
        run.score(25);
        run.lose();
        ArgumentCaptor<String> ids = ArgumentCaptor.forClass(String.class);
        // Exactly four unlocks are expected, in this order: the two score achievements first, then
        // the two play-count ones.
        verify(run.resolver, times(4)).unlockAchievement(ids.capture());
        assertEquals(Arrays.asList(Achievements.ACHIEVE_0_NOVICE, Achievements.ACHIEVE_1_ADV_BEGINNER,
                Achievements.ACHIEVE_0_PLAYS, Achievements.ACHIEVE_1_PLAYS), ids.getAllValues());
    }

    @Test
    public void replayMenuAndShare() throws Exception {
        GameHarness run = new GameHarness().start();
        run.play();
        run.score(3);
        run.lose();
        run.click(run.button("Share"));
        verify(run.resolver).share(contains(" 3 points"));

        // Replay starts a new round at score 0 and stays on the play screen.
        assertEquals(0, run.play().getScore());
        assertTrue(run.game.getScreen() instanceof ContentScreen);
        run.lose();
        run.click(run.button("Menu"));
        run.frames(0.5f);
        assertTrue(run.game.getScreen() instanceof MainMenuScreen);
    }
}
