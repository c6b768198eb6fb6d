/*
 * Draws each frame in a y-down orthographic view sized to the game area, using one sprite batch
 * and one shape renderer. The game objects, buttons, tween manager, transition color and alpha are
 * fetched once from the world at construction. Textures and fonts come from the asset loader's
 * static fields. Each render clears the screen, fills the sky, draws the background and rocks, and
 * then picks the plane, ground, score and overlay drawing from the world's state, ending with a
 * full-screen fade. Helpers that need shapes in the middle of a frame end the batch and begin it
 * again, so they must be called while it is open.
 */
package com.evdaza.games.ironmanflyingpro.world;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.evdaza.games.ironmanflyingpro.gameobjects.BG;
import com.evdaza.games.ironmanflyingpro.gameobjects.Plane;
import com.evdaza.games.ironmanflyingpro.gameobjects.Puff;
import com.evdaza.games.ironmanflyingpro.gameobjects.Rock;
import com.evdaza.games.ironmanflyingpro.gameobjects.RockFormation;
import com.evdaza.games.ironmanflyingpro.gameobjects.ScrollHandler;
import com.evdaza.games.ironmanflyingpro.gameobjects.Soil;
import com.evdaza.games.ironmanflyingpro.helpers.AssetLoader;
import com.evdaza.games.ironmanflyingpro.tweenaccessors.FloatValue;
import com.evdaza.games.ui.SimpleButton;

import java.util.List;

public class GameRenderer {
    /**
     * Scale applied to the get-ready and game-over sign textures.
     */
    private static final float SIGN_SCALE = .7f;
    /**
     * Scale for the medal texture on the game-over panel.
     */
    private static final float MEDAL_SCALE = .5f;
    /**
     * Gap between stars, also reused as the gap between the score label and its numbers.
     */
    private static final int STAR_GAP = 10;

    private GameWorld world;
    private OrthographicCamera cam;
    private ShapeRenderer shapeRenderer;

    private SpriteBatch batcher;

    private int midPointY;
    private int midPointX;
    private int gameHeight;
    private int gameWidth;

    // Game Objects
    private Plane plane;
    private ScrollHandler scroller;

    private BG frontBG, backBG;
    private Soil frontSoil, backSoil;
    private Rectangle ground;
    private Rectangle sky;
    private List<RockFormation> rockFormations;

    // Tween stuff
    private TweenManager manager;
    private FloatValue alpha;
    private Color transitionColor;

    // Game Assets
    private TextureRegion bg, title, puff, noStar, goldStar, newLabel;
    private TextureRegion getReady, gameOver, menu, endScore;
    private TextureRegion tapLeft, tapRight;
    private Color skyColor;

    // Tap Animation
    private Animation tapAnimation;

    // Buttons
    private SimpleButton startButton, leaderboardButton, shareButton, pauseButton, rateButton, retryButton;
    private List<Puff> puffs;

    public GameRenderer(GameWorld world, int gameWidth, int gameHeight, int midPointX, int midPointY) {

        this.world = world;
        this.gameWidth = gameWidth;
        this.gameHeight = gameHeight;
        this.midPointX = midPointX;
        this.midPointY = midPointY;

        cam = new OrthographicCamera();
        // Passing true for yDown puts the origin at the top left, so y grows downward; for
        // example, the score drawn at y 20 sits near the top.
        cam.setToOrtho(true, gameWidth, gameHeight);

        batcher = new SpriteBatch();
        // Both renderers share this camera's matrix, which is set only once here because the
        // camera is never changed afterwards.
        batcher.setProjectionMatrix(cam.combined);

        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setProjectionMatrix(cam.combined);

        initGameObjects();
        initAssets();

    }

