package calrarel.misc;

/**
 * The key handlers that CalraRel hands a canvas's key events to.
 */
public interface PublicKeys {

    void __keyPressed(int keyCode);

    void __keyReleased(int keyCode);

    void __keyRepeated(int keyCode);
}
