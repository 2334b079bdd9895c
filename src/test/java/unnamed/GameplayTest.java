/*
 * Drives whole runs of the game with emulated keys and checks their effects on live objects. The
 * game starts once for the class and is walked to the main menu, and each test enters a run
 * through play, which first leaves any run an earlier test left going. Setups that move cars or
 * pedestrians go through paused, so the loop never sees them half made. Private state, the current
 * screen and the menu's shown texts, is read by reflection, and saved runs and the score table are
 * read back from the record store.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Play as the program joins it: the main menu's new game and continue, the car driven with the
 * device's keys, pedestrians, other cars, the pause menu, and the end of a run with its name entry.
 */
public class GameplayTest {

    @BeforeClass
    public static void startToTheMainMenu() throws Exception {
        Device.start();
        Device.waitForPage(6);
        Device.press(Device.FIRE);
        Device.waitForPage(8);
        // Unlike Device.toMainMenu, this takes the second item of page 8, not its first.
        Device.press(Device.DOWN);
        Device.press(Device.FIRE);
        Device.waitForPage(1);
    }

    static GameScreen screen() throws Exception {
        // GameFlow's private static gameScreen; play takes a non-null value as a run to leave
        // through the pause menu first.
        Field field = GameFlow.class.getDeclaredField("gameScreen");
        field.setAccessible(true);
        return (GameScreen) field.get(null);
    }

    /** Back on the main menu, chooses its item (0 new game, 1 continue) and waits for the run. */
    static GameScreen play(int item) throws Exception {
        if (screen() != null) {
            // All tests share one started game, so a run left by an earlier test is paused (page
            // 9) and its item 1 taken back to the main menu.
            Device.press(Device.LEFT_SOFT);
            choose(9, 1);
            Device.waitForPage(1);
        }
        choose(1, item);
        Device.waitFor(new Device.Condition() {
            public boolean holds() throws Exception {
                return screen() != null && GameScreen.isRunning();
            }
        }, 10000);
        return screen();
    }

    /** Puts the cursor of page n on an item and fires. */
    static void choose(int page, int item) throws Exception {
        Device.waitForPage(page);
        // The cursor is set directly rather than moved by keys, so item numbers are plain indices
        // on the page.
        GameScreen2.scene.menu.getPage().setCursor(item);
        Device.press(Device.FIRE);
    }

    /** Opens the pause menu for a setup the game loop must not see half done, then resumes. */
    static void paused(Runnable setup) throws Exception {
        Device.press(Device.LEFT_SOFT);
        Device.waitForPage(9);
        // The setup runs while page 9 shows; item 0 then resumes, and the wait makes sure the loop
        // runs again before the test goes on.
        setup.run();
        choose(9, 0);
        Device.waitFor(new Device.Condition() {
            public boolean holds() {
                return !GameFlow.getInstance().isPaused();
            }
        }, 5000);
    }

    /** Lays the pedestrians from the first on down where they are, out of the car's way. */
    static void clearTheWayOf(GameScreen screen, int first) {
        // Starting at first keeps the pedestrians a test placed itself:
        // runningOverPedestriansScores sets walkers 0 and 1, then passes 2.
        for (int i = first; i < screen.walkers.length; i++) {
            screen.walkers[i].setState((byte) 11);
        }
    }

    static int firstByteOfGameRecord() throws Exception {
        DataInputStream in = GameScreen2.loadRecord("Game");
        try {
            return in.readByte();
        } finally {
            // The store is closed in finally, so a failed read still leaves it closed for the
            // game; after a pause the byte is 1, after an ended run 0.
            GameScreen2.closeStore();
        }
    }

    @Test
    public void newGameShowsTheCarPedestriansAndOtherCarsOnTheMap() throws Exception {
        GameScreen screen = play(0);
        // Positions have 1024 steps per map unit, so 14 * 1024 + 512 = 14848 is the middle of unit
        // 14.
        assertEquals(14 * 1024 + 512, screen.car.posX);
        assertEquals(25 * 1024 + 512, screen.car.posY);
        assertEquals(12, screen.car.getDirectionIndex());
        assertEquals(20, screen.walkers.length);
        assertEquals(6, screen.traffic.length);
        for (int i = 0; i < screen.walkers.length; i++) {
            assertTrue(screen.walkers[i].active);
        }
        Image frame = Image.createImage(176, 220);
        screen.paint(frame.getGraphics());
        int[] pixel = new int[1];
        // The centre pixel of the 176 x 220 frame; getRGB gives ARGB, so alpha is masked off
        // before the compare.
        frame.getRGB(pixel, 0, 1, 88, 110, 1, 1);
        assertEquals(0xD03030, pixel[0] & 0xFFFFFF);
    }

    @Test
    public void theCarDrivesTurnsAndStopsAtWallsAndOtherCars() throws Exception {
        final GameScreen screen = play(0);
        Device.hold(1000, Device.UP);
        // Held for 1 s in direction 12, the car must get past x unit 16 from 14.5.
        assertTrue(screen.car.posX > 16 * 1024);
        Device.hold(500, Device.UP, Device.LEFT);
        assertTrue(screen.car.getDirectionIndex() < 12);
        // Facing up on the grass below the border wall, unit row 0 all across the map.
        paused(new Runnable() {
            public void run() {
                screen.car.init(screen.car.profile, 24 * 1024, 4 * 1024, 8, (byte) 1);
            }
        });
        Device.hold(1500, Device.UP);
        assertTrue(screen.car.posY > 1024);
        for (int i = 0; i < 4; i++) {
            // Each body corner may reach at most 64 steps into wall row 0, which ends at y 1024.
            assertTrue(screen.car.bodyPolygon.vertices[i].y >= 1024 - 64);
        }
        assertTrue(screen.car.speed < 1024);
        // Another car facing it three units ahead waits there; driving into it stops the car.
        paused(new Runnable() {
            public void run() {
                screen.car.init(screen.car.profile, 13 * 1024, 25 * 1024 + 512, 12, (byte) 1);
                // The player is at unit 13 and the other car at unit 16 on the same row, so the
                // player must stop before 15 * 1024.
                screen.traffic[0].init(screen.car.profile, 16 * 1024, 25 * 1024 + 512, 4, (byte) 1);
            }
        });
        Device.hold(1500, Device.UP);
        assertTrue(screen.car.posX < 16 * 1024 - 1024);
        assertTrue(screen.car.speed < 1024);
    }

