/*
 * AppManager locks this object around every read and change of activities.
 */
package app.lifecycle;

import android.app.Activity;

import java.util.Stack;

public final class ActivityStack {

    public final Stack<Activity> activities = new Stack<>();

}
