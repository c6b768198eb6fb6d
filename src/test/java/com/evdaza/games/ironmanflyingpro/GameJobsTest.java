/*
 * Walks the game through each job a player can reach, each test on the GL thread through onGdx,
 * starting from the menu that the harness leaves after clearing the saved preferences. Input goes
 * in as tap, press and release in game units, and time moves with play, fallToTheGround or
 * scrollFor. Results are read from the world, from the pixel under a game point, from the
 * AssetLoader fields and from the calls list that the recording host and sounds fill. Counts such
 * as count("jump.play") match by prefix over every call logged since the test began, restarts
 * included.
 */
package com.evdaza.games.ironmanflyingpro;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl.LwjglPreferences;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evdaza.games.ironmanflyingpro.gameobjects.Plane;
import com.evdaza.games.ironmanflyingpro.gameobjects.Puff;
import com.evdaza.games.ironmanflyingpro.gameobjects.RockFormation;
import com.evdaza.games.ironmanflyingpro.gameobjects.ScrollHandler;
import com.evdaza.games.ironmanflyingpro.gameobjects.Soil;
import com.evdaza.games.ironmanflyingpro.helpers.AssetLoader;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * One test for each job the game offers, as a player reaches it from the start.
 */
public class GameJobsTest extends GameHarness {

    @Test
    public void startLoadsTheAssetsAndOpensOnTheMenuWithMusicAndAFadeFromWhite() throws Exception {
        onGdx(() -> {
            assertTrue(world.isMenu());
            assertTrue(AssetLoader.menuMusic.isPlaying());
            // A render of one millisecond draws the first frame of the fade, so the sky at the top
            // edge is still near white, each channel above 240.
            screen.render(0.001f);
            int[] sky = pixel(160, 5);
            assertTrue(Arrays.toString(sky), sky[0] > 240 && sky[1] > 240 && sky[2] > 240);
            Plane plane = world.getPlane();
            play(0.1f);
            // After 0.1 s on the menu the plane has moved off its starting height but stays within
            // 2 units of it.
            assertNotEquals(plane.getInitialY(), plane.getY(), 0.01f);
            assertEquals(plane.getInitialY(), plane.getY(), 2f);
        });
    }

    @Test
    public void playLeadsToGetReadyWithAFadeFromBlackAndOnlyOnARelease() throws Exception {
        onGdx(() -> {
            // A press on Play released away from it, at y 100, is no click, so the world stays on
            // the menu.
            press(PLAY_X, PLAY_Y);
            release(PLAY_X, 100);
            assertTrue(world.isMenu());

            tap(PLAY_X, PLAY_Y);
            assertTrue(world.isReady());
            // The first frame after Ready fades from black: each channel under 15.
            screen.render(0.001f);
            int[] sky = pixel(160, 5);
            assertTrue(Arrays.toString(sky), sky[0] < 15 && sky[1] < 15 && sky[2] < 15);
        });
    }

    @Test
    public void tapsStartTheFlightAndFlapThePlaneUp() throws Exception {
        onGdx(() -> {
            startRunning();
            assertTrue(world.isRunning());
            Plane plane = world.getPlane();
            // Half a second of falling gives a height to compare with; y grows downward, so a flap
            // shows as a smaller y and a nose turned up as a negative rotation.
            play(0.5f);
            float fallen = plane.getY();
            tap(160, 200);
            play(0.1f);
            assertTrue(plane.getY() < fallen);
            assertTrue(plane.getRotation() < 0);
            // Both taps, the one that started the flight and the flap, played the jump sound, yet
            // only one puff is in the world.
            assertEquals(1, world.getPuffs().size());
            assertEquals(2, count("jump.play"));
        });
    }

    @Test
    public void theWorldScrollsWithoutGapsAndRecyclesRocksAndPuffs() throws Exception {
        onGdx(() -> {
            ScrollHandler scroller = world.getScroller();
            List<RockFormation> formations = scroller.getRockFormations();
            // A puff added before scrolling must be gone after ten seconds of scroller updates
            // alone.
            world.getPuffs().add(new Puff(100, 100, -180));
            float firstX = formations.get(0).getX();
            boolean recycled = false;
            // 600 frames of 1/60 s make ten seconds; at each one the backgrounds stay 800 apart
            // and the soil strips Soil.WIDTH apart, with one of each at or left of x 0, so no gap
            // opens at the left edge.
            for (int i = 0; i < 600; i++) {
                scroller.update(1 / 60f);
                assertEquals(800, Math.abs(scroller.getFrontBG().getX() - scroller.getBackBG().getX()), 0.01f);
                assertTrue(Math.min(scroller.getFrontBG().getX(), scroller.getBackBG().getX()) <= 0);
                assertEquals(Soil.WIDTH, Math.abs(scroller.getFrontSoil().getX() - scroller.getBackSoil().getX()), 0.01f);
                assertTrue(Math.min(scroller.getFrontSoil().getX(), scroller.getBackSoil().getX()) <= 0);
                // The first formation's x landing right of where it began means it was moved
                // behind the others.
                recycled |= formations.get(0).getX() > firstX;
            }
            assertTrue(recycled);
            // Recycling reuses the three formations and adds none.
            assertEquals(3, formations.size());
            assertTrue(world.getPuffs().isEmpty());
        });
    }

