package com.evdaza.games.ironmanflyingpro.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.evdaza.games.ironmanflyingpro.IFPGame;
import com.evdaza.games.ironmanflyingpro.interfaces.IActivityRequestHandler;

/**
 * Stand-in, not the real host: the game was made for an Android activity with leaderboards,
 * sign-in, share, rate and ads. This desktop launcher opens the game in a window and only logs
 * what the game asks of those services; it is never signed in.
 */
public class DesktopLauncher implements IActivityRequestHandler {

    public static void main(String[] args) {
        LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
        config.title = "Flying";
        config.width = 480;
        config.height = 800;
        config.useGL20 = true;
        new LwjglApplication(new IFPGame(new DesktopLauncher()), config);
    }

    private void log(String call) {
        Gdx.app.log("Host", call);
    }

    public void viewLeaderboards() {
        log("viewLeaderboards()");
    }

    public void signIn() {
        log("signIn()");
    }

    public void reSignIn() {
        log("reSignIn()");
    }

    public boolean isSignedIn() {
        log("isSignedIn() -> false");
        return false;
    }

    public void submitScore(long score) {
        log("submitScore(" + score + ")");
    }

    public void share() {
        log("share()");
    }

    public void rate() {
        log("rate()");
    }

    public void toggleAds(boolean visible) {
        log("toggleAds(" + visible + ")");
    }
}
