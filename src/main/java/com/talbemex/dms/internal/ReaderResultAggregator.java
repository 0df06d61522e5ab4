package com.talbemex.dms.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talbemex.capture.camera.ImageData;
import com.talbemex.dms.payload.Payload;
import com.talbemex.dms.readers.DataDictionary;
import com.talbemex.dms.readers.ImageFrame;
import com.talbemex.dms.readers.ReaderResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the results of one pass through the read cycle: the payloads found, the payloads flagged as new, the
 * metadata for each payload, the frame number and the decoded image frame.
 */
public class ReaderResultAggregator implements ReaderResult {
    /**
     * Stays 0 until setFrameNumber is called.
     */
    private int frameNumber = 0;

    /**
     * The decoded image frame, if any.
     */
    private @Nullable
    ImageFrame imageFrame;

    /**
     * The lists and map are created lazily, so the getters return null, not an empty collection,
     * when nothing has been added.
     */
    private @Nullable
    List<Payload> payloads;

    private @Nullable
    List<Payload> newPayloads;
    private @Nullable
    Map<Payload, List<DataDictionary>> metadataByPayload;

    /**
     * Combined with OR, so reporting the same symbology twice has no effect.
     */
    private int symbologiesProcessed = 0;

    private void addPayload(@NonNull Payload payload) {
        if (payloads == null) {
            payloads = new ArrayList<>();
        }
        addUnique(payloads, payload);
    }

    public void addSymbologiesProcessed(int symbology) {
        symbologiesProcessed |= symbology;
    }

    public void setFrameNumber(int frameNumber) {
        this.frameNumber = frameNumber;
    }

    @Override
    public int getFrameNumber() {
        return frameNumber;
    }

    /**
     * The image frame decoded for this result.
     *
     * @return the decoded image frame; null until one has been decoded.
     */
    @Nullable
    @Override
    public ImageFrame getImageFrame() {
        return imageFrame;
    }

    /**
     * Metadata for a payload
     * <p>
     * A payload may have more than one metadata entry associated with it.
     *
     * @param payload the payload whose metadata is desired.
     * @return the metadata associated with payload; null if there is none.
     */
    @Nullable
    @Override
    public List<DataDictionary> getMetadata(@NonNull Payload payload) {
        return metadataByPayload != null ? metadataByPayload.get(payload) : null;
    }

    /**
     * All metadata for all payloads.
     *
     * @return metadata keyed by payload; null if none has been added.
     */
    @Nullable
    @Override
    public Map<Payload, List<DataDictionary>> getMetadataForAllPayloads() {
        return metadataByPayload;
    }

    /**
     * Payloads that were flagged as new when added.
     *
     * @return new payloads.
     */
    @Nullable
    @Override
    public List<Payload> getNewPayloads() {
        return newPayloads;
    }

    /**
     * All payloads added to this result.
     *
     * @return the payloads.
     */
    @Nullable
    @Override
    public List<Payload> getPayloads() {
        return payloads;
    }

    /**
     * Get the Reader Symbologies which were processed.
     *
     * @return the symbologies processed, combined as bit flags
     */
    @Override
    public int getSymbologiesProcessed() {
        return symbologiesProcessed;
    }

    private void addNewPayload(@NonNull Payload payload) {
        if (newPayloads == null) {
            newPayloads = new ArrayList<>();
        }
        addUnique(newPayloads, payload);
    }

    public void decodeImageFrame(int imageFrameCutDimension, @NonNull ImageData imageData) {
        imageFrame = createFrameProcessor().decode(imageFrameCutDimension, imageData);
    }

    /**
     * A payload is recorded once in the lists, but every call appends its metadata, so repeated
     * results build up a list per payload.
     */
    public void addResult(@NonNull Payload payload, @NonNull DataDictionary data, boolean isNewPayload) {
        if (isNewPayload) {
            addNewPayload(payload);
        }
        addPayload(payload);
        getOrCreateMetadata(payload).add(data);
    }

    /**
     * Overridable so a different frame processor can be supplied in place of the shared instance.
     */
    protected FrameProcessor createFrameProcessor() {
        return FrameProcessor.getInstance();
    }

    /**
     * Uses contains, so Payload equality decides duplicates; each check is linear in list size.
     */
    private void addUnique(@NonNull List<Payload> payloads, @NonNull Payload payload) {
        if (!payloads.contains(payload)) {
            payloads.add(payload);
        }
    }

    /**
     * Returns the live list stored in the map, so adding to it updates the stored metadata.
     */
    private List<DataDictionary> getOrCreateMetadata(@NonNull Payload payload) {
        if (metadataByPayload == null) {
            metadataByPayload = new HashMap<>();
        }
        if (metadataByPayload.containsKey(payload)) {
            return metadataByPayload.get(payload);
        } else {
            List<DataDictionary> metadata = new ArrayList<>();
            metadataByPayload.put(payload, metadata);
            return metadata;
        }
    }
}
