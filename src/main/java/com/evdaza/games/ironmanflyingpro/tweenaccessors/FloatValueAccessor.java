package com.evdaza.games.ironmanflyingpro.tweenaccessors;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * Reads and writes the one value of a FloatValue; the tween type is not used.
 */
public class FloatValueAccessor implements TweenAccessor<FloatValue> {

    @Override
    public int getValues(FloatValue target, int tweenType, float[] returnValues) {
        returnValues[0] = target.getValue();
        return 1;
    }

    @Override
    public void setValues(FloatValue target, int tweenType, float[] newValues) {
        target.setValue(newValues[0]);
    }
}
