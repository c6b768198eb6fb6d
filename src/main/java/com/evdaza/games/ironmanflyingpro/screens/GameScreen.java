/*
 * Sets up a game area fixed at 320 units wide, with a height that follows the screen's aspect
 * ratio, then builds the world, its renderer and the touch handler from those sizes. On each frame
 * it clamps the delta, advances the run clock only while the world is not paused, and updates and
 * then draws the world while the screen is in view. Platform pause and resume switch drawing off
 * and on and forward the call to the world.
 */
package com.evdaza.games.ironmanflyingpro.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.evdaza.games.ironmanflyingpro.helpers.InputHandler;
import com.evdaza.games.ironmanflyingpro.world.GameRenderer;
import com.evdaza.games.ironmanflyingpro.world.GameWorld;

public class GameScreen implements Screen {
    private GameWorld world;
    private GameRenderer renderer;
    private float runTime = 0;
    private int gameWidth = 320;

    public static final int TARGET_HEIGHT = 480;
    private boolean isInView;

    public GameScreen() {
        float screenWidth = Gdx.graphics.getWidth();
        float screenHeight = Gdx.graphics.getHeight();
        // The height keeps the screen's aspect ratio: a 720x1280 screen gives 1280 / (720 / 320) =
        // 568 game units.
        int gameHeight = (int) (screenHeight / (screenWidth / gameWidth));
        int midPointX = gameWidth / 2;
        int midPointY = gameHeight / 2;

        world = new GameWorld(midPointX, midPointY, gameWidth, gameHeight);

        renderer = new GameRenderer(world, gameWidth, gameHeight, midPointX, midPointY);

        // Passes the number of screen pixels per game unit on each axis.
        Gdx.input.setInputProcessor(new InputHandler(world, screenWidth / gameWidth, screenHeight / gameHeight));

        Gdx.input.setCatchBackKey(true);
        isInView = true;
    }

    @Override
    public void render(float delta) {
        // A long frame, such as one after a stall, is capped at 0.17 s so the world never jumps by
        // a huge step.
        if (delta > .17f)
            delta = .17f;
        if (isInView) {
            if (!world.isPaused()) {
                runTime += delta;
            }
            world.update(delta, runTime);
            renderer.render(delta, runTime);
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {
        isInView = false;
        world.pause();
    }

    @Override
    public void resume() {
        isInView = true;
        world.resume();
    }

    @Override
    public void dispose() {
        renderer.dispose();
    }
}
