/*
 * Animates the "bg1" image that the play screen places behind its game actors. enter starts it at
 * 0.75 scale and transparent, then grows it to full size and opacity over FADE_TIME; exit shrinks
 * it toward half size while fading it out. Each transition runs as one DiamondAction, so the scale
 * and alpha tweens advance with a single shared clock. ContentScreen also queues its own fade and
 * scale to zero after calling exit.
 */
package com.fentania.dots.screen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fentania.dots.util.Assets;

class Diamond extends Image {

    public Diamond() {
        super(Assets.getInstance().guiSkin.getDrawable("bg1"));
    }

    public void enter() {
        // Added first, so on the first frame these instant steps, run together, set scale and alpha
        // before the tween below records its start values.
        addAction(Actions.parallel(Actions.scaleTo(0.75f,0.75f),Actions.alpha(0f)));
        addAction(new DiamondAction(DefaultScreen.FADE_TIME, Actions.scaleTo(1,1,DefaultScreen.FADE_TIME, Interpolation.exp5In), Actions.alpha(1f, DefaultScreen.FADE_TIME, Interpolation.exp5In)));
    }

    public void exit() {
        // exp5Out eases the exit fast at first, while the enter uses exp5In and speeds up toward
        // its end.
        addAction(new DiamondAction(DefaultScreen.FADE_TIME,Actions.scaleTo(.5f,.5f,DefaultScreen.FADE_TIME,Interpolation.exp5Out),Actions.alpha(0f, DefaultScreen.FADE_TIME, Interpolation.exp5Out)));
    }

    /**
     * Runs several temporal actions in lockstep, sharing one duration, time,
     * interpolation and actor.
     */
    public static class DiamondAction extends TemporalAction {

        /**
         * Child tweens that receive every setting and tick of this action.
         */
        private TemporalAction[] actions;

        public DiamondAction(float duration, TemporalAction... actions) {
            // The array is stored before setDuration because the override loops over it and would
            // fail on a null array.
            this.actions = actions;
            setDuration(duration);
        }

        /**
         * Empty because the children apply their own changes in act.
         */
        @Override
        protected void update(float percent) {}

        @Override
        public void setInterpolation(Interpolation interpolation) {
            super.setInterpolation(interpolation);
            for (int i = 0; i < actions.length; i++) {
                actions[i].setInterpolation(interpolation);
            }
        }

        @Override
        public void setTime(float time) {
            // Copying the time keeps every child at the same point in its tween as this action.
            super.setTime(time);
            for (int i = 0; i < actions.length; i++) {
                actions[i].setTime(time);
            }
        }

        @Override
        public void setActor(Actor actor) {
            super.setActor(actor);
            for (int i = 0; i < actions.length; i++) {
                actions[i].setActor(actor);
            }
        }

        @Override
        public void setDuration(float duration) {
            super.setDuration(duration);
            for (int i = 0; i < actions.length; i++) {
                actions[i].setDuration(duration);
            }
        }

        @Override
        public boolean act(float delta) {
            // Every child ticks by the same delta; their own finish flags are ignored, and the
            // shared duration lets the parent's result mark the group as finished when the
            // children end.
            for (int i = 0; i < actions.length; i++) {
                actions[i].act(delta);
            }
            return super.act(delta);
        }
    }
}
