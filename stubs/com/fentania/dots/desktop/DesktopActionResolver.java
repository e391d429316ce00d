/*
 * Implements ActionResolver by logging each call through Gdx.app.log under one tag, including
 * every isSignedIn query.
 */
package com.fentania.dots.desktop;

import com.badlogic.gdx.Gdx;
import com.fentania.dots.ActionResolver;

/**
 * Stand-in, not the real platform services: sign-in, achievements and the leaderboard of Google
 * Play Games services, ads and the phone's share sheet can't be had on the desktop. Each call only
 * prints one line with its name and argument; signIn and signOut set what isSignedIn answers.
 */
public class DesktopActionResolver implements ActionResolver {
    private boolean signedIn;

    public void signIn() {
        signedIn = true;
        log("signIn");
    }

    public void signOut() {
        signedIn = false;
        log("signOut");
    }

    public void unlockAchievement(String achId) {
        log("unlockAchievement " + achId);
    }

    public void submitScore(int score) {
        log("submitScore " + score);
    }

    public void displayAchievements() {
        log("displayAchievements");
    }

    public void displayLeaderboard() {
        log("displayLeaderboard");
    }

    public boolean isSignedIn() {
        log("isSignedIn");
        return signedIn;
    }

    public void loadAd() {
        log("loadAd");
    }

    public void showAd() {
        log("showAd");
    }

    public void share(String message) {
        log("share " + message);
    }

    private void log(String line) {
        Gdx.app.log("ActionResolver", line);
    }
}
