/*
 * None of the setters touches another field, so a caller that flips selected must set changed
 * itself and clear it once the choice is sent.
 */
package com.brirelor.objects;

/**
 * A push alert the user can subscribe to; changed marks a choice not yet sent to the server.
 */
public class AlertSetting {
    private String id;
    private String title;
    private boolean selected;
    /**
     * Only stored: nothing here keeps selected true when obligatoire is set.
     */
    private boolean obligatoire;
    private boolean changed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isObligatoire() {
        return obligatoire;
    }

    public void setObligatoire(boolean obligatoire) {
        this.obligatoire = obligatoire;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }
}
