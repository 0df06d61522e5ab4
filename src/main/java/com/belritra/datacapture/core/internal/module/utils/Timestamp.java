/*
 * Wraps a long so it can act as a hash map key; equality and hash depend only on the wrapped
 * value, so two instances built from the same long match.
 */
package com.belritra.datacapture.core.internal.module.utils;

public final class Timestamp {
   public final long value;

   public Timestamp(long value) {
      this.value = value;
   }

   @Override
   public final boolean equals(Object other) {
      return other instanceof Timestamp && this.value == ((Timestamp) other).value;
   }

   @Override
   public final int hashCode() {
      return Long.hashCode(this.value);
   }

   @Override
   public final String toString() {
      return "Timestamp(value=" + this.value + ")";
   }

}
