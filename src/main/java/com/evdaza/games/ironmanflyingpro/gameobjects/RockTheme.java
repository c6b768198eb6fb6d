/*
 * Picks rock textures for a ground style by random weighting and supplies its soil texture and
 * ground colour. Each entry in rockTypes claims a slice of [0, 1); a draw from the shared Random
 * selects the entry whose slice contains it.
 */
package com.evdaza.games.ironmanflyingpro.gameobjects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.List;
import java.util.Random;

public class RockTheme {
    private Random random;
    private TextureRegion soil;
    private List<RockTypeProbability> rockTypes;
    private Color groundColor;

    public RockTheme(TextureRegion soil, List<RockTypeProbability> rockTypes, Color groundColor, Random random) {
        this.soil = soil;
        this.rockTypes = rockTypes;
        this.groundColor = groundColor;
        this.random = random;
    }

    public TextureRegion getNextRockTexture() {
        float randomNumber = random.nextFloat();
        for (RockTypeProbability rtp : rockTypes) {
            // The first entry whose range holds the draw wins, so overlapping ranges favour
            // earlier entries.
            if (rtp.doesFit(randomNumber)) {
                return rtp.getTexture();
            }
        }
        // Falls back to the first entry when no range fits; an empty list throws here.
        return rockTypes.get(0).getTexture();
    }

    public TextureRegion getSoil() {
        return soil;
    }

    public List<RockTypeProbability> getRockTypes() {
        return rockTypes;
    }

    public Color getGroundColor() {
        return groundColor;
    }

    public Random getRandom() {
        return random;
    }
}
