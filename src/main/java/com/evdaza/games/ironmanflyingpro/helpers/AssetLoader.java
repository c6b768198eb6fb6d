/*
 * Loads every texture region, animation, sound, music track and font the game uses into public
 * static fields. It also keeps the high score and a signed-in flag in a libGDX Preferences store.
 * load() must run first. Until it does, the fields are null, the score and flag getters return 0
 * and false, and dispose() throws on the null textures. Score changes are flushed to preferences
 * and, when requestHandler is set, submitted through it, so requestHandler should be assigned
 * before load() for the sign-in steps to see it.
 */
package com.evdaza.games.ironmanflyingpro.helpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evdaza.games.ironmanflyingpro.interfaces.IActivityRequestHandler;

public class AssetLoader {

    // spritesheet
    public static Texture texture;
    /**
     * Each sheet region below is a pixel rectangle (x, y, width, height) inside texture, so they
     * share its lifetime: once texture is disposed, none of them can be drawn.
     */
    public static TextureRegion bg, soilGrass, soilDirt, soilSnow, soilIce, soilRock;
    public static TextureRegion getReady, gameOver, newLabel, leaderboardsUp, leaderboardsDown;
    public static TextureRegion shareUp, shareDown, title, rateButtonUp, rateButtonDown, logo;
    /**
     * A separate texture from the sheet, so it can have its own filter; dispose() releases it
     * together with the sheet.
     */
    public static Texture logoTexture;
    public static TextureRegion pauseUp, pauseDown, resumeUp, resumeDown, playUp, playDown;
    public static TextureRegion yellowPlane1, yellowPlane2, yellowPlane3;
    public static Animation yellowPlaneAnimation;
    public static TextureRegion greenPlane1, greenPlane2, greenPlane3;
    public static Animation greenPlaneAnimation;
    public static TextureRegion redPlane1, redPlane2, redPlane3;
    public static Animation redPlaneAnimation;
    public static TextureRegion bluePlane1, bluePlane2, bluePlane3;
    public static Animation bluePlaneAnimation;
    public static TextureRegion tap, tapLeft, tapRight, tapTick, puff, coin;
    public static Animation tapAnimation;
    public static TextureRegion rock, rockGrass, rockSnow, rockIce;
    public static TextureRegion menu, endScore, medalSilver, medalGold, medalBronze;
    public static TextureRegion goldStar, noStar;

    public static Sound dead, crash, jump, coinSound, scoreSound;
    public static Music menuMusic;

    public static BitmapFont numberFont, endScoreFont;

    /**
     * Stays null until load(); each accessor checks it, so before loading they return defaults or
     * do nothing instead of failing.
     */
    private static Preferences prefs;

    /**
     * Optional platform bridge; load() and setHighScore skip it when it is null.
     */
    public static IActivityRequestHandler requestHandler;

    public static void load() {
        // texture region for the logo
        logoTexture = new Texture(Gdx.files.internal("data/logo.png"));
        // Linear filtering smooths the logo when it is scaled, unlike the nearest filtering used
        // for the pixel-art sheet.
        logoTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // The logo region starts at the texture's top-left corner and, unlike the sheet regions,
        // is not flipped.
        logo = new TextureRegion(logoTexture, 0, 0, 498, 154);

        texture = new Texture(Gdx.files.internal("data/sheet.png"));
        texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest); //for pixel rendering
        bg = new TextureRegion(texture, 0, 355, 800, 480);
        // Every sheet region is flipped vertically, the same y reversal the fonts get from their
        // negative y scale, so sprites and text share one orientation.
        bg.flip(false, true);

        // The five soil strips are each 808x71 and stacked at y = 0, 71, 142, 213, 284; ice sits
        // at 71 and grass at 142, so the field order here does not follow the sheet order.
        soilDirt = new TextureRegion(texture, 0, 0, 808, 71);
        soilDirt.flip(false, true);
        soilGrass = new TextureRegion(texture, 0, 142, 808, 71);
        soilGrass.flip(false, true);
        soilSnow = new TextureRegion(texture, 0, 213, 808, 71);
        soilSnow.flip(false, true);
        soilIce = new TextureRegion(texture, 0, 71, 808, 71);
        soilIce.flip(false, true);
        soilRock = new TextureRegion(texture, 0, 284, 808, 71);
        soilRock.flip(false, true);

        getReady = new TextureRegion(texture, 0, 913, 400, 73);
        getReady.flip(false, true);
        gameOver = new TextureRegion(texture, 0, 835, 412, 78);
        gameOver.flip(false, true);
        newLabel = new TextureRegion(texture, 203, 1024, 59, 36);
        newLabel.flip(false, true);
        leaderboardsUp = new TextureRegion(texture, 301, 1077, 39, 40);
        leaderboardsUp.flip(false, true);
        leaderboardsDown = new TextureRegion(texture, 301, 1123, 39, 40);
        leaderboardsDown.flip(false, true);
        shareUp = new TextureRegion(texture, 256, 1140, 40, 40);
        shareUp.flip(false, true);
        shareDown = new TextureRegion(texture, 257, 1186, 40, 40);
        shareDown.flip(false, true);
        title = new TextureRegion(texture, 557, 847, 248, 145);
        title.flip(false, true);
        rateButtonUp = new TextureRegion(texture, 566, 1073, 82, 49);
        rateButtonUp.flip(false, true);
        rateButtonDown = new TextureRegion(texture, 648, 1073, 82, 49);
        rateButtonDown.flip(false, true);