    /**
     * Caches references from the world and its scroller once; drawing later reads the current
     * state through these same references.
     */
    private void initGameObjects() {
        plane = world.getPlane();
        scroller = world.getScroller();
        sky = world.getSky();
        ground = world.getGround().getBoundingRectangle();
        frontBG = scroller.getFrontBG();
        backBG = scroller.getBackBG();
        frontSoil = scroller.getFrontSoil();
        backSoil = scroller.getBackSoil();
        rockFormations = scroller.getRockFormations();
        startButton = world.getStartButton();
        leaderboardButton = world.getLeaderboardButton();
        retryButton = world.getRetryButton();
        rateButton = world.getRateButton();
        pauseButton = world.getPauseButton();
        shareButton = world.getShareButton();
        manager = world.getManager();
        transitionColor = world.getTransitionColor();
        alpha = world.getAlpha();
        puffs = world.getPuffs();
    }

    private void initAssets() {
        bg = AssetLoader.bg;
        getReady = AssetLoader.getReady;
        gameOver = AssetLoader.gameOver;
        title = AssetLoader.title;
        tapAnimation = AssetLoader.tapAnimation;
        tapLeft = AssetLoader.tapLeft;
        tapRight = AssetLoader.tapRight;
        menu = AssetLoader.menu;
        endScore = AssetLoader.endScore;
        noStar = AssetLoader.noStar;
        goldStar = AssetLoader.goldStar;
        puff = AssetLoader.puff;
        newLabel = AssetLoader.newLabel;
        // The sky color is written as 0-255 channel values divided down to the 0-1 range that
        // libGDX expects.
        skyColor = new Color(213 / 255.0f, 237 / 255.0f, 247 / 255.0f, 1);
    }

    /**
     * Draws the same texture at the scroller's front and back background positions; render calls
     * this with blending turned off.
     */
    private void drawBG() {
        batcher.draw(bg, frontBG.getX(), frontBG.getY(), frontBG.getWidth(), frontBG.getHeight());
        batcher.draw(bg, backBG.getX(), backBG.getY(), backBG.getWidth(), backBG.getHeight());
    }

    /**
     * Each rock is drawn at scale 1, rotated about its own center, which is the origin at half its
     * width and height.
     */
    private void drawRocks() {
        for (RockFormation formation : rockFormations) {
            for (Rock r : formation.getRocks())
                batcher.draw(r.getTexture(),
                        r.getX(), r.getY(), r.getWidth() / 2.0f, r.getHeight() / 2.0f, r.getWidth(), r.getHeight(),
                        1, 1, r.getRotation());
        }
    }

    /**
     * Must run outside a batch begin/end pair, which is why render calls it before batcher.begin.
     */
    public void drawSky() {
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(skyColor);
        shapeRenderer.rect(sky.x, sky.y, sky.width, sky.height);
        shapeRenderer.end();
    }

    /**
     * Expects the batch to be open: it ends the batch to fill each soil strip's ground band in
     * that strip's color, reopens the batch with blending enabled, and draws the soil textures
     * over the fills.
     */
    public void drawGround() {
        batcher.disableBlending();
        batcher.end();
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(frontSoil.getGroundColor());
        // Takes x and width from the soil but y and height from the ground, so each fill spans the
        // full ground band under its strip.
        shapeRenderer.rect(frontSoil.getX(), ground.y, frontSoil.getWidth(), ground.height);
        shapeRenderer.setColor(backSoil.getGroundColor());
        shapeRenderer.rect(backSoil.getX(), ground.y, backSoil.getWidth(), ground.height);
        shapeRenderer.end();
        batcher.begin();
        batcher.enableBlending();

        batcher.draw(frontSoil.getTexture(), frontSoil.getX(), frontSoil.getY(), frontSoil.getWidth(), frontSoil.getHeight());
        batcher.draw(backSoil.getTexture(), backSoil.getX(), backSoil.getY(), backSoil.getWidth(), backSoil.getHeight());
    }

    private void drawScore() {
        // Roughly centers the number by shifting left 10 units per digit: a score of 123 has 3
        // digits, so with a midpoint of 160, x = 160 - 30 = 130.
        String score = Integer.toString(world.getScore());
        int length = score.length();
        float x = midPointX - (length * 10);
        AssetLoader.numberFont.draw(batcher, score, x, 20);
    }

