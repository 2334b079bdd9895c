package calrarel;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import calrarel.misc.PublicKeys;

/**
 * Runtime services the game's classes call: class registration, resources, record stores and key
 * events. The last argument of the resource and record store calls is the caller's class key.
 */
public final class CalraRel {

    /** Keys of the classes set up since the last cleaning, in the order they were first given. */
    private static final Vector loaded = new Vector();

    /** Keys cleaned when the app ended, in the same order, waiting for the next FakeMIDlet. */
    private static final Vector cleaned = new Vector();

    private CalraRel() {
    }

    /**
     * Records the key of a class whose statics were just set up, by its static initializer or by
     * ClassManager.reinitClass. A key given again is kept once.
     */
    public static void classLoaded(String key) {
        synchronized (loaded) {
            if (!loaded.contains(key)) {
                loaded.addElement(key);
            }
        }
    }

    /**
     * Called once the app has ended and its MIDlet is done with the statics: cleans every recorded
     * class through ClassManager.cleanClass, so that a start in the same process does not meet the
     * state the last run left. The keys wait in cleaned until the next FakeMIDlet is built; this
     * and reinitClasses hold the class lock, so a MIDlet built meanwhile waits for the cleaning.
     */
    public static synchronized void cleanClasses() {
        Object[] keys;
        synchronized (loaded) {
            keys = new Object[loaded.size()];
            loaded.copyInto(keys);
            loaded.removeAllElements();
        }
        for (int i = 0; i < keys.length; i++) {
            ClassManager.cleanClass((String) keys[i]);
            cleaned.addElement(keys[i]);
        }
    }

    /**
     * Called by the FakeMIDlet constructor before the MIDlet's own: reinitialises the cleaned
     * classes through ClassManager.reinitClass, in the order they were first set up, which records
     * their keys again. Nothing was cleaned before the first start, so that start changes nothing.
     */
    static synchronized void reinitClasses() {
        Object[] keys = new Object[cleaned.size()];
        cleaned.copyInto(keys);
        cleaned.removeAllElements();
        for (int i = 0; i < keys.length; i++) {
            ClassManager.reinitClass((String) keys[i]);
        }
    }

    /**
     * Names without a leading slash resolve from the JAR root, like names with one.
     */
    public static InputStream getResourceAsStream(Class owner, String name, String key) {
        return owner.getResourceAsStream(name.startsWith("/") ? name : "/" + name);
    }

    public static RecordStore openRecordStore(String name, boolean create, String key) throws RecordStoreException {
        return RecordStore.openRecordStore(name, create);
    }

    public static void globalKeyPressed(Canvas canvas, int keyCode) {
        ((PublicKeys) canvas).__keyPressed(keyCode);
    }

    public static void globalKeyReleased(Canvas canvas, int keyCode) {
        ((PublicKeys) canvas).__keyReleased(keyCode);
    }

    public static void globalKeyRepeated(Canvas canvas, int keyCode) {
        ((PublicKeys) canvas).__keyRepeated(keyCode);
    }
}
