/*
 * Tests two polygons for overlap with integer separating-axis projections and, on a hit, derives a
 * push-out axis and contact point pairs. collide builds one axis per edge of each polygon;
 * overlapOnAxis projects both polygons through projectPolygon, whose results pass through the
 * shared minA/maxA fields, and rescales each axis to its penetration. The shortest scaled axis
 * becomes bestAxis. Its support points go through supportA into tempAF/tempBF and are clipped into
 * contactsA/contactsB. All results and scratch space are static, so each call overwrites the
 * previous results. The static arrays must exist before collide runs, which the static block or
 * staticClinitSuperClone ensures.
 */
package unnamed;

import calrarel.CalraRel;

public final class Polygon 
{
    FixedVector[] vertices;
    /**
     * Output of projectPolygon; overlapOnAxis copies them to locals before the next projection
     * overwrites them.
     */
    private static int minA;
    private static int maxA;
    /**
     * Swap scratch for reordering support points along the tangent.
     */
    private static int nTemp;
    
    public static FixedVector bestAxis;
    public static int contactCount;
    /**
     * Two slots each, which is the most contacts collide can produce; slot i of contactsA pairs
     * with slot i of contactsB.
     */
    public static FixedVector[] contactsA;
    public static FixedVector[] contactsB;
    
    private static FixedVector[] tempAF;
    private static int countA;
    private static FixedVector[] tempBF;
    private static int countB;
    /**
     * Two slots, matching the cap of two points in countSupportPoints; reused for both polygons,
     * hence the copies into tempAF and tempBF.
     */
    private static FixedVector[] supportA;

    Polygon(final int size) 
    {
        this.allocate(size);
    }

    private void allocate(final int count) 
    {
        this.vertices = new FixedVector[count];

        for (int i = count - 1; i >= 0; --i) {
            this.vertices[i] = new FixedVector();
        }
    }

