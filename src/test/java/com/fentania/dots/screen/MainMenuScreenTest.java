/*
 * Checks the main menu: the sound toggle and its stored preference, the about dialog, the
 * leaderboard, achievements and rating icons on both the menu and the lose screen, and the fade
 * from the menu into play.
 */
package com.fentania.dots.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.contains;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.fentania.dots.util.Assets;
import org.junit.Test;

public class MainMenuScreenTest {

    private ImageButton soundButton(GameHarness run) {
        // The button is found by its up drawable, which stays volume.on. Being checked is what
        // shows the sound as off.
        return run.find(ImageButton.class, b -> b.getStyle().up == run.skin("volume.on"));
    }

    @Test
    public void soundToggleIsStoredShownAndSurvivesARestart() throws Exception {
        GameHarness run = new GameHarness().start();
        // Switching sound off stores false and checks the button, and this very click plays no
        // click sound.
        run.click(soundButton(run));
        assertFalse(run.preferences.getBoolean("sound"));
        assertTrue(soundButton(run).isChecked());
        // clickSound is a mock, because the harness's Audio returns a mock from newSound.
        verify(Assets.getInstance().clickSound, never()).play();

        GameHarness again = run.restart();
        // The new run reads the stored false, so the button starts checked.
        assertTrue(soundButton(again).isChecked());
        again.click(again.playButton());
        // With sound off, the play button's click stays silent too.
        verify(Assets.getInstance().clickSound, never()).play();

        again.click(soundButton(again));
        assertTrue(again.preferences.getBoolean("sound"));
        assertFalse(soundButton(again).isChecked());
        // Switching sound back on plays the click sound exactly once.
        verify(Assets.getInstance().clickSound).play();
    }

    @Test
    public void aboutDialogOpensOnceAndClosesOnAClick() throws Exception {
        GameHarness run = new GameHarness().start();
        // The about button is found by its info drawable.
        ImageButton info = run.find(ImageButton.class, b -> b.getStyle().up == run.skin("info"));
        run.click(info);
        run.frames(0.5f);
        Dialog dialog = run.find(Dialog.class, d -> true);
        assertNotNull(dialog);
        assertNotNull(run.label("Created By"));

        run.click(info);
        run.frames(0.5f);
        // A second click while the dialog is open must not add another dialog.
        assertNull(run.find(Dialog.class, d -> d != dialog));

        // A click on the dialog closes it. After the half second of frames, no dialog is left in
        // the stage.
        run.click(dialog);
        run.frames(0.5f);
        assertNull(run.find(Dialog.class, d -> true));
        run.click(info);
        // Once closed, the dialog opens again at once on a click, with no frames run.
        assertNotNull(run.find(Dialog.class, d -> true));
    }

    @Test
    public void iconButtonsCallTheServicesOnMenuAndLoseScreen() throws Exception {
        GameHarness run = new GameHarness().start();
        // The first pass runs on the menu and the second on the lose screen. The call counts add
        // up across passes, hence times(screen).
        for (int screen = 1; ; screen++) {
            run.click(run.find(Image.class, i -> i.getDrawable() == run.skin("trophy")));
            run.click(run.find(Image.class, i -> i.getDrawable() == run.skin("achieve")));
            run.click(run.find(Image.class, i -> i.getDrawable() == run.skin("star")));
            verify(run.resolver, times(screen)).displayLeaderboard();
            verify(run.resolver, times(screen)).displayAchievements();
            // The rating icon opens a URI containing the package name.
            verify(run.net, times(screen)).openURI(contains("com.fentania.dots"));
            if (screen == 2) break;
            run.play();
            run.lose();
            assertTrue(run.game.getScreen() instanceof LoseScreen);
        }
    }

    @Test
    public void diamondFadesToThePlayScreen() throws Exception {
        GameHarness run = new GameHarness().start();
        run.click(run.playButton());
        // The click starts a fade, so the screen has not changed yet.
        assertTrue(run.game.getScreen() instanceof MainMenuScreen);
        run.frames(0.3f);
        assertTrue(run.game.getScreen() instanceof ContentScreen);
        // The diamond behind the play screen fades in with it.
        Diamond diamond = run.find(Diamond.class, d -> true);
        // Just after the switch, the diamond is still mostly transparent. It becomes fully opaque
        // within the next 0.3 s.
        assertTrue(diamond.getColor().a < 0.5f);
        run.frames(0.3f);
        assertEquals(1, diamond.getColor().a, 0);
    }
}
