/*
 * Runs the play screen: show() builds a score label, countdown label, tutorial image, four
 * direction arrows and a Diamond around a World actor, then hooks World callbacks back into this
 * screen. Play is gated by a countdown: beginCount pauses the world and shows the count label,
 * render advances countTime each frame until endCount unpauses it, and setPaused(true) stops the
 * world until a tap on the count label restarts the countdown. The counting and paused flags are
 * shared by the click listeners, render and the lifecycle methods, so the order in which they are
 * set matters. Flings reach the world through a GestureDetector placed after the stage in an
 * InputMultiplexer.
 */
package com.fentania.dots.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.fentania.dots.Colors;
import com.fentania.dots.GdxGame;
import com.fentania.dots.game.Dot;
import com.fentania.dots.game.World;
import com.fentania.dots.util.Assets;

public class ContentScreen extends DefaultScreen {

    /**
     * Countdown length in seconds; render raises countTime from 0 toward it, and skipping sets
     * countTime straight to it.
     */
    private static final float COUNT_DURATION = 3f;

    private Label scoreLabel;
    private Label tutLabel;
    private Label countLabel;
    private Image tutImage;
    /**
     * Seconds elapsed in the current countdown, reset to 0 by beginCount and setPaused(true).
     */
    private float countTime;
    /**
     * True from beginCount until endCount, or until setPaused(true) cuts the countdown short.
     */
    private boolean counting;
    /**
     * Assigned only at the end of setPaused, so beginCount still sees the old value when called
     * from there.
     */
    private boolean paused;

    private Diamond diamond;

    private GestureDetector swipeDetector;
    private World world;

    /**
     * Indexed like Dot.Direction.angles; arrowPos holds each arrow's resting spot, which arrowIn
     * slides away from and arrowOut returns to.
     */
    private Image[] arrows;
    private Vector2[] arrowPos;

    /**
     * Compared by reference in updateColors, so the flash in changeColors runs only when
     * Colors.getColors returns a different array.
     */
    private Color[] currentColors;

