/*
 * Integer trigonometry and square roots. cos takes whole degrees and cosFixed takes degrees scaled
 * by 1024; both fold the angle into 0 to 90 degrees and read one shared cosine table scaled by
 * 1024, and sin and sinFixed shift by 90 degrees onto them. sqrtSearch and sqrtFixedSearch narrow
 * a [low, high] range by recursive bisection, and sqrtFixed picks the start range for values with
 * 10 fractional bits.
 */
package unnamed;

import calrarel.CalraRel;

public final class TrigMath {
   static {
        CalraRel.classLoaded("q");
    }

   // Quarter-wave table, four entries per degree, scaled by 1024
   private static short[] cosineTable = new short[]{1024, 1024, 1023, 1023, 1023, 1023, 1023, 1023, 1023, 1023, 1023, 1023, 1022, 1022, 1022, 1022, 1021, 1021, 1021, 1020, 1020, 1020, 1019, 1019, 1018, 1018, 1017, 1017, 1016, 1016, 1015, 1015, 1014, 1013, 1013, 1012, 1012, 1011, 1010, 1009, 1009, 1008, 1007, 1006, 1005, 1005, 1004, 1003, 1002, 1001, 1000, 999, 998, 997, 996, 995, 994, 993, 992, 991, 990, 988, 987, 986, 985, 984, 982, 981, 980, 979, 977, 976, 974, 973, 972, 970, 969, 967, 966, 964, 963, 961, 960, 958, 957, 955, 953, 952, 950, 949, 947, 945, 943, 942, 940, 938, 936, 934, 933, 931, 929, 927, 925, 923, 921, 919, 917, 915, 913, 911, 909, 907, 905, 903, 901, 899, 897, 894, 892, 890, 888, 886, 883, 881, 879, 876, 874, 872, 869, 867, 865, 862, 860, 857, 855, 852, 850, 847, 845, 842, 840, 837, 835, 832, 830, 827, 824, 822, 819, 816, 813, 811, 808, 805, 802, 800, 797, 794, 791, 788, 786, 783, 780, 777, 774, 771, 768, 765, 762, 759, 756, 753, 750, 747, 744, 741, 738, 735, 731, 728, 725, 722, 719, 716, 712, 709, 706, 703, 699, 696, 693, 690, 686, 683, 680, 676, 673, 669, 666, 663, 659, 656, 652, 649, 645, 642, 638, 635, 631, 628, 624, 621, 617, 614, 610, 606, 603, 599, 596, 592, 588, 585, 581, 577, 574, 570, 566, 562, 559, 555, 551, 547, 543, 540, 536, 532, 528, 524, 521, 517, 513, 509, 505, 501, 497, 493, 489, 485, 481, 478, 474, 470, 466, 462, 458, 454, 450, 446, 441, 437, 433, 429, 425, 421, 417, 413, 409, 405, 401, 397, 392, 388, 384, 380, 376, 372, 367, 363, 359, 355, 351, 346, 342, 338, 334, 330, 325, 321, 317, 313, 308, 304, 300, 295, 291, 287, 283, 278, 274, 270, 265, 261, 257, 252, 248, 244, 239, 235, 230, 226, 222, 217, 213, 209, 204, 200, 195, 191, 187, 182, 178, 173, 169, 165, 160, 156, 151, 147, 142, 138, 134, 129, 125, 120, 116, 111, 107, 102, 98, 93, 89, 85, 80, 76, 71, 67, 62, 58, 53, 49, 44, 40, 35, 31, 26, 22, 17, 13, 8, 4};

