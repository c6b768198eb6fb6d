/*
 * One weighted choice: a texture picked when a random draw lands in its half-open range.
 */
package com.evdaza.games.ironmanflyingpro.gameobjects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class RockTypeProbability {
    private TextureRegion texture;
    private float rangeMin;
    private float rangeMax;

    public RockTypeProbability(TextureRegion texture, float rangeMin, float rangeMax) {
        this.texture = texture;
        this.rangeMin = rangeMin;
        this.rangeMax = rangeMax;
    }

    public boolean doesFit(float random) {
        // rangeMin is included and rangeMax excluded, so touching ranges never both match.
        return random >= rangeMin && random < rangeMax;
    }

    public TextureRegion getTexture() {
        return texture;
    }
}
