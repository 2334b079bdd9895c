/*
 * Drives a vehicle in fixed point, with speeds applied per 1024 dt and angles running from 0 to
 * 368640 for a full turn. In update, the static input bits set speed and steerForce, drift terms
 * decay and velocity is built. decayImpulses then computes the next position and updateHeading the
 * next heading, writing only the next fields and headPolygon. posX, heading and bodyPolygon keep
 * the previous step until updatePosition commits. think is a separate automatic driver that
 * commits its step at once. inputBits and isBraking are static, so every vehicle shares one input
 * state, and init must run before any movement method because it creates the polygons and track
 * vectors.
 */
package unnamed;

import calrarel.CalraRel;

/**
 * 地图上的车辆实体。
 * 负责行驶、转向、碰撞响应以及运动状态切换。
 * 角度均为定点数：368640 表示 360°，23040 表示 22.5°。
 */
public final class Vehicle extends GameObject {
    
    // --- 核心属性 ---
    UnitType profile;
    
    // --- 状态字段 ---
    Vehicle oppositeVehicle = null;
    private byte prevStateCode;
    /**
     * -1 means no state, so init's setStateCode sees a change unless startState is also -1.
     */
    byte stateCode = -1;
    long tickTimer = 0L;
    int hp;
    int speed;
    private byte driveMode;
    int targetAngle = 0;
    int turnAngle = 0;
    private int turnRate;
    /**
     * Decay rate for turnRate and speedZone per 1024 dt; 122880 is 120°.
     */
    private int offsetDecayRate = 122880;
    private int speedZone;
    int heading;
    int nextPosX;
    int nextPosY;
    private int travelAngle;
    private int nextRealHeading;
    int steerForce = 0;
    int angularVelocity = 0;
    private FixedVector traversalDir = new FixedVector();
    private FixedVector velocity = new FixedVector();
    private int nextHeading;
    FixedVector pathDir = new FixedVector();
    int turnAdjustmentForce;
    Polygon bodyPolygon;
    Polygon headPolygon;
    private FixedVector[] aiPoints;
    private FixedVector[] headPoints;
    private FixedVector trackA;
    private FixedVector trackB;
    int currentTileX;
    int currentTileY;
    byte initialState;
    int prevTileX;
    short waitCounter = -1;
    short slowDownTimer;
    boolean crashed;
    boolean backTrack;
    int auxValue;
    int offsetX;
    int offsetY;
    int realHeading;
    byte queuedState = -1;
    /**
     * The front point sits 2048 along local +y before rotation and scaling.
     */
    private FixedVector frontOffset = new FixedVector(0, 2048);
    FixedVector frontPoint = new FixedVector(0, 2048);
    
    /**
     * Rotated by think and update to get a direction of length 1024 for an angle.
     */
    static FixedVector unitDirection;
    /**
     * Input bits read by update: 1 and 2 steer, 4 is forward, 8 is reverse, and 16 latches
     * isBraking.
     */
    private static byte inputBits;
    /**
     * Static, so it holds the last think step of whichever vehicle ran it.
     */
    private static int stepDistance;
    /**
     * Static, so a brake latched by one vehicle makes every vehicle's update coast.
     */
    static boolean isBraking;

    static {
        CalraRel.classLoaded("be");
        unitDirection = new FixedVector(0, 1024);
    }

    // --- 构造方法 ---
    public Vehicle() {
        new FixedVector(0, -1622);
        new FixedVector();
        new FixedVector(0, -1408);
        new FixedVector();
    }

    /**
     * 重置转向状态与速度，并切换到状态5。
     */
    final void stop() {
        // Every heading field takes the committed heading, which is always snapped, so any exact
        // angle between snaps is discarded.
        int currentHeading = this.heading;
        nextRealHeading = currentHeading;
        nextHeading = currentHeading;
        realHeading = currentHeading;
        resetForces();
        updatePoints();
        updateTrack();
        // Clearing isBraking and inputBits affects all vehicles, since both are static.
        isBraking = false;
        backTrack = false;
        speed = 0;
        inputBits = 0;
        // Assigned directly, not through setStateCode, so prevStateCode, animation and tickTimer
        // stay as they were.
        stateCode = 5;
    }

    static void setInputByte(byte inputByte) {
        inputBits = inputByte;
    }

