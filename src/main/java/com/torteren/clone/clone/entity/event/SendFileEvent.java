/*
 * Carries a TransmissionType and a list position. The position-only constructor implies SENDING,
 * and the type-only constructor leaves position at its default of -1.
 */
package com.torteren.clone.clone.entity.event;

public class SendFileEvent {
    private final TransmissionType type;
    private int position = -1;

    public SendFileEvent(int position) {
        this.type = TransmissionType.SENDING;
        this.position = position;
    }

    public SendFileEvent(int position, TransmissionType type) {
        this.type = type;
        this.position = position;
    }

    public SendFileEvent(TransmissionType type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public TransmissionType getType() {
        return type;
    }
}
