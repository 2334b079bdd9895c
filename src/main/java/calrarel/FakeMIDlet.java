package calrarel;

import javax.microedition.midlet.MIDlet;

/**
 * The base class of the game's MIDlets.
 */
public abstract class FakeMIDlet extends MIDlet {

    /**
     * Restores the classes cleaned when an earlier run in this process ended, before the
     * subclass's constructor sets its own statics.
     */
    protected FakeMIDlet() {
        CalraRel.reinitClasses();
    }
}
