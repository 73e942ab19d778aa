package com.teltelix.example;

/**
 * A note with an id and a text, mapped by Note.hbm.xml.
 */
public class Note {

    private Long id;
    private String text;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
