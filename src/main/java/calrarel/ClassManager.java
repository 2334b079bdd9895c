/*
 * Routes a class key string to one of two static hooks on the matching class: reinitClass calls
 * its staticClinitSuperClone and cleanClass calls its staticSuperCleaningRoutine. Both methods
 * test the same keys in the same order with exact, case-sensitive equals, and no key appears
 * twice, so each key reaches exactly one class. A key with no branch does nothing, and a null key
 * throws NullPointerException at the first equals call. In the classes shown, the clinit hook
 * reports the key to CalraRel.classLoaded again and may rebuild static state, while the cleaning
 * hook resets or nulls statics. The two calls therefore pair up under the same key, as the
 * GameUtils branches show.
 */
package calrarel;

import unnamed.DemoShellActivator;
import unnamed.Midlet;
import unnamed.GameController;
import unnamed.SpriteHeader;
import unnamed.GameState;
import unnamed.FlagHolder;
import unnamed.GameFlow;
import unnamed.Spark;
import unnamed.UnitType;
import unnamed.ScrollingText;
import unnamed.ClampedPoint;
import unnamed.GameUtils;
import unnamed.GameMap;
import unnamed.ConfigPanel;
import unnamed.GameScreen;
import unnamed.LevelSet;
import unnamed.MapMarker;
import unnamed.ap;
import unnamed.MapObject;
import unnamed.Creature;
import unnamed.FixedVector;
import unnamed.TextRenderer;
import unnamed.GameConfig;
import unnamed.ba;
import unnamed.Constants;
import unnamed.Bullet;
import unnamed.SpriteSheet;
import unnamed.Vehicle;
import unnamed.LevelData;
import unnamed.SoundManager;
import unnamed.Attributes;
import unnamed.GameObject;
import unnamed.SpriteFrame;
import unnamed.FrameData;
import unnamed.LtmMapReader;
import unnamed.Polygon;
import unnamed.LstMapReader;
import unnamed.ProgressBar;
import unnamed.GameScreen2;
import unnamed.TrigMath;
import unnamed.TileBuckets;
import unnamed.Variant;
import unnamed.TileMap;
import unnamed.FrameImages;
import unnamed.Player2;
import unnamed.Menu;
import unnamed.Rules;
import unnamed.CitizenModel;
import unnamed.Projectile;
import unnamed.f;
import unnamed.g;
import unnamed.h;
import unnamed.i;

/**
 * Maps the short string keys that classes pass to CalraRel.classLoaded onto each class's static
 * hooks. A key must match that string exactly. For example, GameState registers as "ab", so
 * reinitClass("ab") reaches GameState.
 */
public abstract class ClassManager {

