/*
 * Serializable record of a survey owner's id, login, name and avatar_url, with no getters; its
 * fields show only through toString, which Survey.toString embeds in its own output.
 */
package es.ixvaro.core.model;

import java.io.Serializable;

public class Owner implements Serializable {

    private long id;
    private String login;
    private String name;
    private String avatar_url;

    @Override
    public String toString() {
        // Multi-line debug text.
        return "\nOwner{" +
                "\nid=" + id +
                "\n login='" + login + '\'' +
                "\n name='" + name + '\'' +
                "\n avatar_url='" + avatar_url + '\'' +
                '}';
    }
}
