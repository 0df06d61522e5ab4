/*
 * Loads overlay icon images with Glide when the configured path passes QRUtils.isValid, and
 * otherwise decodes the configured Base64 string into a bitmap. setImage writes straight into an
 * ImageView, while fetchImageBitmap hands the result to a callback after a synchronous Glide
 * fetch.
 */
package com.wm.wmscanner.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.wm.wmscanner.model.ArucoOverlayConfig
import com.wm.wmscanner.model.IconConfig

object ImageFetch {
   /**
    * Glide resizes the image to the view's current size. With no valid path and no Base64 string,
    * the view gets a null bitmap. Exceptions, including bad Base64, are printed and not rethrown.
    */
   fun setImage(overlayConfig: ArucoOverlayConfig,view: ImageView?){
       view?.context?.let {
           try {
               if (QRUtils.isValid(overlayConfig.imgIconPath)) {
                   Glide.with(it)
                       .load(overlayConfig.imgIconPath)
                       .override(view.width, view.height)
                       .into(view)
               } else {
                   val bitmap = overlayConfig.imgIconBase64?.let { it1 ->
                       convertBase64toBitmap(it1)
                   }
                   view.setImageBitmap(bitmap)
               }
           }catch (e: Exception){
               e.printStackTrace()
           }
       }
   }
    /**
     * Blocks on futureTarget.get until Glide finishes. A null context calls back with null, but
     * when an exception is thrown the callback is never invoked.
     */
    fun fetchImageBitmap(
        context: Context?,
        config: IconConfig?,
        successCallback: (Bitmap?) -> Unit
    ) {
        try {
            context?.let {
                if (QRUtils.isValid(config?.imgIconPath)) {
                    val futureTarget = Glide.with(it)
                        .asBitmap()
                        .load(config?.imgIconPath)
                        .submit()

                    val bitmap = futureTarget.get()
                    successCallback(bitmap)
                } else {
                    val bitmap = config?.imgIconBase64?.let { it1 -> convertBase64toBitmap(it1) }
                    successCallback(bitmap)
                }
            } ?: successCallback(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Base64.decode throws IllegalArgumentException on malformed input, which both callers' catch
     * blocks absorb.
     */
    private fun convertBase64toBitmap(base64String: String): Bitmap {
        val decodedBytes = Base64.decode(base64String, Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
        return bitmap
    }


}
