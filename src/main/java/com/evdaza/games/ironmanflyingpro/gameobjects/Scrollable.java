package com.evdaza.games.ironmanflyingpro.gameobjects;

import com.badlogic.gdx.math.Vector2;

/**
 * Anything that moves left at a fixed speed. It keeps where it was built, so reset and restart
 * can put it back.
 */
public class Scrollable {

    protected Vector2 position;
    protected Vector2 velocity;
    protected int width;
    protected int height;
    protected float initialX;
    private float initialY;
    private float scrollSpeed;
    private boolean isScrolledLeft;

    public Scrollable(float x, float y, int width, int height, float scrollSpeed) {
        position = new Vector2(x, y);
        velocity = new Vector2(scrollSpeed, 0);
        this.width = width;
        this.height = height;
        this.scrollSpeed = scrollSpeed;
        initialX = x;
        initialY = y;
        isScrolledLeft = false;
    }

    public void update(float delta) {
        position.add(velocity.cpy().scl(delta));

        // Off screen once the tail has passed x 0.
        if (position.x + width < 0) {
            isScrolledLeft = true;
        }
    }

    public void reset(float newX) {
        position.x = newX;
        // Rock.randomize adds its offset to y on every reset, so y starts again from where it was
        // built.
        position.y = initialY;
        isScrolledLeft = false;
    }

    public void stop() {
        velocity.x = 0;
    }

    public void restart() {
        reset(initialX);
        velocity.x = scrollSpeed;
    }

    public boolean isScrolledLeft() {
        return isScrolledLeft;
    }

    public float getTailX() {
        return position.x + width;
    }

    public float getX() {
        return position.x;
    }

    public float getY() {
        return position.y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