    /**
     * 计算转向力和驱动力。
     * 包含正负力计算
     * @return 转向力值
     */
    private int computeTurnForce() {
        // Forward force is decelThresholdHigh plus speed times deltaSpeedFactor over 1024, capped
        // at maxTurnForce: with 1000, 512 and speed 2048 it is 1000 + 1024 = 2024.
        if (speed > 0) {
            int force;
            if ((force = profile.decelThresholdHigh + (speed * profile.deltaSpeedFactor >> 10)) > profile.maxTurnForce) {
                return profile.maxTurnForce;
            }
            return force;
        }
        // Reversing gives a negative force floored at -maxTurnNeg, so steering flips sign when
        // backing up; speed 0 gives no steering.
        if (speed < 0) {
            int force;
            if ((force = -profile.decelThresholdLow + (speed * profile.deltaSpeedFactor >> 10)) < -profile.maxTurnNeg) {
                return -profile.maxTurnNeg;
            }
            return force;
        }
        return 0;
    }

    /**
     * 减速处理。
     * @param dt 时间增量
     */
    private void decelerate(int dt) {
        // Speed moves toward zero by decelFactor per 1000 dt and stops at zero instead of crossing
        // it: decelFactor 3000 and dt 50 remove 150.
        if (speed > 0) {
            speed -= profile.decelFactor * dt / 1000;
            if (speed < 0) {
                speed ^= speed;
                return;
            }
        } else if (speed < 0) {
            speed += profile.decelFactor * dt / 1000;
            if (speed > 0) {
                speed ^= speed;
            }
        }
    }

    /**
     * 重置速度和角速度为零。
     */
    final void resetSpeedAndSpin() {
        speed ^= speed;
        angularVelocity = 0;
    }

    /**
     * 根据当前生命值（hp）设置速度上限。
     */
    final void capSpeedByHp() {
        // Below maxLevel3 the cap is maxSpeedZone, below maxLevel2 it is maxSpeedHigh, and below
        // maxLevel1 it is maxSpeedVeryHigh; at or above maxLevel1 there is no cap. A speed over a
        // cap lands 128 under it: cap 4000 with speed 4100 leaves 3872.
        if (hp < profile.maxLevel1) {
            if (hp < profile.maxLevel2) {
                if (hp < profile.maxLevel3) {
                    if (speed > profile.maxSpeedZone) {
                        speed = profile.maxSpeedZone - 128;
                        return;
                    }
                } else if (speed > profile.maxSpeedHigh) {
                    speed = profile.maxSpeedHigh - 128;
                    return;
                }
            } else if (speed > profile.maxSpeedVeryHigh) {
                speed = profile.maxSpeedVeryHigh - 128;
            }
        }
    }

    /**
     * 自动行驶：加速，并把转向角逐步转向目标角度。
     * @param dt 时间增量
     */
    final void think(int dt) {
        // Speed rises by 2 per dt up to 4096: speed 4000 and dt 100 reach 4200 and are capped to
        // 4096, which then gives a stepDistance of 400.
        if (speed < 4096) {
            speed += dt * 2048 >> 10;
            if (speed > 4096) {
                speed = 4096;
            }
        }
        stepDistance = speed * dt >> 10;
        if (turnAngle < targetAngle) {
            // The angle per 1024 dt grows with speed; at speed 4096 and dt 100 the step is 15283,
            // about 15°. The 4096 cap above also keeps 368640 * speed within int range.
            turnAngle += 368640 * speed / 9648 * dt >> 10;
            // Clamping stops the turn exactly on targetAngle instead of stepping past it.
            if (turnAngle > targetAngle) {
                turnAngle = targetAngle;
            }
        } else if (turnAngle > targetAngle) {
            turnAngle -= 368640 * speed / 9648 * dt >> 10;
            if (turnAngle < targetAngle) {
                turnAngle = targetAngle;
            }
        }
        traversalDir.setRotatedFrom(unitDirection, turnAngle);
        // unitDirection has length 1024, so this scales the rotated vector to stepDistance map
        // units.
        traversalDir.x = traversalDir.x * stepDistance >> 10;
        traversalDir.y = traversalDir.y * stepDistance >> 10;
        // Both next headings take the 22.5° snap of turnAngle.
        nextHeading = nextRealHeading = snapAngle(turnAngle);
        nextPosX = posX + traversalDir.x;
        nextPosY = posY + traversalDir.y;
        updatePoints();
        updateTrack();
        updatePosition();
        realHeading = heading;
    }

