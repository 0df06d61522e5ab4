/*
 * Folds an object's hash into a running hash by multiplying by 31, counting null as zero.
 */
package com.belritra.datacapture.core.internal.module.utils;

public abstract class HashUtils {
   public static final int combineHash(int hash, Object obj) {
      return 31 * hash + (obj != null ? obj.hashCode() : 0);
   }

}
