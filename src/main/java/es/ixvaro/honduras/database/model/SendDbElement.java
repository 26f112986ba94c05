/*
 * A plain mutable bean with no logic of its own: every field is read and written only through its
 * getter and setter, and nothing is checked, so any field can be null or zero until it is set. The
 * media fields hold strings, not files. DraftsTest keeps a draft with a photo File and reads
 * getPhoto_1 back as that file's path, and getAllElements returns a list of these rows.
 */
package es.ixvaro.honduras.database.model;

/**
 * One row of the elements table: a draft kept on the device, its media as file paths.
 */
public class SendDbElement {

    /**
     * A boxed Long, so it can be null. The primitive date, lat and lng read as 0 when never set.
     */
    private Long id;
    private String surveyId;
    private long date;
    /**
     * lat and lng come back unchanged. A draft kept at 15.25, -86.75 reads back the same values
     * within 1e-9 in DraftsTest.
     */
    private double lat;
    private double lng;
    private String name;
    private String description;
    private String type;
    /**
     * Each *_other field sits beside the field it qualifies. Nothing here links the two or
     * requires one when the other is set.
     */
    private String type_other;
    private String subtype;
    private String subtype_other;
    /**
     * The four photo slots are independent and may repeat a path. DraftsTest fills all four with
     * one file, and the editor then shows 4/4 and accepts no fifth.
     */
    private String photo_1;
    private String photo_2;
    private String photo_3;
    private String photo_4;
    private String video;
    /**
     * Path of a single attached file. A draft row shows its bare name, for example nota.txt.
     */
    private String file;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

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

    public String getType_other() {
        return type_other;
    }

    public void setType_other(String type_other) {
        this.type_other = type_other;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getSubtype_other() {
        return subtype_other;
    }

    public void setSubtype_other(String subtype_other) {
        this.subtype_other = subtype_other;
    }

    public String getPhoto_1() {
        return photo_1;
    }

    public void setPhoto_1(String photo_1) {
        this.photo_1 = photo_1;
    }

    public String getPhoto_2() {
        return photo_2;
    }

    public void setPhoto_2(String photo_2) {
        this.photo_2 = photo_2;
    }

    public String getPhoto_3() {
        return photo_3;
    }

    public void setPhoto_3(String photo_3) {
        this.photo_3 = photo_3;
    }

    public String getPhoto_4() {
        return photo_4;
    }

    public void setPhoto_4(String photo_4) {
        this.photo_4 = photo_4;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
