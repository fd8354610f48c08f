/*
 * Callback with one method, onResume, taking and returning nothing.
 */
package render;

public interface ResumeListener {
    void onResume();
}
