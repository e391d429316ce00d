/*
 * Runs one round of the game as a scene2d actor. It spawns pooled dots from four off-screen
 * corners on a shrinking timer, and ticks and draws every game object through one list. Swipes
 * launch the oldest dot waiting at the center. A launched dot passed to score earns a point and
 * faster spawning when its launch direction matched its target, and triggers lose otherwise.
 * Listeners hear about scores, losses and arrivals; init resets a round and paused freezes act.
 */
package com.fentania.dots.game;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.fentania.dots.GdxGame;
import com.fentania.dots.screen.ContentScreen;
import com.fentania.dots.util.Assets;

public class World extends Actor implements ContentScreen.SwipeListener {
    /**
     * Bounds in seconds for dotDuration, the spawn interval.
     */
    public static final float MIN_DOT_TIME = 0.25f;
    public static final float MAX_DOT_TIME = 1f;
    /**
     * Seconds since the last spawn, compared with dotDuration in spawnDots.
     */
    private float dotTime;
    /**
     * Recycles Dot instances: spawnDot obtains from it and removeDot frees back to it.
     */
    private Pool<Dot> dotPool = new Pool<Dot>() {
        @Override
        protected Dot newObject() {
            return new Dot(World.this);
        }
    };
    /**
     * Everything ticked and drawn, in spawn order; a dot has to be taken out of here as well as
     * out of the dot lists.
     */
    private Array<GameObject> objects = new Array<GameObject>();
    /**
     * Filled in the constructor as right, down, left, up. launch indexes it by dir.getIndex(), and
     * score by the target direction's place in Dot.Direction.angles.
     */
    private ScoreProximity[] scores = new ScoreProximity[4];
    private DotSpawner[] spawners = new DotSpawner[4];
    private Array<WorldListener> scoreListeners = new Array<WorldListener>();
    private Array<WorldListener> loseListeners = new Array<WorldListener>();
    private Array<ArriveListener> arriveListeners = new Array<ArriveListener>();
    private Array<Dot> dots = new Array<Dot>();
    /**
     * Dots waiting at the center, oldest first; launch always takes index 0.
     */
    private Array<Dot> arrived = new Array<Dot>();
    /**
     * Dots that reported stopping; a stop while another is listed ends the round.
     */
    private Array<Dot> stopped = new Array<Dot>();
    private float dotDuration = MAX_DOT_TIME;
    private int score = 0;
    private boolean hasLost = false;
    private boolean paused = false;

    private OrthographicCamera gameCamera;
    private Vector2 worldCenter;
    private ArriveProximity arriveProximity;

    public World(float worldWidth, float worldHeight) {
        setSize(worldWidth, worldHeight);

        gameCamera = new OrthographicCamera(worldWidth, worldHeight);
        gameCamera.setToOrtho(false, worldWidth, worldHeight);

        worldCenter = new Vector2(worldWidth / 2, worldHeight / 2);
        // One spawner per corner, a dot's radius outside the visible area.
        spawners[0] = new DotSpawner(this, -Dot.RADIUS, -Dot.RADIUS);
        spawners[1] = new DotSpawner(this, getWidth() + Dot.RADIUS, -Dot.RADIUS);
        spawners[2] = new DotSpawner(this, -Dot.RADIUS, getHeight() + Dot.RADIUS);
        spawners[3] = new DotSpawner(this, getWidth() + Dot.RADIUS, getHeight() + Dot.RADIUS);

        // The arrival zone sits at the center; the score zones sit at the midpoints of the right,
        // bottom, left and top edges.
        arriveProximity = new ArriveProximity(this, getWidth() / 2, getHeight() / 2);
        scores[0] = new ScoreProximity(this, getWidth(), getHeight() / 2, Dot.Direction.right);
        scores[1] = new ScoreProximity(this, getWidth() / 2, 0, Dot.Direction.down);
        scores[2] = new ScoreProximity(this, 0, getHeight() / 2, Dot.Direction.left);
        scores[3] = new ScoreProximity(this, getWidth() / 2, getHeight(), Dot.Direction.up);
        for (int i = 0; i < scores.length; i++) {
            spawnObject(scores[i]);
        }
        spawnObject(arriveProximity);
    }

