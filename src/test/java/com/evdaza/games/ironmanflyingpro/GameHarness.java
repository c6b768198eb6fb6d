package com.evdaza.games.ironmanflyingpro;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.utils.ScreenUtils;
import com.evdaza.games.ironmanflyingpro.gameobjects.ScrollHandler;
import com.evdaza.games.ironmanflyingpro.helpers.AssetLoader;
import com.evdaza.games.ironmanflyingpro.helpers.InputHandler;
import com.evdaza.games.ironmanflyingpro.interfaces.IActivityRequestHandler;
import com.evdaza.games.ironmanflyingpro.screens.GameScreen;
import com.evdaza.games.ironmanflyingpro.world.GameWorld;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/**
 * Runs the game as its start joins it, in one 480x800 libGDX window per test JVM (under xvfb-run).
 * The window's listener is the test's own, so the backend's focus pauses never reach the game;
 * each test creates IFPGame with a recording host and drives it on the GL thread. Touches are
 * given in game units and sent in screen pixels (480 / 320 = 1.5).
 */
public abstract class GameHarness {

    /** Button centres in game units, in the 320x533 game of a 480x800 window. */
    static final int PLAY_X = 160, PLAY_Y = 360, SHARE_X = 290, SHARE_Y = 430, LEADERBOARD_X = 30, LEADERBOARD_Y = 425;
    static final int RETRY_X = 112, RATE_X = 200, RESULT_BUTTONS_Y = 355, PAUSE_X = 292, PAUSE_Y = 27, RESUME_X = 160, RESUME_Y = 266;

    static final String[] SOUNDS = {"scoreSound", "coinSound", "dead", "crash", "jump"};

    private static LwjglApplication app;

    protected final List<String> calls = new ArrayList<String>();
    protected boolean signedIn;
    protected IFPGame game;
    protected GameScreen screen;
    protected GameWorld world;
    protected InputHandler input;

    public interface Step {
        void run() throws Exception;
    }

    @BeforeClass
    public static void openWindow() {
        Assume.assumeTrue("libGDX 0.9.9's desktop natives are x86-64 only", "amd64".equals(System.getProperty("os.arch")));
        if (app == null) {
            LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
            config.width = 480;
            config.height = 800;
            config.useGL20 = true;
            config.forceExit = false;
            app = new LwjglApplication(new ApplicationAdapter() {
            }, config);
            // OpenAL crashes the JVM's exit when its device is still open.
            Runtime.getRuntime().addShutdownHook(new Thread(app::stop));
        }
    }

    @Before
    public void startGame() throws Exception {
        onGdx(() -> {
            Gdx.app.getPreferences("FloppyPlane").clear();
            Gdx.app.getPreferences("FloppyPlane").flush();
            restartGame();
        });
    }

    @After
    public void disposeGame() throws Exception {
        onGdx(() -> {
            if (game != null) {
                game.dispose();
            }
        });
    }

    /** Disposes the running game and starts a new one, keeping the saved preferences. */
    protected void restartGame() throws Exception {
        if (game != null) {
            game.dispose();
        }
        game = new IFPGame(recorder(IActivityRequestHandler.class, "", null));
        game.create();
        for (String name : SOUNDS) {
            Field field = AssetLoader.class.getField(name);
            field.set(null, recorder(Sound.class, name + ".", field.get(null)));
        }
        screen = (GameScreen) game.getScreen();
        Field worldField = GameScreen.class.getDeclaredField("world");
        worldField.setAccessible(true);
        world = (GameWorld) worldField.get(screen);
        input = (InputHandler) Gdx.input.getInputProcessor();
    }

    /** Runs the step on the GL thread and waits for it; what it throws is thrown here. */
    protected static void onGdx(Step step) throws Exception {
        final Throwable[] thrown = new Throwable[1];
        final CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(() -> {
            try {
                step.run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
            done.countDown();
        });
        assertTrue("the GL thread did not answer", done.await(60, TimeUnit.SECONDS));
        if (thrown[0] instanceof Exception) {
            throw (Exception) thrown[0];
        } else if (thrown[0] != null) {
            throw (Error) thrown[0];
        }
    }

    /**
     * A stand-in for an interface that logs each call as name[args] with the prefix, and hands it
     * on to the target when there is one. Without one it answers signedIn to boolean calls.
     */
    protected <T> T recorder(Class<T> type, String prefix, Object target) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(prefix + method.getName() + (args == null ? "" : Arrays.toString(args)));
            if (target != null) {
                return method.invoke(target, args);
            }
            return method.getReturnType() == boolean.class ? signedIn : null;
        }));
    }

    protected int count(String prefix) {
        int n = 0;
        for (String call : calls) {
            if (call.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }

    protected void press(int gameX, int gameY) {
        input.touchDown(gameX * 3 / 2, gameY * 3 / 2, 0, 0);
    }

    protected void release(int gameX, int gameY) {
        input.touchUp(gameX * 3 / 2, gameY * 3 / 2, 0, 0);
    }

    protected void tap(int gameX, int gameY) {
        press(gameX, gameY);
        release(gameX, gameY);
    }

    /** Play, then a tap that starts the flight. */
    protected void startRunning() {
        tap(PLAY_X, PLAY_Y);
        tap(160, 200);
    }

    /** Renders frames of 1/60 s through GameScreen for the given time. */
    protected void play(float seconds) {
        for (int i = 0; i < seconds * 60; i++) {
            screen.render(1 / 60f);
        }
    }

    /** Renders frames until the run ends on the ground, at most ten seconds. */
    protected void fallToTheGround() {
        for (int i = 0; i < 600 && world.isRunning(); i++) {
            screen.render(1 / 60f);
        }
    }

    protected static void scrollFor(ScrollHandler scroller, float seconds) {
        for (int i = 0; i < seconds * 60; i++) {
            scroller.update(1 / 60f);
        }
    }

    /** Red, green and blue of the pixel at the game point, read back after the last frame. */
    protected int[] pixel(int gameX, int gameY) {
        byte[] rgba = ScreenUtils.getFrameBufferPixels(gameX * 3 / 2, 800 - gameY * 3 / 2, 1, 1, false);
        return new int[]{rgba[0] & 0xff, rgba[1] & 0xff, rgba[2] & 0xff};
    }
}
