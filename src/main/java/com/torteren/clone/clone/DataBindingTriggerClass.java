/*
 * Public class with no fields, methods or behaviour.
 */
package com.torteren.clone.clone;

public class DataBindingTriggerClass {
}
