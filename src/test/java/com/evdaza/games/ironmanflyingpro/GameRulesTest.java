/*
 * Checks the rules the jobs rest on with the real assets: the plane's fall, flap and landing, how
 * formations score and recycle, the theme cycle after a restart, stars and medals, what counts as
 * a new best, which states pause and what Back does. Each test runs on the GL thread through
 * onGdx. Some build their own Plane beside the running game, and its sounds still log to calls
 * through the recorded AssetLoader fields. land plays a whole run from a set score to the ground.
 */
package com.evdaza.games.ironmanflyingpro;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evdaza.games.ironmanflyingpro.gameobjects.Plane;
import com.evdaza.games.ironmanflyingpro.gameobjects.Puff;
import com.evdaza.games.ironmanflyingpro.gameobjects.RockFormation;
import com.evdaza.games.ironmanflyingpro.gameobjects.ScrollHandler;
import com.evdaza.games.ironmanflyingpro.helpers.AssetLoader;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The rules that the jobs rest on, in the game's own classes with the real assets.
 */
public class GameRulesTest extends GameHarness {

    @Test
    public void planeFallSpeedNoseAngleTopEdgeAndPuffs() throws Exception {
        onGdx(() -> {
            List<Puff> puffs = new ArrayList<Puff>();
            // Two seconds of falling reach the top speed: the next 0.1 s moves the plane down 40,
            // that is 400 per second, with the nose at 90.
            Plane plane = new Plane(66, 250, puffs);
            for (int i = 0; i < 120; i++) {
                plane.update(1 / 60f, 0);
            }
            float y = plane.getY();
            plane.update(0.1f, 0);
            assertEquals(40, plane.getY() - y, 0.01f);
            assertEquals(90, plane.getRotation(), 0f);

            boolean topped = false;
            // Clicking on every frame for eight seconds must bring the plane to the top edge, at
            // minus half its height, with the nose held at -20.
            for (int i = 0; i < 480; i++) {
                plane.onClick();
                plane.update(1 / 60f, 0);
                // It may pass the edge by one step, and is then put back on it.
                assertTrue(plane.getY() >= -plane.getHalfHeight() - 280 / 60f);
                topped |= plane.getY() == -plane.getHalfHeight();
            }
            assertTrue(topped);
            assertEquals(-20, plane.getRotation(), 0f);

            puffs.clear();
            plane = new Plane(66, 250, puffs);
            // Three clicks at run times 1, 1.3 and 1.5 must leave exactly two puffs, so puffs do
            // not follow clicks one for one.
            for (float runTime : new float[]{1f, 1.3f, 1.5f}) {
                plane.update(1 / 60f, runTime);
                plane.onClick();
                plane.update(1 / 60f, runTime);
            }
            assertEquals(2, puffs.size());
        });
    }

    @Test
    public void planeDiesAndLandsOnceUntilRestart() throws Exception {
        onGdx(() -> {
            Plane plane = new Plane(66, 480, new ArrayList<Puff>());
            // The second die plays no second dead sound.
            plane.die();
            plane.die();
            plane.decelerate(496);
            // The outline is 34 high and ends 4 past the ground.
            assertEquals(496 - 34 + 4, plane.getY(), 0.01f);
            // A further update and landing leave the plane where it lies and play no second crash;
            // only restart lets decelerate crash again.
            plane.update(1 / 60f, 0);
            plane.decelerate(496);
            assertEquals(496 - 34 + 4, plane.getY(), 0.01f);
            assertEquals(1, count("dead.play"));
            assertEquals(1, count("crash.play"));
            plane.restart();
            plane.decelerate(496);
            assertEquals(2, count("crash.play"));
        });
    }

    @Test
    public void formationsScoreOnceEachPassAndRecycle28Behind() throws Exception {
        onGdx(() -> {
            ScrollHandler scroller = world.getScroller();
            List<RockFormation> formations = scroller.getRockFormations();
            Plane plane = world.getPlane();
            boolean[] passed = new boolean[3];
            int passes = 0;
            int recycles = 0;
            // 900 frames make 15 s; x is taken before each update, so a recycle shows as x jumping
            // right.
            for (int i = 0; i < 900; i++) {
                float[] before = new float[3];
                for (int f = 0; f < 3; f++) {
                    before[f] = formations.get(f).getX();
                }
                scroller.update(1 / 60f);
                scroller.collides(plane);
                for (int f = 0; f < 3; f++) {
                    RockFormation formation = formations.get(f);
                    if (formation.getX() > before[f]) {
                        recycles++;
                        // A recycled formation must land FORMATION_DISTANCE behind the tail of the
                        // formation before it in list order, (f + 2) % 3, within one frame's move
                        // of 180/60.
                        float behind = formations.get((f + 2) % 3).getTailX() + ScrollHandler.FORMATION_DISTANCE;
                        assertEquals(behind, formation.getX(), 180 / 60f + 0.01f);
                        passed[f] = false;
                    }
                    // The same pass rule as passingAFormationScoresOnce, counted once per trip and
                    // reset by a recycle; the score must equal these passes.
                    if (!passed[f] && formation.getX() + formation.getWidth() * 3 / 4 < plane.getX() + plane.getWidth()) {
                        passed[f] = true;
                        passes++;
                    }
                }
            }
            // At least six recycles must happen in the 15 s.
            assertTrue(recycles >= 6);
            assertEquals(passes, world.getScore());
        });
    }

