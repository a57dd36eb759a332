/*
 * Tells a caller that an asynchronous task finished, without passing any result.
 */
package com.alvovex.HelperClasses;

public interface TaskListener {
    void onTaskCompleted();
}
