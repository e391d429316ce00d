/*
 * The constructor sets every Gdx global the game reads, after which start() calls create and
 * renders one frame, and only then may tests step frames or send input. frames renders the game
 * and moves the event clock forward, and click and fling go to the InputProcessor the screen last
 * set. world() hooks an arrive listener onto the World on screen to keep waiting current, and
 * nextDot, score and scoreFor play by flinging waiting dots the way they point.
 */
package com.fentania.dots.screen;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.fentania.dots.ActionResolver;
import com.fentania.dots.GdxGame;
import com.fentania.dots.game.Dot;
import com.fentania.dots.game.World;
import com.fentania.dots.util.Assets;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * One run of the game as DesktopLauncher joins it, with the backend replaced by mocks: a Mockito
 * GL20, a mock ActionResolver, Net and Sounds, and headless files and preferences. Frames run at a
 * fixed 1/60 s, and input goes through the processor the screen sets.
 */
public class GameHarness {
    /**
     * One frame of time in seconds. Graphics reports it as the delta, and the event clock advances
     * by it.
     */
    public static final float FRAME = 1 / 60f;

    public final ActionResolver resolver = mock(ActionResolver.class);
    public final Net net = mock(Net.class);
    public final Preferences preferences;
    public final GdxGame game = new GdxGame(resolver);
    /** Dots that have arrived and wait for a fling, oldest first. */
    public final Array<Dot> waiting = new Array<Dot>();
    /**
     * Each harness gets its own temporary directory, so runs share stored preferences only through
     * restart.
     */
    private final File prefsDir;
    /**
     * This is whatever the game last passed to setInputProcessor, and it stays null until a screen
     * sets one.
     */
    private InputProcessor processor;
    /**
     * The event time in nanoseconds, returned by Input.getCurrentEventTime, so that gestures see
     * time pass between touches.
     */
    private long eventTime;
    /**
     * The World that already has the arrive listener, so a new round is noticed and hooked only
     * once.
     */
    private World tracked;

    public GameHarness() throws Exception {
        this(Files.createTempDirectory("dots").toFile());
    }

