/*
 * Palette element holding an id, display attributes, a hidden flag, a revision and an ordered list
 * of PaletteItem children, optionally attached to one ComponentModel. Each setter that changes a
 * value and each child insertion or removal reports to the owning model through fireModelEvent,
 * with code 3 for property changes, 4 for insertions and 5 for removals; with no owner the changes
 * are silent. Children are attached to this element when added and detached when removed.
 */
package com.garvodor;

import java.util.ArrayList;

import javax.swing.Icon;

public class FormElement {
    private String id;
    private String name;
    private Icon icon;
    private String description;
    private boolean hidden;
    private int revision;
    private final ArrayList<PaletteItem> children;
    private ComponentModel owner;

    public FormElement(String id) {
        this.children = new ArrayList<>();
        this.revision = 1;
        this.id = id;
    }

    public FormElement(String id, String name, Icon icon, String description) {
        this.children = new ArrayList<>();
        this.revision = 1;
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.description = description;
    }

    /**
     * Copies the source's attributes and builds a new PaletteItem from each source child; the
     * owner is not copied and revision restarts at 1, so the copy begins detached.
     */
    FormElement(FormElement src) {
        this.children = new ArrayList<>();
        this.revision = 1;
        this.id = src.id;
        this.name = src.name;
        this.icon = src.icon;
        this.description = src.description;
        this.hidden = src.hidden;
        int cc = src.getChildCount();
        children.ensureCapacity(cc);
        for(int i = 0; i < cc; i++) addChild(new PaletteItem(src.getChild(i)), -1);
    }

    public String getId() { return id; }

    void setId(String id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) {
        if(StringUtils.safeEquals(this.name,name)) return;
        this.name = name;
        notifyPropertyChanged("name");
    }

    public String getDisplayName() {
        String displayName = name;
        // The suffix comes from PaletteMessages, so a hidden element shows a marked name.
        if(hidden) displayName += PaletteMessages.getString(0);
        return displayName;
    }

    public Icon getIcon() { return icon; }

    public void setIcon(Icon icon) {
        // Equal values return early, so a no-op set fires no event.
        if(StringUtils.safeEquals(this.icon,icon)) return;
        this.icon = icon;
        notifyPropertyChanged("icon");
    }

    public String getDescription() { return description; }

    public void setDescription(String description) {
        if(StringUtils.safeEquals(this.description,description)) return;
        this.description = description;
        notifyPropertyChanged("description");
    }

    public boolean isHidden() { return hidden; }

    public void setHidden(boolean hidden) {
        if(this.hidden == hidden) return;
        this.hidden = hidden;
        notifyPropertyChanged("hidden");
    }

    int getRevision() { return revision; }

    void setRevision(int rev) { this.revision = rev; }

    public int getChildCount() { return children.size(); }

    public PaletteItem getChild(int index) { return children.get(index); }

    public PaletteItem[] getChildren() { return children.toArray(new PaletteItem[children.size()]); }

    public int indexOfChild(PaletteItem child) { return children.indexOf(child); }

    public void addChild(PaletteItem child, int index) {
        child.attach(this);
        // A negative index appends; the event then carries the resulting position, so adding to
        // three children reports index 3.
        if(index < 0) {
            index = children.size();
            children.add(child);
        } else children.add(index,child);
        if(owner != null) owner.fireModelEvent(4,this,child,index,null);
    }

    public void removeChild(PaletteItem child) {
        int index = children.indexOf(child);
        // A child not in the list is ignored without an event.
        if(index < 0) return;
        children.remove(index);
        child.attach(null);
        // The event reports the index the child had before removal.
        if(owner != null) owner.fireModelEvent(5,this,child,index,null);
    }

    private void notifyPropertyChanged(String property) {
        // The event carries the property name and this element's position in the owner, found by
        // indexOfItem.
        if(owner != null) owner.fireModelEvent(3,this,null,owner.indexOfItem(this),property);
    }

    public ComponentModel getOwner() { return owner; }

    void setOwner(ComponentModel model) {
        // Attaching directly to another model is rejected; setOwner(null) must come first, while
        // detaching or attaching a detached element always succeeds.
        if(owner != null && model != null) throw new IllegalStateException(
                "Already attached (current=\"" + owner.getName() + "\", new=\"" + model.getName() + "\").");
        owner = model;
    }
}
