/*
 * Holds the game model: the plane, the scrolling obstacles, the sky and ground shapes, the score,
 * the buttons and a state machine over GameState. Each frame, update routes by state: MENU and
 * READY only animate the idle plane and scroller, RUNNING moves everything and checks collisions,
 * and every other state freezes the world. A crash stops the scroller and kills the plane, and
 * touching the ground polygon then ends the round, records any new high score and picks a medal.
 * Screen flashes tween a shared alpha from 1 to 0 on the world's TweenManager, which nothing in
 * this class advances. Pausing, resuming and state changes also switch ads and menu music through
 * AssetLoader.
 */
package com.evdaza.games.ironmanflyingpro.world;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.evdaza.games.ironmanflyingpro.gameobjects.Plane;
import com.evdaza.games.ironmanflyingpro.gameobjects.PlaneTheme;
import com.evdaza.games.ironmanflyingpro.gameobjects.Puff;
import com.evdaza.games.ironmanflyingpro.gameobjects.ScrollHandler;
import com.evdaza.games.ironmanflyingpro.helpers.AssetLoader;
import com.evdaza.games.ironmanflyingpro.tweenaccessors.FloatValue;
import com.evdaza.games.ironmanflyingpro.tweenaccessors.FloatValueAccessor;
import com.evdaza.games.ui.SimpleButton;

import java.util.ArrayList;
import java.util.List;

public class GameWorld {

	private TextureRegion medal;
	private int score = 0;
	/**
	 * Pixel row 230 below the vertical midpoint. For example, midPointY 256 gives groundY 486 and
	 * skyY 16.
	 */
	private int groundY;
	private int skyY;
	/**
	 * Set only by setMedal and read only when the medal is null.
	 */
	private int starCount;

	/**
	 * The same list instance is handed to the plane, so the plane's puffs and getPuffs share
	 * state.
	 */
	private List<Puff> puffs;
	private List<PlaneTheme> planeThemes;

	private Plane plane;
	private ScrollHandler scroller;

	private Rectangle sky;
	private Polygon ground;

	private PlaneTheme currentTheme;

	private FloatValue alpha;

	private TweenManager manager;

	private GameState currentState = GameState.MENU;

	private SimpleButton startButton;
	private SimpleButton leaderboardButton;
	private SimpleButton shareButton;
	private SimpleButton retryButton;
	private SimpleButton rateButton;
	private SimpleButton pauseButton;
	private SimpleButton resumeButton;

	/**
	 * A single instance is handed out by getTransitionColor, so its contents change in place on
	 * every transition.
	 */
	private Color transitionColor = new Color();

	public enum GameState {
		MENU, READY, RUNNING, PAUSED, GAMEOVER, HIGHSCORE
	}

