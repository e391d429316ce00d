/*
 * Draws the ring at the world's target point that reacts when a dot comes near. Dot triggers
 * arrive() through the world, which grows the ring from diameter 200 to 300 while raising its
 * alpha to 1 over half a second. leave() starts the opposite phase, which scales from the current
 * size back to 300 while fading alpha out. A score listener keeps the ring's colour in step with
 * the palette for the current score.
 */
package com.fentania.dots.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.fentania.dots.Colors;
import com.fentania.dots.util.Assets;

public class ArriveProximity extends GameObject {

    public static final int ARRIVE_RADIUS = 100;
    public static final float FADE_DURATION = 0.5f;
    private static final int RADIUS = 150;

    /**
     * iX and iY are the fixed centre. fadeTime and sizeTime time the leave and arrive phases.
     * initSize and initAlpha are captured when a phase starts, so each animation begins from
     * wherever the previous one stopped.
     */
    private float iX, iY, fadeTime, initSize, initAlpha, sizeTime;
    private boolean arrived;

    public ArriveProximity(World world, float x, float y) {
        super(world, Assets.getInstance().dotIn);
        fadeTime = sizeTime = 0;
        arrived = false;
        iX = x;
        iY = y;

        sprite.setSize(RADIUS*2, RADIUS*2);
        sprite.setOrigin(sprite.getWidth()/2, sprite.getHeight()/2);
        sprite.setPosition(x, y);
        sprite.setColor(Colors.getColors(world.getScore())[0]);
        sprite.setRotation(Dot.Direction.up.getAngle());
        sprite.setAlpha(0);

        world.addScoreListener(new World.WorldListener() {
            @Override
            public void call(World world) {
                Color color = Colors.getColors(world.getScore())[0];
                // Copies only RGB and keeps the current alpha, so a palette change never breaks a
                // fade in progress.
                sprite.setColor(color.r, color.g, color.b, sprite.getColor().a);
            }
        });
    }

    @Override
    public void tick(float delta) {
        // Leave phase: as dec goes from 0 to 1, size eases from initSize to 300 and alpha drops as
        // 1 minus exp5Out.
        if(!arrived && fadeTime < FADE_DURATION) {
            float dec = fadeTime /FADE_DURATION;
            float size = Interpolation.fade.apply(initSize, RADIUS*2, dec);
            sprite.setAlpha(1 - Interpolation.exp5Out.apply(dec));

            sprite.setSize(size, size);
            sprite.setOrigin(sprite.getWidth()/2, sprite.getHeight()/2);

            setPosition(iX, iY);
            fadeTime += delta;
        }
        if(arrived) {
            // Arrive phase: the radius eases from 100 to 150 (diameter 200 to 300) and alpha from
            // initAlpha to 1, with exp5Out for both.
            if(sizeTime <= FADE_DURATION) {
                float dec = sizeTime /FADE_DURATION;
                float size = Interpolation.exp5Out.apply(ARRIVE_RADIUS, RADIUS, dec);
                sprite.setAlpha(Interpolation.exp5Out.apply(initAlpha, 1f, dec));

                sprite.setSize(size*2, size*2);
                sprite.setOrigin(sprite.getWidth()/2, sprite.getHeight()/2);

                setPosition(iX, iY);
                sizeTime += delta;
            }
        }
    }

    public void arrive(Dot dot) {
        sprite.setRegion(Assets.getInstance().dotIn);
        // Points the ring toward the arriving dot's target direction.
        sprite.setRotation(dot.getTargetDir().getAngle());
        setPosition(iX, iY);
        sizeTime = 0;
        // Captures the alpha before the flag flips, so the fade-in continues from a partly faded
        // ring.
        initAlpha = sprite.getColor().a;
        arrived = true;
    }

    public void leave() {
        arrived = false;
        fadeTime = 0;
        initSize = sprite.getWidth();
    }
}