    /**
     * 把角度取整到最近的 22.5°（23040）的倍数，负角度先加一整圈。
     */
    private static int snapAngle(int angle) {
        // Thresholds sit halfway between snaps: 30000 passes 11520 but is below 34560, so it snaps
        // to 23040. Angles of 357120 or more, or still at or past a full turn, return 0.
        int snapped = 0;
        if (angle < 0) {
            angle += 368640;
        }
        for (int i = 11520; i < 368640; i += 23040) {
            if (angle < i) {
                return snapped;
            }
            snapped += 23040;
        }
        return 0;
    }

    /**
     * 累加tick，并推进动画帧。
     * @param dt 时间增量
     */
    final void tick(int dt) {
        tickTimer += dt;
        advanceFrame(dt);
    }

    /**
     * 核心运动更新逻辑。
     * 根据输入和阻力调整速度、转向和漂移。
     * @param dt 时间增量
     */
    final void update(int dt) {
        // While isBraking is set, all input is ignored and the vehicle only coasts down.
        if (!isBraking) {
            // driveMode 0 is neutral, 2 accelerates forward and 1 accelerates backward. From
            // neutral, forward only selects 2; from 1 it first brakes a negative speed to 0 and
            // then drops to neutral. Going from reverse to forward therefore takes two updates
            // before any forward speed is added.
            if ((inputBits & 4) != 0) {
                switch (driveMode) {
                    case 0:
                        driveMode = 2;
                        break;
                    case 1:
                        if (speed < 0) {
                            speed += profile.decelFactor * dt / 1000;
                            if (speed >= 0) {
                                speed = 0;
                            }
                            break;
                        }
                        driveMode = 0;
                        break;
                    case 2:
                        // forwardAccel applies per 1000 dt: 2000 with dt 50 adds 100.
                        speed += profile.forwardAccel * dt / 1000;
                        // Speed is capped at profile.maxForwardSpeed first, then at the possibly lower
                        // hp-based cap.
                        if (speed > profile.maxForwardSpeed) {
                            speed = profile.maxForwardSpeed;
                        }
                        capSpeedByHp();
                        break;
                    default:
                        break;
                }
            } else if ((inputBits & 8) != 0) {
                switch (driveMode) {
                    case 0:
                        driveMode = 1;
                        break;
                    case 1:
                        speed -= profile.reverseAccel * dt / 1000;
                        if (speed < -profile.maxReverseSpeed) {
                            speed = -profile.maxReverseSpeed;
                        }
                        break;
                    case 2:
                        if (speed > 0) {
                            speed -= profile.decelFactor * dt / 1000;
                            if (speed < 0) {
                                speed = 0;
                            }
                            break;
                        }
                        driveMode = 0;
                        break;
                    default:
                        break;
                }
            } else if ((inputBits & 16) != 0) {
                // Within this class only stop and staticSuperCleaningRoutine clear this flag,
                // so until then the vehicle keeps slowing every tick.
                isBraking = true;
                decelerate(dt);
            }

            // Bit 1 wins over bit 2 when both are set; with neither set, steerForce drops to 0 at
            // once.
            if ((inputBits & 1) != 0) {
                steerForce = -computeTurnForce();
            } else if ((inputBits & 2) != 0) {
                steerForce = computeTurnForce();
            } else {
                steerForce = 0;
            }
        } else {
            decelerate(dt);
        }
        // Drift terms shrink toward 0 before updateHeading adds new force: the default rate at dt
        // 64 removes 7680 (7.5°).
        if (turnRate != 0) {
            int decayStep = offsetDecayRate * dt >> 10;
            if (turnRate < 0) {
                turnRate += decayStep;
                if (turnRate > 0) {
                    turnRate = 0;
                }
            } else {
                turnRate -= decayStep;
                if (turnRate < 0) {
                    turnRate = 0;
                }
            }
        }
        if (speedZone != 0) {
            int decayStep = offsetDecayRate * dt >> 10;
            if (speedZone < 0) {
                speedZone += decayStep;
                if (speedZone > 0) {
                    speedZone = 0;
                }
            } else {
                speedZone -= decayStep;
                if (speedZone < 0) {
                    speedZone = 0;
                }
            }
        }
        // The direction of travel is the snapped heading plus the turnRate and speedZone offsets,
        // so motion can point away from the body's heading.
        travelAngle = nextHeading + turnRate + speedZone;
        // Any remaining turnRate costs speed at turnForce per 1024 dt, toward zero without
        // crossing it.
        if (turnRate != 0) {
            if (speed > 0) {
                speed -= profile.turnForce * dt >> 10;
                if (speed < 0) {
                    speed ^= speed;
                }
            } else if (speed < 0) {
                speed += profile.turnForce * dt >> 10;
                if (speed > 0) {
                    speed ^= speed;
                }
            }
        }
        // velocity is the 1024-length direction scaled by speed, or zero when stopped.
        if (speed != 0) {
            velocity.setRotatedFrom(unitDirection, travelAngle);
            velocity.x = velocity.x * speed >> 10;
            velocity.y = velocity.y * speed >> 10;
        } else {
            velocity.x = 0;
            velocity.y = 0;
        }
        // With offsets cleared, decayImpulses takes the next position from velocity and pathDir
        // alone.
        offsetY = 0;
        offsetX = 0;
        // Position is found first from the previous nextHeading, then updateHeading rebuilds the
        // polygon at that position with the new heading.
        decayImpulses(dt);
        updateHeading(dt);
    }

