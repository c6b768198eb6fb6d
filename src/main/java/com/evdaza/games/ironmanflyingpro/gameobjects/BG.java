/*
 * Full-screen background tile, 800 by 480, that scrolls at the speed it is given.
 */
package com.evdaza.games.ironmanflyingpro.gameobjects;

public class BG extends Scrollable {
    public static final int WIDTH = 800;
    public static final int HEIGHT = 480;

    public BG(float x, float y, float scrollSpeed) {
        super(x, y, WIDTH, HEIGHT, scrollSpeed);
    }
}