	public GameWorld(int midPointX, int midPointY, int gameWidth, int gameHeight) {
		groundY = midPointY + 230;
		skyY = midPointY - 240;
		puffs = new ArrayList<Puff>();
		// The plane starts at x 66, with its y 16 px above the midpoint.
		plane = new Plane(66, midPointY - 16, puffs);
		scroller = new ScrollHandler(this, skyY, groundY, gameHeight);
		sky = new Rectangle(0, 0, gameWidth, skyY);

		// A convex quad from groundY down to the screen bottom, as overlapConvexPolygons requires.
		ground = new Polygon(new float[] { 0, groundY, gameWidth, groundY, gameWidth, gameHeight, 0, gameHeight });

		AssetLoader.menuMusic.setLooping(true);
		AssetLoader.menuMusic.play();

		// Retry and rate are laid out as one centred pair with a 15 px gap.
		int gameOverButtonsWidth = AssetLoader.playUp.getRegionWidth() + AssetLoader.rateButtonUp.getRegionWidth() + 15;

		startButton = new SimpleButton(midPointX - AssetLoader.playUp.getRegionWidth() / 2, midPointY + 70, AssetLoader.playUp.getRegionWidth(),
				AssetLoader.playUp.getRegionHeight(), AssetLoader.playUp, AssetLoader.playDown);
		leaderboardButton = new SimpleButton(10, midPointY + 140, AssetLoader.leaderboardsUp.getRegionWidth(), AssetLoader.leaderboardsUp.getRegionHeight(),
				AssetLoader.leaderboardsUp, AssetLoader.leaderboardsDown);
		shareButton = new SimpleButton(gameWidth - 10 - AssetLoader.shareUp.getRegionWidth(), midPointY + 144, AssetLoader.shareUp.getRegionWidth(),
				AssetLoader.shareUp.getRegionHeight(), AssetLoader.shareUp, AssetLoader.shareDown);
		retryButton = new SimpleButton(midPointX - gameOverButtonsWidth / 2, midPointY + 65, AssetLoader.playUp.getRegionWidth(),
				AssetLoader.playUp.getRegionHeight(), AssetLoader.playUp, AssetLoader.playDown);
		// The right edge of the rate button lines up with the right end of the pair. With widths
		// 60 and 45, the total is 120. At midPointX 136, retry spans 76 to 136 and rate spans 151
		// to 196, leaving a 15 px gap.
		rateButton = new SimpleButton(gameOverButtonsWidth / 2 + midPointX - AssetLoader.rateButtonUp.getRegionWidth(), midPointY + 65,
				AssetLoader.rateButtonUp.getRegionWidth(), AssetLoader.rateButtonUp.getRegionHeight(), AssetLoader.rateButtonUp,
				AssetLoader.rateButtonDown);
		pauseButton = new SimpleButton(gameWidth - AssetLoader.pauseUp.getRegionWidth() - 15, 15, AssetLoader.pauseUp.getRegionWidth(), AssetLoader.pauseUp.getRegionHeight(),
				AssetLoader.pauseUp, AssetLoader.pauseDown);
		resumeButton = new SimpleButton(midPointX - AssetLoader.resumeUp.getRegionWidth() / 2, midPointY - AssetLoader.resumeUp.getRegionHeight() / 2,
				AssetLoader.resumeUp.getRegionWidth(), AssetLoader.resumeUp.getRegionHeight(), AssetLoader.resumeUp, AssetLoader.resumeDown);

		planeThemes = new ArrayList<PlaneTheme>();
		planeThemes.add(new PlaneTheme(AssetLoader.yellowPlane1, AssetLoader.yellowPlaneAnimation));
		// Only one theme is added, so index 0 is the only choice.
		currentTheme = planeThemes.get(0);

		plane.setCurrentTheme(currentTheme);

		manager = new TweenManager();
		alpha = new FloatValue();

		// Registers the accessor globally so Tween can animate FloatValue. Each new world
		// registers it again.
		Tween.registerAccessor(FloatValue.class, new FloatValueAccessor());

		// Starts with a half-second white flash.
		prepareTransition(255, 255, 255, .5f);

	}

	public void update(float delta, float runTime) {
		switch (currentState) {
		case READY:
		case MENU:
			updateReady(delta, runTime);
			break;
		case RUNNING:
			updateRunning(delta, runTime);
			break;
		default:
			break;
		}
	}

	private void updateReady(float delta, float runTime) {
		plane.updateReady(runTime);
		scroller.updateReady(delta);
	}

	public void updateRunning(float delta, float runTime) {
		plane.update(delta, runTime);
		scroller.update(delta);

		// The isAlive check makes stop and die run only on the first crash frame.
		if (scroller.collides(plane) && plane.isAlive()) {
			scroller.stop();
			plane.die();
		}

		// A fixed precheck that skips the polygon test while the plane is above y 300. It does not
		// depend on groundY.
		if (plane.getY() > 300) {
			if (Intersector.overlapConvexPolygons(plane.getShape(), ground)) {
				if (plane.isAlive()) {
					plane.die();
					scroller.stop();
				}

				// Runs only in the frame where ground contact is first detected. After that the
				// state leaves RUNNING and updateRunning is no longer called.
				plane.decelerate(groundY);
				currentState = GameState.GAMEOVER;
				prepareTransition(255, 255, 255, .3f);

				// Only a strictly higher score counts. A tie stays GAMEOVER.
				if (score > AssetLoader.getHighScore()) {
					AssetLoader.setHighScore(score);
					currentState = GameState.HIGHSCORE;
				}

				setMedal();
				AssetLoader.requestHandler.toggleAds(true);
			}
		}
	}

	/**
	 * Scores below 10 earn no medal, only stars. For example, 6 gives 2 stars and 1 gives 0 stars.
	 * From 10 the tiers are bronze, silver from 20 and gold from 30. The medal branches leave
	 * starCount at its previous value.
	 */
	private void setMedal() {
		if (score < 10) {
			medal = null;
			starCount = 0;
			if (score > 7) {
				starCount = 3;
			} else if (score > 4) {
				starCount = 2;
			} else if (score > 1) {
				starCount = 1;
			}
		} else if (score >= 30) {
			medal = AssetLoader.medalGold;
		} else if (score >= 20) {
			medal = AssetLoader.medalSilver;
		} else {
			medal = AssetLoader.medalBronze;
		}

	}

