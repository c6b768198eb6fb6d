/*
 * Ground strip that scrolls under the rocks, drawn 8 pixels below the y it is given. Its texture
 * and colour come from whatever theme it was last reset with.
 */
package com.evdaza.games.ironmanflyingpro.gameobjects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Soil extends Scrollable {
    public static int WIDTH = 404;
    public static int HEIGHT = 35;
    public static int Y_OFFSET = 8;
    private RockTheme theme;

    public Soil(float x, float y, float scrollSpeed, RockTheme theme) {
        super(x, y + Y_OFFSET, WIDTH, HEIGHT, scrollSpeed);
        this.theme = theme;
    }

    public void reset(float newX, RockTheme theme) {
        // Swaps the theme only on recycle, so a strip on screen keeps its look.
        super.reset(newX);
        this.theme = theme;
    }

    public void restart(RockTheme theme) {
        super.restart();
        // Reset after the base restart so the strip returns to its start x with the given theme.
        reset(initialX, theme);
    }

    public Color getGroundColor() {
        return theme.getGroundColor();
    }

    public TextureRegion getTexture() {
        return theme.getSoil();
    }
}
