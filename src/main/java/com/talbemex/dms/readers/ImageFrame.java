package com.talbemex.dms.readers;

import android.graphics.ImageFormat;
import android.graphics.Point;

import com.talbemex.capture.camera.ImagePlane;
import com.talbemex.dms.readers.image.CaptureFormat;

/**
 * Holds the planes and the metadata of one captured image; the plane array is shared with the
 * caller, not copied.
 */
public class ImageFrame {

    private int width;
    private int height;
    private CaptureFormat format;
    private final ImagePlane[] imagePlanes;

    /**
     * Image frame object will contain image planes.
     *
     * @param planes array containing image planes
     * @param width  width of image
     * @param height height of image
     * @param format format of image
     */
    public ImageFrame(ImagePlane[] planes, int width, int height, CaptureFormat format) {
        imagePlanes = planes;
        this.width = width;
        this.height = height;
        this.format = format;
    }

    /**
     * Planes match only when the counts are equal and each pair has the same capacity, so a
     * plane-by-plane copy fits.
     */
    boolean hasMatchingPlanes(ImageFrame sourceFrame) {
        ImagePlane[] sourcePlanes = sourceFrame.imagePlanes;
        if (sourcePlanes.length != imagePlanes.length) {
            return false;
        }

        // check that the image planes are the same size
        for (int i = 0; i < sourcePlanes.length; i++) {
            if (imagePlanes[i].capacity() != sourcePlanes[i].capacity()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies into the existing planes and metadata only when the planes match; returns false and
     * leaves this frame untouched otherwise.
     */
    public boolean copy(ImageFrame sourceFrame) {
        boolean rc = hasMatchingPlanes(sourceFrame);
        if (rc) {
            // copy the image data
            ImagePlane[] sourcePlanes = sourceFrame.imagePlanes;
            for (int i = 0; i < sourcePlanes.length; i++) {
                imagePlanes[i].copy(sourcePlanes[i]);
            }

            width = sourceFrame.width;
            height = sourceFrame.height;
            format = sourceFrame.format;
        }

        return rc;
    }

    /**
     * Builds a deep copy with new planes; returns null if any plane copy throws.
     */
    public ImageFrame createCopy() {
        ImageFrame copy = null;
        try {
            ImagePlane[] copyPlanes = new ImagePlane[imagePlanes.length];
            for (int i = 0; i < imagePlanes.length; i++) {
                copyPlanes[i] = new ImagePlane(imagePlanes[i]);
            }
            copy = new ImageFrame(copyPlanes, this.width, this.height, this.format);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return copy;
    }

    /**
     * Method to get the current image planes
     */
    public ImagePlane[] getImageBuffer() {
        return imagePlanes;
    }

    /**
     * Method to get Image Dimension (X - width, Y - height)
     */
    public Point getImageDimensions() {
        Point imageSize = new Point(width, height);
        return imageSize;
    }

    /**
     * Depends on the declaration order of CaptureFormat: reordering its constants changes the
     * result. Unlisted positions map to 0.
     */
    public int getImageFormat() {
        final int imageFormat;
        // maps the capture format by its declaration position
        switch (format.ordinal()) {
            case 0:
            case 2:
                imageFormat = ImageFormat.NV21;
                break;
            case 1:
                imageFormat = ImageFormat.JPEG;
                break;
            default:
                imageFormat = 0;
        }
        return imageFormat;
    }

    /**
     * Method to get Image Height
     */
    public int getImageHeight() {
        return height;
    }


    /**
     * Method to get Image Width
     */
    public int getImageWidth() {
        return width;
    }
}
