/*
 * Has no fields or methods; an instance carries only its type.
 */
package com.torteren.clone.clone.entity.event;

public class UserEvent {
}
