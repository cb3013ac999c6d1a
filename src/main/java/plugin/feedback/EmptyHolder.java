/*
 * A package-private class with no members beyond an empty constructor.
 */
package plugin.feedback;

class EmptyHolder {
    EmptyHolder() {
    }
}
