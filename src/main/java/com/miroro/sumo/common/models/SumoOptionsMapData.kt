/*
 * Wraps a string-keyed options map in a mutable data class.
 */
package com.miroro.sumo.common.models

data class SumoOptionsMapData(var sumoOptionsMap: HashMap<String, Any>)