    /**
     * Runs the re-initialisation hook for one key. In the classes shown, that hook repeats the
     * class's static initialiser: it reports the same key to CalraRel.classLoaded and, for
     * GameUtils, builds a new Random. It does not reset other static fields, so values left by an
     * earlier run survive unless cleanClass cleared them first.
     */
    public static void reinitClass(String className) {
        // Only this key and "Midlet" spell out a full class name. Most other keys are short codes
        // that differ from the Java class name, as "a" does for GameController below, and the
        // dispatch needs the code, not the class name.
        if(className.equals("DemoShellActivator")) {
            DemoShellActivator.staticClinitSuperClone();
        } else if(className.equals("a")) {
            GameController.staticClinitSuperClone();
        } else if(className.equals("f")) {
            f.staticClinitSuperClone();
        } else if(className.equals("g")) {
            g.staticClinitSuperClone();
        } else if(className.equals("h")) {
            h.staticClinitSuperClone();
        } else if(className.equals("i")) {
            i.staticClinitSuperClone();
        } else if(className.equals("Midlet")) {
            // This hook only reports the key again and sets the screen field back to null. After
            // cleaning, the instance and display fields stay null until a new Midlet is
            // constructed.
            Midlet.staticClinitSuperClone();
        } else if(className.equals("ba")) {
            ba.staticClinitSuperClone();
        } else if(className.equals("aa")) {
            SpriteHeader.staticClinitSuperClone();
        } else if(className.equals("ab")) {
            GameState.staticClinitSuperClone();
        } else if(className.equals("ac")) {
            // Key "ac" reaches only FlagHolder's own hook. Its superclass GameObject has separate
            // hooks, which are reached only through key "bi".
            FlagHolder.staticClinitSuperClone();
        } else if(className.equals("ad")) {
            GameFlow.staticClinitSuperClone();
        } else if(className.equals("ae")) {
            Spark.staticClinitSuperClone();
        } else if(className.equals("af")) {
            UnitType.staticClinitSuperClone();
        } else if(className.equals("ag")) {
            // ScrollingText keeps no static state. Its lines, scroll position and bar live in each
            // instance, and neither method touches them.
            ScrollingText.staticClinitSuperClone();
        } else if(className.equals("ah")) {
            // ClampedPoint's position and range are instance fields, so neither hook changes
            // existing points.
            ClampedPoint.staticClinitSuperClone();
        } else if(className.equals("ai")) {
            // GameUtils' hook builds a fresh Random. After cleanClass("ai") has nulled that field,
            // this is the only shown way to make randomInt and seedRandom work again.
            GameUtils.staticClinitSuperClone();
        } else if(className.equals("aj")) {
            GameMap.staticClinitSuperClone();
        } else if(className.equals("ak")) {
            ConfigPanel.staticClinitSuperClone();
        } else if(className.equals("al")) {
            GameScreen.staticClinitSuperClone();
        } else if(className.equals("am")) {
            LevelSet.staticClinitSuperClone();
        } else if(className.equals("ao")) {
            MapMarker.staticClinitSuperClone();
        } else if(className.equals("ap")) {
            ap.staticClinitSuperClone();
        } else if(className.equals("aq")) {
            MapObject.staticClinitSuperClone();
        } else if(className.equals("ar")) {
            Creature.staticClinitSuperClone();
        } else if(className.equals("as")) {
            FixedVector.staticClinitSuperClone();
        } else if(className.equals("at")) {
            TextRenderer.staticClinitSuperClone();
        } else if(className.equals("au")) {
            GameConfig.staticClinitSuperClone();
        } else if(className.equals("bb")) {
            Constants.staticClinitSuperClone();
        } else if(className.equals("bc")) {
            Bullet.staticClinitSuperClone();
        } else if(className.equals("bd")) {
            SpriteSheet.staticClinitSuperClone();
        } else if(className.equals("be")) {
            Vehicle.staticClinitSuperClone();
        } else if(className.equals("bf")) {
            LevelData.staticClinitSuperClone();
        } else if(className.equals("bg")) {
            SoundManager.staticClinitSuperClone();
        } else if(className.equals("bh")) {
            Attributes.staticClinitSuperClone();
        } else if(className.equals("bi")) {
            GameObject.staticClinitSuperClone();
        } else if(className.equals("j")) {
            SpriteFrame.staticClinitSuperClone();
        } else if(className.equals("k")) {
            FrameData.staticClinitSuperClone();
        } else if(className.equals("l")) {
            LtmMapReader.staticClinitSuperClone();
        } else if(className.equals("m")) {
            Polygon.staticClinitSuperClone();
        } else if(className.equals("n")) {
            LstMapReader.staticClinitSuperClone();
        } else if(className.equals("o")) {
            ProgressBar.staticClinitSuperClone();
        } else if(className.equals("p")) {
            GameScreen2.staticClinitSuperClone();
        } else if(className.equals("q")) {
            TrigMath.staticClinitSuperClone();
        } else if(className.equals("r")) {
            TileBuckets.staticClinitSuperClone();
        } else if(className.equals("s")) {
            Variant.staticClinitSuperClone();
        } else if(className.equals("t")) {
            TileMap.staticClinitSuperClone();
        } else if(className.equals("u")) {
            FrameImages.staticClinitSuperClone();
        } else if(className.equals("v")) {
            Player2.staticClinitSuperClone();
        } else if(className.equals("w")) {
            Menu.staticClinitSuperClone();
        } else if(className.equals("x")) {
            Rules.staticClinitSuperClone();
        } else if(className.equals("y")) {
            CitizenModel.staticClinitSuperClone();
        } else if(className.equals("z")) {
            Projectile.staticClinitSuperClone();
        }
    }