    private GameHarness(File prefsDir) {
        this.prefsDir = prefsDir;
        GdxNativesLoader.load();
        Gdx.files = new HeadlessFiles();
        preferences = new HeadlessPreferences(Gdx.files.absolute(new File(prefsDir, "preferences").getPath()));
        // Shader compile and link checks write 1 into the status buffer, so shaders count as
        // built. Any other int result is 1, so no handle or count comes back as 0.
        Gdx.gl = Gdx.gl20 = mock(GL20.class, invocation -> {
            String name = invocation.getMethod().getName();
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                int pname = invocation.getArgument(1);
                if (pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS)
                    ((IntBuffer) invocation.getArgument(2)).put(0, 1);
            }
            return invocation.getMethod().getReturnType() == int.class ? 1 : RETURNS_DEFAULTS.answer(invocation);
        });
        Graphics graphics = mock(Graphics.class);
        // This is the same half-size window as DesktopLauncher opens.
        when(graphics.getWidth()).thenReturn(GdxGame.WIDTH / 2);
        when(graphics.getHeight()).thenReturn(GdxGame.HEIGHT / 2);
        when(graphics.getDeltaTime()).thenReturn(FRAME);
        Gdx.graphics = graphics;
        Audio audio = mock(Audio.class);
        // Each sound gets its own mock, so tests can verify plays of a particular sound such as
        // Assets' clickSound.
        when(audio.newSound(any())).thenAnswer(invocation -> mock(Sound.class));
        Gdx.audio = audio;
        Input input = mock(Input.class);
        // The processor is stored rather than ignored, because click and fling send their events
        // to it.
        doAnswer(invocation -> processor = invocation.getArgument(0)).when(input).setInputProcessor(any());
        when(input.getInputProcessor()).thenAnswer(invocation -> processor);
        when(input.getCurrentEventTime()).thenAnswer(invocation -> eventTime);
        Gdx.input = input;
        Gdx.net = net;
        Application app = mock(Application.class);
        when(app.getApplicationListener()).thenReturn(game);
        when(app.getPreferences("preferences")).thenReturn(preferences);
        Gdx.app = app;
    }

    /** Starts the game as a new run: the screens it caches and the sign-in request are reset. */
    public GameHarness start() throws Exception {
        // These caches are static, so without this reset, one run's screens and its sign-in flag
        // would carry over into the next harness in the same JVM.
        Field screen = GdxGame.GameScreen.class.getDeclaredField("screen");
        screen.setAccessible(true);
        for (GdxGame.GameScreen s : GdxGame.GameScreen.values()) screen.set(s, null);
        Field signIn = MainMenuScreen.class.getDeclaredField("hasSignInRequested");
        signIn.setAccessible(true);
        signIn.set(null, false);
        game.create();
        // A player sees the first frame, laid out, before anything can be clicked.
        frame();
        return this;
    }

    /** A new run on the same preferences store. */
    public GameHarness restart() throws Exception {
        // A new harness with a new GdxGame and mocks, on the same preferences file, so only stored
        // values carry over.
        return new GameHarness(prefsDir).start();
    }

    public void frames(float seconds) {
        // This runs about seconds × 60 frames, one more if float rounding leaves t just under
        // seconds. For example, frames(1) runs 60 or 61.
        for (float t = 0; t < seconds; t += FRAME) frame();
    }

    private void frame() {
        game.render();
        // 1/60 s is 16,666,666 ns once cast to long.
        eventTime += (long) (FRAME * 1e9);
    }

    public Stage stage() {
        return ((DefaultScreen) game.getScreen()).stage;
    }

    public Drawable skin(String name) {
        return Assets.getInstance().guiSkin.getDrawable(name);
    }

    public <T extends Actor> T find(Class<T> type, Predicate<T> test) {
        return find(stage().getRoot(), type, test);
    }

    /**
     * This is a depth-first search in child order that returns the first match, or null when no
     * actor matches.
     */
    private <T extends Actor> T find(Actor actor, Class<T> type, Predicate<T> test) {
        if (type.isInstance(actor) && test.test(type.cast(actor))) return type.cast(actor);
        if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren()) {
            T found = find(child, type, test);
            if (found != null) return found;
        }
        return null;
    }

    public Label label(String text) {
        // Only visible labels count, so hidden labels with the same text are skipped. button below
        // does not check visibility.
        return find(Label.class, l -> l.isVisible() && l.getText().toString().equals(text));
    }

    public TextButton button(String text) {
        return find(TextButton.class, b -> b.getText().toString().equals(text));
    }

    /** Touches down and up on the actor's centre. */
    public void click(Actor actor) {
        // The actor's centre goes from local to stage to screen coordinates, so the touch lands
        // where the stage will map it back to the actor.
        Vector2 p = actor.getStage().stageToScreenCoordinates(
                actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        processor.touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
        processor.touchUp((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
    }

    /** A quick drag from the lower middle of the window, in screen pixels with y growing downward. */
    public void fling(int dx, int dy) {
        // Half of WIDTH is the window width, so x is its middle. HEIGHT * 3 / 8 is three quarters
        // of the way down the half-height window.
        int x = GdxGame.WIDTH / 4, y = GdxGame.HEIGHT * 3 / 8;
        processor.touchDown(x, y, 0, Input.Buttons.LEFT);
        // 20 ms pass between touch down and the drag, so an 80-pixel move reads as a fast fling.
        eventTime += 20000000L;
        processor.touchDragged(x + dx, y + dy, 0);
        processor.touchUp(x + dx, y + dy, 0, Input.Buttons.LEFT);
    }

    public void fling(Dot.Direction dir) {
        // The direction's y is negated because screen y grows downward.
        fling(dir.getX() * 80, -dir.getY() * 80);
    }

    /** The round on screen. Its waiting dots are tracked from the first call on. */
    public World world() {
        World world = find(World.class, w -> true);
        // A different World means a new round, so waiting is cleared and a fresh listener is
        // added. Listeners on an old World keep running but no longer change anything here.
        if (world != tracked) {
            tracked = world;
            waiting.clear();
            world.addArriveListener(dot -> {
                // A launched dot's arrival takes it out of waiting. Any other arrival is a new dot
                // waiting for a fling.
                if (dot.hasLaunched()) waiting.removeValue(dot, true);
                else waiting.add(dot);
            });
        }
        return world;
    }

    public ImageButton playButton() {
        return find(ImageButton.class, b -> b.getStyle().up instanceof TextureRegionDrawable
                && ((TextureRegionDrawable) b.getStyle().up).getRegion() == Assets.getInstance().dotIn);
    }

    /** Goes from the menu or the lose screen through the fade and the countdown into a round. */
    public World play() {
        // The lose screen offers Replay. Any other screen is assumed to be the menu with its play
        // button.
        click(game.getScreen() instanceof LoseScreen ? button("Replay") : playButton());
        // The fade, the three-second countdown and a 0.1 s margin.
        frames(DefaultScreen.FADE_TIME + 3.1f);
        return world();
    }

    /** Lets two dots stop in the centre, then waits until the lose screen has faded in. */
    public void lose() {
        // A fixed six seconds with no flings, not a wait for the LoseScreen. Callers then check
        // the screen themselves.
        frames(6);
    }

    /** Runs frames until a dot waits, and returns the oldest waiting one. */
    public Dot nextDot() {
        world();
        while (waiting.size == 0 && playing()) frame();
        return waiting.first();
    }

    /** Scores points by flinging each dot the way it points, as soon as it waits. */
    public void score(int points) {
        World world = world();
        // The target is relative to the current score, so score(2) always means two more points.
        int target = world.getScore() + points;
        scoreWhile(() -> world.getScore() < target);
    }

    /** Plays on for the given seconds, flinging each dot the way it points. */
    public void scoreFor(float seconds) {
        float[] left = {seconds};
        // The lambda can only capture an effectively final value, so the remaining time is kept in
        // a one-element array. It loses one frame each time it is checked, which is once per
        // frame.
        scoreWhile(() -> (left[0] -= FRAME) > 0);
    }

    private boolean playing() {
        return game.getScreen() instanceof ContentScreen;
    }

    private void scoreWhile(BooleanSupplier more) {
        world();
        // The loop stops as soon as the screen is no longer a ContentScreen, so a loss ends the
        // scoring early.
        while (more.getAsBoolean() && playing()) {
            // The oldest waiting dot stays in waiting until its launched arrival, so it may be
            // flung again on the following frames.
            if (waiting.size > 0) fling(waiting.first().getTargetDir());
            frame();
        }
    }
}
