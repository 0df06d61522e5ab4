/*
 * Pairs an error code string with its message, both fixed constants.
 */
package com.milera

object ErrorConstant {
  val COMPASSSDKRNIMPL_IS_NULL_CODE = "-1"
  val COMPASSSDKRNIMPL_IS_NULL = "MileRaImpl is null"
}
