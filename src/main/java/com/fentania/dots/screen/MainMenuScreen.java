/*
 * Builds the main menu: a rotated play button, two title labels, sound and info buttons pinned to
 * the bottom corners, and a row of three icon buttons. render rocks the play button a few degrees
 * each frame from time kept in rotateTime, so show must create playButton before the first render.
 * After entry, onFinishEnter asks for platform sign-in at most once per process. The info button
 * opens a dialog and stays disabled until that dialog is clicked away.
 */
package com.fentania.dots.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.fentania.dots.GdxGame;
import com.fentania.dots.util.Assets;

public class MainMenuScreen extends DefaultScreen
{

    private ImageButton playButton;
    /**
     * Seconds accumulated from render's delta; it is used only as the sine argument, so it grows
     * without bound.
     */
    private float rotateTime;
    /**
     * Static, so the once-only sign-in request holds across new instances of this screen for the
     * life of the process.
     */
    private static boolean hasSignInRequested = false;

    @Override
    public void show()
    {
        super.show();

        final float botSize = stage.getWidth() / 1.4f;

        //Main Buttons
        ImageButton.ImageButtonStyle soundStyle = new ImageButton.ImageButtonStyle();
        soundStyle.up = Assets.getInstance().guiSkin.getDrawable("volume.on");
        // The checked drawable is the muted icon, so the button's checked state is what shows
        // sound as off.
        soundStyle.checked = Assets.getInstance().guiSkin.getDrawable("volume.off");

        ImageButton.ImageButtonStyle infoStyle = new ImageButton.ImageButtonStyle();
        infoStyle.up = Assets.getInstance().guiSkin.getDrawable("info");

        ImageButton.ImageButtonStyle playStyle = new ImageButton.ImageButtonStyle();
        playStyle.up = new TextureRegionDrawable(Assets.getInstance().dotIn);
        playStyle.down = new TextureRegionDrawable(Assets.getInstance().dotIn);

        //Labels
        Label.LabelStyle textStyle = new Label.LabelStyle();
        textStyle.font = Assets.getInstance().font_grupo_small;
        textStyle.fontColor = BACKGROUND_COLOR;

        Label.LabelStyle headerStyle = new Label.LabelStyle();
        headerStyle.font = Assets.getInstance().font_grupo_large;

        //Buttons
        ImageButton.ImageButtonStyle iconStyle = new ImageButton.ImageButtonStyle();
        iconStyle.up = Assets.getInstance().guiSkin.getDrawable("button");
        iconStyle.down = Assets.getInstance().guiSkin.getDrawable("button");

        //Labels
        final Label titleText1 = new Label("Diamond   ", headerStyle);
        Label titleText2 = new Label("   Squares", headerStyle);

        //Images
        Image leadImg = new Image(Assets.getInstance().guiSkin.getDrawable("trophy"));
        leadImg.setScaling(Scaling.fit);
        leadImg.setColor(BACKGROUND_COLOR);

        Image achieveImg = new Image(Assets.getInstance().guiSkin.getDrawable("achieve"));
        achieveImg.setScaling(Scaling.fit);
        achieveImg.setColor(BACKGROUND_COLOR);

        Image rateImg = new Image(Assets.getInstance().guiSkin.getDrawable("star"));
        rateImg.setScaling(Scaling.fit);
        rateImg.setColor(BACKGROUND_COLOR);

        //GUI Components
        playButton = new ImageButton(playStyle);
        // Transform must be on for the rotation and scale set on this button to affect drawing;
        // the center origin makes it turn and scale about its middle rather than a corner.
        playButton.setTransform(true);
        playButton.setOrigin(Align.center);
        playButton.setSize(200f, 200f);
        playButton.setRotation(45f);
        playButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {

                playButton.setDisabled(true);

                GdxGame.getInstance().requestSoundPlay(Assets.getInstance().clickSound);

                playButton.setColor(Color.TEAL);

                // Jumps to half size, then scaleBy grows it by 1 - 0.5 = 0.5 back to full size
                // over 0.5 s while it fades out; the amount is read after setScale, so it is
                // always 0.5 here.
                playButton.setScale(0.5f);
                playButton.addAction(Actions.fadeOut(0.5f, Interpolation.exp5Out));
                playButton.addAction(Actions.scaleBy(1f - playButton.getScaleX(), 1f - playButton.getScaleY(), 0.5f, Interpolation.exp5Out));

                stage.addAction(Actions.delay(0.25f));
                MainMenuScreen.this.exit(GdxGame.GameScreen.contentScreen);

            }
        });

        final ImageButton soundButton = new ImageButton(soundStyle);
        // The side is a twelfth of the stage width, and the offset from the bottom-left corner is
        // width/32 on both axes, so both margins match: a 1080-wide stage gives a 90-unit button
        // 33.75 from each edge.
        soundButton.setSize(stage.getWidth()/12f, stage.getWidth()/12f);
        soundButton.setPosition(stage.getWidth()/32f, stage.getWidth()/32f);
        soundButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {

                // Flips the stored setting, then sets the checked state from it, so the muted icon
                // follows the setting rather than the button's own toggling.
                GdxGame.getInstance().setSoundOn(!GdxGame.getInstance().isSoundOn());

                if(GdxGame.getInstance().isSoundOn()){
                    soundButton.setChecked(false);
                }else{
                    soundButton.setChecked(true);
                }

                GdxGame.getInstance().requestSoundPlay(Assets.getInstance().clickSound);

            }
        });

        //Stage Components
        Window.WindowStyle dialogStyle = new Window.WindowStyle();
        dialogStyle.background = Assets.getInstance().guiSkin.getDrawable("button");
        dialogStyle.stageBackground = Assets.getInstance().guiSkin.getDrawable("bg2");
        dialogStyle.titleFont = Assets.getInstance().font_grupo_medium;
        dialogStyle.titleFontColor = DefaultScreen.BACKGROUND_COLOR;

        final ImageButton infoButton = new ImageButton(infoStyle);
        infoButton.setSize(stage.getWidth()/12f, stage.getWidth()/12f);
        // Mirrors the sound button: x subtracts the margin and the button's own width, so it sits
        // width/32 in from the right edge.
        infoButton.setPosition(stage.getWidth() - stage.getWidth()/32f - infoButton.getWidth(), stage.getWidth()/32f);
        infoButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {

                // Together with setDisabled(true) below, this guard keeps a second dialog from
                // opening until the current one is clicked away.
                if(!infoButton.isDisabled()){

                    GdxGame.getInstance().requestSoundPlay(Assets.getInstance().clickSound);

                    infoButton.setDisabled(true);

                    final Dialog dialog = new Dialog("About", dialogStyle){
                        // The preferred size is three quarters of the stage width and half its
                        // height; the position set below, w/8 and h/4, is half the leftover space
                        // on each axis, so the dialog sits centered.
                        public float getPrefWidth()
                        {
                            return stage.getWidth() - stage.getWidth()/4f;
                        }

                        public float getPrefHeight()
                        {
                            return stage.getHeight() - stage.getHeight()/2f;
                        }
                    };

                    dialog.padTop(256f);
                    dialog.padBottom(256f);
                    dialog.setPosition(stage.getWidth()/8f, stage.getHeight()/4f);
                    dialog.setModal(false);
                    dialog.setMovable(false);

                    Table wrapper = new Table();
                    wrapper.add(new Label("Created By",textStyle)).top();
                    wrapper.row();
                    wrapper.add(new Label("Jordan Sample",textStyle)).top();
                    wrapper.row();
                    wrapper.add(new Label("Icons CC0 by FreePik", textStyle)).bottom().pad(48f);

                    dialog.getContentTable().add(wrapper).pad(32f).expand();

                    // A click anywhere on the dialog fades it out and re-enables the info button,
                    // the only place the button is enabled again.
                    dialog.addListener(new ClickListener(){
                        public void clicked(InputEvent event, float x, float y){
                            dialog.hide(Actions.fadeOut(FADE_TIME));

                            infoButton.setDisabled(false);

                            GdxGame.getInstance().requestSoundPlay(Assets.getInstance().clickSound);
                        }
                    });

                    dialog.show(stage, Actions.sequence(
                            Actions.alpha(0f),
                            Actions.fadeIn(FADE_TIME))
                    );

                }



            }
        });

        //Components
        ImageButton leaderButton = new ImageButton(iconStyle);
        leaderButton.add(leadImg);
        leaderButton.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y)
            {
                GdxGame.getInstance().getActionResolver().displayLeaderboard();

                GdxGame.getInstance().requestSoundPlay(Assets.getInstance().clickSound);
            }

        });
        ImageButton achieveButton = new ImageButton(iconStyle);
        achieveButton.add(achieveImg);
        achieveButton.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y)
            {
                GdxGame.getInstance().getActionResolver().displayAchievements();

                GdxGame.getInstance().requestSoundPlay(Assets.getInstance().clickSound);
            }

        });
        ImageButton rateButton = new ImageButton(iconStyle);
        rateButton.add(rateImg);
        rateButton.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y)
            {
                Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.fentania.dots.android");

                GdxGame.getInstance().requestSoundPlay(Assets.getInstance().clickSound);
            }

        });

        float pad = 40f;

        Table botTable = new Table();
        // Each cell side is botSize/3.5 minus the 40-unit pad: 771.4/3.5 - 40 ≈ 180.4 on a
        // 1080-wide stage.
        botTable.add(leaderButton).size(botSize/3.5f - pad).pad(pad).right();
        botTable.add(rateButton).size(botSize/3.5f - pad).pad(pad).left();
        botTable.add(achieveButton).size(botSize/3.5f - pad).pad(pad).right();

        //Add Table Components
        guiTable.center();

        guiTable.add(titleText1).top();
        guiTable.row();
        guiTable.add(titleText2).padBottom(32f);
        guiTable.row();
        guiTable.row();
        guiTable.add(playButton).pad(128f).center();
        guiTable.row();
        guiTable.add(botTable).pad(32f).bottom();

        // These two go on the stage directly, outside guiTable, so the absolute positions set
        // above are kept instead of being laid out by the table.
        stage.addActor(soundButton);
        stage.addActor(infoButton);

        // Matches the toggle to the saved setting when the screen is built, since a new button
        // starts unchecked.
        if(!GdxGame.getInstance().isSoundOn()){
            soundButton.setChecked(true);
        }

        getBackground().setColor(BACKGROUND_COLOR);

    }

    @Override
    public void onFinishEnter()
    {
        // Sign-in is requested only if it was never requested in this process and the resolver
        // reports no signed-in user. The flag is set first, so a failed or declined sign-in is not
        // retried.
        if(!hasSignInRequested && !GdxGame.getInstance().getActionResolver().isSignedIn()){
            hasSignInRequested = true;
            GdxGame.getInstance().getActionResolver().signIn();
        }
    }

    @Override
    public void render(float delta)
    {
        super.render(delta);

        // Rocks between 41 and 49 degrees around the 45-degree diamond pose; sin has a period of
        // 2π, so one full rock takes about 6.28 seconds.
        playButton.setRotation(45f + 4f * MathUtils.sin(rotateTime));
        rotateTime += delta;
    }
}
