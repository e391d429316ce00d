/*
 * Shows a screen cleared to black whose stage fades in for one second and out for one second, then
 * switches the game to the main menu. The three Runnable fields wrap the private hook methods so
 * the action sequence can call them at its start, midpoint and end.
 */
package com.fentania.dots.screen;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.fentania.dots.GdxGame;

public class SplashScreen extends DefaultScreen
{

    private static final float SPLASH_TIME = 3f;

    private Runnable onStart = new Runnable() {
        public void run() {
            onStart();
        }
    };
    private Runnable onMiddle = new Runnable() {
        public void run() {
            onMiddle();
        }
    };
    private Runnable onFinish = new Runnable() {
        public void run() {
            onFinish();
        }
    };

    public void render(float delta)
    {
        // Clears to opaque black before the stage draws, so the fading stage blends against black.
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        super.render(delta);
    }

    public void show()
    {
        // Each fade lasts SPLASH_TIME/3 = 1 s, so the sequence runs for about 2 s before onFinish.
        stage.addAction(sequence(
                alpha(0f),
                run(onStart),
                fadeIn(SPLASH_TIME/3f),
                run(onMiddle),
                fadeOut(SPLASH_TIME/3f),
                run(onFinish)
        ));

    }

    private void onStart()
    {

    }

    private void onMiddle()
    {

    }

    private void onFinish()
    {
        GdxGame.getInstance().setScreen(GdxGame.GameScreen.mainMenuScreen.getScreen());
    }
}
