/*
 * Holds int-array entries in eight buckets chosen by an event index, and decides visibility from
 * filter flags and a menu's slot table.
 */
package unnamed;

import java.util.Vector;

import calrarel.CalraRel;

/**
 * Eight lists of int[] entries indexed 0 to 7, plus a text id and a slot used to filter visibility
 * through a menu.
 */
public final class TileBuckets {
   private int textId;
   private int slot;
   public boolean enabled = false;
   public boolean filterEnabled = false;
   public boolean forceVisible = false;
   /**
    * Indexed by event 0 to 7; any other index throws ArrayIndexOutOfBoundsException in the methods
    * below.
    */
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

   public final void setTextId(int textId) {
      this.textId = textId;
   }

   public final int getTextId() {
      return this.textId;
   }

   public final void setSlot(int slot) {
      this.slot = slot;
   }

   public final int getSlot() {
      return this.slot;
   }

   public final boolean isVisible(Menu menu) {
      // Visible when filtering is off or forceVisible is set; otherwise menu.visibleSlots[slot]
      // decides, e.g. with filterEnabled true, forceVisible false and slot 3, visibleSlots[3] is
      // read.
      return !this.filterEnabled | this.forceVisible ? true : menu.visibleSlots[this.slot];
   }

   public final void addEntry(int event, int[] entry) {
      // Stores the array reference itself, so later changes to the array show through getEntry.
      this.buckets[event].addElement(entry);
   }

   public final int[] getEntry(int event, int index) {
      return (int[])this.buckets[event].elementAt(index);
   }

   public final int getEntryCount(int event) {
      return this.buckets[event].size();
   }

   /**
    * Returns a new Vector holding the same int[] references: adding to or removing from the copy
    * leaves the bucket alone, but edits to an array are shared.
    */
   public final Vector copyBucket(int event) {
      Vector copy = new Vector();

      for(int index = 0; index < this.buckets[event].size(); ++index) {
         copy.addElement(this.buckets[event].elementAt(index));
      }

      return copy;
   }

   public static void staticSuperCleaningRoutine() {
   }

   public static void staticClinitSuperClone() {
        CalraRel.classLoaded("r");
    }
}
