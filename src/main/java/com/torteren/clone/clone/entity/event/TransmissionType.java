/*
 * Lists the four states a transfer can report: sending, progress, success and fail.
 */
package com.torteren.clone.clone.entity.event;

public enum TransmissionType {
    SENDING,
    PROGRESS,
    SUCCESS,
    FAIL
}