    /**
     * 计算当前合速度（行驶速度加碰撞冲量）的大小。
     * @return 合速度向量的长度
     */
    final int getTravelSpeed() {
        // pathDir, the collision push, is included, so a stopped vehicle that is being pushed
        // still reports motion; each call allocates a vector.
        FixedVector fixedVector;
        (fixedVector = new FixedVector()).x = velocity.x + pathDir.x;
        fixedVector.y = velocity.y + pathDir.y;
        return TrigMath.sqrtFixed(fixedVector.lengthSquared());
    }

    /**
     * 处理碰撞事件。
     * 计算碰撞后的响应力和冲量传递。
     * @param collisionDir 碰撞方向向量
     * @param targetVelocity 目标速度/冲量向量
     * @param dt 时间增量
     */
    final void onCollision(FixedVector collisionDir, FixedVector targetVelocity, int dt) {
        targetVelocity.normalize();
        FixedVector tangent;
        (tangent = new FixedVector(-collisionDir.y, collisionDir.x)).normalize();
        FixedVector pushDirection;
        (pushDirection = new FixedVector(-collisionDir.x, -collisionDir.y)).normalize();
        // tangentDot, the target's motion across collisionDir, feeds rotation, and pushDot, its
        // motion against collisionDir, feeds the push in pathDir.
        int tangentDot = tangent.dot(targetVelocity);
        int pushDot = pushDirection.dot(targetVelocity);
        int lengthSquared;
        // A zero-length collisionDir counts as length 1, so the division cannot fail.
        if ((lengthSquared = collisionDir.lengthSquared()) == 0) {
            lengthSquared = 1;
        }
        // A fixed 5120 (5°) is always added to the converted tangent term, and hits in the same
        // step accumulate until decayImpulses clamps them to ±204800.
        int force = TrigMath.toFixedAngle(tangentDot * dt / lengthSquared << 1) + 5120;
        turnAdjustmentForce += force;
        // The push scales with dt and pushDot: pushDot 512 with dt 100 gives bounceImpulse 50.
        int bounceImpulse = dt * pushDot >> 10;
        pathDir.x += pushDirection.x * bounceImpulse >> 10;
        pathDir.y += pushDirection.y * bounceImpulse >> 10;
    }

