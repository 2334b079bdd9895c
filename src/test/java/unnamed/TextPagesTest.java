package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Help and about open as text pages: help is taller than its box and scrolls, about fits and
 * stays still. A character that a text's font lacks takes the first glyph when the font has no '?'.
 */
public class TextPagesTest {

    @BeforeClass
    public static void startToTheMainMenu() throws Exception {
        Device.start();
        Device.toMainMenu();
    }

    @Test
    public void helpScrollsAndAboutFits() throws Exception {
        for (int i = 0; i < 3; i++) {
            Device.press(Device.DOWN);
        }
        Device.press(Device.FIRE);
        Device.waitForPage(4);
        int[] top = Device.screen();
        Device.hold(500, Device.DOWN);
        assertFalse("help scrolls", Arrays.equals(top, Device.screen()));
        Device.hold(2000, Device.UP);
        assertArrayEquals(top, Device.screen());

        Device.press(Device.RIGHT_SOFT);
        Device.waitForPage(1);
        Device.press(Device.DOWN);
        Device.press(Device.FIRE);
        Device.waitForPage(5);
        int[] about = Device.screen();
        Device.hold(500, Device.DOWN);
        assertArrayEquals(about, Device.screen());
    }

    /** NoQuestionMark.sts: a text with the characters "AB" and no blocks. */
    @Test
    public void aMissingCharacterWithoutAQuestionMarkTakesTheFirstGlyph() {
        TextRenderer text = new TextRenderer(GameScreen2.getMidlet(), "NoQuestionMark.sts");
        text.setFont(GameFlow.font);
        assertEquals(GameFlow.font.frameWidth(0, 0), text.charWidth('x'));
    }
}
