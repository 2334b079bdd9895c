/*
 * Drives the game through the emulator to the high-score page (page 3), checks the drawn table
 * text, and checks that holding down scrolls it. It then overwrites the first entry in the static
 * arrays and opens the reset prompt (page 10) twice. Fire on the prompt's starting cursor keeps
 * the scores. Up then fire restores the default table, which the Scores record then holds as well.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.Test;

/**
 * The high-score table in text 14 on a scrolling page, and its reset, kept in the record store.
 */
public class HighScoresTest {

    @Test
    public void theTableShowsScrollsAndResets() throws Exception {
        Device.start();
        Device.toMainMenu();
        Device.press(Device.DOWN);
        Device.press(Device.DOWN);
        Device.press(Device.FIRE);
        Device.waitForPage(3);
        String table = Device.shown(14);
        assertTrue(table, table.startsWith("Capone       1000000\n\nGambi        750000"));

        int[] top = Device.screen();
        Device.hold(500, Device.DOWN);
        assertTrue("the table scrolls", !java.util.Arrays.equals(top, Device.screen()));

        // The first entry's score and name are overwritten in place, and buildHighScores remakes
        // text 14 from the arrays.
        GameFlow.scores[0] = 5;
        "Tester  ".getChars(0, Constants.NAME_LENGTH, GameFlow.highScoreTable[0], 0);
        GameScreen2.scene.buildHighScores();
        assertTrue(Device.shown(14).startsWith("Tester       5"));
        Device.press(Device.LEFT_SOFT);
        Device.waitForPage(10);
        // The page puts its cursor on "No": fire there leaves the table.
        Device.press(Device.FIRE);
        Device.waitForPage(3);
        assertEquals(5, GameFlow.scores[0]);
        Device.press(Device.LEFT_SOFT);
        Device.waitForPage(10);
        // Up moves the cursor from the starting "No" to the item that resets.
        Device.press(Device.UP);
        Device.press(Device.FIRE);
        Device.waitForPage(3);
        assertEquals(1000000, GameFlow.scores[0]);
        assertTrue(Device.shown(14).startsWith("Capone       1000000"));

        // Each entry is NAME_LENGTH chars followed by an int score; only the first entry is read
        // back.
        DataInputStream record = GameScreen2.loadRecord(Constants.SCORES_RECORD);
        char[] name = new char[Constants.NAME_LENGTH];
        for (int i = 0; i < name.length; i++) {
            name[i] = record.readChar();
        }
        assertEquals("Capone  ", new String(name));
        assertEquals(1000000, record.readInt());
        GameScreen2.closeStore();
    }
}
