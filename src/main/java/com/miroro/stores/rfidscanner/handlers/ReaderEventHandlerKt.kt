/*
 * Declares an empty class with no members, fields or behaviour.
 */
package com.miroro.stores.rfidscanner.handlers

class ReaderEventHandlerKt
