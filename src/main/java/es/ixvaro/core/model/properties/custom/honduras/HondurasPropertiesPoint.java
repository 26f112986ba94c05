/*
 * Read-mostly holder for the properties of one Honduras survey point: identity, text, type
 * choices, creation date, vote counts and media references. Only the vote state (likes, dislikes
 * and usr_liked) has setters, so it can be changed in place after a vote while everything else
 * stays as received.
 */
package es.ixvaro.core.model.properties.custom.honduras;

import es.ixvaro.core.model.properties.Properties;

/**
 * Properties of one point of the Honduras surveys; own and usr_liked are worked out by the server
 * for the caller's session.
 */
public class HondurasPropertiesPoint extends Properties {

    private long id;
    private String name;
    private String description;
    private String type;
    private String subtype;
    private String type_other;
    private String subtype_other;
    private String creation_date;
    /**
     * Primitive counts that default to 0 when absent; their setters let the shown totals change
     * without reloading the point.
     */
    private int likes;
    private int dislikes;
    /**
     * A Boolean rather than a boolean, so it has three states: null, true and false. Callers must
     * check for null before unboxing it.
     */
    private Boolean usr_liked;
    private boolean own;
    /**
     * Media references are strings, unlike SendElement's File fields, and any of them may be null.
     */
    private String photo_1;
    private String photo_2;
    private String photo_3;
    private String photo_4;
    private String video;
    private String file;
    /**
     * Primitive, so it reads as false whenever it is not set.
     */
    private boolean video_unprocessed;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getType_other() {
        return type_other;
    }

    public String getSubtype_other() {
        return subtype_other;
    }

    public String getCreation_date() {
        return creation_date;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getDislikes() {
        return dislikes;
    }

    public void setDislikes(int dislikes) {
        this.dislikes = dislikes;
    }

    public Boolean isUsr_liked() {
        return usr_liked;
    }

    public void setUsr_liked(Boolean usr_liked) {
        this.usr_liked = usr_liked;
    }

    public boolean isOwn() {
        return own;
    }

    public String getPhoto_1() {
        return photo_1;
    }

    public String getPhoto_2() {
        return photo_2;
    }

    public String getPhoto_3() {
        return photo_3;
    }

    public String getPhoto_4() {
        return photo_4;
    }

    public String getVideo() {
        return video;
    }

    public String getFile() {
        return file;
    }

    public boolean isVideo_unprocessed() {
        return video_unprocessed;
    }
}