    private void drawPuffs() {
        for (Puff puffObj : puffs) {
            batcher.draw(puff, puffObj.getX(), puffObj.getY(), puffObj.getHalfWidth(), puffObj.getHalfHeight(),
                    puffObj.getWidth(), puffObj.getHeight(), 1, 1, Puff.ROTATION);
        }
    }

    private void drawPauseButton() {
        pauseButton.draw(batcher);
    }

    private void drawPlane(float runTime) {
        // Uses the static texture when shouldntFlap is true and the animation frame for runTime
        // otherwise, rotating about the plane's center.
        batcher.draw((plane.shouldntFlap()) ? plane.getStaticTexture() : plane.getAnimation().getKeyFrame(runTime),
                plane.getX(), plane.getY(), plane.getHalfWidth(), plane.getHalfHeight(),
                plane.getWidth(), plane.getHeight(), 1, 1, plane.getRotation());
    }

    private void drawPlaneCentered(float runTime) {
        // Ignores the plane's own x so the menu shows it horizontally centered, 3 units below its
        // y.
        batcher.draw(plane.getAnimation().getKeyFrame(runTime),
                midPointX - plane.getHalfWidth(), plane.getY() + 3, plane.getHalfWidth(), plane.getHalfHeight(),
                plane.getWidth(), plane.getHeight(), 1, 1, plane.getRotation());
    }

    private void drawMenuUI() {
        batcher.draw(title, midPointX - title.getRegionWidth() / 2, midPointY - 220, title.getRegionWidth(), title.getRegionHeight());
        startButton.draw(batcher);
        shareButton.draw(batcher);
        leaderboardButton.draw(batcher);
    }

    private void drawPausedOverlay() {
        // Ends the batch so the shape renderer can draw, and turns blending on by hand so the 40%
        // black veil darkens the scene rather than covering it.
        batcher.end();

        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(0, 0, 0, .4f);
        shapeRenderer.rect(0, 0, gameWidth, gameHeight);
        shapeRenderer.end();

        Gdx.gl.glDisable(GL20.GL_BLEND);

        // Reopened so that render's final batcher.end stays balanced.
        batcher.begin();

        world.getResumeButton().draw(batcher);
    }

    private void drawReadyState(float runTime) {
        float width = getReady.getRegionWidth() * SIGN_SCALE;
        batcher.draw(getReady, midPointX - width / 2, midPointY - 160,
                width, getReady.getRegionHeight() * SIGN_SCALE);
        TextureRegion tap = tapAnimation.getKeyFrame(runTime);
        // The tap hints are placed relative to the plane's current x and its initial y.
        batcher.draw(tap, plane.getX() + 20, plane.getInitialY() + 60, tap.getRegionWidth(), tap.getRegionHeight());
        batcher.draw(tapLeft, plane.getX() + plane.getWidth() + 12, plane.getInitialY() + 10,
                tapLeft.getRegionWidth(), tapLeft.getRegionHeight());
        batcher.draw(tapRight, plane.getX() - plane.getWidth() - 22, plane.getInitialY() + 10,
                tapRight.getRegionWidth(), tapRight.getRegionHeight());
    }

