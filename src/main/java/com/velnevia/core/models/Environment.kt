package com.velnevia.core.models

enum class Environment {
  DEV, TEFLON, PROD;

  companion object {
    /**
     * Converts environment string to Environment enum
     * @param env Environment string (dev, teflon, prod)
     * @return Corresponding Environment enum
     */
    fun getEnvironment(env: String): Environment {
      // Matching ignores case, and any unrecognised or empty string falls back to PROD, so "Dev"
      // gives DEV and "staging" gives PROD.
      return when (env.lowercase()) {
        "dev" -> DEV
        "teflon" -> TEFLON
        else -> PROD
      }
    }
  }
}
