/*
 * Optional consumer and store config, null by default; unknown JSON keys are ignored.
 */
package com.milera

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class ConfigPayload(
    val consumerConfig: ConsumerConfig? = null,
    val storeConfig: StoreConfig? = null
)
