/*
 * Declares two public compile-time integer constants, which Java code reaches as static fields of
 * SoundPlayInstanceKt.
 */
@file:JvmName("SoundPlayInstanceKt")

package com.miroro.diamond.barcode.view.model.feedback

/** Constants */
public const val DEFAULT_VOLUME: Int = 100

/**
 * Being const, its value is copied into Kotlin callers when they compile, so changing it needs
 * those callers rebuilt.
 */
public const val DEFAULT_PLAY_DURATION_MS: Int = 200
