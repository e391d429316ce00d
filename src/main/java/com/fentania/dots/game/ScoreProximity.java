/*
 * Draws a gray, 45-degree-rotated marker just past one screen edge and animates it in four ways:
 * sliding in or out across that edge, opening toward the edge when a dot is launched its way, and
 * closing back after a score. Each of enter, exit, launch and score records the current state and
 * arms one animation. tick then advances at most one of them per frame, checking entering,
 * exiting, opening and closing in that order.
 */
package com.fentania.dots.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Interpolation;
import com.fentania.dots.util.Assets;

public class ScoreProximity extends GameObject {
    /**
     * Seconds for the enter and exit slides; both compare with <= so a frame can land at alpha
     * exactly 1.
     */
    public static final float ENTER_DURATION = 0.25f;

    /**
     * Pixels the zone is pushed outward along dir at construction, and pulled back by when it
     * opens.
     */
    private static final int MOVE_AMOUNT = 20;

    private Dot.Direction dir;
    /**
     * Resting position: the anchor passed to the constructor, moved MOVE_AMOUNT along dir.
     */
    private float x, y;

    private float initX, initY;
    private float targetX, targetY;
    /**
     * Position captured by enter or exit; the off-screen end of a slide is this plus one sprite
     * width (128) times dir's components.
     */
    private float iX, iY;
    private Color initColor;
    private float initAlpha;
    private boolean opening, closing;
    private float openTime, closeTime;
    private boolean entering, exiting;
    private float enterTime, exitTime;
    private Circle bounds;

    public ScoreProximity(World world, float x, float y, Dot.Direction dir) {
        super(world, Assets.getInstance().dot);
        this.x = x + dir.getX() * MOVE_AMOUNT;
        this.y = y + dir.getY() * MOVE_AMOUNT;
        this.dir = dir;
        sprite.setSize(128, 128);
        sprite.setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);
        sprite.setScale(1.5f);
        sprite.setRotation(45);
        sprite.setColor(Dot.GRAY);
        bounds = new Circle(this.x, this.y, sprite.getWidth() / 2);
        setPosition(this.x, this.y);
    }

    @Override
    public void tick(float delta) {
        if (entering && enterTime <= ENTER_DURATION) {
            float alpha = enterTime / ENTER_DURATION;
            // Starts at iX + 128 * dir.getX(), one sprite width further along dir, and eases into
            // the resting x.
            setX(Interpolation.exp5In.apply(iX - sprite.getWidth() * -dir.getX(), x, alpha));
            setY(Interpolation.exp5In.apply(iY - sprite.getWidth() * -dir.getY(), y, alpha));
            enterTime += delta;
        } else if (exiting && exitTime <= ENTER_DURATION) {
            float alpha = exitTime / ENTER_DURATION;
            setX(Interpolation.exp5Out.apply(x, iX - sprite.getWidth() * -dir.getX(), alpha));
            setY(Interpolation.exp5Out.apply(y, iY - sprite.getWidth() * -dir.getY(), alpha));
            exitTime += delta;
        } else if (opening && openTime < Dot.LAUNCH_DURATION) {
            float alpha = openTime / Dot.LAUNCH_DURATION;
            // Color.lerp changes initColor itself, so each frame blends from the previous frame's
            // result toward blue.
            sprite.setColor(initColor.lerp(Dot.BLUE.r, Dot.BLUE.g, Dot.BLUE.b, Dot.BLUE.a, alpha));
            sprite.setAlpha(Interpolation.exp5Out.apply(initAlpha, 1, alpha));
            // Opening eases from the resting point x, not from initX, toward targetX.
            setX(Interpolation.exp5Out.apply(x, targetX, alpha));
            setY(Interpolation.exp5Out.apply(y, targetY, alpha));
            openTime += delta;
        } else if (closing && closeTime < Dot.LAUNCH_DURATION) {
            float alpha = closeTime / Dot.LAUNCH_DURATION;
            sprite.setColor(initColor.lerp(Dot.GRAY.r, Dot.GRAY.g, Dot.GRAY.b, Dot.GRAY.a, alpha));
            sprite.setAlpha(Interpolation.exp5Out.apply(initAlpha, 1, alpha));
            setX(Interpolation.exp5In.apply(initX, targetX, alpha));
            setY(Interpolation.exp5In.apply(initY, targetY, alpha));
            closeTime += delta;
        }
    }

    /**
     * Arms a move back to gray and to the resting position. Opening is cleared because tick checks
     * it before closing and would otherwise keep running.
     */
    public void score() {
        initColor = sprite.getColor().cpy();
        initAlpha = sprite.getColor().a;
        initX = getX();
        initY = getY();
        targetX = x;
        targetY = y;
        opening = false;
        closing = true;
        closeTime = 0;
    }

    /**
     * Only a dot whose target direction is this zone's dir opens it, though color and alpha are
     * captured either way. The target is MOVE_AMOUNT back against dir, so from rest it reaches the
     * constructor's anchor. For example, with anchor W and dir.getX() of 1, the zone rests at W +
     * 20 and opens to W.
     */
    public void launch(Dot dot) {
        initColor = sprite.getColor().cpy();
        initAlpha = sprite.getColor().a;
        if(dot.getTargetDir() == dir) {
            initX = getX();
            initY = getY();
            targetX = getX() + -dir.getX() * MOVE_AMOUNT;
            targetY = getY() + -dir.getY() * MOVE_AMOUNT;
            opening = true;
            openTime = 0;
        }
    }

    /**
     * Slides in from wherever the zone is now, so a zone stopped mid-exit enters from that spot.
     */
    public void enter() {
        enterTime = 0;
        exiting = false;
        entering = true;
        iX = getX();
        iY = getY();
    }

    /**
     * Entering must be cleared: tick checks it first, so an unfinished slide-in would block the
     * exit.
     */
    public void exit() {
        exitTime = 0;
        entering = false;
        exiting = true;
        iX = getX();
        iY = getY();
    }

    @Override
    protected void onUpdatePosition() {
        super.onUpdatePosition();
        // Keeps the hit circle centered on the sprite; after any move its radius is 150.
        bounds.set(getPosition(), 150);
    }
}