   /**
    * Folds the angle using cos(-a) = cos(a), cos(a mod 360) and cos(360 - a), then for a above 90
    * returns the negated entry for 180 - a. Example cos(120): 180 - 120 = 60, index 60 << 2 = 240,
    * result -table[240]. Exactly 90 returns 0 without a lookup.
    */
   public static final int cos(int angle) {
      if (angle < 0) {
         angle = -angle;
      }

      if (angle >= 360) {
         angle %= 360;
      }

      if (angle > 180) {
         angle = 360 - angle;
      }

      if (angle > 90) {
         // Shift binds looser than minus, so this is (180 - angle) << 2.
         return -cosineTable[180 - angle << 2];
      } else {
         return angle < 90 ? cosineTable[angle << 2] : 0;
      }
   }

   /**
    * Same folding in units where 368640 is a full turn (360 × 1024), 184320 is 180 and 92160 is
    * 90; >> 8 divides by 256, which gives four table entries per degree. Example: 61440, that is
    * 60 degrees, gives index 240, the same index as cos(60).
    */
   public static final int cosFixed(int angle) {
      if (angle < 0) {
         angle = -angle;
      }

      if (angle >= 368640) {
         angle %= 368640;
      }

      if (angle > 184320) {
         angle = 368640 - angle;
      }

      if (angle > 92160) {
         return -cosineTable[184320 - angle >> 8];
      } else {
         return angle < 92160 ? cosineTable[angle >> 8] : 0;
      }
   }

   /**
    * Uses sin(a) = cos(a - 90 degrees), so sin(90) reads cos(0) = 1024.
    */
   public static final int sin(int angle) {
      return cos(angle - 90);
   }

   /**
    * 92160 is 90 degrees in cosFixed units.
    */
   public static final int sinFixed(int angle) {
      return cosFixed(angle - 92160);
   }

   /**
    * Integer division truncates toward zero: percent(250, 40) = 100 and percent(-7, 50) = -3;
    * value * percentage must fit in an int.
    */
   public static int percent(int value, int percentage) {
      return value * percentage / 100;
   }

   public static int abs(int value) {
      // sign is 0 for non-negative values and -1 otherwise; XOR with -1 then subtracting -1
      // negates, e.g. -5 gives 4 + 1 = 5. Integer.MIN_VALUE comes back unchanged.
      int sign = value >> 31;
      return (value ^ sign) - sign;
   }

   /**
    * Maps 3216 to 184320, which is 180 degrees in cosFixed units, and 1608 to 92160; the product
    * stays within int only for |value| up to 11650.
    */
   public static int toFixedAngle(int value) {
      return value * 184320 / 3216;
   }

   // Binary search for the integer whose square is closest to value
   public static int sqrtSearch(int value, int low, int high) {
      // The answer must lie in [low, high], and each call halves the range; mid squared is
      // computed in long, so large mids cannot overflow. Once the range is down to neighbours, the
      // closer square wins, with ties going to mid. Example sqrtSearch(10, 0, 10): the mids are 5,
      // 2, 3 and 4, then 9 is closer to 10 than 16, giving 3.
      int mid = high - low;
      mid >>= 1;
      mid += low;
      long square;
      square = (long) mid * (long) mid;
      if (square > value) {
         if (low < mid - 1) {
            return sqrtSearch(value, low, mid);
         } else {
            return Math.abs((long) low * (long) low - (long) value) < Math.abs(square - (long) value) ? low : mid;
         }
      } else if (square < value) {
         if (mid < high - 1) {
            return sqrtSearch(value, mid, high);
         } else {
            return Math.abs((long) high * (long) high - (long) value) < Math.abs(square - (long) value) ? high : mid;
         }
      } else {
         return mid;
      }
   }

   /**
    * With 1024 as 1.0, the root lies below the value above 1.0 and at or above it up to 1.0, so
    * the range is [0, value] or [value, 1024]. Example sqrtFixed(4096), that is 4.0: the first mid
    * 2048 squares to 4194304 >> 10 = 4096 and is returned as 2.0.
    */
   public static int sqrtFixed(int value) {
      return value > 1024 ? sqrtFixedSearch(value, 0, value) : sqrtFixedSearch(value, value, 1024);
   }

