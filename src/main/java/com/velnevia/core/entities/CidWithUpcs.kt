/*
 * Pairs one CIDDetails record with the UPC details listed under it.
 */
package com.velnevia.core.entities

import com.miroro.ssmp.vizpick.shell.core.entities.UpcDetails

data class CidWithUpcs(
    val cidDetails: CIDDetails,

    val upcs: List<UpcDetails>
)
