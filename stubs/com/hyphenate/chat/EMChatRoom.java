// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): an in-memory chat room (id, name, owner).
package com.hyphenate.chat;

public class EMChatRoom {
    private final String id;
    private String name;
    private String description = "";
    private final String owner;

    EMChatRoom(String id, String name, String owner) {
        this.id = id;
        this.name = name;
        this.owner = owner;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getOwner() {
        return owner;
    }

    void setName(String name) {
        this.name = name;
    }
}
