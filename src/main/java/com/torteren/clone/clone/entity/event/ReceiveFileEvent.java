/*
 * Carries a single information string that is fixed at construction and read through getInfo.
 */
package com.torteren.clone.clone.entity.event;

public class ReceiveFileEvent {
    private final String info;

    public ReceiveFileEvent(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }
}
