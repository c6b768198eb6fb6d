/*
 * A mutable float that starts at 1.0, which the renderer reads as the transition alpha.
 */
package com.evdaza.games.ironmanflyingpro.tweenaccessors;

public class FloatValue {
    private float val = 1.0f;

    public float getValue() {
        return val;
    }

    public void setValue(float newVal) {
        val = newVal;
    }

}
