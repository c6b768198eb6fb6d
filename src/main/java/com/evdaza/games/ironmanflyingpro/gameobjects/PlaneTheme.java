/*
 * Pairs the still image with the animation for one plane look; Plane copies both references from a
 * theme in setCurrentTheme.
 */
package com.evdaza.games.ironmanflyingpro.gameobjects;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class PlaneTheme {

    private TextureRegion staticTexture;
    private Animation animation;

    public PlaneTheme(TextureRegion staticTexture, Animation animation) {
        this.staticTexture = staticTexture;
        this.animation = animation;
    }

    public TextureRegion getStaticTexture() {
        return staticTexture;
    }

    public Animation getAnimation() {
        return animation;
    }
}
