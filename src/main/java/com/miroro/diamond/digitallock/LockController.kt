package com.miroro.diamond.digitallock

/**
 * Holds no fields or behaviour.
 */
class LockController {

}