    @Test
    public void runningOverPedestriansScores() throws Exception {
        final GameScreen screen = play(0);
        paused(new Runnable() {
            public void run() {
                for (int i = 0; i < 2; i++) {
                    // Walkers 0 and 1 stand 3 and 7 units ahead on the car's row (3 + 4 * i).
                    screen.walkers[i].posX = screen.car.posX + (3 + 4 * i) * 1024;
                    screen.walkers[i].posY = screen.car.posY;
                    screen.walkers[i].setState((byte) 4);
                }
                clearTheWayOf(screen, 2);
            }
        });
        Device.hold(2000, Device.UP);
        assertFalse(screen.walkers[0].active);
        assertFalse(screen.walkers[1].active);
        // The first kill is expected to score 500 and the second 1000.
        assertEquals(500 + 1000, GameState.score);
    }

    @Test
    public void pausingSavesTheRunAndContinueRestoresIt() throws Exception {
        GameScreen screen = play(0);
        Device.hold(800, Device.UP);
        // Set while the run goes on, so the pause must save it and continue must bring it back.
        GameState.score = 1234;
        Device.press(Device.LEFT_SOFT);
        Device.waitForPage(9);
        assertTrue(GameFlow.getInstance().isPaused());
        assertEquals(1, firstByteOfGameRecord());
        choose(9, 0);
        Device.frames(3);
        assertFalse(GameFlow.getInstance().isPaused());
        Device.press(Device.LEFT_SOFT);
        Device.waitForPage(9);
        int x = screen.car.posX;
        int y = screen.car.posY;
        int hp = screen.car.hp;
        choose(9, 1);
        Device.waitForPage(1);
        // Item 5 is expected enabled once a run is saved; after an ended run it is not (see
        // theEndOfARun...).
        assertTrue(GameScreen2.scene.menu.isItemEnabled(5));
        screen = play(1);
        assertEquals(x, screen.car.posX);
        assertEquals(y, screen.car.posY);
        assertEquals(1234, GameState.score);
        // Hit points may be up to 2000 lower after continuing, but never higher.
        assertTrue(screen.car.hp <= hp && screen.car.hp > hp - 2000);
    }

    @Test
    public void hidingTheAppPausesAndSavesTheRun() throws Exception {
        play(0);
        Device.hold(300, Device.UP);
        // The record is overwritten with nothing first, so a 1 read below can only come from
        // pauseGame.
        GameScreen2.saveRecord("Game", new java.io.ByteArrayOutputStream());
        GameScreen2.pauseGame();
        Device.frames(3);
        assertTrue(GameFlow.getInstance().isPaused());
        assertEquals(9, Device.page());
        assertEquals(1, firstByteOfGameRecord());
        // resumeGame leaves the pause menu up; only its item 0 resumes play.
        GameScreen2.resumeGame();
        choose(9, 0);
        Device.frames(3);
        assertTrue(GameScreen.isRunning());
        assertFalse(GameFlow.getInstance().isPaused());
    }

    @Test
    public void theEndOfARunPutsTheScoreAndTheNameInTheTable() throws Exception {
        GameScreen screen = play(0);
        GameState.score = 120000;
        screen.car.hp = 200;
        Device.waitFor(new Device.Condition() {
            public boolean holds() {
                return GameState.mode == 2;
            }
        }, 5000);
        assertFalse(GameScreen.isRunning());
        // These four keys are expected to enter the name "BA", padded with spaces to the table's
        // width.
        Device.press(Device.UP);
        Device.press(Device.RIGHT);
        Device.press(Device.DOWN);
        Device.press(Device.FIRE);
        Device.waitForPage(1);
        assertEquals("BA      ", new String(GameFlow.highScoreTable[7]));
        assertEquals(120000, GameFlow.scores[7]);
        // The new score goes into row 7, and 100000 is expected in the row below it.
        assertEquals(100000, GameFlow.scores[8]);
        assertFalse(GameScreen2.scene.menu.isItemEnabled(5));
        Field shown = Menu.class.getDeclaredField("shownTexts");
        shown.setAccessible(true);
        // Text 14 as the menu shows it; the name must come before its score.
        String table = new String(((char[][]) shown.get(GameScreen2.scene.menu))[14]);
        assertTrue(table.indexOf("BA") > 0 && table.indexOf("120000") > table.indexOf("BA"));
        // The record the next start reads the table from.
        DataInputStream in = GameScreen2.loadRecord(Constants.SCORES_RECORD);
        try {
            // Each stored row is NAME_LENGTH chars of 2 bytes followed by a 4-byte score, so 7
            // rows are skipped to reach row 7, then the rest of its name after the two chars read.
            in.skipBytes(7 * (2 * Constants.NAME_LENGTH + 4));
            assertEquals('B', in.readChar());
            assertEquals('A', in.readChar());
            in.skipBytes(2 * (Constants.NAME_LENGTH - 2));
            assertEquals(120000, in.readInt());
        } finally {
            GameScreen2.closeStore();
        }
    }
}
