/*
 * Holds the EventTracker returned by EventTracker.getInstance, created when this class
 * initializes.
 */
package plugin.feedback;

class InstanceHolder {
    static EventTracker instance = new EventTracker();

    InstanceHolder() {
    }
}
