/*
 * Full-screen MIDP canvas that holds the game's shared static state: it loads a key-code table,
 * lets the k.txt resource override parts of it, starts the sound engine and a GameLoop, and draws
 * whatever GameFlow is stored in scene. keyPressed and the other key overrides forward to
 * CalraRel, while the __keyPressed and __keyReleased handlers turn each code into one bit via
 * keyToMask and keep the held keys in keyState for polling by isKeyDown. showNotify and hideNotify
 * drive resumeGame and pauseGame, which flip shown, stop the player and clear the key state. Saves
 * write, and loads read, the newest record of a store named after the MIDlet-Name property plus a
 * suffix. start must run before key handling or pausing, since it fills keyCodes and engine.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

import calrarel.FakeDisplay;
import calrarel.FakeMIDlet;
import calrarel.CalraRel;
import calrarel.misc.PublicKeys;

public final class GameScreen2 extends Canvas implements PublicKeys {

    static {
        CalraRel.classLoaded("p");
    }

    private static GameScreen2 instance;

    /**
     * Same object as instance but typed as Canvas; updateVisibility asks it isShown().
     */
    private static Canvas canvas;

    /**
     * Owner passed to the constructor; supplies the class for the key resource, the app properties
     * and the sound engine's init argument.
     */
    private static FakeMIDlet midlet;

    /**
     * Null until start stores it; showNotify resumes only when it is set, and vibrate goes through
     * it.
     */
    private static FakeDisplay display;

    private GameLoop gameLoop;

    /**
     * Clip width and height used by paint; staticClinitSuperClone restores 176 by 220.
     */
    public static int screenWidth = 176;

    public static int screenHeight = 220;

    public static SoundManager engine;

    /**
     * Current GameFlow: paint renders it when non-null, pauseGame pauses it, and keyToMask calls
     * its updateMusic on every key.
     */
    public static GameFlow scene = null;

    public static boolean active = false;

    /**
     * True between resumeGame and the next pauseGame; it guards both, so repeated calls do nothing
     * beyond the key reset in resumeGame.
     */
    public static boolean shown = false;

    /**
     * Set by pauseGame and reported by isHidden until clearHidden resets it.
     */
    private static boolean hidden = false;

    public static boolean offScreen = false;

    private static boolean pendingReset = false;

    private static boolean pendingSave = false;

    /**
     * Set when resumeGame makes the screen shown; the next __keyPressed clears it.
     */
    private static boolean resumed = false;

    public static long timestamp = 0L;

    public static int counter = 0;

    private static boolean keysHeld = false;

    private static boolean flagI = false;

    private static boolean flagJ = false;

    private static boolean useAlternateKeys = false;

    private static boolean extraKeys = false;

    private static String storeName = null;

    private static RecordStore recordStore = null;

    /**
     * Bits of the keys held now: each press ORs in keyToMask's bit, each release clears it, and
     * resetKeyState zeroes it.
     */
    private static int keyState = 0;

    /**
     * 22 slots compared by absolute value in keyToMask: slot 16 maps to 64, 17 to 128, slots 1 to
     * 5 to 4, 8, 1, 2 and 16, slots 15, 18, 19, 20 and 21 to 4096, 1024, 2048, 512 and 256, and,
     * when useAlternateKeys is set, slots 7, 9, 10, 11 and 13 to the same bits as slots 3, 1, 5, 2
     * and 4.
     */
    private static int[] keyCodes;

    /**
     * Raw code of the latest press; resetKeyState sets it to keyCodes[0], which start leaves at 0.
     */
    private static int lastKey = 0;

    private static int pressedMask = 0;

    private static int releasedMask = 0;

    /**
     * Raised by every press, release and reset; cleared only through clearKeysChanged.
     */
    private static boolean keysChanged = true;

    private static boolean vibrateEnabled = true;

    /**
     * Registers itself in the static fields and takes over the full screen; display stays null
     * until start, so showNotify does nothing before then.
     */
    public GameScreen2(FakeMIDlet ownerMidlet) {
        String[] messages = new String[1];
        messages[0] = "Landscape mode not supported";

        instance = this;

        setFullScreenMode(true);

        canvas = this;
        midlet = ownerMidlet;
        display = null;
    }

    /**
     * Installs the default key table, lets k.txt override some slots, then starts the sound engine
     * and the game loop, which happens whether or not the file was read.
     */
    public final void start(FakeDisplay newDisplay) {
        display = newDisplay;
        keysHeld = false;
        flagI = false;
        flagJ = false;
        useAlternateKeys = true;
        extraKeys = true;
        // A fresh array, so slot 0, which nothing below assigns, stays 0.
        keyCodes = new int[22];
        keyCodes[16] = 6;
        keyCodes[17] = 7;
        keyCodes[1] = 2;
        keyCodes[2] = 5;
        keyCodes[3] = 1;
        keyCodes[4] = 6;
        keyCodes[5] = 8;
        keyCodes[6] = 49;
        keyCodes[7] = 50;
        keyCodes[8] = 51;
        keyCodes[9] = 52;
        keyCodes[10] = 53;
        keyCodes[11] = 54;
        keyCodes[12] = 55;
        keyCodes[13] = 56;
        keyCodes[14] = 57;
        keyCodes[15] = 48;
        keyCodes[18] = 35;
        keyCodes[19] = 42;
        keyCodes[20] = 0;
        keyCodes[21] = -8;
        DataInputStream input = new DataInputStream(CalraRel.getResourceAsStream(midlet.getClass(), "k.txt", "p"));
        Vector tokens = new Vector();
        int index = 0;
        String token = "";
        String content = "";
        // Key overrides are read only when the whole file was read and closed cleanly
        readKeys: {
            try {
                // Appends each byte as one char until readByte throws EOFException, which is the
                // normal way out of this loop.
                for(; true; content = content + (char)input.readByte()) {
                    ;
                }
            } catch (EOFException endOfFile) {
                try {
                    input.close();
                } catch (Exception closeError) {
                    break readKeys;
                }
            } catch (Exception readError) {
                try {
                    input.close();
                } catch (Exception closeError) {
                    ;
                }
                break readKeys;
            }

            // Split the file into tokens at spaces and line breaks
            for(int pos = 0; pos < content.length(); ++pos) {
                // Carriage returns are dropped, so CRLF files split the same as LF files.
                if (content.charAt(pos) == '\r') {
                    continue;
                } else if (content.charAt(pos) == '\n' || content.charAt(pos) == ' ') {
                    // Empty tokens from repeated separators are not stored.
                    if (token.length() > 0) {
                        tokens.addElement(token);
                    }

                    token = new String();
                } else {
                    token = token + content.charAt(pos);
                }
            }

            // Keeps a last token that has no trailing separator.
            if (token.length() > 0) {
                tokens.addElement(token);
            }

            // Sets index to 0 before the tokens are read in fixed order.
            index ^= index;

            // Token order is slot 16, slot 17, slots 1 to 5, then optional slots 20 and 21. A
            // token starting with n gives 42 or 35 for slots 16 and 17, one starting with c keeps
            // the slot's default, and any other token must parse as an int. A missing or bad token
            // ends parsing, and slots already set keep their new values. Example: "n n c c c c c
            // -6 -7" sets slot 16 to 42 and 17 to 35, keeps slots 1 to 5, and sets slot 20 to -6
            // and slot 21 to -7.
            try {
                if (((String)tokens.elementAt(index)).charAt(0) == 'n') {
                    keyCodes[16] = 42;
                } else {
                    keyCodes[16] = Integer.parseInt((String)tokens.elementAt(index));
                }

                ++index;
                if (((String)tokens.elementAt(index)).charAt(0) == 'n') {
                    keyCodes[17] = 35;
                } else {
                    keyCodes[17] = Integer.parseInt((String)tokens.elementAt(index));
                }

                ++index;
                if (((String)tokens.elementAt(index)).charAt(0) == 'c') {
                    keyCodes[1] = 2;
                } else {
                    keyCodes[1] = Integer.parseInt((String)tokens.elementAt(index));
                }

                ++index;
                if (((String)tokens.elementAt(index)).charAt(0) == 'c') {
                    keyCodes[2] = 5;
                } else {
                    keyCodes[2] = Integer.parseInt((String)tokens.elementAt(index));
                }

                ++index;
                if (((String)tokens.elementAt(index)).charAt(0) == 'c') {
                    keyCodes[3] = 1;
                } else {
                    keyCodes[3] = Integer.parseInt((String)tokens.elementAt(index));
                }

                ++index;
                if (((String)tokens.elementAt(index)).charAt(0) == 'c') {
                    keyCodes[4] = 6;
                } else {
                    keyCodes[4] = Integer.parseInt((String)tokens.elementAt(index));
                }

                ++index;
                if (((String)tokens.elementAt(index)).charAt(0) == 'c') {
                    keyCodes[5] = 8;
                } else {
                    keyCodes[5] = Integer.parseInt((String)tokens.elementAt(index));
                }

                ++index;
                // Slots 20 and 21 are read only if tokens remain, so a seven-token file is
                // complete.
                if (tokens.size() > index) {
                    keyCodes[20] = Integer.parseInt((String)tokens.elementAt(index++));
                }

                if (tokens.size() > index) {
                    keyCodes[21] = Integer.parseInt((String)tokens.elementAt(index));
                }
            } catch (Exception badEntry) {
                ;
            }
        }

        engine = SoundManager.getInstance();
        engine.init(midlet, (byte)10, (byte)1);
        this.gameLoop = new GameLoop(this);
        this.gameLoop.start();
    }

    public final void paint(Graphics graphics) {
        // Limits drawing to the fixed screenWidth by screenHeight area before the scene draws.
        graphics.setClip(0, 0, screenWidth, screenHeight);
        if (scene != null) {
            scene.render(graphics);
        }

    }

    protected final void showNotify() {
        // Resumes only after start has stored a display.
        if (display != null) {
            resumeGame();
        }
    }

    protected final void hideNotify() {
        pauseGame();
    }

    /**
     * Does nothing unless shown; otherwise it marks hidden, stops the player, pauses the scene and
     * drops the held keys, so no key stays set while the screen is away.
     */
    public static void pauseGame() {
        if (shown) {
            shown = false;
            hidden = true;
            engine.stopPlayer();
            if (scene != null) {
                scene.pause();
            }

            resetKeyState();
        }
    }

    /**
     * offScreen means the canvas is absent or not shown. Being shown also clears pendingSave.
     */
    public static void updateVisibility() {
        if (canvas != null && canvas.isShown()) {
            offScreen = false;
            pendingSave = false;
        } else {
            offScreen = true;
        }

    }

    /**
     * Always clears the key state, but only the first call after a pause sets shown, stops the
     * player and sets resumed.
     */
    public static void resumeGame() {
        resetKeyState();
        if (!shown) {
            shown = true;
            engine.stopPlayer();
            resumed = true;
        }

    }

    public static boolean isScaled() {
        return false;
    }

    public static void collectGarbage() {
        System.gc();
    }

    public static FakeMIDlet getMidlet() {
        return midlet;
    }

    public static void setStoreName(String name) {
        storeName = name;
    }

    public static String getStoreName() {
        return storeName;
    }

    public static int getKeyState() {
        return keyState;
    }

    /**
     * True only when every bit in mask is held: with keyState 17, masks 16 and 1 are true and mask
     * 18 is false; mask 0 is always true.
     */
    public static boolean isKeyDown(int mask) {
        return (keyState & mask) == mask;
    }

    /**
     * Maps a raw key code to one bit, comparing absolute values so that a code and its negation
     * match the same slot. Checks run top to bottom and the first match wins, so slots 16 and 17
     * beat every other slot. With useAlternateKeys, the literals 53, 50, 56, 52 and 54 also match,
     * and they equal the defaults of slots 10, 7, 13, 9 and 11. Unmatched codes give 0, so they
     * leave keyState unchanged. Example: -53 with the default table gives 16 through slot 10.
     */
    private static int keyToMask(int keyCode) {
        // Runs before any matching, so scene must be non-null whenever a key is pressed or
        // released.
        scene.updateMusic();
        if (Math.abs(keyCode) == Math.abs(keyCodes[16])) {
            return 64;
        } else if (Math.abs(keyCode) == Math.abs(keyCodes[17])) {
            return 128;
        } else {
            if (useAlternateKeys) {
                if (Math.abs(keyCode) != Math.abs(keyCodes[5]) && Math.abs(keyCode) != Math.abs(keyCodes[10]) && keyCode != 53) {
                    if (Math.abs(keyCode) != Math.abs(keyCodes[3]) && Math.abs(keyCode) != Math.abs(keyCodes[7]) && keyCode != 50) {
                        if (Math.abs(keyCode) != Math.abs(keyCodes[4]) && Math.abs(keyCode) != Math.abs(keyCodes[13]) && keyCode != 56) {
                            if (Math.abs(keyCode) != Math.abs(keyCodes[1]) && Math.abs(keyCode) != Math.abs(keyCodes[9]) && keyCode != 52) {
                                if (Math.abs(keyCode) != Math.abs(keyCodes[2]) && Math.abs(keyCode) != Math.abs(keyCodes[11]) && keyCode != 54) {
                                    if (extraKeys) {
                                        ;
                                    }
                                } else {
                                    return 8;
                                }
                            } else {
                                return 4;
                            }
                        } else {
                            return 2;
                        }
                    } else {
                        return 1;
                    }
                } else {
                    return 16;
                }
            } else if (Math.abs(keyCode) == Math.abs(keyCodes[5])) {
                return 16;
            } else if (Math.abs(keyCode) == Math.abs(keyCodes[3])) {
                return 1;
            } else if (Math.abs(keyCode) == Math.abs(keyCodes[4])) {
                return 2;
            } else if (Math.abs(keyCode) == Math.abs(keyCodes[1])) {
                return 4;
            } else if (Math.abs(keyCode) == Math.abs(keyCodes[2])) {
                return 8;
            }

            // Reached when slots 1 to 5 and their alternates did not match, in either mode; the
            // literals 42, 48 and 35 match here even without useAlternateKeys.
            if (Math.abs(keyCode) != Math.abs(keyCodes[19]) && keyCode != 42) {
                if (Math.abs(keyCode) != Math.abs(keyCodes[15]) && keyCode != 48) {
                    if (Math.abs(keyCode) != Math.abs(keyCodes[18]) && keyCode != 35) {
                        if (Math.abs(keyCode) == Math.abs(keyCodes[21])) {
                            return 256;
                        } else {
                            return Math.abs(keyCode) == Math.abs(keyCodes[20]) ? 512 : 0;
                        }
                    } else {
                        return 1024;
                    }
                } else {
                    return 4096;
                }
            } else {
                return 2048;
            }
        }
    }

    /**
     * Returns the raw stored code for a slot from 0 to 21.
     */
    public static int getKeyCodeAt(int slot) {
        return keyCodes[slot];
    }

    /**
     * Forwards to CalraRel instead of handling the key here; the key-state update lives in
     * __keyPressed.
     */
    public void keyPressed(int keyCode) {
        CalraRel.globalKeyPressed(this, keyCode);
    }

    public void keyReleased(int keyCode) {
        CalraRel.globalKeyReleased(this, keyCode);
    }

    /**
     * Reads keyCodes, so it needs start to have run and staticSuperCleaningRoutine not to have
     * cleared the table.
     */
    public static void resetKeyState() {
        lastKey = keyCodes[0];
        releasedMask = 0;
        pressedMask = 0;
        keyState = 0;
        keysChanged = true;
    }

    public static int getLastKey() {
        return lastKey;
    }

    public static boolean hasKeysChanged() {
        return keysChanged;
    }

    /**
     * Vibrates for 300 ms through display; any exception, including one from a null display before
     * start, is swallowed.
     */
    public static void vibrate() {
        if (vibrateEnabled) {
            try {
                display.vibrate(300);
            } catch (Exception ignored) {
                ;
            }
        }

    }

    public static void setVibrateEnabled(boolean enabled) {
        vibrateEnabled = enabled;
    }

    public static boolean isVibrateEnabled() {
        return vibrateEnabled;
    }

    /**
     * Opens or creates the store named getAppName() plus suffix, deletes the record with id
     * getNextRecordID() - 1, which is the highest id issued so far, and then adds the stream's
     * bytes. Any failure is swallowed and the store is closed in finally, so the caller gets no
     * sign that a write was lost.
     */
    public static void saveRecord(String suffix, ByteArrayOutputStream data) {
        // Cleared first so that finally cannot close a store left over from an earlier call when
        // opening fails.
        recordStore = null;

        try {
            recordStore = CalraRel.openRecordStore(getAppName() + suffix, true, "p");
            byte[] bytes;
            if (recordStore.getNumRecords() > 0) {
                recordStore.deleteRecord(recordStore.getNextRecordID() - 1);
            }

            bytes = data.toByteArray();
            recordStore.addRecord(bytes, 0, bytes.length);
        } catch (Exception ignored) {
            ;
        } finally {
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (Exception closeError) {
                    ;
                }
            }

        }

    }

    /**
     * Reads the record with id getNextRecordID() - 1, which is the one saveRecord last added. When
     * data is returned, the store stays open in recordStore and the caller must close it with
     * closeStore. An empty store is closed and gives null, and any exception also gives null.
     */
    public static DataInputStream loadRecord(String suffix) {
        try {
            recordStore = CalraRel.openRecordStore(getAppName() + suffix, true, "p");
            suffix = null;
            if (recordStore != null) {
                if (recordStore.getNumRecords() > 0) {
                    byte[] bytes = recordStore.getRecord(recordStore.getNextRecordID() - 1);
                    return new DataInputStream(new ByteArrayInputStream(bytes));
                }

                recordStore.closeRecordStore();
            }

            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Closes whichever store the last saveRecord or loadRecord opened; errors, such as the store
     * already being closed, are ignored.
     */
    public static void closeStore() {
        try {
            if (recordStore != null) {
                recordStore.closeRecordStore();
            }
        } catch (Exception ignored) {
            ;
        }
    }

    /**
     * Base of every record store name used by saveRecord and loadRecord.
     */
    public static String getAppName() {
        return midlet.getAppProperty("MIDlet-Name");
    }

    public static String getAppVersion() {
        return midlet.getAppProperty("MIDlet-Version");
    }

    static FakeMIDlet getMidletInstance() {
        return midlet;
    }

    static boolean isHidden() {
        return hidden;
    }

    static boolean clearHidden(boolean value) {
        hidden = false;
        return false;
    }

    static boolean isPendingSave() {
        return false;
    }

    static boolean isPendingReset() {
        return pendingReset;
    }

    static boolean clearPendingReset(boolean value) {
        pendingReset = false;
        return false;
    }

    static boolean isKeysChanged() {
        return keysChanged;
    }

    static boolean clearKeysChanged(boolean value) {
        keysChanged = false;
        return false;
    }

    static boolean isNeedsRepaint() {
        return false;
    }

    // Clears the 64 and 128 key bits
    static int clearKeyStateBits(int value) {
        return keyState &= ~0xc0;
    }

    /**
     * Stores the raw code, ORs in its bit and raises keysChanged; the first press after a resume
     * also clears resumed.
     */
    public void __keyPressed(int keyCode) {
        lastKey = keyCode;
        pressedMask = keyToMask(keyCode);
        keyState |= pressedMask;
        keysChanged = true;
        if (resumed) {
            resumed = false;
        }

    }

    public void keyRepeated(int keyCode) {
        CalraRel.globalKeyRepeated(this, keyCode);
    }

    public void __keyRepeated(int keyCode) {
        ;
    }

    /**
     * Clears only the released key's bit, so other held keys stay set: keyState 17 and a release
     * that maps to 1 leave 16.
     */
    public void __keyReleased(int keyCode) {
        releasedMask = keyToMask(keyCode);
        keyState &= ~releasedMask;
        keysChanged = true;
    }

    /**
     * Resets every static reference and flag to null, false or 0, keyCodes included, and turns
     * keysChanged and vibrateEnabled off, unlike their declared defaults.
     */
    public static void staticSuperCleaningRoutine() {
        instance = null;
        canvas = null;
        midlet = null;
        display = null;
        engine = null;
        scene = null;
        active = false;
        shown = false;
        hidden = false;
        offScreen = false;
        pendingReset = false;
        pendingSave = false;
        resumed = false;
        timestamp = 0L;
        counter = 0;
        keysHeld = false;
        flagI = false;
        flagJ = false;
        useAlternateKeys = false;
        extraKeys = false;
        storeName = null;
        recordStore = null;
        keyState = 0;
        keyCodes = null;
        lastKey = 0;
        pressedMask = 0;
        releasedMask = 0;
        keysChanged = false;
        vibrateEnabled = false;
    }

    /**
     * Reports the class load again and puts the fields listed here back to their declared values;
     * instance, canvas, midlet, display, engine, recordStore, keyCodes, keyState, lastKey and the
     * two masks keep their current values.
     */
    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("p");
        screenWidth = 176;
        screenHeight = 220;
        scene = null;
        active = false;
        shown = false;
        hidden = false;
        offScreen = false;
        pendingReset = false;
        pendingSave = false;
        resumed = false;
        timestamp = 0L;
        counter = 0;
        keysHeld = false;
        flagI = false;
        flagJ = false;
        useAlternateKeys = false;
        extraKeys = false;
        storeName = null;
        keysChanged = true;
        vibrateEnabled = true;
    }

}
