/*
 * Jackson-mapped consumer configuration that groups the device, consumer and compass specs;
 * unknown fields are ignored and absent ones stay null.
 */
package com.milera

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class ConsumerConfig(
    val consumerId: String? = null,
    val deviceSpec: DeviceSpec? = null,
    val consumerSpec: ConsumerSpec? = null,
    val compassSpec: CompassSpec? = null,
    val createdAt: Long? = null,
    val updatedAt: Long? = null

)
