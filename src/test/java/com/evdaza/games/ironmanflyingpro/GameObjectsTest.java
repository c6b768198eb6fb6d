/*
 * Checks rules of the scrolling objects and the rock themes in plain JUnit, with no window and no
 * GameHarness. The draws helper feeds chosen values to code that takes a Random, so the draws made
 * by themes and formations give known results.
 */
package com.evdaza.games.ironmanflyingpro;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evdaza.games.ironmanflyingpro.gameobjects.BG;
import com.evdaza.games.ironmanflyingpro.gameobjects.Rock;
import com.evdaza.games.ironmanflyingpro.gameobjects.RockFormation;
import com.evdaza.games.ironmanflyingpro.gameobjects.RockTheme;
import com.evdaza.games.ironmanflyingpro.gameobjects.RockTypeProbability;
import org.junit.Test;

import java.util.Arrays;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Rules of the scrolling objects and rock themes that need no window.
 */
public class GameObjectsTest {

    /** Hands out the given draws in turn. */
    static Random draws(final float... values) {
        // Only nextFloat is overridden, cycling through the values; the other Random methods stay
        // random.
        return new Random() {
            int next;

            @Override
            public float nextFloat() {
                return values[next++ % values.length];
            }
        };
    }

    @Test
    public void rockTypesHaveHalfOpenRangesAndTheFirstTypeTakesWhatNoneFits() {
        TextureRegion low = new TextureRegion(), high = new TextureRegion();
        RockTypeProbability lowType = new RockTypeProbability(low, 0.2f, 0.5f);
        // A type fits from its lower bound up to but not including its upper bound: 0.2 fits, 0.5
        // and 0.1 do not.
        assertTrue(lowType.doesFit(0.2f));
        assertFalse(lowType.doesFit(0.5f));
        assertFalse(lowType.doesFit(0.1f));

        RockTheme theme = new RockTheme(null, Arrays.asList(lowType, new RockTypeProbability(high, 0.5f, 0.8f)),
                Color.WHITE, draws(0.5f, 0.9f, 0.1f));
        // The draws are 0.5, 0.9 and 0.1: 0.5 falls in high's range [0.5, 0.8); 0.9 and 0.1 fit
        // neither type, so the first type, low, is returned for both.
        assertSame(high, theme.getNextRockTexture());
        assertSame(low, theme.getNextRockTexture());
        assertSame(low, theme.getNextRockTexture());
    }

    @Test
    public void scrollablesAreScrolledLeftOnlyPastTheirTailAndResetOrRestartToTheStart() {
        BG bg = new BG(-700, 10, -100);
        // One second at a speed of -100 takes x from -700 to -800 and puts the tail exactly on 0,
        // which is not yet past it; 0.01 s more moves the tail left of 0.
        bg.update(1);
        assertEquals(0, bg.getTailX(), 0f);
        assertFalse(bg.isScrolledLeft());
        bg.update(0.01f);
        assertTrue(bg.isScrolledLeft());

        bg.reset(50);
        assertFalse(bg.isScrolledLeft());
        assertEquals(50, bg.getX(), 0f);
        // stop zeroes the speed, so an update leaves x at 50; restart puts x back to -700 and the
        // speed back to -100.
        bg.stop();
        bg.update(1);
        assertEquals(50, bg.getX(), 0f);

        bg.restart();
        assertEquals(-700, bg.getX(), 0f);
        bg.update(1);
        assertEquals(-800, bg.getX(), 0f);
    }

    @Test
    public void recycledRocksKeepTheirHeightRangeAndRestartAtTheStart() {
        // A single type covering [0, 1.1) fits every draw, and draws(0.99f) gives every reset the
        // same offset.
        RockTheme theme = new RockTheme(null, Arrays.asList(new RockTypeProbability(null, 0, 1.1f)), Color.WHITE, new Random());
        RockFormation formation = new RockFormation(420, 26, 496, -180, draws(0.99f), theme);
        // Fifty resets in a row must leave each rock exactly one offset of 0.99 * MAX_OFFSET from
        // its built height, so the offsets never add up.
        for (int i = 0; i < 50; i++) {
            formation.reset(100, theme);
        }
        Rock bottom = formation.getRocks().get(0), top = formation.getRocks().get(1);
        assertEquals(496 - RockFormation.BOTTOM_ROCK - 0.99f * RockFormation.MAX_OFFSET, bottom.getY(), 0.01f);
        assertEquals(26 - RockFormation.TOP_ROCK - 0.99f * RockFormation.MAX_OFFSET, top.getY(), 0.01f);
        // The top rock sits Rock.WIDTH + ROCK_DISTANCE right of the reset x.
        assertEquals(100 + Rock.WIDTH + RockFormation.ROCK_DISTANCE, top.getX(), 0f);

        formation.stop();
        // restart puts the formation and its bottom rock back at 420 with their speed, so one
        // second later the top rock has moved 180 to the left.
        formation.restart(theme);
        assertEquals(420, formation.getX(), 0f);
        assertEquals(420, bottom.getX(), 0f);
        formation.update(1);
        assertEquals(420 - 180, top.getX() - Rock.WIDTH - RockFormation.ROCK_DISTANCE, 0f);
    }
}