        pauseUp = new TextureRegion(texture, 539, 1173, 26, 25);
        pauseUp.flip(false, true);
        pauseDown = new TextureRegion(texture, 565, 1173, 26, 25);
        pauseDown.flip(false, true);
        resumeUp = new TextureRegion(texture, 542, 1212, 111, 49);
        resumeUp.flip(false, true);
        resumeDown = new TextureRegion(texture, 653, 1212, 111, 49);
        resumeDown.flip(false, true);
        playUp = new TextureRegion(texture, 544, 1269, 66, 49);
        playUp.flip(false, true);
        playDown = new TextureRegion(texture, 610, 1269, 66, 49);
        playDown.flip(false, true);

        yellowPlane1 = new TextureRegion(texture, 304, 1967, 88, 73);
        yellowPlane1.flip(false, true);
        yellowPlane2 = new TextureRegion(texture, 330, 1298, 88, 73);
        yellowPlane2.flip(false, true);
        yellowPlane3 = new TextureRegion(texture, 330, 1225, 88, 73);
        yellowPlane3.flip(false, true);
        TextureRegion yellowPlaneFrames[] = { yellowPlane1, yellowPlane2, yellowPlane3 };
        // With LOOP_PINGPONG at 0.06 s per frame, three frames play as 1, 2, 3, 2 and repeat, so
        // one cycle takes 4 × 0.06 = 0.24 s; the other plane colours use the same timing.
        yellowPlaneAnimation = new Animation(0.06f, yellowPlaneFrames);
        yellowPlaneAnimation.setPlayMode(Animation.LOOP_PINGPONG);

        greenPlane1 = new TextureRegion(texture, 114, 1639, 88, 73);
        greenPlane1.flip(false, true);
        greenPlane2 = new TextureRegion(texture, 216, 1951, 88, 73);
        greenPlane2.flip(false, true);
        greenPlane3 = new TextureRegion(texture, 222, 1489, 88, 73);
        greenPlane3.flip(false, true);
        TextureRegion greenPlaneFrames[] = { greenPlane1, greenPlane2, greenPlane3 };
        greenPlaneAnimation = new Animation(0.06f, greenPlaneFrames);
        greenPlaneAnimation.setPlayMode(Animation.LOOP_PINGPONG);

        redPlane1 = new TextureRegion(texture, 216, 1878, 88, 73);
        redPlane1.flip(false, true);
        redPlane2 = new TextureRegion(texture, 372, 1059, 88, 73);
        redPlane2.flip(false, true);
        redPlane3 = new TextureRegion(texture, 372, 986, 88, 73);
        redPlane3.flip(false, true);
        TextureRegion redPlaneFrames[] = { redPlane1, redPlane2, redPlane3 };
        redPlaneAnimation = new Animation(0.06f, redPlaneFrames);
        redPlaneAnimation.setPlayMode(Animation.LOOP_PINGPONG);

        bluePlane1 = new TextureRegion(texture, 330, 1371, 88, 73);
        bluePlane1.flip(false, true);
        bluePlane2 = new TextureRegion(texture, 372, 1132, 88, 73);
        bluePlane2.flip(false, true);
        bluePlane3 = new TextureRegion(texture, 222, 1562, 88, 73);
        bluePlane3.flip(false, true);
        TextureRegion bluePlaneFrames[] = { bluePlane1, bluePlane2, bluePlane3 };
        bluePlaneAnimation = new Animation(0.06f, bluePlaneFrames);
        bluePlaneAnimation.setPlayMode(Animation.LOOP_PINGPONG);

        tap = new TextureRegion(texture, 578, 1004, 59, 59);
        tap.flip(false, true);
        tapTick = new TextureRegion(texture, 418, 1350, 59, 59);
        tapTick.flip(false, true);

        tapLeft = new TextureRegion(texture, 1, 1768, 56, 25);
        tapLeft.flip(false, true);
        tapRight = new TextureRegion(texture, 57, 1768, 56, 25);
        tapRight.flip(false, true);

        TextureRegion tapFrames[] = { tap, tapTick };
        // LOOP at 0.5 s per frame alternates tap and tapTick, a full cycle every 1 s.
        tapAnimation = new Animation(0.5f, tapFrames);
        tapAnimation.setPlayMode(Animation.LOOP);

        puff = new TextureRegion(texture, 9, 1811, 25, 21);
        puff.flip(false, true);
        coin = new TextureRegion(texture, 597, 1179, 24, 25);
        coin.flip(false, true);

