/*
 * Drives every scrolling object: two background tiles and two soil strips that leapfrog each
 * other, three rock formations recycled to the back, and the plane's puffs. update moves them and
 * recycles whatever has scrolled off, while updateReady moves only the background and ground.
 * collides also awards a point once per formation passed. The rock theme cycles every ten
 * formations; new formations and recycled soil take the theme current at that moment.
 */
package com.evdaza.games.ironmanflyingpro.gameobjects;

import com.badlogic.gdx.graphics.Color;
import com.evdaza.games.ironmanflyingpro.helpers.AssetLoader;
import com.evdaza.games.ironmanflyingpro.world.GameWorld;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ScrollHandler {
    // for soil, bg
    public static final int SCROLL_SPEED = -180;
    public static final int BG_SCROLL_SPEED = -120;

    // for rock
    public static final int FORMATION_START = 420;
    /**
     * Negative, so each formation starts 28 pixels before the tail of the one ahead.
     */
    public static final int FORMATION_DISTANCE = -28;

    private GameWorld gw;

    private BG frontBG, backBG;
    private Soil frontSoil, backSoil;

    private List<RockFormation> rockFormations;
    private List<Puff> puffs;

    private RockTheme rockThemeIce;
    private RockTheme rockThemeGrass;
    private RockTheme rockThemeSnow;
    private RockTheme currentTheme;

    private Color groundColor, iceGroundColor;

    /**
     * Starts at 3 to count the formations built in the constructor.
     */
    private int formationsSoFar = 3;

    public ScrollHandler(GameWorld gw, int skyY, int groundY, int gameHeight) {
        this.gw = gw;
        puffs = gw.getPuffs();

        frontBG = new BG(0, skyY, BG_SCROLL_SPEED);
        backBG = new BG(frontBG.getTailX(), skyY, BG_SCROLL_SPEED);

        Random random = new Random();

        // Colour components are divided by 255 because Color takes values from 0 to 1.
        groundColor = new Color(152f / 255, 138f / 255, 74f / 255, 1);
        iceGroundColor = new Color(207f / 255, 234f / 255, 245f / 255, 1);

        List<RockTypeProbability> grassRockTypes = new ArrayList<RockTypeProbability>();
        // Weights from the ranges: 55% grass rock, 15% snow, 25% ice, 5% plain rock; the 1.1 upper
        // end covers draws close to 1.
        grassRockTypes.add(new RockTypeProbability(AssetLoader.rockGrass, 0f, 0.55f));
        grassRockTypes.add(new RockTypeProbability(AssetLoader.rockSnow, 0.55f, 0.7f));
        grassRockTypes.add(new RockTypeProbability(AssetLoader.rockIce, 0.7f, 0.95f));
        grassRockTypes.add(new RockTypeProbability(AssetLoader.rock, 0.95f, 1.1f));
        rockThemeGrass = new RockTheme(AssetLoader.soilDirt, grassRockTypes, groundColor, random);


        List<RockTypeProbability> snowRockTypes = new ArrayList<RockTypeProbability>();
        snowRockTypes.add(new RockTypeProbability(AssetLoader.rockSnow, 0f, 0.8f));
        snowRockTypes.add(new RockTypeProbability(AssetLoader.rockIce, 0.8f, 1.1f));
        rockThemeSnow = new RockTheme(AssetLoader.soilSnow, snowRockTypes, groundColor, random);

        List<RockTypeProbability> iceRockTypes = new ArrayList<RockTypeProbability>();
        iceRockTypes.add(new RockTypeProbability(AssetLoader.rockIce, 0f, 1.1f));
        rockThemeIce = new RockTheme(AssetLoader.soilIce, iceRockTypes, iceGroundColor, random);

        currentTheme = rockThemeGrass;

        frontSoil = new Soil(0, groundY - Soil.HEIGHT, SCROLL_SPEED, currentTheme);
        backSoil = new Soil(frontSoil.getTailX(), groundY - Soil.HEIGHT, SCROLL_SPEED, currentTheme);

        rockFormations = new ArrayList<RockFormation>();
        RockFormation formation1 = new RockFormation(FORMATION_START, skyY, groundY, SCROLL_SPEED, random, currentTheme);
        rockFormations.add(formation1);

        // Each formation is chained from the previous one's tail so the three form a continuous
        // row.
        RockFormation formation2 = new RockFormation(formation1.getTailX() + FORMATION_DISTANCE, skyY, groundY, SCROLL_SPEED, random, currentTheme);
        rockFormations.add(formation2);

        RockFormation formation3 = new RockFormation(formation2.getTailX() + FORMATION_DISTANCE, skyY, groundY, SCROLL_SPEED, random, currentTheme);
        rockFormations.add(formation3);
    }

    public void updateReady(float delta) {
        updateBgAndGround(delta);
    }

    public void update(float delta) {
        updateBgAndGround(delta);

        // update rocks
        for (int i = 0; i < rockFormations.size(); i++) {
            RockFormation rf = rockFormations.get(i);
            rf.update(delta);

            if (rf.isScrolledLeft()) {
                // move the formation behind the previous one
                int pos = i - 1;
                if(i == 0) {
                    // The first formation wraps to follow the last one in the list.
                    pos = rockFormations.size() - 1;
                }
                rf.reset(rockFormations.get(pos).getTailX() + FORMATION_DISTANCE, currentTheme);

                // Counts every formation recycled during the run.
                formationsSoFar++;

                // Example: from the start count of 3, the seventh recycle reaches 10 and grass
                // turns to snow; the seventeenth reaches 20 and snow turns to ice.
                if(formationsSoFar % 10 == 0) {
                    if(currentTheme == rockThemeGrass) {
                        currentTheme = rockThemeSnow;
                    } else if(currentTheme == rockThemeSnow) {
                        currentTheme = rockThemeIce;
                    } else {
                        currentTheme = rockThemeGrass;
                    }
                }
            }
        }

        // update puffs
        for (int i = puffs.size() - 1; i >= 0; i--) {
            Puff p = puffs.get(i);
            p.update(delta);

            if (p.isScrolledLeft()) {
                // remove the puff
                puffs.remove(i);
            }
        }
    }

    public void updateBgAndGround(float delta) {
        // update backgrounds
        frontBG.update(delta);
        backBG.update(delta);

        // else-if lets at most one tile recycle per frame; each moves to the other's tail.
        if (frontBG.isScrolledLeft()) {
            frontBG.reset(backBG.getTailX());
        } else if (backBG.isScrolledLeft()) {
            backBG.reset(frontBG.getTailX());
        }

        // update scrolling ground
        frontSoil.update(delta);
        backSoil.update(delta);

        if (frontSoil.isScrolledLeft()) {
            // Recycled soil picks up the current theme, so the ground changes texture as it
            // scrolls in.
            frontSoil.reset(backSoil.getTailX(), currentTheme);
        } else if (backSoil.isScrolledLeft()) {
            backSoil.reset(frontSoil.getTailX(), currentTheme);
        }
    }

    public void stop() {
        frontBG.stop();
        backBG.stop();

        frontSoil.stop();
        backSoil.stop();

        for (RockFormation formation : rockFormations) {
            formation.stop();
        }
    }

    public boolean collides(Plane p) {
        boolean collides = false;
        for (RockFormation formation : rockFormations) {
            // Scores when three quarters of the formation's 304-pixel width (228) lies left of the
            // plane's right edge; the flag keeps it to one point.
            if (!formation.isScored()
                    && formation.getX() + formation.getWidth() * 3 / 4 < p.getX() + p.getWidth()) {
                addScore(1);
                formation.setScored(true);
                AssetLoader.scoreSound.play(0.3f);
            }
            // Every formation is checked, so scoring still runs after a hit is found.
            if (formation.collides(p)) {
                collides = true;
            }
        }
        return collides;
    }

    private void addScore(int inc) {
        gw.addScore(inc);
    }

    public void restart() {
        // Back to the constructor's count and the grass theme before the objects restart.
        formationsSoFar = 3;
        currentTheme = rockThemeGrass;
        frontBG.restart();
        backBG.restart();
        frontSoil.restart(currentTheme);
        backSoil.restart(currentTheme);
        for(RockFormation r: rockFormations) {
            r.restart(currentTheme);
        }
    }

    public Soil getFrontSoil() {
        return frontSoil;
    }

    public Soil getBackSoil() {
        return backSoil;
    }

    public BG getFrontBG() {
        return frontBG;
    }

    public BG getBackBG() {
        return backBG;
    }

    public List<RockFormation> getRockFormations() {
        return rockFormations;
    }
}
