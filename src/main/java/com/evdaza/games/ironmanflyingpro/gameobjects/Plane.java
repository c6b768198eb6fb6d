/*
 * Simulates the player's plane: gravity pulls it down each frame, a tap sets a fixed upward speed,
 * and its angle follows the vertical speed. Screen y grows downward, so negative velocity means
 * rising. A convex polygon moves and turns with the plane each update and is what collision checks
 * test against. When the plane rises after a tap, update appends a scrolling Puff to the list
 * passed to the constructor, at most once per PUFF_INTERVAL seconds. After a hit, die and then
 * decelerate stop the flight, and restart puts it back at its starting height.
 */
package com.evdaza.games.ironmanflyingpro.gameobjects;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.evdaza.games.ironmanflyingpro.helpers.AssetLoader;

import java.util.List;

public class Plane {

    private static final int WIDTH = 44;
    private static final int HEIGHT = 36;

    /**
     * Minimum seconds between puffs, compared against the runTime stored by the last update.
     */
    private static final float PUFF_INTERVAL = 0.4f;
    /**
     * Downward acceleration in pixels per second squared; at delta 1/60 it adds 15 to velocity.y
     * per frame.
     */
    private static final int GRAVITY = 900;

    private Vector2 position;
    private Vector2 acceleration;
    private Vector2 velocity;
    private float rotation;

    private int width;
    private int height;
    private int halfWidth;
    private int halfHeight;
    private float initialY;
    private float lastPuff;
    private float runTime;

    private boolean isAlive;
    private boolean addPuff;

    private List<Puff> puffs;

    private TextureRegion staticTexture;
    private Animation animation;

    private Polygon shape;

    public Plane(float x, float y, List<Puff> puffs) {
        width = WIDTH;
        height = HEIGHT;
        halfWidth = width / 2;
        halfHeight = height / 2;
        initialY = y;

        this.puffs = puffs;

        position = new Vector2(x, y);
        velocity = new Vector2(0, 0);
        acceleration = new Vector2(0, GRAVITY);
        isAlive = true;
        lastPuff = 0;

        shape = new Polygon();
        // Outline in sprite-local pixels inside the 44 by 36 frame, given as x,y pairs.
        shape.setVertices(new float[]{1, 9, 4, 6, 13, 8, 12, 1, 35, 1, 36, 3, 31, 8, 37, 10, 42, 12, 42, 28, 38, 28, 34, 31,
                30, 35, 27, 35, 23, 32, 16, 29, 13, 31, 8, 27, 12, 23, 1, 10});

        // The polygon turns about the sprite centre, (22, 18).
        shape.setOrigin(width / 2, height / 2);
        shape.setPosition(x, y);
    }

    public void update(float delta, float runTime) {
        this.runTime = runTime;

        velocity.add(acceleration.cpy().scl(delta)); // CPY IMPORTANT because scl mutates

        // Caps falling speed at 400 pixels per second, so a long fall never speeds up past that.
        if (velocity.y > 400) {
            velocity.y = 400;
        }

        // prevent plane from going off the screen
        if (position.y < -halfHeight) {
            // Stops the plane half its height above the top edge and cancels upward speed so the
            // next frames fall from rest.
            position.y = -halfHeight;
            velocity.y = 0;
        }

        position.add(velocity.cpy().scl(delta));

        // While rising the nose turns up at 600 degrees per second, stopping at -20.
        if (velocity.y < 0) {
            rotation -= 600 * delta;

            if (rotation < -20) {
                rotation = -20;
            }
        }

        // rotate down
        if (isFalling() || !isAlive) {
            // Falling faster than 280, or being dead, turns the nose down at 480 degrees per
            // second, up to 90 (straight down).
            rotation += 480 * delta;

            if (rotation > 90) {
                rotation = 90;
            }
        }

        shape.setPosition(position.x, position.y);
        shape.setRotation(0);
        shape.rotate(rotation);

        // add puff
        if (addPuff && rotation < 0) {
            // A puff is only emitted while the nose points up; it starts one puff width behind the
            // plane, halfway down its height, and scrolls with the ground.
            puffs.add(new Puff(position.x - Puff.WIDTH, position.y + height / 2, ScrollHandler.SCROLL_SPEED));
            lastPuff = runTime;
            addPuff = false;
        }
    }

    public void updateReady(float runTime) {
        // Bobs within 2 pixels of the start height; sin(7t) repeats about every 0.9 seconds.
        position.y = initialY + 2 * (float) Math.sin(7 * runTime);
    }

    public boolean isFalling() {
        return velocity.y > 280;
    }

    public boolean shouldntFlap() {
        // Same speed test as isFalling, but also true once the plane is dead.
        return velocity.y > 280 || !isAlive;
    }

    public void onClick() {
        if (isAlive) {
            // Each tap replaces the current vertical speed rather than adding to it.
            velocity.y = -280;

            // Example: last puff at 1.0 s, tap at 1.3 s gives 1.4 < 1.3, false, so no puff is
            // queued.
            if (!addPuff && lastPuff + PUFF_INTERVAL < runTime) {
                addPuff = true;
            }

            // play sound
            AssetLoader.jump.play(0.4f);
        }
    }

    public void die() {
        if (isAlive) {
            isAlive = false;

            // play sound
            AssetLoader.dead.play(0.4f);

            // A dead plane never keeps rising; it starts its fall from rest.
            if (velocity.y < 0) {
                velocity.y = 0;
            }
        }
    }

    public void decelerate(int groundY) {
        // Zero acceleration marks that the ground has been hit, so the sound and the snap run only
        // once until restart.
        if (acceleration.y != 0) {
            acceleration.y = 0;
            velocity.y = 0;

            // play sound
            AssetLoader.crash.play(0.4f);

            Rectangle rect = shape.getBoundingRectangle();
            if (rect.y + rect.height > groundY) {
                // Puts the outline's bottom just past the ground, e.g. groundY 400 and box height
                // 40 give y 364.
                position.y = groundY - rect.height + 4;
            }
        }
    }

    /**
     * Restores height, motion, gravity and life; x, puff timing and the shape are left for the
     * next update.
     */
    public void restart() {
        rotation = 0;
        position.y = initialY;
        velocity.x = 0;
        velocity.y = 0;
        acceleration.x = 0;
        acceleration.y = GRAVITY;
        isAlive = true;
    }

    public float getX() {
        return position.x;
    }

    public float getY() {
        return position.y;
    }

    public float getInitialY() {
        return initialY;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getRotation() {
        return rotation;
    }

    public Polygon getShape() {
        return shape;
    }

    public boolean isAlive() {
        return isAlive;
    }

    public int getHalfWidth() {
        return halfWidth;
    }

    public int getHalfHeight() {
        return halfHeight;
    }

    public void setCurrentTheme(PlaneTheme planeTheme) {
        this.staticTexture = planeTheme.getStaticTexture();
        this.animation = planeTheme.getAnimation();
    }

    public TextureRegion getStaticTexture() {
        return staticTexture;
    }

    public Animation getAnimation() {
        return animation;
    }
}
