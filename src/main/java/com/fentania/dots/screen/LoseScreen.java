/*
 * Builds the game-over screen. On show it reads the last score and the best score from the game
 * singleton, then tints the background, text and icons with one color chosen from the score. It
 * lays out a score panel, a row of three icon buttons and full-width replay, share and menu
 * buttons in nested tables. The stage starts transparent and fades in. When the fade ends,
 * onFinishEnter submits the score, unlocks achievements and may show an ad, so the score fields
 * set in show must exist before then.
 */
package com.fentania.dots.screen;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.fentania.dots.Achievements;
import com.fentania.dots.Colors;
import com.fentania.dots.GdxGame;
import com.fentania.dots.util.Assets;

public class LoseScreen extends DefaultScreen
{
	/**
	 * Captured once per show; checkAchievements reads these copies rather than asking the game
	 * again.
	 */
	private int currentScore;
	private int highScore;
	private boolean hasHighScored;
	
	public void show()
	{
		super.show();
		
		//Vars
		currentScore = GdxGame.getInstance().getLastScore();
		highScore = GdxGame.getInstance().getHighScore();
		// Equality is the only test, so the banner shows whenever the last score matches the
		// stored best: a last score of 40 with a best of 40 shows it, while 30 with a best of 40
		// hides it.
		if(currentScore == highScore){
			hasHighScored = true;
		}
		else{
			hasHighScored = false;
		}
		// Takes the first entry of the palette returned for this score; the same color tints the
		// background, score text, button text and icons, so they all change together.
		Color bgColor = Colors.getColors(currentScore)[0];
		// Base width shared by every row of bodyTable: on a 1080-wide stage it is about 771.4,
		// which the full-width rows use directly and the icon row splits into thirds.
		float tableSize = stage.getWidth()/1.4f;
		
		//Label Styles
		Label.LabelStyle headerStyle = new Label.LabelStyle();
		headerStyle.font = Assets.getInstance().font_grupo_large;
		
		Label.LabelStyle scoreStyle = new Label.LabelStyle();
		scoreStyle.font = Assets.getInstance().font_grupo_large;
		scoreStyle.fontColor = bgColor;
		
		Label.LabelStyle textStyle = new Label.LabelStyle();
		textStyle.font = Assets.getInstance().font_grupo_small;
		textStyle.fontColor = bgColor;
		
		Label.LabelStyle newHighScoreStyle = new Label.LabelStyle();
		newHighScoreStyle.font = Assets.getInstance().font_grupo_medium;
		
		//Button Styles
		TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
		buttonStyle.font = Assets.getInstance().font_grupo_medium;
		buttonStyle.up = Assets.getInstance().guiSkin.getDrawable("button");
		buttonStyle.down = Assets.getInstance().guiSkin.getDrawable("button");
		buttonStyle.fontColor = bgColor;
		
		ImageButton.ImageButtonStyle iconStyle = new ImageButton.ImageButtonStyle();
		iconStyle.up = Assets.getInstance().guiSkin.getDrawable("button");
		iconStyle.down = Assets.getInstance().guiSkin.getDrawable("button");
		
		//Images
		Image leadImg = new Image(Assets.getInstance().guiSkin.getDrawable("trophy"));
		leadImg.setScaling(Scaling.fit);
		leadImg.setColor(bgColor);
		
		Image achieveImg = new Image(Assets.getInstance().guiSkin.getDrawable("achieve"));
		achieveImg.setScaling(Scaling.fit);
		achieveImg.setColor(bgColor);
		
		Image rateImg = new Image(Assets.getInstance().guiSkin.getDrawable("star"));
		rateImg.setScaling(Scaling.fit);
		rateImg.setColor(bgColor);
		
		//Components
		ImageButton leaderButton = new ImageButton(iconStyle);
		leaderButton.add(leadImg);
		// Each icon button hands its request to the action resolver, then plays the click sound.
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
				// Opens the app's store page with the platform's handler for that URI.
				Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.fentania.dots.android");
				
				GdxGame.getInstance().requestSoundPlay(Assets.getInstance().clickSound);
			}
			
		});
		
		//Score Table
		Table scoreTable = new Table();
		scoreTable.setBackground(Assets.getInstance().guiSkin.getDrawable("button"));
		
		Table currentScoreTable = new Table();
		currentScoreTable.add(new Label("score", textStyle)).pad(-999f);
		currentScoreTable.row();
		currentScoreTable.add(new Label(GdxGame.getInstance().getLastScore()+"", scoreStyle));
		
		Table highScoreTable = new Table();
		highScoreTable.add(new Label("high score", textStyle)).pad(-999f);
		highScoreTable.row();
		highScoreTable.add(new Label(GdxGame.getInstance().getHighScore()+"", scoreStyle));
		
		scoreTable.add(currentScoreTable).padRight(128f);
		scoreTable.add(highScoreTable).padLeft(128f);
		
		//GUI COMPONENTS
		Label headerText = new Label("Game Over!", headerStyle);
		Label newHsText = new Label("new highscore!", newHighScoreStyle);
		
		TextButton replayBtn = new TextButton("Replay", buttonStyle);
		replayBtn.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				
				// Hands the target screen to the inherited exit, then plays the click sound; the
				// menu button does the same with the main menu.
				LoseScreen.this.exit(GdxGame.GameScreen.contentScreen);
				
				GdxGame.getInstance().requestSoundPlay(Assets.getInstance().clickSound);
				
			}
		});
		
		TextButton shareBtn = new TextButton("Share", buttonStyle);
		shareBtn.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				
				GdxGame.getInstance().getActionResolver().share(GdxGame.generateShareMessage(currentScore));
				
				GdxGame.getInstance().requestSoundPlay(Assets.getInstance().clickSound);
			}
		});
		
		TextButton menuBtn = new TextButton("Menu", buttonStyle);
		menuBtn.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				
				LoseScreen.this.exit(GdxGame.GameScreen.mainMenuScreen);
				
				GdxGame.getInstance().requestSoundPlay(Assets.getInstance().clickSound);
				
			}
		});
		
		Table bodyTable = new Table();
		float pad = 20f;
						
		//Add Components
		guiTable.add(headerText).pad(32f).top();
		guiTable.row();
		guiTable.add(newHsText).top();
		guiTable.row();
		guiTable.add(bodyTable).pad(32f);
		
		// The score panel spans all three columns so it lines up over the icon row; its height is
		// a sixth of the stage height.
		bodyTable.add(scoreTable).width(tableSize).height(stage.getHeight()/6f).pad(pad).colspan(3);
		bodyTable.row();
		// Each icon cell is a third of tableSize minus both side pads, so cell plus pads fills one
		// third: 771.4/3 - 40 ≈ 217.1, plus 40 of padding, gives about 257.1 per column.
		bodyTable.add(leaderButton).size(tableSize/3f - pad *2).pad(pad).left();
		bodyTable.add(rateButton).size(tableSize/3f - pad *2).pad(pad).center();
		bodyTable.add(achieveButton).size(tableSize/3f - pad *2).pad(pad).right();
		bodyTable.row();
		bodyTable.add(replayBtn).width(tableSize).height(stage.getHeight()/12f).pad(pad).colspan(3);
		bodyTable.row();
		bodyTable.add(shareBtn).width(tableSize).height(stage.getHeight()/12f).pad(pad).colspan(3);
		bodyTable.row();
		bodyTable.add(menuBtn).width(tableSize).height(stage.getHeight()/12f).pad(pad).colspan(3);
		
		getBackground().setColor(bgColor);
		
		guiTable.top();
		
		// Without a new best the label stays in its cell but hidden, so the rows below keep the
		// same place in both cases.
		if(!hasHighScored){
			newHsText.setVisible(false);
		}else{
			interpolateLabel(newHsText);
		}
		
		// The instant alpha(0) makes the stage transparent before the first frame; the sequence
		// then fades it in over FADE_TIME and only afterwards calls onFinishEnter, so submission
		// and achievements wait for the fade.
		stage.addAction(alpha(0));
		stage.addAction(sequence(
			fadeIn(FADE_TIME),
			run(new Runnable() {
				
				public void run() {
					
					onFinishEnter();
					
				}
			})
		));
		
	}
	
	/**
	 * Pulses an actor forever: each one-second cycle fades out for 0.5 s and back in for 0.5 s,
	 * then the run action queues the next cycle, so each call returns instead of deepening the
	 * stack.
	 */
	public void interpolateLabel(final Actor label){
		label.addAction(sequence(
			fadeOut(0.5f),
			fadeIn(0.5f),
			run(new Runnable(){
				public void run(){
					interpolateLabel(label);
				}
			})
		));
	}
	
	public void enter() {
		
	}
	
	/**
	 * Runs at the end of the fade-in built in show. It submits the stored best, not this run's
	 * score, and forces alpha to 1 before and after the platform calls so the stage ends fully
	 * opaque.
	 */
	public void onFinishEnter()
	{
		stage.addAction(alpha(1));
		
		//Submit high score
		GdxGame.getInstance().getActionResolver().submitScore(highScore);
		
		//Achievements
		checkAchievements();
		
		if(GdxGame.getInstance().shouldDisplayAd()){
			GdxGame.getInstance().displayAd();
		}
		
		stage.addAction(alpha(1));
	}

	/**
	 * Each threshold is an independent if, so one call unlocks every tier at or below the value: a
	 * score of 60 unlocks the 10, 25 and 50 tiers, and 120 plays unlock the 10, 50 and 100 tiers.
	 * Tiers already earned are requested again after every game.
	 */
	public void checkAchievements(){
		int plays = GdxGame.getInstance().getNumPlays();
		
		//Score
		if(currentScore>=10){
			GdxGame.getInstance().getActionResolver().unlockAchievement(Achievements.ACHIEVE_0_NOVICE);
		}if(currentScore>=25){
			GdxGame.getInstance().getActionResolver().unlockAchievement(Achievements.ACHIEVE_1_ADV_BEGINNER);
		}if(currentScore>=50){
			GdxGame.getInstance().getActionResolver().unlockAchievement(Achievements.ACHIEVE_2_COMPETENT);
		}if(currentScore>=75){
			GdxGame.getInstance().getActionResolver().unlockAchievement(Achievements.ACHIEVE_3_PROF);
		}if(currentScore>=100){
			GdxGame.getInstance().getActionResolver().unlockAchievement(Achievements.ACHIEVE_4_EXPERT);
		}if(currentScore>=150){
			GdxGame.getInstance().getActionResolver().unlockAchievement(Achievements.ACHIEVE_5_MASTER);
		}
		
		//Plays
		if(plays>=10){
			GdxGame.getInstance().getActionResolver().unlockAchievement(Achievements.ACHIEVE_0_PLAYS);
		}if(plays>=50){
			GdxGame.getInstance().getActionResolver().unlockAchievement(Achievements.ACHIEVE_1_PLAYS);
		}if(plays>=100){
			GdxGame.getInstance().getActionResolver().unlockAchievement(Achievements.ACHIEVE_2_PLAYS);
		}if(plays>=500){
			GdxGame.getInstance().getActionResolver().unlockAchievement(Achievements.ACHIEVE_3_PLAYS);
		}if(plays>=1000){
			GdxGame.getInstance().getActionResolver().unlockAchievement(Achievements.ACHIEVE_4_PLAYS);
		}
	}
	
}
