/*
 * Records one transfer item's state: its list position, a TransmissionType and a progress value.
 * The two-argument constructor leaves progress at 0, and the three-argument one also sets
 * progress.
 */
package com.torteren.clone.clone.entity;

import com.torteren.clone.clone.entity.event.TransmissionType;

public class TransmissionStatusModel {
    private final TransmissionType type;
    private final int position;
    private int progress;

    public TransmissionStatusModel(int position, TransmissionType type) {
        this.position = position;
        this.type = type;
    }

    public TransmissionStatusModel(int position, TransmissionType type, int progress) {
        this.position = position;
        this.type = type;
        this.progress = progress;
    }

    public int getPosition() {
        return position;
    }

    public int getProgress() {
        return progress;
    }

    public TransmissionType getType() {
        return type;
    }
}
