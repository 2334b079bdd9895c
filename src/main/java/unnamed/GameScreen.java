package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import calrarel.FakeMIDlet;
import calrarel.CalraRel;

/**
 * The play screen that GameFlow creates for a new or a saved game. It loads the city (City.ltm
 * ground, City.lst tree crowns, City.ltg nodes), puts the player's car on the start record, the
 * pedestrians and the other cars on the node graph, and runs the run until its time (the car's hp)
 * is spent. A map unit is 1024 position units and 16 pixels. The run's n-th kill scores 100 times
 * GameConfig.scoreSteps[n - 1], the last step from the ninth kill on.
 *
 * GameState.mode is 1 while the run goes on and 2 once it has ended (the score, and the name
 * entry when the score makes the table). The "Game" record holds a paused run: a byte above 0,
 * then the level, score, kills, time left, the car's position and its heading (0 to 15).
 */
public final class GameScreen {

    private static final byte PLAYING = 1;
    private static final byte OVER = 2;
    private static final int WALKERS = 20;
    private static final int CARS = 6;
    /** How far before a node (a little over a car's turning radius) the other cars choose their way. */
    private static final int TURN_AHEAD = 1536;
    /** Heading angles of the directions 0 left, 1 right, 2 up, 3 down. */
    private static final int[] ANGLE = { 92160, 276480, 184320, 0 };
    private static final int[] DX = { -1, 1, 0, 0 };
    private static final int[] DY = { 0, 0, -1, 1 };
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 ";

    private final FakeMIDlet midlet;
    private TextRenderer texts;
    private SpriteSheet tiles;
    private SpriteSheet carSprites;
    private SpriteSheet walkerSprites;
    private LtmMapReader ground;
    private LstMapReader crowns;
    private TileMap nodes;
    /** Unit positions of the pedestrians' nodes and of the cars' nodes, packed x << 16 | y. */
    private int[] walkNodes;
    private int[] driveNodes;
    private int start;
    private int startHeading;
    private Polygon[] walls;
    private UnitType profile;
    private Attributes[] kinds;
    Vehicle car;
    Vehicle[] traffic;
    /** Per other car: the node it drives to (unit x << 16 | y), its direction, straight on there. */
    private int[] trafficNode;
    private byte[] trafficDir;
    private boolean[] trafficStraight;
    Creature[] walkers;
    /** Per pedestrian the node it walks to, packed as the others. */
    private int[] walkerNode;
    private ClampedPoint camera;
    private int keys;
    private boolean saved;
    /** The place the score takes in the table, or -1; the name being entered and its cursor. */
    private int rank;
    private char[] name;
    private int cursor;

    static {
        CalraRel.classLoaded("al");
    }

    public GameScreen(FakeMIDlet midlet) {
        this.midlet = midlet;
        GameState.mode = 0;
    }

    public final void setTexts(TextRenderer texts) {
        this.texts = texts;
    }

    public final void initGame() {
        this.loadLevel();
        this.newRun();
    }

    private void newRun() {
        GameState.score = 0;
        GameState.counter = 0;
        this.begin((this.start >> 16 << 10) + 512, ((this.start & 0xFFFF) << 10) + 512, this.startHeading,
                this.profile.initialHp);
    }

    /**
     * Restores the run paused last; without one, starts a new run.
     */
    public final void loadGame() {
        this.loadLevel();
        DataInputStream in = GameScreen2.loadRecord("Game");
        try {
            if (in.readByte() > 0) {
                GameState.level = in.readInt();
                GameState.score = in.readInt();
                GameState.counter = in.readInt();
                int hp = in.readInt();
                int x = in.readInt();
                int y = in.readInt();
                this.begin(x, y, in.readByte(), hp);
                return;
            }
        } catch (Exception e) {
        } finally {
            if (in != null) {
                GameScreen2.closeStore();
            }
        }
        this.newRun();
    }

    // ---------------------------------------------------------------- loading

    private DataInputStream open(String name) {
        return new DataInputStream(CalraRel.getResourceAsStream(this.midlet.getClass(), name, "al"));
    }

