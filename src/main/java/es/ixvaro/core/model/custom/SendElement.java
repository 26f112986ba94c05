/*
 * Mutable holder for a new point's coordinates, text, type choices and up to six attached files,
 * filled through setters before it is sent. No field is checked or required by this class, so it
 * is up to callers to decide which values must be present.
 */
package es.ixvaro.core.model.custom;

import java.io.File;

/**
 * A new point as it is sent to the API, with its media as local files.
 */
public class SendElement {

    /**
     * Latitude and longitude are primitive doubles that default to 0.0 when never set. Because 0,0
     * is a valid coordinate, an unset position cannot be told apart from a real one there.
     */
    private double lat;
    private double lng;
    private String name;
    private String description;
    private String type;
    private String subtype;
    /**
     * type_other and subtype_other are separate strings from type and subtype, and this class does
     * not tie them to any particular type or subtype value.
     */
    private String type_other;
    private String subtype_other;
    /**
     * Four fixed photo slots rather than a list. Any slot may be null, and nothing forces them to
     * be filled in order, so photo_3 can be set while photo_1 is empty.
     */
    private File photo_1;
    private File photo_2;
    private File photo_3;
    private File photo_4;
    /**
     * The video and the generic file are single attachments. Either may be null, and nothing here
     * checks that a set File exists on disk.
     */
    private File video;
    private File file;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getType_other() {
        return type_other;
    }

    public void setType_other(String type_other) {
        this.type_other = type_other;
    }

    public String getSubtype_other() {
        return subtype_other;
    }

    public void setSubtype_other(String subtype_other) {
        this.subtype_other = subtype_other;
    }

    public File getPhoto_1() {
        return photo_1;
    }

    public void setPhoto_1(File photo_1) {
        this.photo_1 = photo_1;
    }

    public File getPhoto_2() {
        return photo_2;
    }

    public void setPhoto_2(File photo_2) {
        this.photo_2 = photo_2;
    }

    public File getPhoto_3() {
        return photo_3;
    }

    public void setPhoto_3(File photo_3) {
        this.photo_3 = photo_3;
    }

    public File getPhoto_4() {
        return photo_4;
    }

    public void setPhoto_4(File photo_4) {
        this.photo_4 = photo_4;
    }

    public File getVideo() {
        return video;
    }

    public void setVideo(File video) {
        this.video = video;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
