package calrarel;

import javax.microedition.midlet.MIDlet;

/**
 * The base class of the game's MIDlets.
 */
public abstract class FakeMIDlet extends MIDlet {
}