    /**
     * Runs the cleaning hook for one key. In the classes shown, cleaning either sets static fields
     * back to their starting values, as GameState does with its counters, or sets them to null, as
     * GameUtils does with its Random and Midlet with its instance, display and screen.
     * ClampedPoint, FlagHolder and ScrollingText have empty hooks, so their keys are accepted and
     * nothing changes.
     */
    public static void cleanClass(String className) {
        // The string test matches reinitClass. A misspelled or unknown key falls through every
        // branch, and that class keeps its statics without any error.
        if(className.equals("DemoShellActivator")) {
            DemoShellActivator.staticSuperCleaningRoutine();
        } else if(className.equals("a")) {
            GameController.staticSuperCleaningRoutine();
        } else if(className.equals("f")) {
            f.staticSuperCleaningRoutine();
        } else if(className.equals("g")) {
            g.staticSuperCleaningRoutine();
        } else if(className.equals("h")) {
            h.staticSuperCleaningRoutine();
        } else if(className.equals("i")) {
            i.staticSuperCleaningRoutine();
        } else if(className.equals("Midlet")) {
            // Getters such as Midlet.getMidlet and getDisplay then return null, and the reinit
            // hook restores none of these fields.
            Midlet.staticSuperCleaningRoutine();
        } else if(className.equals("ba")) {
            ba.staticSuperCleaningRoutine();
        } else if(className.equals("aa")) {
            SpriteHeader.staticSuperCleaningRoutine();
        } else if(className.equals("ab")) {
            // Zeroes GameState's seven static fields, including score and level. Its per-instance
            // arrays are not static and are left untouched.
            GameState.staticSuperCleaningRoutine();
        } else if(className.equals("ac")) {
            FlagHolder.staticSuperCleaningRoutine();
        } else if(className.equals("ad")) {
            GameFlow.staticSuperCleaningRoutine();
        } else if(className.equals("ae")) {
            Spark.staticSuperCleaningRoutine();
        } else if(className.equals("af")) {
            UnitType.staticSuperCleaningRoutine();
        } else if(className.equals("ag")) {
            ScrollingText.staticSuperCleaningRoutine();
        } else if(className.equals("ah")) {
            ClampedPoint.staticSuperCleaningRoutine();
        } else if(className.equals("ai")) {
            // Nulls the shared Random, so any random call before reinitClass("ai") throws
            // NullPointerException. A seed set earlier is also lost, because the Random that
            // replaces it is new.
            GameUtils.staticSuperCleaningRoutine();
        } else if(className.equals("aj")) {
            GameMap.staticSuperCleaningRoutine();
        } else if(className.equals("ak")) {
            ConfigPanel.staticSuperCleaningRoutine();
        } else if(className.equals("al")) {
            GameScreen.staticSuperCleaningRoutine();
        } else if(className.equals("am")) {
            LevelSet.staticSuperCleaningRoutine();
        } else if(className.equals("ao")) {
            MapMarker.staticSuperCleaningRoutine();
        } else if(className.equals("ap")) {
            ap.staticSuperCleaningRoutine();
        } else if(className.equals("aq")) {
            MapObject.staticSuperCleaningRoutine();
        } else if(className.equals("ar")) {
            Creature.staticSuperCleaningRoutine();
        } else if(className.equals("as")) {
            FixedVector.staticSuperCleaningRoutine();
        } else if(className.equals("at")) {
            TextRenderer.staticSuperCleaningRoutine();
        } else if(className.equals("au")) {
            GameConfig.staticSuperCleaningRoutine();
        } else if(className.equals("bb")) {
            Constants.staticSuperCleaningRoutine();
        } else if(className.equals("bc")) {
            Bullet.staticSuperCleaningRoutine();
        } else if(className.equals("bd")) {
            SpriteSheet.staticSuperCleaningRoutine();
        } else if(className.equals("be")) {
            Vehicle.staticSuperCleaningRoutine();
        } else if(className.equals("bf")) {
            LevelData.staticSuperCleaningRoutine();
        } else if(className.equals("bg")) {
            SoundManager.staticSuperCleaningRoutine();
        } else if(className.equals("bh")) {
            Attributes.staticSuperCleaningRoutine();
        } else if(className.equals("bi")) {
            GameObject.staticSuperCleaningRoutine();
        } else if(className.equals("j")) {
            SpriteFrame.staticSuperCleaningRoutine();
        } else if(className.equals("k")) {
            FrameData.staticSuperCleaningRoutine();
        } else if(className.equals("l")) {
            LtmMapReader.staticSuperCleaningRoutine();
        } else if(className.equals("m")) {
            Polygon.staticSuperCleaningRoutine();
        } else if(className.equals("n")) {
            LstMapReader.staticSuperCleaningRoutine();
        } else if(className.equals("o")) {
            ProgressBar.staticSuperCleaningRoutine();
        } else if(className.equals("p")) {
            GameScreen2.staticSuperCleaningRoutine();
        } else if(className.equals("q")) {
            TrigMath.staticSuperCleaningRoutine();
        } else if(className.equals("r")) {
            TileBuckets.staticSuperCleaningRoutine();
        } else if(className.equals("s")) {
            Variant.staticSuperCleaningRoutine();
        } else if(className.equals("t")) {
            TileMap.staticSuperCleaningRoutine();
        } else if(className.equals("u")) {
            FrameImages.staticSuperCleaningRoutine();
        } else if(className.equals("v")) {
            Player2.staticSuperCleaningRoutine();
        } else if(className.equals("w")) {
            Menu.staticSuperCleaningRoutine();
        } else if(className.equals("x")) {
            Rules.staticSuperCleaningRoutine();
        } else if(className.equals("y")) {
            CitizenModel.staticSuperCleaningRoutine();
        } else if(className.equals("z")) {
            Projectile.staticSuperCleaningRoutine();
        }
    }

}