    // Separating axis test; on overlap stores the smallest push-out axis and up to two contact pairs.
    public static boolean collide(final Polygon first, final Polygon second, final int directionX, final int directionY) 
    {
        // Every slot is filled before the smallest-axis search, because any separating axis
        // returns false first.
        final FixedVector[] axes = new FixedVector[first.vertices.length + second.vertices.length];
        int axisCount = 0;
        FixedVector previous = first.vertices[first.vertices.length - 1];

        for (int i = 0; i < first.vertices.length; ++i) 
        {
            final FixedVector current = first.vertices[i];
            final FixedVector edge = new FixedVector();
            edge.x = current.x - previous.x;
            edge.y = current.y - previous.y;
            // The edge turned a quarter turn gives a normal; edge (10, 0) yields axis (0, 10).
            axes[axisCount] = new FixedVector(-edge.y, edge.x);

            if (!overlapOnAxis(first, second, axes[axisCount])) 
            {
                return false;
            }

            ++axisCount;
            previous = current;
        }

        FixedVector previousSecond = second.vertices[second.vertices.length - 1];

        for (int j = 0; j < second.vertices.length; ++j) 
        {
            final FixedVector current = second.vertices[j];
            final FixedVector edge = new FixedVector();
            edge.x = current.x - previousSecond.x;
            edge.y = current.y - previousSecond.y;
            axes[axisCount] = new FixedVector(-edge.y, edge.x);

            // The polygons swap order here, which changes which overlap term is computed first but
            // not the minimum taken.
            if (!overlapOnAxis(second, first, axes[axisCount])) 
            {
                return false;
            }

            ++axisCount;
            previousSecond = current;
        }

        FixedVector smallest = axes[0];
        // Each axis has already been scaled to its penetration vector, so the smallest squared
        // length is the shallowest push-out.
        int smallestLength = axes[0].dot(axes[0]);

        for (int k = 1; k < axes.length; ++k) 
        {
            final int length;

            if ((length = axes[k].dot(axes[k])) < smallestLength) 
            {
                smallestLength = length;
                smallest = axes[k];
            }
        }

        // bestAxis now refers to an element of axes, not the object allocated at class load; the
        // flip below changes that element.
        Polygon.bestAxis = smallest;
        final FixedVector direction = new FixedVector(directionX, directionY);

        // Orient the axis against the given direction
        if (direction.dot(Polygon.bestAxis) < 0) 
        {
            // After the flip, direction dotted with bestAxis is never negative; a zero direction
            // leaves the axis unchanged.
            Polygon.bestAxis.x = -Polygon.bestAxis.x;
            Polygon.bestAxis.y = -Polygon.bestAxis.y;
        }

        final FixedVector axis = Polygon.bestAxis;
        // For the first polygon this takes the points that project lowest on the axis; the negated
        // axis picks the second polygon's highest points. countA and countB are at least one,
        // since the minimum vertex always qualifies.
        Polygon.countA = countSupportPoints(axis, first);
        Polygon.tempAF[0].copyFrom(Polygon.supportA[0]);
        Polygon.tempAF[1].copyFrom(Polygon.supportA[1]);
        Polygon.countB = countSupportPoints(new FixedVector(-axis.x, -axis.y), second);
        Polygon.tempBF[0].copyFrom(Polygon.supportA[0]);
        Polygon.tempBF[1].copyFrom(Polygon.supportA[1]);
        Polygon.contactCount = 0;

        if (Polygon.countA != 0 && Polygon.countB != 0) 
        {
            // A single point on each side pairs the two directly, giving one contact.
            if (Polygon.countA == 1 && Polygon.countB == 1) 
            {
                Polygon.contactsA[Polygon.contactCount].copyFrom(Polygon.tempAF[0]);
                Polygon.contactsB[Polygon.contactCount].copyFrom(Polygon.tempBF[0]);
                ++Polygon.contactCount;
            }
            else 
            {
                // Perpendicular to the axis; the support points are sorted and clipped by their
                // position along it.
                final FixedVector tangent = new FixedVector(-axis.y, axis.x);
                int minTangentA;
                // With one support point, min and max coincide, which later suppresses the second
                // contact.
                int maxTangentA = minTangentA = Polygon.tempAF[0].dot(tangent);
                int minTangentB;
                int maxTangentB = minTangentB = Polygon.tempBF[0].dot(tangent);

                // Order the support points of each side along the tangent
                if (Polygon.countA == 2 && (maxTangentA = Polygon.tempAF[1].dot(tangent)) < minTangentA) 
                {
                    Polygon.nTemp = minTangentA;
                    minTangentA = maxTangentA;
                    maxTangentA = Polygon.nTemp;
                    Polygon.nTemp = Polygon.tempAF[0].x;
                    Polygon.tempAF[0].x = Polygon.tempAF[1].x;
                    Polygon.tempAF[1].x = Polygon.nTemp;
                    Polygon.nTemp = Polygon.tempAF[0].y;
                    Polygon.tempAF[0].y = Polygon.tempAF[1].y;
                    Polygon.tempAF[1].y = Polygon.nTemp;
                }

                if (Polygon.countB == 2 && (maxTangentB = Polygon.tempBF[1].dot(tangent)) < minTangentB) 
                {
                    Polygon.nTemp = minTangentB;
                    minTangentB = maxTangentB;
                    maxTangentB = Polygon.nTemp;
                    Polygon.nTemp = Polygon.tempBF[0].x;
                    Polygon.tempBF[0].x = Polygon.tempBF[1].x;
                    Polygon.tempBF[1].x = Polygon.nTemp;
                    Polygon.nTemp = Polygon.tempBF[0].y;
                    Polygon.tempBF[0].y = Polygon.tempBF[1].y;
                    Polygon.tempBF[1].y = Polygon.nTemp;
                }

                // Contacts are made only where the two tangent intervals overlap; disjoint
                // intervals leave contactCount at zero while collide still returns true.
                if (minTangentA <= maxTangentB && minTangentB <= maxTangentA) 
                {
                    // The support point that starts later along the tangent lies within the other
                    // side's span and is paired with its projection onto that side's segment.
                    if (minTangentA > minTangentB) 
                    {
                        final FixedVector projected = interpolateSupport(Polygon.tempAF[0], Polygon.tempBF[0], Polygon.tempBF[1]);
                        Polygon.contactsA[Polygon.contactCount].copyFrom(Polygon.tempAF[0]);
                        Polygon.contactsB[Polygon.contactCount].copyFrom(projected);
                        ++Polygon.contactCount;
                    }
                    else 
                    {
                        final FixedVector projected = interpolateSupport(Polygon.tempBF[0], Polygon.tempAF[0], Polygon.tempAF[1]);
                        Polygon.contactsA[Polygon.contactCount].copyFrom(projected);
                        Polygon.contactsB[Polygon.contactCount].copyFrom(Polygon.tempBF[0]);
                        ++Polygon.contactCount;
                    }

                    // A second contact needs both sides to span a nonzero tangent range; the
                    // endpoint that ends first is projected onto the other segment.
                    if (maxTangentA != minTangentA && maxTangentB != minTangentB) 
                    {
                        if (maxTangentA < maxTangentB) 
                        {
                            final FixedVector projected = interpolateSupport(Polygon.tempAF[1], Polygon.tempBF[0], Polygon.tempBF[1]);
                            Polygon.contactsA[Polygon.contactCount].copyFrom(Polygon.tempAF[1]);
                            Polygon.contactsB[Polygon.contactCount].copyFrom(projected);
                            ++Polygon.contactCount;
                        }
                        else 
                        {
                            final FixedVector projected = interpolateSupport(Polygon.tempBF[1], Polygon.tempAF[0], Polygon.tempAF[1]);
                            Polygon.contactsA[Polygon.contactCount].copyFrom(projected);
                            Polygon.contactsB[Polygon.contactCount].copyFrom(Polygon.tempBF[1]);
                            ++Polygon.contactCount;
                        }
                    }
                }
            }
        }

        return true;
    }

