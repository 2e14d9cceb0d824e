/*
 * Plain data holder for one video record: format, file name, time text, size text, thumbnail path
 * and a conversion flag.
 */
package com.example.fengqilin.videoconversion;

public class VideoModels {
    /**
     * Fields are public and also have accessors, so callers may read or write them either way;
     * every value is a string except the flag.
     */
    public String format;
    public String fileName;
    public String timeString;
    public String fileSize;
    public String fileImagePath;
    public boolean isConversion;

    public VideoModels(){

    }

    /**
     * Argument order is format, name, time, size, image path, then the flag; the fileImage
     * argument is stored in fileImagePath.
     */
    public VideoModels(String format,String fileName,String timeString, String fileSize, String fileImage, boolean isConversion){
        this.format = format;
        this.fileName = fileName;
        this.timeString = timeString;
        this.fileSize = fileSize;
        this.fileImagePath = fileImage;
        this.isConversion = isConversion;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTimeString() {
        return timeString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileImagePath() {
        return fileImagePath;
    }

    public void setFileImagePath(String fileImagePath) {
        this.fileImagePath = fileImagePath;
    }

    /**
     * The boolean accessors are named setIsConversion and getIsConversion rather than using an
     * is-prefix.
     */
    public void setIsConversion(boolean conversion) {
        isConversion = conversion;
    }

    public boolean getIsConversion() {
        return isConversion;
    }
}
