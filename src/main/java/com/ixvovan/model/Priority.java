/*
 * Priorities with Ok at 0; among the rest, a smaller priorityLevel means more urgent.
 */
package com.ixvovan.model;

public enum Priority {
    Ok(0), High(1), Medium(2), Low(3);

    public final int priorityLevel;

    Priority(int priorityLevel) {
        this.priorityLevel = priorityLevel;
    }
}
