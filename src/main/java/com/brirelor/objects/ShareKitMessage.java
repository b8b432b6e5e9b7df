/*
 * Describes one message to share, tagged with a MessageType. The type and the text fields are set
 * independently, and nothing here checks that the fields filled match the chosen type. Unlike most
 * classes beside it, it is not Serializable.
 */
package com.brirelor.objects;

/**
 * What is shared to a social network: a status (message only) or a story (link, picture, name, caption, description).
 */
public class ShareKitMessage {
    /**
     * Null until setType is called, so code that switches on getType directly would throw a
     * NullPointerException for a message whose type was never set.
     */
    private MessageType type;
    private String message;
    private String name;
    private String link;
    private String picture;
    private String caption;
    private String description;

    public MessageType getType() {
        return type;
    }

    public void setType(MessageType type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    /**
     * Nested inside the class, so outside code names it ShareKitMessage.MessageType; anything that
     * stores or compares these constants by name depends on their exact spelling.
     */
    public enum MessageType {
        NMShareTypeStatus,
        NMShareTypeStory
    }
}
