/*
 * Starts the desktop build, which runs GdxGame in a window of half its WIDTH and HEIGHT and hands
 * it a DesktopActionResolver for the platform calls it makes.
 */
package com.fentania.dots.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.fentania.dots.GdxGame;

public class DesktopLauncher {
    public static void main(String[] arg) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Diamond Squares");
        // The screens are laid out for one portrait size, as on a phone.
        config.setWindowedMode(GdxGame.WIDTH / 2, GdxGame.HEIGHT / 2);
        config.setResizable(false);
        // The window size here matches what GameHarness reports from its mocked Graphics.
        new Lwjgl3Application(new GdxGame(new DesktopActionResolver()), config);
    }
}