    public void init() {
        // Resets round state for a new game. objects is emptied, and the zones are spawned again so
        // they are still ticked and drawn.
        objects.clear();
        for (ScoreProximity zone : scores) spawnObject(zone);
        spawnObject(arriveProximity);
        dots.clear();
        arrived.clear();
        stopped.clear();
        score = 0;
        // With dotTime at zero, the first dot of a round comes after a full dotDuration of
        // MAX_DOT_TIME.
        dotTime = 0;
        dotDuration = MAX_DOT_TIME;
        hasLost = false;
    }

    @Override
    public void act(float delta) {
        if(!paused) {
            // Ad time advances even after a loss, but not while paused.
            GdxGame.getInstance().updateAdTime(delta);
            if(!hasLost) {
                // After a loss no new dots spawn, though objects still tick.
                spawnDots(delta);
            }
            updateObjects(delta);
        }
    }

    public void updateObjects(float delta) {
        for (int i = 0; i < objects.size; i++) {
            // After a loss the dots freeze while the zones keep animating.
            if(!hasLost || !(objects.get(i) instanceof Dot)) {
                objects.get(i).tick(delta);
            }
        }
    }

    public void spawnDots(float delta) {
        // The check comes before delta is added, so a spawn fires on the first frame after dotTime
        // reaches dotDuration, and any overshoot is dropped by the reset to 0.
        if(dotTime >= dotDuration) {
            spawners[MathUtils.random(spawners.length - 1)].spawn();
            dotTime = 0;
        }
        dotTime += delta;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Draws in world units from the game camera, which the constructor sets up with y growing
        // upward from the bottom-left corner.
        batch.setProjectionMatrix(gameCamera.combined);
        for (int i = 0; i < objects.size; i++) {
            objects.get(i).draw(batch, parentAlpha);
        }
    }

    public void spawnObject(GameObject object, float x, float y) {
        // onSpawn receives the position before the object is listed for ticking.
        object.onSpawn(x, y);
        objects.add(object);
    }

    public void spawnObject(GameObject object) {
        spawnObject(object, object.getX(), object.getY());
    }

    public void removeObject(GameObject object) {
        objects.removeValue(object, true);
    }

    public void removeDot(Dot dot) {
        // Takes the dot out of the lists and frees it to the pool, but neither removes it from
        // objects nor touches stopped, so callers also need removeObject.
        dots.removeValue(dot, true);
        arrived.removeValue(dot, true);
        dotPool.free(dot);
    }

    public void spawnDot(float x, float y) {
        Dot dot = dotPool.obtain();
        spawnObject(dot, x, y);
        dots.add(dot);
    }

    public void registerArrive(Dot dot) {
        arrived.add(dot);
        notifyArriveListeners(dot);
    }

    public void registerStop(Dot dot) {
        // The dot is added even when this call ends the round; lose clears stopped first, so this
        // dot stays listed.
        if(stopped.size > 0) {
            lose(); //if already a dot stopped lose
        }
        stopped.add(dot);
    }

    public void proximityArrive(Dot dot) {
        arriveProximity.arrive(dot);
    }

    public Vector2 getWorldCenter() {
        return worldCenter;
    }

    public void launch(Dot.Direction dir, int x, int y) {
        // A swipe with no dot waiting does nothing.
        if(arrived.size > 0) {
            Dot dot = arrived.get(0);
            if(stopped.size > 0) {
                // One stopped entry is dropped per launch, so that stop no longer counts toward
                // the two-stop loss.
                stopped.removeIndex(0);
            }
            dot.launch(this, dir, x, y);
            arrived.removeIndex(0);
            arriveProximity.leave();
            // The zone in the swipe direction opens only if it is also the dot's target direction.
            scores[dir.getIndex()].launch(dot);
            // Arrive listeners fire both from registerArrive and again here with the launched dot.
            notifyArriveListeners(dot);
        }
    }