    /**
     * 核心运动学积分方法。
     * 更新车辆的位置和航向。
     * @param dt 时间增量
     */
    final void updateHeading(int dt) {
        // steerForce is capped from above only; negative values pass through as computed.
        if (steerForce > profile.maxTurnForce) {
            steerForce = profile.maxTurnForce;
        }
        // Steering accumulates into turnRate with the opposite sign, kept within ±92160 (90°), and
        // collision turning goes into speedZone, kept within one full turn.
        turnRate -= steerForce * dt >> 10;
        if (turnRate < -92160) {
            turnRate = -92160;
        } else if (turnRate > 92160) {
            turnRate = 92160;
        }
        speedZone -= turnAdjustmentForce * dt >> 10;
        if (speedZone < -368640) {
            speedZone = -368640;
        } else if (speedZone > 368640) {
            speedZone = 368640;
        }
        // The heading turns by steering plus collision force per 1024 dt and wraps into 0 to
        // 368639: 368000 plus 2000 becomes 1360.
        angularVelocity = steerForce + turnAdjustmentForce;
        int newHeading;
        if ((newHeading = this.realHeading + (angularVelocity * dt >> 10)) < 0) {
            newHeading += 368640;
        } else if (newHeading >= 368640) {
            newHeading -= 368640;
        }
        // nextRealHeading keeps the exact angle. nextHeading holds the 22.5° snap used for the
        // polygon.
        nextRealHeading = newHeading;
        nextHeading = snapAngle(nextRealHeading);
        updatePoints();
    }

    /**
     * 衰减冲量和转向调整力。
     * @param dt 时间增量
     */
    final void decayImpulses(int dt) {
        // The force is clamped to ±204800 and then moved toward 0 by 184320 (180°) per 1024 dt:
        // 10000 at dt 100 loses 18000 and stops at 0.
        if (turnAdjustmentForce > 0) {
            if (turnAdjustmentForce > 204800) {
                turnAdjustmentForce = 204800;
            }
            turnAdjustmentForce -= dt * 184320 >> 10;
            if (turnAdjustmentForce < 0) {
                turnAdjustmentForce = 0;
            }
        } else if (turnAdjustmentForce < 0) {
            if (turnAdjustmentForce < -204800) {
                turnAdjustmentForce = -204800;
            }
            turnAdjustmentForce += dt * 184320 >> 10;
            if (turnAdjustmentForce > 0) {
                turnAdjustmentForce = 0;
            }
        }
        // Each pathDir axis is clamped to ±8192 and falls by 4096 per 1024 dt, so a push fades
        // within 2048 dt.
        if (pathDir.x > 0) {
            if (pathDir.x > 8192) {
                pathDir.x = 8192;
            }
            pathDir.x -= dt * 4096 >> 10;
            if (pathDir.x < 0) {
                pathDir.x = 0;
            }
        } else if (pathDir.x < 0) {
            if (pathDir.x < -8192) {
                pathDir.x = -8192;
            }
            pathDir.x += dt * 4096 >> 10;
            if (pathDir.x > 0) {
                pathDir.x = 0;
            }
        }
        if (pathDir.y > 0) {
            if (pathDir.y > 8192) {
                pathDir.y = 8192;
            }
            pathDir.y -= dt * 4096 >> 10;
            if (pathDir.y < 0) {
                pathDir.y = 0;
            }
        } else if (pathDir.y < 0) {
            if (pathDir.y < -8192) {
                pathDir.y = -8192;
            }
            pathDir.y += dt * 4096 >> 10;
            if (pathDir.y > 0) {
                pathDir.y = 0;
            }
        }
        // Velocity is per 1024 dt: velocity.x of 2048 over dt 100 moves 200.
        nextPosX = posX + offsetX + ((velocity.x + pathDir.x) * dt >> 10);
        nextPosY = posY + offsetY + ((velocity.y + pathDir.y) * dt >> 10);
        updatePoints();
    }

    /**
     * 提交位置、航向等状态到当前帧。
     * 完成一次物理更新后的状态同步。
     */
    final void updatePosition() {
        posX = nextPosX;
        posY = nextPosY;
        heading = nextHeading;
        realHeading = nextRealHeading;
        // bodyPolygon takes the corners headPolygon computed for the committed pose; the two match
        // until the next updatePoints moves headPolygon.
        bodyPolygon.vertices[0].copyFrom(headPolygon.vertices[0]);
        bodyPolygon.vertices[1].copyFrom(headPolygon.vertices[1]);
        bodyPolygon.vertices[2].copyFrom(headPolygon.vertices[2]);
        bodyPolygon.vertices[3].copyFrom(headPolygon.vertices[3]);
        // updateTrack reads the new posX and heading, so it runs after they are assigned.
        updateTrack();
    }

    /**
     * 重置所有转向和动量相关的力。
     * 用于在碰撞或减速到停止时清除所有横向运动。
     */
    final void resetForces() {
        turnRate = 0;
        steerForce = 0;
        speedZone = 0;
        turnAdjustmentForce = 0;
    }

