/*
 * Resolves exception item categories from integer codes or case-insensitive names, falling back to
 * NONE.
 */
package com.velnevia.core.models

/**
 * Enum representing different types of exception items
 */
enum class ExceptionItemCategory(val code: Int) {

  NONE(0),
  FEATURE(1),
  CLEARANCE(2),
  DELETED(3);

  companion object {
    /**
     * Any code outside 1–3, such as 0 or 7, yields NONE.
     */
    fun from(code: Int): ExceptionItemCategory = when (code) {
      1 -> FEATURE
      2 -> CLEARANCE
      3 -> DELETED
      else -> NONE
    }

    fun fromString(name: String): ExceptionItemCategory = when (name.uppercase()) {
      "DELETED" -> DELETED
      "FEATURE" -> FEATURE
      "CLEARANCE" -> CLEARANCE
      else -> NONE
    }
  }
}
