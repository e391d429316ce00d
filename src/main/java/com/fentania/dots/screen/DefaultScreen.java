/*
 * Base for the game's screens: each owns a Stage on an ExtendViewport that shares the game's
 * batch. show() clears the stage and rebuilds a root group holding a background table and an empty
 * guiTable, fades the stage in through enter, and routes input to the stage. Subclasses call
 * super.show() first and then add their actors to group and guiTable. exit fades the whole stage
 * out and only then switches to the requested screen.
 */
package com.fentania.dots.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.fentania.dots.Colors;
import com.fentania.dots.GdxGame;
import com.fentania.dots.util.Assets;

public abstract class DefaultScreen implements Screen {

    public static final float FADE_TIME = 0.25f;
    public static final Color BACKGROUND_COLOR = Colors.COLORS[3][0];

    private Image background;
    private Table bgTable;

    /**
     * Built when the screen object is created, drawing with the game's shared batch; dispose frees
     * only the stage.
     */
    protected Stage stage = new Stage(new ExtendViewport(GdxGame.WIDTH, GdxGame.HEIGHT), GdxGame.getInstance().getBatch());
    protected Group group;
    protected Table guiTable;


    @Override
    public void show() {
        // Clearing first keeps repeated show calls from stacking a second set of actors.
        stage.clear();

        group = new Group();
        group.setBounds(0,0,stage.getWidth(),stage.getHeight());

        guiTable = new Table();
        guiTable.setFillParent(true);

        bgTable = new Table();
        bgTable.setFillParent(true);
        background = new Image(Assets.getInstance().guiSkin.getDrawable("bg"));
        background.setSize(stage.getWidth(),stage.getHeight());
        bgTable.setTransform(true);
        bgTable.add(background);
        setBackground(background);
        group.addActor(bgTable);

        group.addActor(guiTable);
        stage.addActor(group);

        // call enter
        enter();

        // Subclasses that need other input replace this processor after calling super.show().
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // true centres the camera on the resized world, as the World's own camera assumes.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void hide() {

    }

    public void setBackground(Image background) {
        this.background = background;

        // The new image is re-added to fill and expand the table, and layout runs at once so its
        // size applies before the next draw.
        bgTable.clear();
        bgTable.add(background).fill().expand();
        bgTable.layout();
    }

    public Image getBackground() {
        return background;
    }

    public void enter() {
        // Alpha is set to 0 instantly before fading in, so the screen starts transparent even if
        // it was left faded out; onFinishEnter runs once the fade is done.
        stage.addAction(
                Actions.sequence(
                        Actions.alpha(0f),
                        Actions.fadeIn(FADE_TIME),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                onFinishEnter();
                            }
                        })
                )
        );
    }

    public void onFinishEnter() {}

    public void exit(final GdxGame.GameScreen screen) {
        stage.addAction(Actions.sequence(
                Actions.fadeOut(FADE_TIME),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The screen switches only after the fade-out finishes.
                        GdxGame.getInstance().setScreen(screen.getScreen());
                    }
                })
        ));
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    public interface ScreenEventListener {
        void call();
    }
}
