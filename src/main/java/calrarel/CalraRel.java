package calrarel;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import calrarel.misc.PublicKeys;

/**
 * Runtime services the game's classes call: class registration, resources, record stores and key
 * events. The last argument of the resource and record store calls is the caller's class key.
 */
public final class CalraRel {

    private CalraRel() {
    }

    public static void classLoaded(String key) {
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
