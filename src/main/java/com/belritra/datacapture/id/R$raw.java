/*
 * Holds the generated integer id of one raw resource.
 */
package com.belritra.datacapture.id;

public abstract class R$raw {
   public static int sc_id_captured = 2131886138;
}
