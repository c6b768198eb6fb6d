/*
 * One spike of a rock formation: a scrolling 167 by 378 box plus a polygon outline that follows
 * its position. The texture is chosen from a theme each time the formation randomizes.
 */
package com.evdaza.games.ironmanflyingpro.gameobjects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Polygon;

public class Rock extends Scrollable {
    public static final int WIDTH = 167;
    public static final int HEIGHT = 378;

    private float rotation;
    private Polygon shape;

    private float xOffset;
    private TextureRegion texture;

    public Rock(float x, float xOffset, float y, float rotation, float scrollSpeed) {
        super(x + xOffset, y, WIDTH, HEIGHT, scrollSpeed);

        this.rotation = rotation;
        this.xOffset = xOffset;

        shape = new Polygon();

        // Outline as x,y pairs in the 167 by 378 sprite frame, tip near the top, base along y 377.
        shape.setVertices(new float[]{1, 377, 67, 130, 75, 122, 101, 0, 108, 0, 118, 102, 124, 102, 132, 174, 138, 180, 166, 377});
        shape.setOrigin(width / 2, height / 2);
        // Rotation is fixed here; a 180 turn about the centre flips the spike to hang from above.
        shape.setRotation(rotation);
        shape.setPosition(x, y);
    }

    public void update(float delta) {
        super.update(delta);
        // Keeps the outline aligned with the scrolled position after each move.
        shape.setPosition(position.x, position.y);
    }

    public Polygon getShape() {
        return shape;
    }

    public float getRotation() {
        return rotation;
    }

    public float getxOffset() {
        return xOffset;
    }

    /**
     * Adds to the current y rather than setting it; the formation passes the same offset to both
     * rocks.
     */
    public void randomize(float yOffset, RockTheme theme) {
        position.y += yOffset;
        this.texture = theme.getNextRockTexture();
    }

    public TextureRegion getTexture() {
        return texture;
    }
}
