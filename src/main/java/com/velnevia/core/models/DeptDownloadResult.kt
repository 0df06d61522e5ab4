/*
 * Pairs a React Native WritableMap of parameters with a ResultCode status.
 */
package com.velnevia.core.models

import com.facebook.react.bridge.WritableMap

data class DeptDownloadResult(
  val param: WritableMap,
  val statusCode: ResultCode
)
