/*
 * Describes a recorded audio file by its path and duration, and derives a uuid from the file name
 * when constructed.
 */
package com.miroro.corevoice.model;

import lombok.Data;
import timber.log.Timber;

@Data
public class AudioFileMetadata {
    private String filePath;
    private long duration;
    private String uuid;


    public AudioFileMetadata(String filePath, long duration) {
        this.filePath = filePath;
        this.duration = duration;
        setUuid(filePath);
    }


    /**
     * Takes a path, not a uuid: it keeps the last segment after '/' and then the text before the
     * first '.', so /rec/ab12.m4a yields ab12 and a.b.c yields a. Any exception, such as one from
     * a null path, is logged and leaves uuid unchanged, which is null for a new object.
     */
    public void setUuid(String filePath) {
        try{
            String arr[] = filePath.split("/");
            String fileName = arr[arr.length-1];
            String voiceUUIDArr[] = fileName.split("\\.");
            this.uuid = voiceUUIDArr[0];
        }catch (Exception e){
            Timber.e(e.getMessage(),"Exception while extracting uuid from file path: "+filePath);
        }

    }

    @Override
    public String toString() {
        return "AudioFileMetadata(filePath=" + this.getFilePath() + ", duration=" + this.getDuration() + ", uuid=" + this.getUuid() + ")";
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getUuid() {
        return uuid;
    }
}
