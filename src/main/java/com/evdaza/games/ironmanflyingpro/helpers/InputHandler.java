/*
 * Routes libGDX touch and key events to a GameWorld according to the world's current state. Touch
 * coordinates are first divided by the scale factors to turn screen pixels into game units. On
 * touch-down, the plane flaps or the point goes to the buttons shown in that state. On touch-up,
 * those buttons are asked in turn, and the first one that reports a release triggers its action,
 * such as pausing, restarting or calling AssetLoader.requestHandler. The back key pauses a running
 * game and otherwise exits.
 */
package com.evdaza.games.ironmanflyingpro.helpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.evdaza.games.ironmanflyingpro.gameobjects.Plane;
import com.evdaza.games.ironmanflyingpro.world.GameWorld;
import com.evdaza.games.ui.SimpleButton;

public class InputHandler implements InputProcessor {

    // Ask for a reference to the Plane when InputHandler is created.
    private GameWorld world;
    /**
     * The plane and pause button are cached from the world at construction; the world's state is
     * queried again on every event.
     */
    private Plane plane;
    private SimpleButton pauseButton;
    private float scaleFactorX, scaleFactorY;

    public InputHandler(GameWorld world, float scaleFactorX, float scaleFactorY) {
        this.world = world;
        this.plane = world.getPlane();
        this.pauseButton = world.getPauseButton();
        this.scaleFactorX = scaleFactorX;
        this.scaleFactorY = scaleFactorY;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        screenX = scaleX(screenX);
        screenY = scaleY(screenY);

        // From the ready state, one tap both starts the world and makes the plane react, so the
        // first tap also counts as a flap.
        if (world.isReady()) {
            world.start();
            plane.onClick();
        } else if (world.isRunning()) {
            // While running, every tap flaps the plane, including a tap on the pause button, which
            // also receives the point.
            plane.onClick();
            pauseButton.isTouchDown(screenX, screenY);
        } else if (world.isMenu()) {
            world.getStartButton().isTouchDown(screenX, screenY);
            world.getShareButton().isTouchDown(screenX, screenY);
            world.getLeaderboardButton().isTouchDown(screenX, screenY);
        } else if (world.isGameOver() || world.isHighScore()) {
            world.getRateButton().isTouchDown(screenX,screenY);
            world.getRetryButton().isTouchDown(screenX, screenY);
            world.getShareButton().isTouchDown(screenX, screenY);
            world.getLeaderboardButton().isTouchDown(screenX, screenY);
        } else if (world.isPaused()) {
            world.getResumeButton().isTouchDown(screenX, screenY);
        }

        // Always true, so every touch-down counts as handled whatever the state.
        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        screenX = scaleX(screenX);
        screenY = scaleY(screenY);

        if (world.isRunning()) {
            // Returns only when the button reports a release; otherwise control falls through to
            // return false.
            if (pauseButton.isTouchUp(screenX, screenY)) {
                world.pause();
                return true;
            }
        } else if (world.isMenu()) {
            // In this else-if chain the first button reporting a release wins, and later buttons
            // are not asked for this event.
            if (world.getStartButton().isTouchUp(screenX, screenY)) {
                world.ready();
                return true;
            } else if (world.getShareButton().isTouchUp(screenX, screenY)) {
                AssetLoader.requestHandler.share();
                return true;
            } else if (world.getLeaderboardButton().isTouchUp(screenX, screenY)) {
                AssetLoader.requestHandler.viewLeaderboards();
                return true;
            }
        } else if (world.isPaused()) {
            if (world.getResumeButton().isTouchUp(screenX, screenY)) {
                world.resumeRunning();
                return true;
            }
        } else if (world.isGameOver() || world.isHighScore()) {
            if (world.getRetryButton().isTouchUp(screenX, screenY)) {
                world.restart();
                return true;
            } else if (world.getRateButton().isTouchUp(screenX, screenY)) {
                AssetLoader.requestHandler.rate();
                return true;
            } else if (world.getShareButton().isTouchUp(screenX, screenY)) {
                AssetLoader.requestHandler.share();
                return true;
            } else if (world.getLeaderboardButton().isTouchUp(screenX, screenY)) {
                AssetLoader.requestHandler.viewLeaderboards();
                return true;
            }
        }

        // False when no button in the current state reported a release.
        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        // Back pauses and consumes the event while running; in any other state it exits the app
        // and then returns false.
        if (keycode == Input.Keys.BACK) {
            if (world.isRunning()) {
                world.pause();
                return true;
            } else {
                Gdx.app.exit();
            }
        }

        return false;
    }

    /**
     * This and the other callbacks below return false, so these events are reported as unhandled.
     */
    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    /**
     * The cast truncates: with scaleFactorX 2.5, screen x 501 gives 200.4, which becomes 200.
     */
    private int scaleX(int screenX) {
        return (int)(screenX / scaleFactorX);
    }

    private int scaleY(int screenY) {
        return (int)(screenY / scaleFactorY);
    }

}