    // Stores the minimum and maximum projection of the vertices onto the axis in minA / maxA
    private static void projectPolygon(final Polygon polygon, final FixedVector axis) 
    {
        // Seeding both bounds with the first vertex makes the else-if safe: no later value can be
        // both a new minimum and a new maximum.
        Polygon.maxA = polygon.vertices[0].dot(axis);
        Polygon.minA = Polygon.maxA;

        for (int i = 1; i < polygon.vertices.length; ++i) 
        {
            final int dot;

            if ((dot = polygon.vertices[i].dot(axis)) < Polygon.minA) 
            {
                Polygon.minA = dot;
            } 
            else if (dot > Polygon.maxA) 
            {
                Polygon.maxA = dot;
            }
        }
    }

    // On overlap the axis is scaled by the penetration depth
    private static boolean overlapOnAxis(final Polygon polygon, final Polygon polygon2, final FixedVector axis) 
    {
        projectPolygon(polygon, axis);
        final int minFirst = Polygon.minA;
        final int maxFirst = Polygon.maxA;
        projectPolygon(polygon2, axis);
        final int minSecond = Polygon.minA;
        final int maxSecond = Polygon.maxA;

        // Touching intervals count as overlap, giving a zero-depth axis.
        if (minFirst <= maxSecond && minSecond <= maxFirst) 
        {
            final int overlapFirst = maxFirst - minSecond;
            final int overlapSecond = maxSecond - minFirst;
            final int overlap = overlapFirst < overlapSecond ? overlapFirst : overlapSecond;
            // A zero axis from two equal consecutive vertices makes this zero and the division
            // throws.
            final int dot = axis.dot(axis);
            // The result points along the axis with length equal to the depth. Example: axis (0,
            // 4), spans 0..40 and 32..60 give overlap min(8, 60) = 8, dot 16, axis (0, 4*8/16) =
            // (0, 2).
            final long scaledX = axis.x * overlap / dot;
            final long scaledY = axis.y * overlap / dot;
            axis.x = (int) scaledX;
            axis.y = (int) scaledY;
            return true;
        }

        return false;
    }