    /**
     * 点缩放。
     * @param value 输入值
     * @return 缩放后的整数
     */
    final int pointScale(int value) {
        // In this class only y values pass through here, stretching the rotated shape along y by
        // pointScaleFactor / 1024 and then shifting it by pointOffset: factor 768 with offset 0
        // turns 2048 into 1536.
        return (value * profile.pointScaleFactor >> 10) + profile.pointOffset;
    }

    /**
     * 更新车身多边形顶点和前端点的地图坐标，前端点限制在地图范围内。
     */
    final void updatePoints() {
        for (int i = 0; i < 4; i++) {
            // Corners are profile.bodyCorners rotated by the snapped nextHeading, y-scaled and
            // moved to the next position.
            headPolygon.vertices[i].setRotatedFrom(profile.bodyCorners[i], nextHeading);
            headPolygon.vertices[i].y = pointScale(headPolygon.vertices[i].y);
            headPolygon.vertices[i].x += nextPosX;
            headPolygon.vertices[i].y += nextPosY;
        }

        frontPoint.setRotatedFrom(frontOffset, nextHeading);
        frontPoint.y = pointScale(frontPoint.y);
        frontPoint.x += nextPosX;
        frontPoint.y += nextPosY;


        // Only the front point is clamped to the map; the polygon corners may lie outside it.
        if (frontPoint.x < 0) {
            frontPoint.x = 0;
        } else if (frontPoint.x >= GameMap.width) {
            frontPoint.x = GameMap.width - 1;
        }

        if (frontPoint.y < 0) {
            frontPoint.y = 0;
            return;
        }
        if (frontPoint.y >= GameMap.height) {
            frontPoint.y = GameMap.height - 1;
        }
    }

    /**
     * 按当前航向更新两个轨迹点的坐标。
     */
    final void updateTrack() {
        // Built from the committed heading and position, so the track points lag the polygon until
        // updatePosition; both are shifted 256 toward -y after scaling.
        trackA.setRotatedFrom(profile.mapPointsA, heading);
        trackA.y = pointScale(trackA.y);
        trackA.y -= 256;
        trackA.x += posX;
        trackA.y += posY;
        

        trackB.setRotatedFrom(profile.mapPointsB, heading);
        trackB.y = pointScale(trackB.y);
        trackB.y -= 256;
        trackB.x += posX;
        trackB.y += posY;
    }

    /**
     * 设置车辆航向角。
     * @param index 方向索引（每格 22.5°）
     */
    public final void setAngleIndex(int index) {
        // Index 4 gives 92160 (90°); all four fields match, so no exact-versus-snapped gap
        // remains.
        heading = nextHeading = nextRealHeading = realHeading = index * 23040;
    }

    /**
     * 根据航向更新四方向朝向。
     */
    public final void updateFacing() {
        int realAngle;
        // Shifting by 10 gives whole degrees. Up to 45 and above 315 give facing 3, 46 to 135 give
        // 0, 136 to 225 give 2, and 226 to 315 give 1. Example: 92160 is 90, which gives 0.
        if ((realAngle = heading >> 10) <= 315) {
            if (realAngle > 225) {
                facing = 1;
                return;
            }
            if (realAngle > 135) {
                facing = 2;
                return;
            }
            if (realAngle > 45) {
                facing = 0;
                return;
            }
        }
        facing = 3;
    }

    /**
     * 获取当前航向角。
     * @return 航向角
     */
    public final int getHeading() {
        return heading;
    }