    /** Reads a map file: its reader's magic, then what the reader reads. */
    private void readMap(String name, String magic, SpriteHeader map) {
        DataInputStream in = this.open(name);
        try {
            for (int i = 0; i < magic.length(); i++) {
                if (in.readUnsignedByte() != magic.charAt(i)) {
                    return;
                }
            }
            map.readData(in);
        } catch (Exception e) {
        } finally {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
    }

    private void loadLevel() {
        GameState.level = 0;
        this.tiles = new SpriteSheet(this.midlet, "Tiles.sai", "Tiles.sgs", 176, 220, 0, null, false);
        this.carSprites = new SpriteSheet(this.midlet, "Cars.sai", "Cars.sgs", 176, 220, 0, null, false);
        this.walkerSprites = new SpriteSheet(this.midlet, "Walkers.sai", "Walkers.sgs", 176, 220, 0, null, false);
        this.ground = new LtmMapReader();
        this.readMap("City.ltm", new String(LtmMapReader.magic), this.ground);
        this.crowns = new LstMapReader();
        this.readMap("City.lst", new String(LstMapReader.magic), this.crowns);
        this.nodes = new TileMap();
        this.readMap("City.ltg", new String(TileMap.magic), this.nodes);
        int units = this.ground.getGridWidth() * this.ground.getWidth();
        GameMap.width = units << 10;
        GameMap.height = this.ground.getGridHeight() * this.ground.getHeight() << 10;

        DataInputStream in = this.open("Units.dat");
        try {
            this.profile = new UnitType(in);
            this.kinds = new Attributes[in.readUnsignedByte()];
            for (int i = 0; i < this.kinds.length; i++) {
                Attributes kind = new Attributes();
                kind.typeId = in.readByte();
                kind.subtype = in.readByte();
                kind.health = in.readShort();
                kind.minSpeed = in.readInt();
                kind.maxSpeed = in.readInt();
                kind.minFleeTime = in.readShort();
                kind.maxFleeTime = in.readShort();
                kind.fleeChance = in.readByte();
                kind.hitRadiusSquared = in.readInt();
                this.kinds[i] = kind;
            }
            in.close();
        } catch (Exception e) {
        }

        // The nodes by kind, and the cell of the start record.
        FrameData startRecord = this.nodes.findTile(5);
        Vector walk = new Vector();
        Vector drive = new Vector();
        for (int cx = 0; cx < this.nodes.getGridWidth(); cx++) {
            for (int cy = 0; cy < this.nodes.getGridHeight(); cy++) {
                FrameData[] cell = this.nodes.cells[cx][cy];
                for (int n = 0; cell != null && n < cell.length; n++) {
                    int at = (cx * this.nodes.getWidth() + cell[n].localX) << 16
                            | cy * this.nodes.getHeight() + cell[n].localY;
                    if (cell[n] == startRecord) {
                        this.start = at;
                        this.startHeading = startRecord.params[0];
                    } else if (cell[n].type == 3) {
                        (cell[n].params[1] == 0 ? walk : drive).addElement(new Integer(at));
                    }
                }
            }
        }
        this.walkNodes = toArray(walk);
        this.driveNodes = toArray(drive);

        // The solid tiles as rectangles, each as wide and then as tall as it goes up to 16 units:
        // Polygon's fixed-point products overflow on longer edges so far out.
        boolean[][] done = new boolean[units][units];
        Vector rects = new Vector();
        for (int y = 0; y < units; y++) {
            for (int x = 0; x < units; x++) {
                if (!done[x][y] && this.solid(x, y)) {
                    int right = x;
                    while (right + 1 < units && right + 1 - x < 16 && !done[right + 1][y] && this.solid(right + 1, y)) {
                        right++;
                    }
                    int bottom = y;
                    boolean full = true;
                    while (full && bottom + 1 < units && bottom + 1 - y < 16) {
                        for (int i = x; i <= right && full; i++) {
                            full = !done[i][bottom + 1] && this.solid(i, bottom + 1);
                        }
                        if (full) {
                            bottom++;
                        }
                    }
                    for (int i = x; i <= right; i++) {
                        for (int j = y; j <= bottom; j++) {
                            done[i][j] = true;
                        }
                    }
                    Polygon wall = new Polygon(4);
                    wall.vertices[0] = new FixedVector(x << 10, y << 10);
                    wall.vertices[1] = new FixedVector(right + 1 << 10, y << 10);
                    wall.vertices[2] = new FixedVector(right + 1 << 10, bottom + 1 << 10);
                    wall.vertices[3] = new FixedVector(x << 10, bottom + 1 << 10);
                    rects.addElement(wall);
                }
            }
        }
        this.walls = new Polygon[rects.size()];
        rects.copyInto(this.walls);
    }

    private static int[] toArray(Vector v) {
        int[] a = new int[v.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = ((Integer) v.elementAt(i)).intValue();
        }
        return a;
    }

    /** The tile of a map layer at a unit, or -1 where the layer has none. */
    private static int tileAt(SpriteHeader layer, byte[][][][] tiles, int x, int y) {
        if (x < 0 || y < 0 || x >= layer.getGridWidth() * layer.getWidth() || y >= layer.getGridHeight() * layer.getHeight()) {
            return -1;
        }
        byte[][] block = tiles[x / layer.getWidth()][y / layer.getHeight()];
        return block == null ? -1 : block[x % layer.getWidth()][y % layer.getHeight()];
    }

    private boolean solid(int x, int y) {
        int tile = tileAt(this.ground, this.ground.tiles, x, y);
        return tile >= 0 && (GameConfig.tileFlags[tile] & 2) != 0;
    }

    /**
     * Starts the run: the player's car at x, y facing heading with hp to go, the pedestrians and
     * the other cars on random nodes away from it.
     */
    private void begin(int x, int y, int heading, int hp) {
        this.car = new Vehicle();
        this.car.init(this.profile, x, y, heading, (byte) 1);
        this.car.hp = hp;
        Vehicle.isBraking = false;
        this.camera = new ClampedPoint(0, 0);
        this.camera.setRange(0, (GameMap.width >> 6) - GameScreen2.screenWidth, 0,
                (GameMap.height >> 6) - GameScreen2.screenHeight);
        this.traffic = new Vehicle[CARS];
        this.trafficNode = new int[CARS];
        this.trafficDir = new byte[CARS];
        this.trafficStraight = new boolean[CARS];
        this.walkers = new Creature[WALKERS];
        this.walkerNode = new int[WALKERS];
        GameState.mode = PLAYING;
        GameState.timer = 0;
        // The music of play starts with the first key (GameFlow.updateMusic); the menu's action
        // 33 takes this flag to put its own music back.
        GameFlow.getInstance().musicStarted = true;
        this.rank = -1;
        this.keys = GameScreen2.getKeyState();
        this.follow();
        for (int i = 0; i < WALKERS; i++) {
            this.walkers[i] = new Creature();
            this.spawnWalker(i);
        }
        for (int i = 0; i < CARS; i++) {
            this.spawnCar(i);
        }
    }

    private void follow() {
        this.camera.setPosition((this.car.posX >> 6) - (GameScreen2.screenWidth >> 1),
                (this.car.posY >> 6) - (GameScreen2.screenHeight >> 1));
    }

    /** True when the unit's centre is at least the given distance (units) from the car on both axes. */
    private boolean awayFromCar(int at, int units) {
        return Math.abs((at >> 16 << 10) + 512 - this.car.posX) >= units << 10
                || Math.abs(((at & 0xFFFF) << 10) + 512 - this.car.posY) >= units << 10;
    }

    private void spawnWalker(int i) {
        Creature walker = this.walkers[i];
        int at;
        do {
            at = this.walkNodes[GameUtils.randomInt(0, this.walkNodes.length - 1)];
        } while (!this.awayFromCar(at, 7));
        walker.kind = this.kinds[i % this.kinds.length];
        walker.resetFlags();
        walker.resetState();
        walker.health = walker.kind.health;
        walker.chooseSpeed();
        walker.active = true;
        walker.hitFlag = 0;
        walker.posX = (at >> 16 << 10) + 512;
        walker.posY = ((at & 0xFFFF) << 10) + 512;
        walker.setFacing((byte) GameUtils.randomInt(0, 3));
        this.arrive(i);
        walker.setState((byte) 2);
    }

    /** A pedestrian on its node turns to one of the node's ways and heads for the next node. */
    private void arrive(int i) {
        Creature walker = this.walkers[i];
        walker.turnAtNode(this.nodes.getTileAt(walker.posX >> 10, walker.posY >> 10, 0));
        this.walkerNode[i] = this.nextNode(walker.posX >> 10, walker.posY >> 10, walker.facing, 0);
    }

    /** The next node of a kind (0 pedestrians, 1 cars) from a unit in a direction, or the unit. */
    private int nextNode(int x, int y, int dir, int kind) {
        int limit = this.ground.getGridWidth() * this.ground.getWidth();
        for (int step = 1; step < limit; step++) {
            FrameData node = this.nodes.getTileAt(x + DX[dir] * step, y + DY[dir] * step, 0);
            if (node != null && node.params[1] == kind) {
                return x + DX[dir] * step << 16 | y + DY[dir] * step;
            }
        }
        return x << 16 | y;
    }

    private void spawnCar(int i) {
        int at;
        boolean free;
        do {
            at = this.driveNodes[GameUtils.randomInt(0, this.driveNodes.length - 1)];
            free = this.awayFromCar(at, 8);
            for (int j = 0; j < i && free; j++) {
                free = Math.abs(this.traffic[j].posX - (at >> 16 << 10) - 512) > 3072
                        || Math.abs(this.traffic[j].posY - ((at & 0xFFFF) << 10) - 512) > 3072;
            }
        } while (!free);
        FrameData node = this.nodes.getTileAt(at >> 16, at & 0xFFFF, 0);
        byte dir = GameObject.pickDirection((byte) node.params[0], (byte) 0);
        this.traffic[i] = new Vehicle();
        this.traffic[i].init(this.profile, (at >> 16 << 10) + 512, ((at & 0xFFFF) << 10) + 512, ANGLE[dir] / 23040, (byte) 1);
        this.trafficDir[i] = dir;
        this.trafficNode[i] = this.nextNode(at >> 16, at & 0xFFFF, dir, 1);
        this.trafficStraight[i] = false;
    }

    // ---------------------------------------------------------------- play

    public final void update(int delta) {
        // A long frame would let the car jump through a wall.
        int dt = delta > 100 ? 100 : delta;
        this.saved = false;
        int held = GameScreen2.getKeyState();
        int pressed = held & ~this.keys;
        this.keys = held;
        if (GameState.mode == OVER) {
            this.updateEnd(dt, pressed);
            return;
        }
        if ((pressed & 64) != 0) {
            this.saveGame();
            GameScreen2.resetKeyState();
            GameFlow.getInstance().pause();
            return;
        }
        byte input = 0;
        if ((held & 1) != 0) {
            input |= 4;
        }
        if ((held & 2) != 0) {
            input |= 8;
        }
        if ((held & 4) != 0) {
            input |= 1;
        }
        if ((held & 8) != 0) {
            input |= 2;
        }
        if ((held & 16) != 0) {
            input |= 16;
        }
        Vehicle.setInputByte(input);
        this.car.update(dt);
        this.collide(dt);
        this.car.updatePosition();
        this.car.tick(dt);
        // The brake holds until the car stands.
        if (Vehicle.isBraking && this.car.speed == 0) {
            this.car.stop();
        }
        for (int i = 0; i < CARS; i++) {
            this.drive(i, dt);
        }
        for (int i = 0; i < WALKERS; i++) {
            this.walk(i, dt);
        }
        this.follow();
        if (this.car.drainHp(dt)) {
            this.endRun();
        }
    }

    /**
     * Walls and the other cars stop the player's car when it moves into them and push it out.
     */
    private void collide(int dt) {
        for (int i = 0; i < this.walls.length; i++) {
            FixedVector[] corner = this.walls[i].vertices;
            if (this.car.nextPosX > corner[0].x - 2048 && this.car.nextPosX < corner[2].x + 2048
                    && this.car.nextPosY > corner[0].y - 2048 && this.car.nextPosY < corner[2].y + 2048
                    && Polygon.collide(this.car.headPolygon, this.walls[i],
                            this.car.nextPosX - (corner[0].x + corner[2].x >> 1),
                            this.car.nextPosY - (corner[0].y + corner[2].y >> 1))) {
                this.push(new FixedVector(), dt);
            }
        }
        for (int i = 0; i < CARS; i++) {
            Vehicle other = this.traffic[i];
            if (Math.abs(this.car.nextPosX - other.posX) < 3072 && Math.abs(this.car.nextPosY - other.posY) < 3072
                    && Polygon.collide(this.car.headPolygon, other.bodyPolygon, this.car.nextPosX - other.posX,
                            this.car.nextPosY - other.posY)) {
                FixedVector velocity = new FixedVector().setRotatedFrom(Vehicle.unitDirection, other.turnAngle);
                velocity.scale(other.speed);
                this.push(velocity, dt);
                other.setStateCode((byte) 7);
            }
        }
    }

    /** Moves the car out along Polygon.bestAxis; moving into what it hit stops it. */
    private void push(FixedVector otherVelocity, int dt) {
        FixedVector out = Polygon.bestAxis;
        int moveX = this.car.nextPosX - this.car.posX;
        int moveY = this.car.nextPosY - this.car.posY;
        this.car.nextPosX += out.x;
        this.car.nextPosY += out.y;
        FixedVector normal = new FixedVector(out.x, out.y).normalize();
        if (moveX * normal.x + moveY * normal.y < 0) {
            this.car.resetSpeedAndSpin();
        }
        this.car.onCollision(normal, otherVelocity, dt);
        this.car.updatePoints();
    }

    /**
     * Another car: it waits while something stands just ahead of it or for a moment after being
     * hit, and otherwise drives along its lane, choosing at each node which way to go on.
     */
    private void drive(int i, int dt) {
        Vehicle other = this.traffic[i];
        other.tick(dt);
        if (other.getStateCode() == 7) {
            if (other.tickTimer < other.slowDownTimer) {
                return;
            }
            other.setStateCode((byte) 1);
        }
        if (this.blocked(i)) {
            other.setStateCode((byte) 6);
            return;
        }
        other.setStateCode((byte) 1);
        int dir = this.trafficDir[i];
        int nodeX = (this.trafficNode[i] >> 16 << 10) + 512;
        int nodeY = ((this.trafficNode[i] & 0xFFFF) << 10) + 512;
        int ahead = dir == 0 ? other.posX - nodeX : dir == 1 ? nodeX - other.posX : dir == 2 ? other.posY - nodeY : nodeY - other.posY;
        if (ahead <= TURN_AHEAD) {
            FrameData node = this.nodes.getTileAt(nodeX >> 10, nodeY >> 10, 0);
            byte next = (byte) dir;
            if (!this.trafficStraight[i] || (node.params[0] & 8 >> dir) == 0) {
                next = GameObject.pickDirection((byte) node.params[0], (byte) (8 >> GameObject.opposite((byte) dir)));
            }
            if (next != dir) {
                int angle = ANGLE[next];
                while (angle - other.turnAngle > 184320) {
                    angle -= 368640;
                }
                while (other.turnAngle - angle > 184320) {
                    angle += 368640;
                }
                other.targetAngle = angle;
            }
            int after = this.nextNode(nodeX >> 10, nodeY >> 10, next, 1);
            // A turn ends past the node, too late to turn again at a node this close.
            this.trafficStraight[i] = next != dir
                    && Math.abs((after >> 16) - (nodeX >> 10)) + Math.abs((after & 0xFFFF) - (nodeY >> 10)) < 4;
            this.trafficDir[i] = next;
            this.trafficNode[i] = after;
            dir = next;
        }
        if (other.turnAngle == other.targetAngle) {
            // Going straight: keep the angle within one turn and the car on its lane.
            if (other.turnAngle < 0 || other.turnAngle >= 368640) {
                int turn = other.turnAngle < 0 ? 368640 : -368640;
                other.turnAngle += turn;
                other.targetAngle += turn;
            }
            if (dir < 2) {
                other.posY = ((this.trafficNode[i] & 0xFFFF) << 10) + 512;
            } else {
                other.posX = (this.trafficNode[i] >> 16 << 10) + 512;
            }
        }
        other.think(dt);
    }

    /**
     * True when a car, or a pedestrian on its feet, stands just ahead of the other car i. Of two
     * cars each ahead of the other, the one listed first waits.
     */
    private boolean blocked(int i) {
        Vehicle other = this.traffic[i];
        if (near(other.frontPoint, this.car.posX, this.car.posY, 1536)) {
            return true;
        }
        for (int j = 0; j < CARS; j++) {
            Vehicle another = this.traffic[j];
            if (j != i && near(other.frontPoint, another.posX, another.posY, 1536)
                    && (j > i || !near(another.frontPoint, other.posX, other.posY, 1536))) {
                return true;
            }
        }
        for (int j = 0; j < WALKERS; j++) {
            if (this.walkers[j].active && near(other.frontPoint, this.walkers[j].posX, this.walkers[j].posY, 1024)) {
                return true;
            }
        }
        return false;
    }

    private static boolean near(FixedVector point, int x, int y, int distance) {
        return Math.abs(point.x - x) < distance && Math.abs(point.y - y) < distance;
    }

    /**
     * A pedestrian walks from node to node, stops now and then, runs while frightened and lies
     * where it died until it comes back elsewhere. The car hurts what it hits fast enough; a kill
     * scores.
     */
    private void walk(int i, int dt) {
        Creature walker = this.walkers[i];
        walker.timer += dt;
        if (!walker.active) {
            if (walker.timer > 10000) {
                this.spawnWalker(i);
            }
            return;
        }
        byte state = walker.getState();
        if (walker.timer > walker.stateTime) {
            walker.setState(state == 2 ? (byte) 4 : (byte) 2);
        } else if (state != 4) {
            int scale = state == 9 ? dt << 1 : dt;
            int nodeX = (this.walkerNode[i] >> 16 << 10) + 512;
            int nodeY = ((this.walkerNode[i] & 0xFFFF) << 10) + 512;
            if (Math.abs(nodeX - walker.posX) + Math.abs(nodeY - walker.posY) <= walker.speed * scale >> 10) {
                walker.posX = nodeX;
                walker.posY = nodeY;
                this.arrive(i);
            } else {
                walker.moveToward(nodeX, nodeY, scale);
                walker.commitMove();
            }
            walker.advanceFrame(dt);
        }
        if (Math.abs(walker.posX - this.car.posX) < 4096 && Math.abs(walker.posY - this.car.posY) < 4096
                && walker.isInRange(this.car.posX, this.car.posY)
                && (walker.posX != this.car.posX || walker.posY != this.car.posY)) {
            int speed = TrigMath.abs(this.car.speed);
            if (walker.hitFlag == 0 && speed >= 1024) {
                if (walker.applyDamage(speed >> 6)) {
                    GameState.counter++;
                    GameState.score += 100 * GameConfig.scoreSteps[Math.min(GameState.counter, GameConfig.scoreSteps.length) - 1];
                    GameScreen2.vibrate();
                    return;
                }
            }
            walker.moveAway(this.car.posX, this.car.posY, 1024);
            walker.commitMove();
        } else {
            walker.hitFlag = 0;
        }
    }

    // ---------------------------------------------------------------- the end of a run

    private void endRun() {
        GameState.mode = OVER;
        GameState.timer = 0;
        this.car.resetSpeedAndSpin();
        this.clearGame();
        int[] scores = GameFlow.scores;
        this.rank = -1;
        for (int i = scores.length - 1; i >= 0 && GameState.score > scores[i]; i--) {
            this.rank = i;
        }
        this.name = new char[Constants.NAME_LENGTH];
        for (int i = 0; i < this.name.length; i++) {
            this.name[i] = i == 0 ? 'A' : ' ';
        }
        this.cursor = 0;
    }

    /**
     * After the run: the name entry when the score makes the table (up and down change the
     * letter, left and right move, fire keeps it), otherwise the score until fire or 5 s.
     */
    private void updateEnd(int dt, int pressed) {
        GameState.timer += dt;
        if (this.rank < 0) {
            if ((pressed & (16 | 64)) != 0 || GameState.timer > 5000) {
                this.finish();
            }
            return;
        }
        int letter = LETTERS.indexOf(this.name[this.cursor]);
        if ((pressed & 1) != 0) {
            this.name[this.cursor] = LETTERS.charAt((letter + 1) % LETTERS.length());
        } else if ((pressed & 2) != 0) {
            this.name[this.cursor] = LETTERS.charAt((letter + LETTERS.length() - 1) % LETTERS.length());
        } else if ((pressed & 4) != 0 && this.cursor > 0) {
            this.cursor--;
        } else if ((pressed & 8) != 0 && this.cursor < this.name.length - 1) {
            this.cursor++;
            if (this.name[this.cursor] == ' ') {
                this.name[this.cursor] = this.name[this.cursor - 1];
            }
        } else if ((pressed & (16 | 64)) != 0) {
            char[][] table = GameFlow.highScoreTable;
            int[] scores = GameFlow.scores;
            for (int i = scores.length - 1; i > this.rank; i--) {
                table[i] = table[i - 1];
                scores[i] = scores[i - 1];
            }
            table[this.rank] = this.name;
            scores[this.rank] = GameState.score;
            GameFlow.saveHighScores(table, scores);
            GameFlow.getInstance().buildHighScores();
            this.finish();
        }
    }

    private void finish() {
        GameState.mode = 0;
        GameFlow.getInstance().showMenu(1);
    }

    private void saveGame() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeByte(GameState.mode);
            out.writeInt(GameState.level);
            out.writeInt(GameState.score);
            out.writeInt(GameState.counter);
            out.writeInt(this.car.hp);
            out.writeInt(this.car.posX);
            out.writeInt(this.car.posY);
            out.writeByte(this.car.getDirectionIndex());
            GameScreen2.saveRecord("Game", bytes);
        } catch (Exception e) {
        }
        this.saved = true;
    }

    private void clearGame() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(0);
        GameScreen2.saveRecord("Game", bytes);
    }

    // ---------------------------------------------------------------- drawing

    public final void paint(Graphics g) {
        // Paused by hiding the app: the run is kept as the pause key keeps it.
        if (GameFlow.getInstance().isPaused() && !this.saved && GameState.mode == PLAYING) {
            this.saveGame();
        }
        int width = GameScreen2.screenWidth;
        int height = GameScreen2.screenHeight;
        g.setClip(0, 0, width, height);
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        int left = this.camera.posX;
        int top = this.camera.posY;
        this.paintLayer(g, this.ground, this.ground.tiles, left, top);
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < WALKERS; i++) {
                Creature walker = this.walkers[i];
                if (walker.active == (pass == 1)) {
                    int moving = walker.getState() == 2 || walker.getState() == 9 ? walker.frameIndex & 1 : 0;
                    this.walkerSprites.drawFrame(g, walker.kind.typeId * 5 + (walker.active ? walker.facing : 4),
                            moving, (walker.posX >> 6) - left, (walker.posY >> 6) - top, 0);
                }
            }
        }
        for (int i = 0; i < CARS; i++) {
            Vehicle other = this.traffic[i];
            this.carSprites.drawFrame(g, 16 + other.getDirectionIndex(), other.getMovingFrame(),
                    (other.posX >> 6) - left, (other.posY >> 6) - top, 0);
        }
        this.carSprites.drawFrame(g, this.car.getDirectionIndex(), this.car.getMovingFrame(),
                (this.car.posX >> 6) - left, (this.car.posY >> 6) - top, 0);
        this.paintLayer(g, this.crowns, this.crowns.tiles, left, top);
        this.paintHud(g);
        if (GameState.mode == OVER) {
            this.paintEnd(g);
        }
        if (GameFlow.getInstance().isPaused()) {
            // GameFlow draws the pause menu over this frame: a band behind its lines keeps them
            // readable.
            int[] colors = GameConfig.palette[0];
            GameUtils.fillGradientVertical(g, 8, 42, GameScreen2.screenWidth - 16, 56, colors[0], colors[1]);
        }
    }

    /** The tiles of a map layer in view. */
    private void paintLayer(Graphics g, SpriteHeader layer, byte[][][][] layerTiles, int left, int top) {
        for (int y = top >> 4; y <= top + GameScreen2.screenHeight >> 4; y++) {
            for (int x = left >> 4; x <= left + GameScreen2.screenWidth >> 4; x++) {
                int tile = tileAt(layer, layerTiles, x, y);
                if (tile >= 0) {
                    this.tiles.drawFrame(g, tile, 0, (x << 4) - left, (y << 4) - top, 0);
                }
            }
        }
    }

    /** Score at the left and the time left at the right of a band at the top. */
    private void paintHud(Graphics g) {
        int line = this.texts.getFont().getLineHeight();
        int[] colors = GameConfig.palette[0];
        GameUtils.fillGradientVertical(g, 0, 0, GameScreen2.screenWidth, line + 3, colors[1], colors[0]);
        int x = 2 + this.texts.drawText(g, 0, 2, 2, 0);
        this.texts.drawChars(g, (" " + GameState.score).toCharArray(), x, 2, 0);
        int seconds = this.car.hp <= 0 ? 0 : (this.car.hp + 999) / 1000;
        String time = " " + seconds / 60 + ":" + GameUtils.padLeft(seconds % 60, 2);
        x = GameScreen2.screenWidth - 2 - this.texts.drawChars(g, time.toCharArray(), GameScreen2.screenWidth - 2, 2, 8);
        this.texts.drawText(g, 1, x, 2, 8);
        if (GameState.mode == PLAYING && !GameFlow.getInstance().isPaused() && GameFlow.softLabels != null) {
            GameFlow.softLabels.drawFrame(g, 7, 0, 0, GameScreen2.screenHeight - 1, 0);
        }
    }

    /** "Game over" or "New high score!", the score, and the name being entered. */
    private void paintEnd(Graphics g) {
        int line = this.texts.getFont().getLineHeight();
        int center = GameScreen2.screenWidth >> 1;
        int bottom = GameConfig.titleY + (this.rank < 0 ? line : 5 * line + 4) + 8;
        int[] colors = GameConfig.palette[2];
        GameUtils.fillGradientVertical(g, 8, GameConfig.subtitleY - 8, GameScreen2.screenWidth - 16,
                bottom - GameConfig.subtitleY + 8, colors[1], colors[0]);
        this.texts.drawText(g, this.rank < 0 ? 2 : 3, center, GameConfig.subtitleY, 1);
        char[] score = (new String(this.texts.getRow(0)) + " " + GameState.score).toCharArray();
        this.texts.drawChars(g, score, center, GameConfig.titleY, 1);
        if (this.rank >= 0) {
            int y = GameConfig.titleY + line + 4;
            this.texts.drawText(g, 4, center, y, 1);
            y += line + 2;
            int x = center - (this.texts.measureText(this.name) >> 1);
            this.texts.drawChars(g, this.name, x, y, 0);
            int cursorX = x + this.texts.measurePrefix(this.name, this.cursor);
            g.setColor(0xFFFFFF);
            g.fillRect(cursorX, y + line - 1, this.texts.charWidth('W'), 1);
            this.texts.drawText(g, 5, center, y + line + 6, 1);
            this.texts.drawText(g, 6, center, y + 2 * line + 6, 1);
        }
    }

    public static boolean isRunning() {
        return GameState.mode == PLAYING;
    }

    public static boolean canOpenMenu() {
        return GameState.mode == PLAYING;
    }

    public static int getGameMode() {
        return GameState.mode;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("al");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