    // Collects up to two vertices lying closest along the direction into supportA
    private static int countSupportPoints(final FixedVector direction, final Polygon polygon) 
    {
        final int[] projections = new int[polygon.vertices.length];
        int minimum = polygon.vertices[0].dot(direction);
        projections[0] = minimum;

        for (int i = 1; i < polygon.vertices.length; ++i) 
        {
            projections[i] = polygon.vertices[i].dot(direction);

            if (projections[i] < minimum) 
            {
                minimum = projections[i];
            }
        }

        int found = 0;

        for (int j = 0; j < polygon.vertices.length; ++j) 
        {
            // A tolerance of 4 in projection units lets a nearly parallel edge count as two
            // support points; since the axis is scaled, the tolerance in world units depends on
            // its length.
            if (projections[j] <= minimum + 4) 
            {
                Polygon.supportA[found].copyFrom(polygon.vertices[j]);
                
                // Only the first two qualifying vertices, in vertex order, are kept.
                if (++found == 2) 
                {
                    break;
                }
            }
        }

        return found;
    }

    // Projects the point onto the segment, clamped to its ends (10-bit fixed point)
    private static FixedVector interpolateSupport(final FixedVector point, final FixedVector segmentStart, final FixedVector segmentEnd) 
    {
        final FixedVector result = new FixedVector();
        final FixedVector offset;
        (offset = new FixedVector(point.x, point.y)).subtract(segmentStart);
        final FixedVector segment;
        (segment = new FixedVector(segmentEnd.x, segmentEnd.y)).subtract(segmentStart);
        int t;

        // A zero-length segment makes the divisor zero and throws. Example: start (0, 0), end
        // (100, 0), point (25, 40): 2500 << 10 / 10000 = 256, so x = 256 * 100 >> 10 = 25.
        if ((t = (offset.dot(segment) << 10) / segment.dot(segment)) < 0) 
        {
            t = 0;
        } 
        else if (t > 1024) 
        {
            t = 1024;
        }

        result.copyFrom(segmentStart);
        result.x += t * segment.x >> 10;
        result.y += t * segment.y >> 10;
        return result;
    }
    
    /**
     * Repeats the static initializer so the scratch arrays can be rebuilt after
     * staticSuperCleaningRoutine; collide needs this before use.
     */
    public static void staticClinitSuperClone() {
    	CalraRel.classLoaded("m");
    	Polygon.bestAxis = new FixedVector();
    	new FixedVector();
    	Polygon.contactsA = new FixedVector[] {
           new FixedVector(),
           new FixedVector()
        };
    	Polygon.contactsB = new FixedVector[] {
	        new FixedVector(),
	        new FixedVector()
	    };
        Polygon.supportA = new FixedVector[] {
	        new FixedVector(),
	        new FixedVector()
	    };
        Polygon.tempAF = new FixedVector[] {
           new FixedVector(),
           new FixedVector()
        };
        Polygon.tempBF = new FixedVector[] {
	        new FixedVector(),
	        new FixedVector()
	    };
    }
    
    /**
     * Nulls the shared arrays, so collide fails with a null reference until staticClinitSuperClone
     * runs again.
     */
    public static void staticSuperCleaningRoutine() {
    	Polygon.minA = 0;
    	Polygon.maxA = 0;
    	Polygon.nTemp = 0;
    	Polygon.bestAxis = null;
    	Polygon.contactCount = 0;
    	Polygon.contactsA = null;
    	Polygon.contactsB = null;
    	Polygon.supportA = null;
    	Polygon.countA = 0;
    	Polygon.tempAF = null;
    	Polygon.countB = 0;
    	Polygon.tempBF = null;
    }
    
    static {
        CalraRel.classLoaded("m");
        Polygon.bestAxis = new FixedVector();
        new FixedVector();
        Polygon.contactsA = new FixedVector[] {
           new FixedVector(),
           new FixedVector()
        };
        Polygon.contactsB = new FixedVector[] {
            new FixedVector(),
            new FixedVector()
        };
        Polygon.supportA = new FixedVector[] {
            new FixedVector(),
            new FixedVector()
        };
        Polygon.tempAF = new FixedVector[] {
           new FixedVector(),
           new FixedVector()
        };
        Polygon.tempBF = new FixedVector[] {
            new FixedVector(),
            new FixedVector()
        };
    }
}
