/*
 * Loads the game's textures, sounds, GUI skin and fonts and keeps them in one shared instance.
 * Callers get the instance with getInstance and must call load before reading any public field,
 * since all of them stay null until then.
 */
package com.fentania.dots.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class Assets {
    private TextureAtlas assetAtlas;
    public Skin guiSkin;

    public TextureRegion dot, dotIn, pin;
    public Sound scoreSound, loseSound, clickSound;
    public BitmapFont font_grupo_small, font_grupo_medium, font_grupo_large;

    private static Assets instance;
    /**
     * Creates the instance on the first call and returns that same object afterwards; it does not
     * call load.
     */
    public static Assets getInstance() {
        if (instance != null) {
            return instance;
        } else {
            instance = new Assets();
            return instance;
        }
    }

    public void load() {

        assetAtlas = new TextureAtlas(Gdx.files.internal("texture/assetPack/output/assetPack.pack"));

        // findRegion returns null when the atlas has no region with that name.
        dot = assetAtlas.findRegion("dot");
        dotIn = assetAtlas.findRegion("dot_in");
        pin = assetAtlas.findRegion("pin");
        scoreSound = Gdx.audio.newSound(Gdx.files.internal("sound/score.mp3"));
        loseSound = Gdx.audio.newSound(Gdx.files.internal("sound/lose.mp3"));
        clickSound = Gdx.audio.newSound(Gdx.files.internal("sound/click.mp3"));

        //gui components (buttons, etc)
        guiSkin = new Skin(new TextureAtlas(Gdx.files.internal("texture/guiPack/output/guiPack.pack")));

        //gen all fonts
        FreeTypeFontGenerator ttfGen = new FreeTypeFontGenerator(Gdx.files.internal("font/grupo.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter ttfParam = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // The single parameter object is reused, so only its size changes between the three
        // generateFont calls.
        ttfParam.size = 192;
        font_grupo_large = ttfGen.generateFont(ttfParam);
        ttfParam.size = 96;
        font_grupo_medium = ttfGen.generateFont(ttfParam);
        ttfParam.size = 48;
        font_grupo_small = ttfGen.generateFont(ttfParam);
        // The generator is disposed only after the last font is made, because each generateFont
        // call needs it.
        ttfGen.dispose();
    }
}
