package com.evdaza.games.ironmanflyingpro;

import com.badlogic.gdx.Game;
import com.evdaza.games.ironmanflyingpro.helpers.AssetLoader;
import com.evdaza.games.ironmanflyingpro.interfaces.IActivityRequestHandler;
import com.evdaza.games.ironmanflyingpro.screens.GameScreen;

/**
 * The game class a host starts. The host hands in what it does for the game (leaderboards,
 * sign-in, share, rate and ads).
 */
public class IFPGame extends Game {

    private IActivityRequestHandler requestHandler;

    public IFPGame(IActivityRequestHandler requestHandler) {
        this.requestHandler = requestHandler;
    }

    @Override
    public void create() {
        // The handler goes in first: load() reads it for the sign-in flag.
        AssetLoader.requestHandler = requestHandler;
        AssetLoader.load();
        setScreen(new GameScreen());
    }

    @Override
    public void dispose() {
        super.dispose();
        getScreen().dispose();
        AssetLoader.dispose();
    }
}
