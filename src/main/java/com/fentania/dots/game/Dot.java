/*
 * Animates one pooled dot from its spawn point toward the world centre in a straight line over 1.5
 * seconds, while it spins to one of four diagonal headings. Coming within 150 units of the centre
 * reports the dot to the world once and starts a scale-up to 1.5 over the time left. Reaching the
 * full duration reports a stop and snaps the dot into place. After launch() the dot eases outward
 * for 1/6 second and then reports a score to the world on every tick. reset() and init() clear the
 * flags and timers so the pool can reuse the dot.
 */
package com.fentania.dots.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;
import com.fentania.dots.Colors;
import com.fentania.dots.util.Assets;

public class Dot extends GameObject implements Pool.Poolable {

    public static final float ARRIVE_SCALE = 1.5f;
    public static final int ARRIVE_RADIUS = 150;
    public static final float LAUNCH_DURATION = 1f/6f;
    public static final int RADIUS = 64;
    private static final float DEFAULT_ROTATIONS_PER_SECOND = 0.75f;
    private static final float DEFAULT_TARGET_DURATION = 1.5f;
    public static final Color BLUE = Colors.COLORS[3][1], GRAY = new Color(0.9019608f, 0.90588236f, 0.9098039f, 1.0f);

    private Vector2 targetInit = new Vector2(), targetArrive = new Vector2(), targetLaunch = new Vector2();
    private float currentDistance, targetLength, targetDuration = DEFAULT_TARGET_DURATION, targetDegrees, initDegrees;
    private float targetTime, launchTime, resizeTime, resizeDuration;
    private boolean hasArrived = false, hasLaunched = false, hasProxArrived = false;

    private Direction targetDir, launchDir;
    private Circle bounds = new Circle();

    public Dot(World world) {
        super(world, Assets.getInstance().dotIn);
        sprite.setSize(RADIUS*2, RADIUS*2);
        sprite.setOrigin(sprite.getWidth()/2, sprite.getHeight()/2);
        init();
    }

    public void init() {
        sprite.setScale(1f);
        hasArrived = hasLaunched = hasProxArrived = false;
        targetTime = launchTime = resizeTime = 0f;
    }

    @Override
    public void tick(float delta) {
        // Measured before moving this tick, so the proximity check below uses the previous tick's
        // position.
        currentDistance = getPosition().dst(targetArrive);
        if(!hasArrived && !hasLaunched) {
            float ti = targetTime / targetDuration;
            setX(Interpolation.linear.apply(targetInit.x, targetArrive.x, ti));
            setY(Interpolation.linear.apply(targetInit.y, targetArrive.y, ti));

            if(!hasProxArrived && currentDistance <= ARRIVE_RADIUS) {
                world.proximityArrive(this);
                world.registerArrive(this);
                // The scale-up lasts exactly the travel time that remains, so it ends as the dot
                // arrives.
                resizeDuration = targetDuration - targetTime;
                hasProxArrived = true;
            }
            // World callbacks run in this order: proximityArrive and registerArrive once within
            // 150 units, then registerStop once the time runs out.
            if(targetTime >= targetDuration) {
                world.registerStop(this);
                sprite.setRotation(targetDir.angle);
                setPosition(targetArrive);
                hasArrived = true;
            }
        } else if(hasLaunched) {
            if(launchTime <= LAUNCH_DURATION) {
                // pow4Out moves the dot quickly at first and then slows it over LAUNCH_DURATION.
                setX(Interpolation.pow4Out.apply(targetArrive.x, targetLaunch.x, launchTime / LAUNCH_DURATION));
                setY(Interpolation.pow4Out.apply(targetArrive.y, targetLaunch.y, launchTime / LAUNCH_DURATION));
            } else {
                // Runs on every tick once the launch time has passed, because launchTime keeps
                // growing and no flag stops the call.
                world.score(this);
            }
            launchTime += delta;
        }

        // Rotation runs on its own timer, linearly from initDegrees to targetDegrees, and
        // continues whether or not the dot has launched.
        if(targetTime < targetDuration) {
            sprite.setRotation(Interpolation.linear.apply(initDegrees, targetDegrees, targetTime / targetDuration));
            targetTime += delta;
        }

        if(hasProxArrived && resizeTime < resizeDuration) {
            sprite.setScale(Interpolation.exp5Out.apply(1, ARRIVE_SCALE, resizeTime / resizeDuration));
            resizeTime += delta;
        }
    }

