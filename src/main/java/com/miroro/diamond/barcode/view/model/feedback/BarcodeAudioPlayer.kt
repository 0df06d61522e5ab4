package com.miroro.diamond.barcode.view.model.feedback

/**
 * Interface for playing barcode scan tones.
 * This interface defines methods that any implementation of a barcode tone player must provide.
 */
public interface BarcodeAudioPlayer {
  /**
   * Play the barcode scan success tone.
   * Implementations should ensure this method can be called multiple times safely.
   */
  public fun playTone()

  /**
   * Release any resources held by the player.
   * After calling this method, the player should not be used until reinitialized.
   */
  public fun release()
}