    @Test
    public void passingAFormationScoresOnce() throws Exception {
        onGdx(() -> {
            ScrollHandler scroller = world.getScroller();
            Plane plane = world.getPlane();
            RockFormation first = scroller.getRockFormations().get(0);
            // Scrolls until the first formation's x plus three quarters of its width is left of
            // the plane's tail, the point at which a pass scores.
            while (first.getX() + first.getWidth() * 3 / 4 >= plane.getX() + plane.getWidth()) {
                scroller.update(1 / 60f);
            }
            // Two collides calls on the same pass give one point and one score sound.
            scroller.collides(plane);
            scroller.collides(plane);
            assertEquals(1, world.getScore());
            assertEquals(1, count("scoreSound.play"));
        });
    }

    @Test
    public void hittingARockKillsThePlaneAndStopsTheWorldThenTheGroundEndsTheRun() throws Exception {
        onGdx(() -> {
            startRunning();
            Plane plane = world.getPlane();
            // Kept flying high, where the top rocks are widest.
            for (int i = 0; i < 600 && plane.isAlive(); i++) {
                // A y under 100 is high on screen; a tap on each frame past it keeps the plane up
                // there until it meets a rock, within at most 600 frames.
                if (plane.getY() > 100) {
                    tap(160, 300);
                }
                screen.render(1 / 60f);
            }
            assertFalse(plane.isAlive());
            assertEquals(1, count("dead.play"));
            // The rock's x is taken at death; after the fall it must not have moved, so death
            // stopped the scrolling while the plane still fell.
            float rockX = world.getScroller().getRockFormations().get(0).getX();
            fallToTheGround();
            assertEquals(rockX, world.getScroller().getRockFormations().get(0).getX(), 0f);
            assertTrue(world.isGameOver());
            // The crash sound plays once, when the plane reaches the ground.
            assertEquals(1, count("crash.play"));
        });
    }

    @Test
    public void aNewBestShowsTheResultWithItsMedalAndTheAds() throws Exception {
        onGdx(() -> {
            startRunning();
            // 12 points beat the best of 0 left by the cleared preferences and fall in the bronze
            // range of 10 to 19.
            world.addScore(12);
            fallToTheGround();
            assertTrue(world.isHighScore());
            assertSame(AssetLoader.medalBronze, world.getMedal());
            // The result screen asks the host once to show ads.
            assertEquals(1, count("toggleAds[true]"));
            // Renders a tenth of a second of the result screen, so drawing the medal and the new
            // best must not throw.
            play(0.1f);
        });
    }

    @Test
    public void aNewBestIsSavedSubmittedAndKeptAfterARestart() throws Exception {
        onGdx(() -> {
            startRunning();
            world.addScore(4);
            fallToTheGround();
            // A new best of 4 is submitted once and read back as 4 through a new LwjglPreferences
            // object for the FloppyPlane preferences.
            assertEquals(1, count("submitScore[4]"));
            assertEquals(4, new LwjglPreferences("FloppyPlane").getLong("highScore"));
            // restartGame keeps the preferences, so the new game loads 4 as its best.
            restartGame();
            assertEquals(4, AssetLoader.getHighScore());
        });
    }

    @Test
    public void resultButtonsRetryRateShareAndShowLeaderboards() throws Exception {
        onGdx(() -> {
            startRunning();
            world.addScore(3);
            fallToTheGround();
            // Rate, Share and Leaderboards each call the host once, in the order tapped.
            tap(RATE_X, RESULT_BUTTONS_Y);
            tap(SHARE_X, SHARE_Y);
            tap(LEADERBOARD_X, LEADERBOARD_Y);
            assertEquals(Arrays.asList("rate", "share", "viewLeaderboards"), calls.subList(calls.size() - 3, calls.size()));

            // Retry brings Ready with a score of 0, a living plane at its start height, the first
            // formation back at FORMATION_START and ads hidden as the last call.
            tap(RETRY_X, RESULT_BUTTONS_Y);
            assertTrue(world.isReady());
            assertEquals(0, world.getScore());
            Plane plane = world.getPlane();
            assertTrue(plane.isAlive());
            assertEquals(plane.getInitialY(), plane.getY(), 0f);
            assertEquals(ScrollHandler.FORMATION_START, world.getScroller().getRockFormations().get(0).getX(), 0f);
            assertEquals("toggleAds[false]", calls.get(calls.size() - 1));
            // One tap to fly and 0.1 s of frames show the rocks scroll again after the retry.
            tap(160, 200);
            play(0.1f);
            assertTrue(world.getScroller().getRockFormations().get(0).getX() < ScrollHandler.FORMATION_START);
        });
    }