    @Override
    public void onSpawn(float x, float y) {
        super.onSpawn(x, y);
        targetInit.set(x, y);
        targetArrive = world.getWorldCenter();
        int angleMod = 90;
        // extra is +45, +135, -45 or -135.
        int extra = (MathUtils.random(0, 1) == 0 ? 1 : -1) * (45 + MathUtils.random(0, 1)*angleMod);
        // With duration 1.5 this is ceil(4*0.75*1.5*90/90) = ceil(4.5) = 5, times 90, giving 450 +
        // extra. So 495, 585, 405 and 315 reduce mod 360 to left, down, up and right, and the spin
        // covers 450 degrees from initDegrees = extra.
        targetDegrees = MathUtils.ceil(4*DEFAULT_ROTATIONS_PER_SECOND*targetDuration*angleMod / angleMod) * angleMod + extra;
        initDegrees = extra;
        targetDir = getClosest(targetDegrees % 360);
    }

    public void launch(World world, Dot.Direction dir, int xDir, int yDir) {
        hasLaunched = true;
        this.launchDir = dir;
        setPosition(targetArrive);

        // Sends the dot half the world's width or height plus 256 past the centre on the axes
        // whose sign is non-zero.
        targetLaunch.set(getX() + xDir*(world.getWidth() / 2f + 256),
                getY() + yDir * (world.getHeight() / 2f + 256));
    }

    @Override
    protected void onUpdatePosition() {
        super.onUpdatePosition();
        // Keeps the hit circle centred on the logical position on every move.
        bounds.set(getPosition(), RADIUS);
    }

    @Override
    public void reset() {
        init();
    }

    public boolean hasLaunched() {
        return hasLaunched;
    }

    public boolean hasArrived() {
        return hasArrived;
    }

    public Circle getBounds() {
        return bounds;
    }

    public Direction getTargetDir() {
        return targetDir;
    }

    public Direction getLaunchDir() {
        return launchDir;
    }

    /**
     * Linear search for the smallest absolute angle difference without wrap-around; ties keep the
     * earlier entry. onSpawn only passes 45, 135, 225 or 315, which match exactly.
     */
    public Dot.Direction getClosest(float angle) {
        float distance = Math.abs(Direction.angles[0].angle - angle), cdistance;
        int idx = 0;
        for(int c = 1; c < Direction.angles.length; c++){
            cdistance = Math.abs(Direction.angles[c].angle - angle);
            if(cdistance < distance){
                idx = c;
                distance = cdistance;
            }
        }
        return Direction.angles[idx];
    }

    public enum Direction {
        /**
         * Each heading carries a sprite angle, an index and unit x/y steps; right is +x and up is
         * +y.
         */
        right(315f, 0, 1, 0),
        down(225f, 1, 0, -1),
        left(135f, 2, -1, 0),
        up(45f, 3, 0, 1);

        /**
         * right appears at both ends, and because ties keep the earlier entry, getClosest always
         * picks the first.
         */
        public static final Dot.Direction[] angles = {right, down, left, up, right};
        private final float angle;
        private final int index, x, y;

        Direction(float angle, int index, int x, int y) {
            this.angle = angle;
            this.index = index;
            this.x = x;
            this.y = y;
        }

        public float getAngle() {
            return angle;
        }

        public int getIndex() {
            return index;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }
    }

}
