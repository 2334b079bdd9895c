package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules play rests on: other cars keep to their lanes and pedestrians to the walkways, the
 * brake holds until the car stands, kill scores stop climbing at the last step, and a score that
 * does not beat the table's last ends the run without a name entry. The shapes and sprites play
 * is built from: polygons of any corner count and frames turned and doubled.
 */
public class GameplayRulesTest {

    /** Map units of the lanes and of the walkways in City (level.txt). */
    static final String LANES = " 7 9 23 25 39 41 55 57 ";
    static final String WALKWAYS = " 5 11 21 27 37 43 53 59 ";

    @BeforeClass
    public static void startToTheMainMenu() throws Exception {
        GameplayTest.startToTheMainMenu();
    }

    /** Within slack of the middle of one of the lines' units. */
    static boolean onLine(int position, String lines, int slack) {
        return Math.abs((position & 1023) - 512) <= slack && lines.indexOf(" " + (position >> 10) + " ") >= 0;
    }

    @Test
    public void otherCarsKeepToTheirLanesAndPedestriansToTheWalkways() throws Exception {
        GameScreen screen = GameplayTest.play(0);
        int[] startX = new int[screen.traffic.length];
        for (int i = 0; i < startX.length; i++) {
            startX[i] = screen.traffic[i].posX + screen.traffic[i].posY;
        }
        boolean[] straight = new boolean[screen.traffic.length];
        for (int sample = 0; sample < 60; sample++) {
            for (int i = 0; i < screen.traffic.length; i++) {
                Vehicle other = screen.traffic[i];
                // A turn that ends in a frame leaves the car off its lane until the next frame
                // puts it back, so only a car already going straight at the last sample counts.
                if (straight[i] && other.turnAngle == other.targetAngle) {
                    assertTrue(onLine(other.posX, LANES, 0) || onLine(other.posY, LANES, 0));
                }
                straight[i] = other.turnAngle == other.targetAngle;
            }
            for (int i = 0; i < screen.walkers.length; i++) {
                Creature walker = screen.walkers[i];
                assertTrue(onLine(walker.posX, WALKWAYS, 0) || onLine(walker.posY, WALKWAYS, 0));
            }
            Thread.sleep(100);
        }
        int moved = 0;
        for (int i = 0; i < startX.length; i++) {
            moved += screen.traffic[i].posX + screen.traffic[i].posY != startX[i] ? 1 : 0;
        }
        assertTrue(moved >= 4);
    }

    @Test
    public void theBrakeHoldsUntilTheCarStands() throws Exception {
        GameScreen screen = GameplayTest.play(0);
        Device.hold(800, Device.UP);
        Device.hold(100, Device.FIRE);
        int speed = screen.car.speed;
        assertTrue(Vehicle.isBraking && speed > 0);
        Device.hold(300, Device.UP);
        assertTrue(screen.car.speed < speed);
        Device.waitFor(new Device.Condition() {
            public boolean holds() {
                return !Vehicle.isBraking;
            }
        }, 3000);
        assertEquals(0, screen.car.speed);
        Device.hold(300, Device.UP);
        assertTrue(screen.car.speed > 0);
    }

    @Test
    public void killScoresStopClimbingAtTheLastStep() throws Exception {
        final GameScreen screen = GameplayTest.play(0);
        GameplayTest.paused(new Runnable() {
            public void run() {
                GameState.counter = 8;
                GameState.score = 0;
                for (int i = 0; i < 2; i++) {
                    screen.walkers[i].posX = screen.car.posX + (3 + 4 * i) * 1024;
                    screen.walkers[i].posY = screen.car.posY;
                    screen.walkers[i].setState((byte) 4);
                }
                GameplayTest.clearTheWayOf(screen, 2);
            }
        });
        Device.hold(2000, Device.UP);
        assertEquals(2 * 100 * 500, GameState.score);
    }

    @Test
    public void aTriangleCollidesOnlyWhereItIs() {
        Polygon triangle = new Polygon(3);
        triangle.vertices[0] = new FixedVector(8 << 10, 8 << 10);
        triangle.vertices[1] = new FixedVector(9 << 10, 8 << 10);
        triangle.vertices[2] = new FixedVector(8 << 10, 9 << 10);
        Polygon square = new Polygon(4);
        square.vertices[1] = new FixedVector(2 << 10, 0);
        square.vertices[2] = new FixedVector(2 << 10, 2 << 10);
        square.vertices[3] = new FixedVector(0, 2 << 10);
        assertFalse(Polygon.collide(triangle, square, 1024, 0));
    }

    /** Turned.sgs: a 2 x 1 layer of a red pixel and an index past its two colours, turned a quarter. */
    @Test
    public void aFrameTurnedAQuarterAndDoubledKeepsItsRows() {
        Image image = new FrameImages(GameScreen2.getMidlet(), "Turned.sgs", 0, null, true).frames[0][0];
        int[] pixels = new int[8];
        image.getRGB(pixels, 0, 2, 0, 0, 2, 4);
        int red = 0xFFFF0000;
        assertArrayEquals(new int[] { red, red, red, red, 0, 0, 0, 0 }, pixels);
    }

    @Test
    public void aScoreThatDoesNotBeatTheTableEndsWithoutANameEntry() throws Exception {
        GameScreen screen = GameplayTest.play(0);
        GameState.score = GameFlow.scores[GameFlow.scores.length - 1];
        String last = new String(GameFlow.highScoreTable[GameFlow.scores.length - 1]);
        screen.car.hp = 100;
        Device.waitFor(new Device.Condition() {
            public boolean holds() {
                return GameState.mode == 2;
            }
        }, 5000);
        assertEquals(0, GameplayTest.firstByteOfGameRecord());
        Device.press(Device.FIRE);
        Device.waitForPage(1);
        assertEquals(last, new String(GameFlow.highScoreTable[GameFlow.scores.length - 1]));
        assertEquals(25000, GameFlow.scores[GameFlow.scores.length - 1]);
    }
}