    public void score(Dot dot) {
        if(dot.getLaunchDir() == dot.getTargetDir()) {
            for (int i = 0; i < Dot.Direction.angles.length; i++) {
                if(Dot.Direction.angles[i] == dot.getTargetDir()) {
                    // The clamp keeps the index within the four zones.
                    scores[MathUtils.clamp(i, 0, scores.length - 1)].score();
                    score++;
                    GdxGame.getInstance().requestSoundPlay(Assets.getInstance().scoreSound, 0.5f);
                    // Equals 4 / sqrt(score + 12) seconds. Score 4 gives 1.0, score 52 gives 0.5,
                    // and score 244 gives 0.25, so spawning speeds up from the fifth point and
                    // bottoms out at MIN_DOT_TIME.
                    dotDuration = MathUtils.clamp((float)(4.0 * Math.sqrt(score + 12) / (score + 12)) , MIN_DOT_TIME, MAX_DOT_TIME);
                    break;
                }
            }
        } else {
            lose();
        }
        // Score listeners are told on a miss too, after lose has run.
        notifyScoreListeners();
        // Both calls are needed: removeObject stops ticking and drawing, and removeDot clears the
        // lists and pools the dot.
        removeObject(dot);
        removeDot(dot);
    }

    public void lose() {
        // Lose listeners run before the last score is stored and hasLost is set.
        notifyLoseListeners();
        GdxGame.getInstance().setLastScore(score);
        GdxGame.getInstance().requestSoundPlay(Assets.getInstance().loseSound);
        hasLost = true;
        dotDuration = MAX_DOT_TIME;
        // With stopped cleared, a later registerStop starts counting stops from zero.
        stopped.clear();
    }

    public void addScoreListener(WorldListener listener) {
        scoreListeners.add(listener);
    }

    public void addLoseListener(WorldListener listener) {
        loseListeners.add(listener);
    }

    public void addArriveListener(ArriveListener listener) {
        arriveListeners.add(listener);
    }

    private void notifyScoreListeners() {
        for (int s = 0; s < scoreListeners.size; s++) {
            scoreListeners.get(s).call(this);
        }
    }

    private void notifyLoseListeners() {
        for (int s = 0; s < loseListeners.size; s++) {
            loseListeners.get(s).call(this);
        }
    }

    private void notifyArriveListeners(Dot dot) {
        for (int s = 0; s < arriveListeners.size; s++) {
            arriveListeners.get(s).arrive(dot);
        }
    }

    /**
     * Slides all four zones in from past their edges; exit slides them back out.
     */
    public void enter() {
        for (int i = 0; i < scores.length; i++) {
            scores[i].enter();
        }
    }

    public void exit() {
        for (int i = 0; i < scores.length; i++) {
            scores[i].exit();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public int getScore() {
        return score;
    }

    /**
     * Each swipe passes its direction and unit vector, for example left as (-1, 0); up is +y as
     * the camera is set up.
     */
    @Override
    public void onLeft() {
        launch(Dot.Direction.left, -1, 0);
    }

    @Override
    public void onRight() {
        launch(Dot.Direction.right, 1, 0);
    }

    @Override
    public void onUp() {
        launch(Dot.Direction.up, 0, 1);
    }

    @Override
    public void onDown() {
        launch(Dot.Direction.down, 0, -1);
    }

    /**
     * Score listeners get this world after every scored or missed dot; lose listeners get it on
     * each loss.
     */
    public interface WorldListener {
        void call(World world);
    }

    /**
     * Called with a dot when it registers at the center and again when it is launched.
     */
    public interface ArriveListener {
        void arrive(Dot dot);
    }
}
