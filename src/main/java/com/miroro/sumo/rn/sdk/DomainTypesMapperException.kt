package com.miroro.sumo.rn.sdk

/**
 * A domain name from JS that is not one of the SDK's domains.
 */
class DomainTypesMapperException(message: String) : Exception(message)
