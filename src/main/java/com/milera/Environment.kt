/*
 * Enumerates two environment values, STAGE and PROD.
 */
package com.milera

enum class Environment {
  STAGE,
  PROD,
}