        // The four rock variants are each 167x378 and share the column at x = 809, stacked at y =
        // 0, 380, 760, 1140.
        rock = new TextureRegion(texture, 809, 380, 167, 378);
        rock.flip(false, true);
        rockGrass = new TextureRegion(texture, 809, 0, 167, 378);
        rockGrass.flip(false, true);
        rockSnow = new TextureRegion(texture, 809, 760, 167, 378);
        rockSnow.flip(false, true);
        rockIce = new TextureRegion(texture, 809, 1140, 167, 378);
        rockIce.flip(false, true);

        menu = new TextureRegion(texture, 6, 1021, 184, 159);
        menu.flip(false, true);
        endScore = new TextureRegion(texture, 644, 1005, 95, 54);
        endScore.flip(false, true);
        medalBronze = new TextureRegion(texture, 0, 1400, 114, 119);
        medalBronze.flip(false, true);
        medalSilver = new TextureRegion(texture, 0, 1638, 114, 119);
        medalSilver.flip(false, true);
        medalGold = new TextureRegion(texture, 0, 1519, 114, 119);
        medalGold.flip(false, true);
        noStar = new TextureRegion(texture, 330, 1444, 39, 37);
        noStar.flip(false, true);
        goldStar = new TextureRegion(texture, 369, 1444, 39, 37);
        goldStar.flip(false, true);

        // Each sound is created once here and shared; each one must be released in dispose().
        scoreSound = Gdx.audio.newSound(Gdx.files.internal("data/score.wav"));
        coinSound = Gdx.audio.newSound(Gdx.files.internal("data/coin.wav"));
        dead = Gdx.audio.newSound(Gdx.files.internal("data/splat.wav"));
        crash = Gdx.audio.newSound(Gdx.files.internal("data/squish.wav"));
        jump = Gdx.audio.newSound(Gdx.files.internal("data/jump.wav"));

        menuMusic = Gdx.audio.newMusic(Gdx.files.internal("data/menuMusic.mp3"));
        // Volume 0.3 is 30% of full; the music is only prepared here, not started.
        menuMusic.setVolume(0.3f);

        numberFont = new BitmapFont(Gdx.files.internal("data/numberFont.fnt"));
        // reverse the y scaling
        numberFont.setScale(.6f, -.6f);

        // A second font from the same .fnt file at half the size of numberFont (0.3 against 0.6),
        // again with y negated.
        endScoreFont = new BitmapFont(Gdx.files.internal("data/numberFont.fnt"));
        endScoreFont.setScale(.3f, -.3f);

        // Opening preferences here is what makes getHighScore, hasLoggedIn and the setters work;
        // before this line they fall back to their defaults.
        prefs = Gdx.app.getPreferences("FloppyPlane");
        if (!prefs.contains("highScore")) {
            // On first run 0 is stored as a long, so getHighScore then returns 0.
            prefs.putLong("highScore", 0);
        } else {
            // The raw map is read to find out which type the stored value has; only an Integer
            // entry is rewritten, and other types are left as they are.
            Object value = prefs.get().get("highScore");
            if (value instanceof Integer) {
                // a high score stored as an Integer is rewritten as a long
                // Through setHighScore this also flushes and submits the score to requestHandler
                // when one is set.
                setHighScore((Integer) value);
            }
        }
        if (!prefs.contains("hasLoggedIn")) {
            // On first run the flag starts from the handler's current sign-in state, and is false
            // when no handler was assigned before load().
            prefs.putBoolean("hasLoggedIn", requestHandler != null && requestHandler.isSignedIn());
        }

        // A saved true flag triggers a re-sign-in on every load, as long as a handler is present.
        if (hasLoggedIn() && requestHandler != null) {
            requestHandler.reSignIn();
        }
    }

    /**
     * The value is stored and flushed at once. It is submitted even when prefs is null:
     * setHighScore(42) before load() submits 42 but stores nothing.
     */
    public static void setHighScore(long val) {
        if (prefs != null) {
            prefs.putLong("highScore", val);
            prefs.flush();
        }
        if (requestHandler != null) {
            requestHandler.submitScore(val);
        }
    }

    /**
     * Returns 0 before load(), because prefs is still null.
     */
    public static long getHighScore() {
        if (prefs != null) {
            return prefs.getLong("highScore");
        }
        return 0;
    }

    /**
     * False before load() or when the key is absent.
     */
    public static boolean hasLoggedIn() {
        if (prefs != null) {
            return prefs.getBoolean("hasLoggedIn");
        }
        return false;
    }

    /**
     * Does nothing before load(); unlike setHighScore, it never contacts the handler.
     */
    public static void setHasLoggedIn(boolean val) {
        if (prefs != null) {
            prefs.putBoolean("hasLoggedIn", val);
            prefs.flush();
        }
    }

    /**
     * Must run after load(). Regions and animations are not released here because they only
     * reference the two textures.
     */
    public static void dispose() {
        // We must dispose of the texture when we are finished.
        texture.dispose();
        logoTexture.dispose();

        // Dispose sounds
        scoreSound.dispose();
        dead.dispose();
        crash.dispose();
        jump.dispose();
        coinSound.dispose();
        menuMusic.dispose();

        //dispose fonts
        numberFont.dispose();
        endScoreFont.dispose();
    }

}
