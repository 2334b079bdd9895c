package unnamed;

import java.util.Vector;

import calrarel.CalraRel;

/**
 * Eight lists of int[] entries indexed 0 to 7, plus a layer and a slot used to filter visibility
 * through a menu.
 */
public final class TileBuckets {
   private int layer;
   private int slot;
   public boolean enabled = false;
   public boolean filterEnabled = false;
   public boolean forceVisible = false;
   private Vector[] buckets = new Vector[8];

   static {
        CalraRel.classLoaded("r");
    }

   public TileBuckets() {
      this.buckets[0] = new Vector();
      this.buckets[1] = new Vector();
      this.buckets[2] = new Vector();
      this.buckets[3] = new Vector();
      this.buckets[4] = new Vector();
      this.buckets[5] = new Vector();
      this.buckets[6] = new Vector();
      this.buckets[7] = new Vector();
   }

   public final void setLayer(int layer) {
      this.layer = layer;
   }

   public final int getLayer() {
      return this.layer;
   }

   public final void setSlot(int slot) {
      this.slot = slot;
   }

   public final int getSlot() {
      return this.slot;
   }

   public final boolean isVisible(Menu menu) {
      // Visible when filtering is off or forced. Otherwise menu.visibleSlots[slot] decides, so
      // slot must be a valid index there.
      return !this.filterEnabled | this.forceVisible ? true : menu.visibleSlots[this.slot];
   }

   public final void addEntry(int bucket, int[] entry) {
      // The array itself is stored, so later changes to it show up in the bucket.
      this.buckets[bucket].addElement(entry);
   }

   public final int[] getEntry(int bucket, int index) {
      return (int[])this.buckets[bucket].elementAt(index);
   }

   public final int getEntryCount(int bucket) {
      return this.buckets[bucket].size();
   }

   public final Vector copyBucket(int bucket) {
      // New Vector holding the same int[] objects. Adding or removing in the copy leaves the
      // bucket unchanged, but entry contents are shared.
      Vector copy = new Vector();

      for(int index = 0; index < this.buckets[bucket].size(); ++index) {
         copy.addElement(this.buckets[bucket].elementAt(index));
      }

      return copy;
   }

   public static void staticSuperCleaningRoutine() {
   }

   public static void staticClinitSuperClone() {
        CalraRel.classLoaded("r");
    }
}
