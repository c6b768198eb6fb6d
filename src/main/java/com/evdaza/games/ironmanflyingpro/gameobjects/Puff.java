/*
 * Puff of fixed 25 by 21 size that scrolls with the ground, spawned behind the plane.
 */
package com.evdaza.games.ironmanflyingpro.gameobjects;

public class Puff extends Scrollable {

    public static final float ROTATION = -20f;
    public static final int WIDTH = 25;
    public static final int HEIGHT = 21;

    private float halfWidth;
    private float halfHeight;

    public Puff(float x, float y, float scrollSpeed) {
        super(x, y, WIDTH, HEIGHT, scrollSpeed);
        // Integer division, so halfWidth becomes 12 and halfHeight 10 before they are stored as
        // floats.
        this.halfWidth = WIDTH / 2;
        this.halfHeight = HEIGHT / 2;
    }

    public float getHalfWidth() {
        return halfWidth;
    }

    public float getHalfHeight() {
        return halfHeight;
    }
}