    /**
     * 初始化车辆运动状态。
     * 分配运行时资源（bodyPolygon, headPolygon, 碰撞点等），并完成初始位置同步。
     * @param unit 属性数据
     * @param startX 初始X坐标
     * @param startY 初始Y坐标
     * @param angleIndex 初始方向索引
     * @param startState 初始状态码
     */
    final void init(UnitType unit, int startX, int startY, int angleIndex, byte startState) {
        // Order matters: the heading must be set before updateFacing, and both polygons and the
        // track vectors must exist before updatePoints and updateTrack read them.
        turnPhase = 4;
        profile = unit;
        nextPosX = posX = startX;
        nextPosY = posY = startY;
        backTrack = false;
        crashed = false;
        setAngleIndex(angleIndex);
        // Starting both at the heading keeps think from turning on its first step.
        targetAngle = turnAngle = heading;
        updateFacing();
        // setStateCode compares against the old stateCode, -1 on a fresh vehicle, so the start
        // state's speed and flag effects apply; a reused vehicle already in startState gets none
        // of them.
        setStateCode(startState);
        initialState = startState;
        // prevTileX holds the starting angle index, not a tile coordinate.
        prevTileX = angleIndex;
        currentTileX = startX;
        currentTileY = startY;
        hp = profile.initialHp;
        turnRate = 0;
        driveMode = 0;
        bodyPolygon = new Polygon(4);
        headPolygon = new Polygon(4);
        aiPoints = new FixedVector[4];
        headPoints = new FixedVector[4];
        for (int i = 0; i < 4; i++) {
            aiPoints[i] = new FixedVector();
            headPoints[i] = new FixedVector();
        }
        trackA = new FixedVector();
        trackB = new FixedVector();
        updatePoints();
        updateTrack();
        // Commits the start pose: bodyPolygon is copied from headPolygon and the track is rebuilt.
        updatePosition();
    }

    /**
     * 行驶中返回动画帧的奇偶，静止时返回0。
     * @return 0或1
     */
    final byte getMovingFrame() {
        // Above 512 in either direction, the frame parity alternates as advanceFrame steps; at 512
        // or below it stays 0.
        if (TrigMath.abs(speed) > 512) {
            return (byte) (frameIndex & 1);
        }
        return 0;
    }

    /**
     * 由当前航向计算16方向索引。
     * @return 方向索引（0-15）
     */
    final byte getDirectionIndex() {
        int index = 0;
        // Uses the same 22.5° rounding as snapAngle but counts steps. A heading of 357120 or
        // more returns 0.
        for (int i = 11520; i < 368640; i += 23040) {
            if (heading < i) {
                return (byte) index;
            }
            index++;
        }
        return 0;
    }

    /**
     * 扣减生命值（hp）。
     * @param dt 时间增量
     * @return true如果hp归零或以下
     */
    final boolean drainHp(int dt) {
        // dt is taken in full, so hp can go below zero, and every later call returns true.
        hp -= dt;
        if (hp <= 0) {
            return true;
        }
        return false;
    }

    /**
     * 恢复之前的状态。
     */
    final void restoreState() {
        // prevStateCode changes only on a real state change, so calling this twice toggles between
        // the last two states.
        setStateCode(prevStateCode);
    }

    /**
     * 清除当前状态码。
     */
    final void clearStateCode() {
        // Set directly, leaving prevStateCode and the timers alone, so the next setStateCode
        // counts as a change unless it passes -1.
        stateCode = -1;
    }

    /**
     * 设置运动状态码，并根据新状态初始化速度和计时器。
     * @param stateCode 新状态码
     */
    final void setStateCode(byte stateCode) {
        // Repeating the current state does nothing, so the timers keep running. A change resets
        // the animation and tickTimer, and states 0, 6, 7 and 8 zero the speed: 0 also sets
        // backTrack, 8 sets crashed, and 7 draws slowDownTimer from GameUtils.randomInt(100, 500).
        if (stateCode != this.stateCode) {
            clearAnimation();
            prevStateCode = this.stateCode;
            this.stateCode = stateCode;
            tickTimer ^= tickTimer;
            switch (this.stateCode) {
                case 0:
                    backTrack = true;
                    speed = 0;
                    return;
                case 6:
                    speed = 0;
                    return;
                case 7:
                    speed = 0;
                    slowDownTimer = (short) GameUtils.randomInt(100, 500);
                    break;
                case 8:
                    crashed = true;
                    speed = 0;
                    return;
                default:
                    break;
            }
        }
    }

    /**
     * 获取当前运动状态码。
     * @return 当前状态码
     */
    final byte getStateCode() {
        return stateCode;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("be");
        // Recreates the shared direction vector that staticSuperCleaningRoutine drops.
        unitDirection = new FixedVector(0, 1024);
    }

    public static void staticSuperCleaningRoutine() {
        // After this, think and update need staticClinitSuperClone again, because both rotate
        // unitDirection.
        unitDirection = null;
        inputBits = 0;
        isBraking = false;
        stepDistance = 0;
    }
}
