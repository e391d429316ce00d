/*
 * Acts as the libGDX application root: create() builds the shared sprite batch, loads assets,
 * opens the "preferences" store and shows the main menu, and render() clears to white before
 * handing off to the current screen. Screens are built by reflection on first request and cached
 * per enum constant. The last score lives in a field, while the play count, the sound switch and
 * the high score (kept as an encoded string) live in the preferences store. updateAdTime advances
 * an ad timer, and displayAd resets it after calling the platform resolver.
 */
package com.fentania.dots;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.Constructor;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.fentania.dots.screen.ContentScreen;
import com.fentania.dots.screen.DefaultScreen;
import com.fentania.dots.screen.LoseScreen;
import com.fentania.dots.screen.MainMenuScreen;
import com.fentania.dots.screen.SplashScreen;
import com.fentania.dots.util.Assets;

public class GdxGame extends Game {

    public static final int WIDTH = 1080;
    public static final int HEIGHT = 1920;
    /**
     * Appended after the high score before Base64 encoding, and its first character 'D' is the
     * separator that getHighScore splits on.
     */
    public static final String ENCODE_STRING = "DiamondSquares";
    /**
     * Seconds that must build up through updateAdTime before shouldDisplayAd returns true.
     */
    public static final float AD_DURATION = 60f;

    // Sharing
    public static String[][] shares = new String[][] {
            new String[] {"Check it out! I just got ", " points in Diamond Squares! #DiamondSquares"},
            new String[] {"I'm kind of a pro. I just got ", " points in Diamond Squares! #DiamondSquares"},
            new String[] {"OMG! I just got ", " points in Diamond Squares! #DiamondSquares"},
            new String[] {"Not to boast, but I just got ", " points in Diamond Squares! #DiamondSquares"} };

    /**
     * Works only after libGDX has started with this object as its listener, because it casts
     * whatever listener Gdx.app holds.
     */
    public static GdxGame getInstance() {
        return (GdxGame) Gdx.app.getApplicationListener();
    }

    private FPSLogger logger = new FPSLogger();
    private ActionResolver actionResolver;
    private SpriteBatch batch;
    private Preferences preferences;
    private int lastScore;
    private int highScore;
    private int plays;
    private float adTime;
    private boolean isSoundOn;

    public GdxGame(ActionResolver actionResolver) {
        this.actionResolver = actionResolver;
    }

    @Override
    public void create () {
        batch = new SpriteBatch();
        Assets.getInstance().load();
        preferences = Gdx.app.getPreferences("preferences");

        // Reads the stored high score and writes it straight back, which fills the highScore field
        // and re-stores the value in the encoded form, followed by a flush.
        setHighScore(getHighScore());

        setScreen(GameScreen.mainMenuScreen.getScreen());
    }

    @Override
    public void render () {
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        super.render();
    }

    public enum GameScreen {
        contentScreen(ContentScreen.class), splashScreen(SplashScreen.class),
        mainMenuScreen(MainMenuScreen.class), loseScreen(LoseScreen.class);

        private Class<? extends DefaultScreen> screenClass;
        private DefaultScreen screen = null;

        GameScreen(Class<? extends DefaultScreen> screenClass) {
            this.screenClass = screenClass;
        }

        /**
         * Creates each screen lazily through its no-argument constructor and keeps it, so later
         * calls return the same instance.
         */
        public DefaultScreen getScreen() {
            if(screen != null)
                return screen;
            try {
                Constructor constructor = ClassReflection.getConstructor(screenClass);
                screen = (DefaultScreen) constructor.newInstance();
            } catch (ReflectionException e) {
                e.printStackTrace();
            }
            return getScreen();
        }

        public interface GameScreenLoader {
            public DefaultScreen createObject();
        }
    }

    public SpriteBatch getBatch() {
        return batch;
    }

    public int getLastScore() {
        return lastScore;
    }

    /**
     * Every finished game raises the play count by one. A new best goes through setHighScore,
     * which flushes; otherwise the flush here persists the count, because setNumPlays only puts
     * the value without flushing.
     */
    public void setLastScore(int lastScore) {
        this.lastScore = lastScore;
        setNumPlays(getNumPlays() + 1);

        if(lastScore > getHighScore()) {
            setHighScore(lastScore);
        } else {
            preferences.flush();
        }
    }

    public int getHighScore() {
        // A stored value of length 1 or less, including the "0" default, reads as 0. Otherwise the
        // value is Base64-decoded, split on 'D' and parsed from the first part, e.g.
        // "42DiamondSquaresDiam" gives 42.
        String scoreString = preferences.getString("highscore", "0");
        return scoreString.length() > 1 ?
                Integer.parseInt(Base64Coder.decodeString(scoreString).split(Character.toString(ENCODE_STRING.charAt(0)))[0]) : 0;
    }

    public int getNumPlays() {
        return preferences.getInteger("plays", 0);
    }

    public void setNumPlays(int plays) {
        this.plays = plays;
        preferences.putInteger("plays", plays);
    }

    /**
     * Example: 42 becomes "42DiamondSquares" (16 chars), then makeMultipleOf4 appends "Diam", and
     * the result is Base64-encoded and flushed.
     */
    private void setHighScore(int highScore) {
        this.highScore = highScore;
        String scoreString = highScore + ENCODE_STRING;
        scoreString = makeMultipleOf4(scoreString, ENCODE_STRING);

        preferences.putString("highscore", Base64Coder.encodeString(scoreString));
        preferences.flush();
    }

    public boolean isSoundOn() {
        // Refreshes the cached flag from the store as well as returning it, and requestSoundPlay
        // reads that cached flag.
        return this.isSoundOn = preferences.getBoolean("sound", true);
    }

    public void setSoundOn(boolean sound) {
        this.isSoundOn = sound;
        preferences.putBoolean("sound", sound);
        preferences.flush();
    }

    private String makeMultipleOf4(String string, String add) {
        // Pads to a length that is a multiple of 4 using leading characters of ENCODE_STRING.
        // "7DiamondSquares" has 15 chars, so it gains one 'D'; a length already divisible by 4
        // still gains four characters.
        int extra = string.length() % 4;
        for(int i = 0; i < 4-extra; i++) {
            string += ENCODE_STRING.charAt(i%add.length());
        }
        return string;
    }

    public void updateAdTime(float delta) {
        adTime += delta;
    }

    public boolean shouldDisplayAd() {
        return adTime >= AD_DURATION;
    }

    public void displayAd() {
        actionResolver.showAd();
        adTime = 0f;
    }

    public void requestSoundPlay(Sound sound) {
        // Plays only when the cached flag is true. The flag is set only by isSoundOn() or
        // setSoundOn(), so it stays false until one of them has run.
        if(isSoundOn) sound.play();
    }
    public void requestSoundPlay(Sound sound, float volume) {
        if(isSoundOn) sound.play(volume);
    }

    public ActionResolver getActionResolver() {
        return actionResolver;
    }

    public static String generateShareMessage(int score) {
        int index = MathUtils.random(0, shares.length-1);
        return shares[index][0] + score + shares[index][1];
    }

}