	/**
	 * The channels are taken as 0 to 255 and scaled to 0 to 1. The alpha jumps to 1 and eases out
	 * to 0 over the given duration in seconds.
	 */
	public void prepareTransition(int r, int g, int b, float duration) {
		// The renderer holds this Color, so it is changed in place rather than replaced.
		transitionColor.set(r / 255.0f, g / 255.0f, b / 255.0f, 1f);
		alpha.setValue(1);
		Tween.to(alpha, -1, duration).target(0).ease(TweenEquations.easeOutQuad).start(manager);
	}

	/**
	 * Returns to READY rather than RUNNING, so play resumes only through start. No flash is
	 * played.
	 */
	public void restart() {
		score = 0;
		plane.restart();
		scroller.restart();
		currentState = GameState.READY;
		AssetLoader.requestHandler.toggleAds(false);
	}

	public void start() {
		currentState = GameState.RUNNING;
	}

	public void ready() {
		currentState = GameState.READY;
		// A one-second fade from black.
		prepareTransition(0, 0, 0, 1f);
	}

	public Plane getPlane() {
		return plane;
	}

	public ScrollHandler getScroller() {
		return scroller;
	}

	public Rectangle getSky() {
		return sky;
	}

	public Polygon getGround() {
		return ground;
	}

	public int getScore() {
		return score;
	}

	public void addScore(int increment) {
		score += increment;
	}

	public TextureRegion getMedal() {
		return medal;
	}

	public int getStarCount() {
		return starCount;
	}

	public TweenManager getManager() {
		return manager;
	}

	public FloatValue getAlpha() {
		return alpha;
	}

	public Color getTransitionColor() {
		return transitionColor;
	}

	public boolean isReady() {
		return currentState == GameState.READY;
	}

	public boolean isRunning() {
		return currentState == GameState.RUNNING;
	}

	public boolean isGameOver() {
		return currentState == GameState.GAMEOVER;
	}

	public boolean isHighScore() {
		return currentState == GameState.HIGHSCORE;
	}

	public boolean isMenu() {
		return currentState == GameState.MENU;

	}

	public boolean isPaused() {
		return currentState == GameState.PAUSED;

	}

	/**
	 * Music is paused in any state, but only RUNNING becomes PAUSED. From MENU or READY the state
	 * is left unchanged.
	 */
	public void pause() {
		if (AssetLoader.menuMusic.isPlaying()) {
			AssetLoader.menuMusic.pause();
		}

		if (isRunning()) {
			currentState = GameState.PAUSED;
		}

		if (shouldShowAdsOnPause()) {
			AssetLoader.requestHandler.toggleAds(true);
		}
	}

	/**
	 * Leaves the state alone, so a paused game stays PAUSED until resumeRunning. Ads are hidden
	 * only in states where pause would not show them.
	 */
	public void resume() {
		AssetLoader.menuMusic.play();

		if(!shouldShowAdsOnPause()){
			AssetLoader.requestHandler.toggleAds(false);
		}
		
	}

	public void resumeRunning() {
		AssetLoader.requestHandler.toggleAds(false);
		currentState = GameState.RUNNING;
	}

	/**
	 * True for the in-round and end-of-round states. False for MENU and READY.
	 */
	public boolean shouldShowAdsOnPause() {
		switch (currentState) {
		case RUNNING:
		case PAUSED:
		case GAMEOVER:
		case HIGHSCORE:
			return true;
		default:
			return false;
		}
	}

	public SimpleButton getStartButton() {
		return startButton;
	}

	public SimpleButton getLeaderboardButton() {
		return leaderboardButton;
	}

	public SimpleButton getRetryButton() {
		return retryButton;
	}

	public SimpleButton getRateButton() {
		return rateButton;
	}

	public SimpleButton getPauseButton() {
		return pauseButton;
	}

	public SimpleButton getResumeButton() {
		return resumeButton;
	}

	public SimpleButton getShareButton() {
		return shareButton;
	}

	public List<Puff> getPuffs() {
		return puffs;
	}

}
