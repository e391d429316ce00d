/*
 * Declares the platform services that the shared game code reaches through GdxGame: sign-in,
 * achievements, score submission, leaderboards, ads and sharing.
 */
package com.fentania.dots;

public interface ActionResolver {
    public void signIn();

    public void signOut();

    public void unlockAchievement(String achId);

    public void submitScore(int score);

    public void displayAchievements();

    public void displayLeaderboard();

    public boolean isSignedIn();

    public void loadAd();

    public void showAd();

    public void share(String message);

}
