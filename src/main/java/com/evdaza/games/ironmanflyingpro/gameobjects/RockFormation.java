/*
 * Pair of rocks, one rising from the ground and one hanging from the sky, that scroll and recycle
 * as a unit. The formation's own box spans both rocks and is one pixel high, so its x and width
 * drive scrolling and scoring. Every update and reset is passed on to both rocks, and each
 * randomize shifts both by the same vertical offset. collides tests the plane's polygon against
 * each rock's outline.
 */
package com.evdaza.games.ironmanflyingpro.gameobjects;

import com.badlogic.gdx.math.Intersector;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RockFormation extends Scrollable {

    public static final int ROCK_DISTANCE = -30;
    public static final float TOP_ROCK = 67f;
    public static final float BOTTOM_ROCK = 170f;
    public static final int HEIGHT = 1;
    public static final int MAX_OFFSET = 120;

    private List<Rock> rocks;
    private boolean isScored;
    private RockTheme theme;

    private Random random;

    public RockFormation(float x, int skyY, int groundY, float scrollSpeed, Random r, RockTheme theme) {
        // Width is 167 * 2 - 30 = 304, so the second rock overlaps the first by 30 pixels.
        super(x, groundY, Rock.WIDTH * 2 + ROCK_DISTANCE, HEIGHT, scrollSpeed);
        rocks = new ArrayList<Rock>();
        isScored = false;

        rocks.add(new Rock(x, 0, groundY - BOTTOM_ROCK, 0, scrollSpeed));
        // The top rock sits 137 pixels right of the bottom one and is rotated 180 to point down.
        rocks.add(new Rock(x, Rock.WIDTH + ROCK_DISTANCE, skyY - TOP_ROCK, 180, scrollSpeed));

        this.random = r;
        this.theme = theme;
        randomize();
    }

    public void update(float delta) {
        super.update(delta);

        for (Rock r : rocks) {
            r.update(delta);
        }
    }

    public void reset(float newX, RockTheme theme) {
        super.reset(newX);

        isScored = false;
        for (Rock r : rocks) {
            // Each rock keeps its fixed offset from the formation's new x.
            r.reset(r.getxOffset() + newX);
        }

        this.theme = theme;
        randomize();
    }

    private void randomize() {
        // One shared offset in (-120, 0] moves both rocks up together, so the gap between them
        // stays the same.
        float yOffset = -random.nextFloat() * MAX_OFFSET;
        for(Rock r: rocks) {
            r.randomize(yOffset, theme);
        }
    }

    public void stop() {
        velocity.x = 0;
        for (Rock r : rocks) {
            r.stop();
        }
    }

    public void restart(RockTheme theme) {
        super.restart();
        for(Rock r: rocks) {
            r.restart();
        }
        // Reset after the restarts so the formation gets a new offset, fresh textures and a
        // cleared score flag.
        reset(initialX, theme);
    }

    public boolean collides(Plane p) {
        boolean collides = false;
        for (Rock r : rocks) {
            collides = Intersector.overlapConvexPolygons(p.getShape(), r.getShape());
            // Stops at the first overlapping rock.
            if (collides) {
                break;
            }
        }
        return collides;
    }

    public boolean isScored() {
        return isScored;
    }

    public void setScored(boolean b) {
        isScored = b;
    }

    public List<Rock> getRocks() {
        return rocks;
    }
}
