/*
 * Actions a home fragment can ask of its host; BaseHomeFragment finds an implementation by
 * checking the attached context.
 */
package app.home;

public interface HomeCallback {

    void onReload();

    void onExit();

    void onRetry();

}