    private void drawGameOver(boolean isHighScore) {
        float width = gameOver.getRegionWidth() * SIGN_SCALE;
        batcher.draw(gameOver, midPointX - width / 2, midPointY - 210, width, gameOver.getRegionHeight() * SIGN_SCALE);

        float menuX = midPointX - menu.getRegionWidth() / 2;
        float menuY = midPointY - menu.getRegionHeight() / 2 - 40;
        batcher.draw(menu, menuX, menuY, menu.getRegionWidth(), menu.getRegionHeight());

        TextureRegion medal = world.getMedal();
        // When the world supplies a medal, it replaces the row of stars.
        if (medal != null) {
            batcher.draw(medal, midPointX - medal.getRegionWidth() * MEDAL_SCALE / 2, midPointY - 32, medal.getRegionWidth() * MEDAL_SCALE, medal.getRegionHeight() * MEDAL_SCALE);
        } else {
            int starCount = world.getStarCount();
            // Centers three stars plus two gaps: with 30-unit stars the total is 110, so the row
            // starts at midPointX - 55.
            int starX = midPointX - (goldStar.getRegionWidth() * 3 + STAR_GAP * 2) / 2;
            for (int i = 0; i < 3; i++) {
                TextureRegion star;
                // The first starCount slots are gold and the rest empty; a count above 3 still
                // shows three gold stars, and one of 0 or less shows none.
                if (i < starCount)
                    star = goldStar;
                else
                    star = noStar;
                batcher.draw(star, starX, midPointY - 22, star.getRegionWidth(), star.getRegionHeight());
                // Every slot steps by goldStar's width, even when an empty star was drawn.
                starX += goldStar.getRegionWidth() + STAR_GAP;
            }
        }

        float scoreTextX = menuX + 20;
        float scoreTextY = menuY + 22;
        batcher.draw(endScore, scoreTextX, scoreTextY, endScore.getRegionWidth(), endScore.getRegionHeight());

        String score = Integer.toString(world.getScore());
        // The score and the high score share an x just right of the label plus STAR_GAP; the score
        // sits 12 units above the label's top and the high score 25 units below it.
        AssetLoader.endScoreFont.draw(batcher, score, endScore.getRegionWidth() + scoreTextX + STAR_GAP, scoreTextY - 12);

        String highScore = Long.toString(AssetLoader.getHighScore());
        AssetLoader.endScoreFont.draw(batcher, highScore, endScore.getRegionWidth() + scoreTextX + STAR_GAP, scoreTextY + 25);

        retryButton.draw(batcher);
        rateButton.draw(batcher);
        shareButton.draw(batcher);
        leaderboardButton.draw(batcher);

        // The new-record label is placed just left of the score label, overlapping it by 4 units.
        if (isHighScore) {
            batcher.draw(newLabel, scoreTextX - newLabel.getRegionWidth() + 4, scoreTextY + 17, newLabel.getRegionWidth(), newLabel.getRegionHeight());
        }

    }

    /**
     * The order matters: the sky is filled with shapes before the batch opens, the background is
     * drawn with blending off, and the rocks and state layers are drawn with blending on.
     */
    public void render(float delta, float runTime) {

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        drawSky();
        batcher.begin();
        batcher.disableBlending();

        drawBG();
        batcher.enableBlending();
        drawRocks();

        // Only the first matching state draws; game-over and high-score share one layout, and the
        // high-score flag only adds the new label.
        if (world.isRunning()) {
            drawPlane(runTime);
            drawScore();
            drawGround();
            drawPuffs();
            drawPauseButton();
        } else if (world.isPaused()) {
            drawPlane(runTime);
            drawScore();
            drawGround();
            drawPuffs();
            drawPausedOverlay();
        } else if (world.isReady()) {
            drawPlane(runTime);
            drawGround();
            drawReadyState(runTime);
        } else if (world.isMenu()) {
            drawPlaneCentered(runTime);
            drawGround();
            drawMenuUI();
        } else if (world.isGameOver() || world.isHighScore()) {
            drawPlane(runTime);
            drawGround();
            drawGameOver(world.isHighScore());
        }

        // Closes the batch left open by whichever branch ran, including the branches that ended
        // and reopened it.
        batcher.end();

        // Drawn after the batch ends so the fade covers everything, the UI included.
        drawTransition(delta);
    }

    private void drawTransition(float delta) {
        // The tween manager advances here only while alpha is above zero; at 0 the fade is skipped
        // entirely.
        if (alpha.getValue() > 0) {
            manager.update(delta);
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            // Uses the transition color's RGB with the tweened alpha in place of the color's own
            // alpha.
            shapeRenderer.setColor(transitionColor.r, transitionColor.g, transitionColor.b, alpha.getValue());
            shapeRenderer.rect(0, 0, gameWidth, gameHeight);
            shapeRenderer.end();

            Gdx.gl.glDisable(GL20.GL_BLEND);
        }
    }

    /**
     * Frees only the batch and shape renderer created here; the AssetLoader textures and fonts are
     * not touched.
     */
    public void dispose() {
        batcher.dispose();
        shapeRenderer.dispose();
    }

}