   // Same search in fixed point with 10 fractional bits
   public static int sqrtFixedSearch(int value, int low, int high) {
      int mid = high - low;
      mid >>= 1;
      mid += low;
      // Squaring in long and shifting right by 10 keeps the product in the same 10-bit fixed scale
      // as value.
      int square = (int) ((long) mid * (long) mid >> 10);
      if (square > value) {
         if (low < mid - 1) {
            return sqrtFixedSearch(value, low, mid);
         } else {
            return Math.abs(((long) low * (long) low >> 10) - (long) value) < Math.abs(square - value) ? low : mid;
         }
      } else if (square < value) {
         if (mid < high - 1) {
            return sqrtFixedSearch(value, mid, high);
         } else {
            return Math.abs(((long) high * (long) high >> 10) - (long) value) < Math.abs(square - value) ? high : mid;
         }
      } else {
         return mid;
      }
   }

   public static void staticSuperCleaningRoutine() {
   }

   /**
    * Recreates cosineTable with the same values as its initializer, after reporting the class load
    * again.
    */
   public static void staticClinitSuperClone() {
        CalraRel.classLoaded("q");
        cosineTable = new short[]{1024, 1024, 1023, 1023, 1023, 1023, 1023, 1023, 1023, 1023, 1023, 1023, 1022, 1022, 1022, 1022, 1021, 1021, 1021, 1020, 1020, 1020, 1019, 1019, 1018, 1018, 1017, 1017, 1016, 1016, 1015, 1015, 1014, 1013, 1013, 1012, 1012, 1011, 1010, 1009, 1009, 1008, 1007, 1006, 1005, 1005, 1004, 1003, 1002, 1001, 1000, 999, 998, 997, 996, 995, 994, 993, 992, 991, 990, 988, 987, 986, 985, 984, 982, 981, 980, 979, 977, 976, 974, 973, 972, 970, 969, 967, 966, 964, 963, 961, 960, 958, 957, 955, 953, 952, 950, 949, 947, 945, 943, 942, 940, 938, 936, 934, 933, 931, 929, 927, 925, 923, 921, 919, 917, 915, 913, 911, 909, 907, 905, 903, 901, 899, 897, 894, 892, 890, 888, 886, 883, 881, 879, 876, 874, 872, 869, 867, 865, 862, 860, 857, 855, 852, 850, 847, 845, 842, 840, 837, 835, 832, 830, 827, 824, 822, 819, 816, 813, 811, 808, 805, 802, 800, 797, 794, 791, 788, 786, 783, 780, 777, 774, 771, 768, 765, 762, 759, 756, 753, 750, 747, 744, 741, 738, 735, 731, 728, 725, 722, 719, 716, 712, 709, 706, 703, 699, 696, 693, 690, 686, 683, 680, 676, 673, 669, 666, 663, 659, 656, 652, 649, 645, 642, 638, 635, 631, 628, 624, 621, 617, 614, 610, 606, 603, 599, 596, 592, 588, 585, 581, 577, 574, 570, 566, 562, 559, 555, 551, 547, 543, 540, 536, 532, 528, 524, 521, 517, 513, 509, 505, 501, 497, 493, 489, 485, 481, 478, 474, 470, 466, 462, 458, 454, 450, 446, 441, 437, 433, 429, 425, 421, 417, 413, 409, 405, 401, 397, 392, 388, 384, 380, 376, 372, 367, 363, 359, 355, 351, 346, 342, 338, 334, 330, 325, 321, 317, 313, 308, 304, 300, 295, 291, 287, 283, 278, 274, 270, 265, 261, 257, 252, 248, 244, 239, 235, 230, 226, 222, 217, 213, 209, 204, 200, 195, 191, 187, 182, 178, 173, 169, 165, 160, 156, 151, 147, 142, 138, 134, 129, 125, 120, 116, 111, 107, 102, 98, 93, 89, 85, 80, 76, 71, 67, 62, 58, 53, 49, 44, 40, 35, 31, 26, 22, 17, 13, 8, 4};
    }
}
