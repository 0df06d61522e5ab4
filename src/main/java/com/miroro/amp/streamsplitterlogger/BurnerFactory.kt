/*
 * Builds a Burner either from a given WoodPile and FirePit or, for a context and a URL, from a
 * freshly built WoodPile and a FirePit for that URL.
 */
package com.miroro.amp.streamsplitterlogger

import android.content.Context
import com.miroro.sumo.wood_pile.WoodPile

/** Makes the Burner that sends a wood pile's logs to a fire pit. */
internal class BurnerFactory {
    fun createBurner(woodPile: WoodPile, firePit: FirePit): Burner = Burner(woodPile, firePit)

    fun createBurner(context: Context, url: String): Burner =
        createBurner(WoodPile.Builder(context).build(), FirePit(url))
}
