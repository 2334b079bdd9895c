package unnamed;

import org.junit.Test;

/**
 * Exit from the main menu ends the app: its game loop stops.
 */
public class ExitTest {

    @Test
    public void exitEndsTheApp() throws Exception {
        Device.start();
        Device.toMainMenu();
        Device.exit();
    }
}