    @Test
    public void menuButtonsShareAndShowLeaderboards() throws Exception {
        onGdx(() -> {
            // On the menu, Share and Leaderboards call the host and leave the menu in place.
            tap(SHARE_X, SHARE_Y);
            tap(LEADERBOARD_X, LEADERBOARD_Y);
            assertEquals(Arrays.asList("share", "viewLeaderboards"), calls.subList(calls.size() - 2, calls.size()));
            assertTrue(world.isMenu());
        });
    }

    @Test
    public void pauseAndResumeWithTheButtonsAndBackPausesTheFlight() throws Exception {
        onGdx(() -> {
            startRunning();
            // The Pause button shows ads and freezes the plane, so 0.1 s of frames leave its y
            // unchanged.
            tap(PAUSE_X, PAUSE_Y);
            assertTrue(world.isPaused());
            assertEquals("toggleAds[true]", calls.get(calls.size() - 1));
            float y = world.getPlane().getY();
            play(0.1f);
            assertEquals(y, world.getPlane().getY(), 0f);

            // The pressed Resume image sits left of the ice rock's column in the sheet, not on it.
            assertTrue(AssetLoader.resumeDown.getU2() <= AssetLoader.rockIce.getU());
            // Resume hides the ads and returns to running; Back while running is handled, as
            // keyDown returns true, and pauses the flight.
            tap(RESUME_X, RESUME_Y);
            assertTrue(world.isRunning());
            assertEquals("toggleAds[false]", calls.get(calls.size() - 1));

            assertTrue(input.keyDown(Input.Keys.BACK));
            assertTrue(world.isPaused());
        });
    }

    @Test
    public void theHostPausingTheGameStopsTheWorldAndTheMusic() throws Exception {
        onGdx(() -> {
            // A host pause on the menu stops the music and the world; resume starts the music
            // again and hides ads.
            screen.pause();
            assertFalse(AssetLoader.menuMusic.isPlaying());
            float y = world.getPlane().getY();
            play(0.1f);
            assertEquals(y, world.getPlane().getY(), 0f);
            screen.resume();
            assertTrue(AssetLoader.menuMusic.isPlaying());
            assertEquals("toggleAds[false]", calls.get(calls.size() - 1));

            startRunning();
            // During a flight a host pause leaves the world paused with ads shown; resume brings
            // the music back but not the flight, so toggleAds[true] stays the last call.
            screen.pause();
            assertTrue(world.isPaused());
            assertEquals("toggleAds[true]", calls.get(calls.size() - 1));
            screen.resume();
            assertTrue(AssetLoader.menuMusic.isPlaying());
            assertEquals("toggleAds[true]", calls.get(calls.size() - 1));
        });
    }

    @Test
    public void everyTenFormationsTheThemeMovesFromGrassToSnowToIceAndBack() throws Exception {
        onGdx(() -> {
            ScrollHandler scroller = world.getScroller();
            // 20 s of scrolling turns the soil of both strips to snow; 15 s more brings ice to the
            // soil and to the first rock of each formation, and 15 s more brings back the dirt
            // soil the game starts with.
            scrollFor(scroller, 20);
            assertSame(AssetLoader.soilSnow, scroller.getFrontSoil().getTexture());
            assertSame(AssetLoader.soilSnow, scroller.getBackSoil().getTexture());
            scrollFor(scroller, 15);
            assertSame(AssetLoader.soilIce, scroller.getFrontSoil().getTexture());
            for (RockFormation formation : scroller.getRockFormations()) {
                assertSame(AssetLoader.rockIce, formation.getRocks().get(0).getTexture());
            }
            scrollFor(scroller, 15);
            assertSame(AssetLoader.soilDirt, scroller.getFrontSoil().getTexture());
            assertSame(AssetLoader.soilDirt, scroller.getBackSoil().getTexture());
        });
    }

    @Test
    public void aSignedInPlayerIsSignedInAgainAtEachStart() throws Exception {
        onGdx(() -> {
            // The harness's start answered not signed in, so no re-sign-in happened then.
            assertEquals(0, count("reSignIn"));
            Gdx.app.getPreferences("FloppyPlane").clear();
            // After a start where the host answers signed in, hasLoggedIn holds, and the next
            // start re-signs in even though the host now answers false: two starts, two reSignIn
            // calls.
            signedIn = true;
            restartGame();
            assertTrue(AssetLoader.hasLoggedIn());
            signedIn = false;
            restartGame();
            assertEquals(2, count("reSignIn"));
        });
    }

    @Test
    public void disposeFreesTexturesSoundsMusicAndFonts() throws Exception {
        onGdx(() -> {
            // With the game disposed and set to null so the after-test step skips it, textures and
            // fonts report GL handle 0, each recorded sound was disposed once and the music has
            // stopped.
            game.dispose();
            game = null;
            List<TextureRegion> regions = Arrays.asList(AssetLoader.bg, AssetLoader.logo,
                    AssetLoader.numberFont.getRegion(), AssetLoader.endScoreFont.getRegion());
            for (TextureRegion region : regions) {
                assertEquals(0, region.getTexture().getTextureObjectHandle());
            }
            for (String sound : SOUNDS) {
                assertEquals(sound, 1, count(sound + ".dispose"));
            }
            assertFalse(AssetLoader.menuMusic.isPlaying());
        });
    }
}