    @Test
    public void restartGoesBackToGrassAndStartsTheThemeCycleOver() throws Exception {
        onGdx(() -> {
            ScrollHandler scroller = world.getScroller();
            // 17 formations so far: snow, three short of the next change.
            scrollFor(scroller, 25);
            // restart in the middle of snow must bring back the dirt soil and the first formation
            // at FORMATION_START.
            scroller.restart();
            assertSame(AssetLoader.soilDirt, scroller.getFrontSoil().getTexture());
            assertSame(AssetLoader.soilDirt, scroller.getBackSoil().getTexture());
            assertEquals(ScrollHandler.FORMATION_START, scroller.getRockFormations().get(0).getX(), 0f);
            // Counted from 3 again, the seventh recycle (at 13.2 s) brings snow.
            scrollFor(scroller, 12.5f);
            // 12.5 s falls short of that seventh recycle, so the soil is still dirt; 7.5 s more,
            // 20 in all, passes it and shows snow.
            assertSame(AssetLoader.soilDirt, scroller.getFrontSoil().getTexture());
            assertSame(AssetLoader.soilDirt, scroller.getBackSoil().getTexture());
            scrollFor(scroller, 7.5f);
            assertSame(AssetLoader.soilSnow, scroller.getFrontSoil().getTexture());
            assertSame(AssetLoader.soilSnow, scroller.getBackSoil().getTexture());
        });
    }

    @Test
    public void starsAndMedalsAtTheirEdges() throws Exception {
        // The first eight scores check stars with no medal: none for 0 and 1, one for 2 to 4, two
        // for 5 to 7, three for 8 and 9. From 10 a medal takes their place: bronze under 20,
        // silver under 30, gold from 30.
        int[] scores = {0, 1, 2, 4, 5, 7, 8, 9, 10, 19, 20, 29, 30};
        int[] stars = {0, 0, 1, 1, 2, 2, 3, 3};
        onGdx(() -> {
            for (int i = 0; i < scores.length; i++) {
                land(scores[i]);
                if (i < stars.length) {
                    assertNull(world.getMedal());
                    assertEquals("stars for " + scores[i], stars[i], world.getStarCount());
                } else {
                    TextureRegion medal = scores[i] < 20 ? AssetLoader.medalBronze : scores[i] < 30 ? AssetLoader.medalSilver : AssetLoader.medalGold;
                    assertSame("medal for " + scores[i], medal, world.getMedal());
                }
            }
        });
    }

    @Test
    public void onlyAScoreAboveTheBestIsANewBest() throws Exception {
        onGdx(() -> {
            // 0 does not beat the cleared best of 0, 5 does, 5 again only ties, and 6 beats it and
            // is stored as the best.
            land(0);
            assertTrue(world.isGameOver());
            land(5);
            assertTrue(world.isHighScore());
            land(5);
            assertTrue(world.isGameOver());
            land(6);
            assertTrue(world.isHighScore());
            assertEquals(6, AssetLoader.getHighScore());
        });
    }

    void land(int score) {
        // Restart and start reach a run with no taps; then the score is set and the plane falls to
        // the end of the run.
        world.restart();
        world.start();
        world.addScore(score);
        fallToTheGround();
    }

    @Test
    public void onlyARunningGamePauses() throws Exception {
        onGdx(() -> {
            // pause acts only on a running world: the menu, Ready and game over stay as they were.
            world.pause();
            assertTrue(world.isMenu());
            world.ready();
            world.pause();
            assertTrue(world.isReady());
            land(0);
            world.pause();
            assertTrue(world.isGameOver());
        });
    }

    @Test
    public void aReleaseOutsideEveryButtonDoesNothing() throws Exception {
        onGdx(() -> {
            // Each press on a button is released at (160, 100), away from every button, so none of
            // them clicks: every state holds and no share, leaderboards or rate call is logged.
            press(SHARE_X, SHARE_Y);
            press(LEADERBOARD_X, LEADERBOARD_Y);
            release(160, 100);
            startRunning();
            press(PAUSE_X, PAUSE_Y);
            release(160, 100);
            assertTrue(world.isRunning());
            tap(PAUSE_X, PAUSE_Y);
            press(RESUME_X, RESUME_Y);
            release(160, 100);
            assertTrue(world.isPaused());
            tap(RESUME_X, RESUME_Y);
            fallToTheGround();
            for (int[] button : new int[][]{{RETRY_X, RESULT_BUTTONS_Y}, {RATE_X, RESULT_BUTTONS_Y}, {SHARE_X, SHARE_Y}, {LEADERBOARD_X, LEADERBOARD_Y}}) {
                press(button[0], button[1]);
                release(160, 100);
            }
            assertTrue(world.isGameOver());
            assertEquals(0, count("share") + count("viewLeaderboards") + count("rate"));
        });
    }

    @Test
    public void backExitsFromEveryStateButRunning() throws Exception {
        onGdx(() -> {
            Application app = Gdx.app;
            // Gdx.app becomes a recorder so exit is only logged, and the finally block puts the
            // real application back whatever fails.
            Gdx.app = recorder(Application.class, "app.", null);
            try {
                // Back on the menu and on Ready is not handled, and Escape on Ready is not handled
                // either; the three keys log only two exit calls and leave the world on Ready.
                assertFalse(input.keyDown(Input.Keys.BACK));
                world.ready();
                assertFalse(input.keyDown(Input.Keys.BACK));
                assertFalse(input.keyDown(Input.Keys.ESCAPE));
            } finally {
                Gdx.app = app;
            }
            assertEquals(2, count("app.exit"));
            assertTrue(world.isReady());
        });
    }
}