    public void show() {
        super.show();

        Label.LabelStyle scoreStyle = new Label.LabelStyle();
        scoreStyle.font = Assets.getInstance().font_grupo_large;
        Label.LabelStyle tutStyle = new Label.LabelStyle();
        tutStyle.font = Assets.getInstance().font_grupo_medium;

        diamond = new Diamond();
        diamond.setSize(stage.getWidth(),stage.getHeight());
        diamond.setOrigin(Align.center);

        Table countTable = new Table();
        countTable.setFillParent(true);

        scoreLabel = new Label("0", scoreStyle);
        scoreLabel.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Tapping the score during play pauses the game.
                setPaused(true);
                GdxGame.getInstance().requestSoundPlay(Assets.getInstance().clickSound);
            }
        });

        countLabel = new Label("3", scoreStyle);
        countLabel.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GdxGame.getInstance().requestSoundPlay(Assets.getInstance().clickSound);
                // When paused and idle, the tap resumes, which starts a fresh countdown; during a
                // running countdown it skips the rest of it instead.
                if (!counting && paused) {
                    setPaused(false);
                }
                else if (counting && !paused) {
                    counting = false;
                    countTime = COUNT_DURATION;
                    endCount();
                }
            }
        });
        countTable.add(countLabel);
        countTable.row();

        tutImage = new Image(Assets.getInstance().guiSkin.getDrawable("tutorial"));
        // Square with sides of two thirds of the stage width, centred on the stage.
        tutImage.setSize(stage.getWidth()/1.5f,stage.getWidth()/1.5f);
        tutImage.setPosition(stage.getWidth()/2f - tutImage.getWidth()/2f, stage.getHeight()/2f - tutImage.getHeight()/2f);
        tutImage.setOrigin(Align.center);
        tutImage.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only a running countdown can be skipped from the tutorial image; endCount clears
                // counting, so later taps just play no sound.
                if (counting) {
                    GdxGame.getInstance().requestSoundPlay(Assets.getInstance().clickSound);
                    endCount();
                }
            }
        });

        tutLabel = new Label("swipe", tutStyle);

        arrows = new Image[4];
        arrowPos = new Vector2[arrows.length];
        for (int i = 0; i < arrows.length; i++) {
            arrows[i] = new Image(Assets.getInstance().guiSkin.getDrawable("arrow"));
            arrows[i].setScale(0.25f);
            arrows[i].setOrigin(Align.center);
            // Each arrow points along its direction's angle, offset by 45 degrees.
            arrows[i].setRotation(Dot.Direction.angles[i].getAngle()+45);
            arrows[i].setVisible(false);

            // Rest position is the stage centre moved by the direction vector times one eighth of
            // the stage width, minus half the arrow's unscaled size so it sits centred; on a stage
            // 480 wide, a direction with x = 1 and y = 0 puts the arrow's centre 60 units right of
            // centre.
            arrowPos[i] = new Vector2(stage.getWidth()/2f + (Dot.Direction.angles[i].getX()*stage.getWidth()/8f)-arrows[i].getWidth()/2f, stage.getHeight()/2f + (Dot.Direction.angles[i].getY()*stage.getWidth()/8f)-arrows[i].getHeight()/2f);
            arrows[i].setPosition(arrowPos[i].x, arrowPos[i].y);
        }

        guiTable.add(scoreLabel);
        guiTable.row();
        // An empty cell padded by a quarter of the stage height sits below the score and pushes it
        // up from the centre.
        guiTable.add().pad(stage.getHeight()/4f);

        // guiTable is taken out and added back later so the final order, back to front, is
        // background, diamond at index 1, arrows, world, tutorial image, guiTable and countTable;
        // later actors draw on top and receive touches first.
        group.removeActor(guiTable);
        group.addActorAt(1,diamond);
        for (Image arrow : arrows) group.addActor(arrow);
        group.addActor(world = new World(stage.getWidth(), stage.getHeight()));
        group.addActor(tutImage);
        group.addActor(guiTable);
        group.addActor(countTable);

        // The world is handed to SwipeAdapter as its SwipeListener, so flings drive it directly.
        swipeDetector = new GestureDetector(new SwipeAdapter(world));

        world.addScoreListener(new World.WorldListener() {
            @Override
            public void call(World world) {
                scoreLabel.setText(Integer.toString(world.getScore()));
                updateColors();
            }
        });
        world.addLoseListener(new World.WorldListener() {
            @Override
            public void call(final World world) {
                // On a loss the stage blinks out and in, waits half a second, then plays the world
                // and diamond exit animations while exit fades the stage and switches to the lose
                // screen.
                stage.addAction(
                    Actions.sequence(
                        Actions.fadeOut(0.1f),
                        Actions.fadeIn(0.1f),
                        Actions.delay(0.5f),
                        Actions.run(
                            new Runnable() {
                                @Override
                                public void run() {
                                    world.exit();
                                    diamond.exit();
                                    diamond.addAction(
                                        Actions.sequence(
                                            Actions.fadeOut(FADE_TIME),
                                            Actions.scaleTo(0,0,FADE_TIME, Interpolation.exp5In)
                                        )
                                    );
                                    // show lose screen
                                    exit(GdxGame.GameScreen.loseScreen);
                                }
                            }
                        )
                    )
                );
            }
        });
        world.addArriveListener(new World.ArriveListener() {
            @Override
            public void arrive(Dot dot) {
                // A dot that has launched pulls its direction's arrow back in; otherwise the arrow
                // slides out to show the coming direction.
                if (dot.hasLaunched()) {
                    arrowOut(dot.getTargetDir().getIndex());
                } else {
                    arrowIn(dot.getTargetDir().getIndex());
                }
            }
        });

        // currentColors is still null here, so the first palette is applied without a flash.
        updateColors();

        // Replaces the stage-only processor set by super.show(); the stage sees each event first
        // so widget taps are handled before the swipe detector.
        Gdx.input.setInputProcessor(new InputMultiplexer(stage, swipeDetector));
        beginCount();
        world.enter();
        diamond.enter();
        // beginCount has only started fading the score out; this hides it at once for the opening
        // countdown.
        scoreLabel.setVisible(false);


        GdxGame.getInstance().getActionResolver().loadAd();
    }

    public void updateColors() {
        Color[] newColors = Colors.getColors(world.getScore());
        if (currentColors != null && currentColors != newColors) changeColors();
        currentColors = newColors;

        // Palette entry 0 tints the background and entry 1 the diamond.
        getBackground().setColor(currentColors[0]);
        diamond.setColor(currentColors[1]);
    }

    public void changeColors() {
        // Dims the whole stage to a quarter alpha over 0.1s and restores it, flashing each palette
        // change.
        stage.addAction(Actions.sequence(Actions.alpha(0.25f,0.1f),Actions.fadeIn(0.1f)));
    }

    public void render(float delta) {
        super.render(delta);
        // The label is re-centred every frame because its width changes with the digit shown.
        if (counting && countTime <= COUNT_DURATION) {
            // Shows seconds left rounded up, e.g. at 0s elapsed 3 gives "3", at 0.5s 2.5 gives "3",
            // and at 2.5s 0.5 gives "1".
            countLabel.setText(""+(int)Math.ceil(COUNT_DURATION-countTime));
            countLabel.setPosition(stage.getWidth()/2f - countLabel.getWidth()/2f, stage.getHeight()/2f - countLabel.getHeight()/2f);
            countTime += delta;
            // Once elapsed time reaches the duration, endCount shows "GO" and lets the world run.
            if (countTime >= COUNT_DURATION) {
                endCount();
                counting = false;
            }
        }
    }

    public void beginCount() {
        // The guard stops repeated calls from restarting a countdown in progress; the score is
        // faded only when not paused, because setPaused(true) already hid it.
        if (!counting) {
            if (!paused) fadeOut(scoreLabel);
            fadeIn(countLabel);
            world.setPaused(true);
            counting = true;
            countTime = 0;
        }
    }

    public void endCount() {
        fadeIn(scoreLabel);
        fadeOut(countLabel);
        fadeOut(tutImage);
        // fadeOut cleared the image's actions first, so this growth runs alongside the fade;
        // scaleBy adds 0.75 to each axis, taking a scale of 1 to 1.75.
        tutImage.addAction(Actions.scaleBy(3f/4f,3f/4f,FADE_TIME, Interpolation.exp5Out));
        counting = false;
        countLabel.setText("GO");
        world.setPaused(false);
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        // Pausing cancels any countdown so render stops advancing it, and turns the count label
        // into a "PAUSED" button.
        if (paused) {
            counting = false;
            countTime = 0f;
            world.setPaused(true);
            fadeOut(scoreLabel);
            fadeIn(countLabel);
            countLabel.setText("PAUSED");

        } else {
            // Unpausing does not restart the world directly; it goes through a new countdown.
            beginCount();
        }
        this.paused = paused;
    }

    public void pause() {
        super.pause();
        // When the application is paused, play is put into the in-game paused state too.
        setPaused(true);
    }

    public void resume() {
        super.resume();
        // Restores the stage-plus-swipe input on resume.
        Gdx.input.setInputProcessor(new InputMultiplexer(stage, swipeDetector));
    }

    public void arrowIn(int i) {
        Dot.Direction dir = Dot.Direction.angles[i];
        // Clearing actions first stops a pending arrowOut from hiding the arrow after it has been
        // shown again.
        arrows[i].clearActions();
        arrows[i].setVisible(true);
        // Slides the arrow one eighth of the stage width further along its direction over 0.5s.
        arrows[i].addAction(Actions.moveTo(
                arrowPos[i].x + (stage.getWidth()/8f) * dir.getX(),
                arrowPos[i].y + (stage.getWidth()/8f) * dir.getY(),
                0.5f,
                Interpolation.exp5Out));
        arrows[i].addAction(Actions.fadeIn(0.5f));
    }

    public void arrowOut(final int i) {
        arrows[i].clearActions();
        arrows[i].addAction(Actions.moveTo(
                arrowPos[i].x,
                arrowPos[i].y,
                0.5f,
                Interpolation.exp5In));
        // The arrow is hidden only after its fade completes, unless arrowIn clears this action
        // first.
        arrows[i].addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                arrows[i].setVisible(false);
            }
        })));
    }

    public void fadeIn(Actor actor) {
        fadeIn(actor, FADE_TIME);
    }

    public void fadeIn(Actor actor, float time) {
        // Clearing pending actions keeps an earlier fadeOut's hide step from firing after the
        // actor is shown again.
        actor.clearActions();
        actor.setTouchable(Touchable.enabled);
        actor.setVisible(true);
        actor.addAction(Actions.sequence(Actions.fadeIn(time)));
    }

    public void fadeOut(Actor actor) {
        fadeOut(actor, FADE_TIME);
    }

    public void fadeOut(final Actor actor, float time) {
        actor.clearActions();
        // The actor stays visible while fading and becomes invisible only at the end.
        actor.addAction(Actions.sequence(Actions.fadeOut(time),Actions.run(new Runnable() {
            @Override
            public void run() {
                actor.setVisible(false);
            }
        })));
    }

    private static class SwipeAdapter extends GestureDetector.GestureAdapter {
        private SwipeListener listener;

        public SwipeAdapter(SwipeListener listener) {
            this.listener = listener;
        }

        public boolean fling(float velocityX, float velocityY, int button) {
            // The axis with the larger speed wins, and equal speeds count as vertical; fling
            // velocities are in screen coordinates with y pointing down, so (300, -500) calls
            // onUp.
            if (Math.abs(velocityX) > Math.abs(velocityY)) {
                if (velocityX > 0) {
                    listener.onRight();
                } else {
                    listener.onLeft();
                }
            } else {
                if (velocityY > 0) {
                    listener.onDown();
                } else {
                    listener.onUp();
                }
            }
            // Returning false leaves the fling unconsumed for the multiplexer.
            return false;
        }
    }

    /**
     * One callback per swipe direction, chosen by SwipeAdapter.fling.
     */
    public interface SwipeListener {
        void onRight();
        void onLeft();
        void onUp();
        void onDown();
    }
}
