package com.velnevia.core.models

/**
 * Enum representing the download state of a department
 */
enum class DownloadState {
  /** Department download is currently in progress */
  IN_PROGRESS,

  /** Department download completed successfully */
  COMPLETE,

  /** Department download failed */
  FAILED
}
