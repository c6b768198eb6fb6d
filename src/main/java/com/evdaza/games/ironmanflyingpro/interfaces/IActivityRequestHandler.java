/*
 * Declares the platform callbacks the game calls for leaderboards, sign-in, score submission,
 * sharing, rating and ads.
 */
package com.evdaza.games.ironmanflyingpro.interfaces;

public interface IActivityRequestHandler {
    public void viewLeaderboards();
    public void signIn();
    public void reSignIn();
    public boolean isSignedIn();
    public void submitScore(long score);
    public void share();
    public void rate();
    public void toggleAds(boolean visible);
}
