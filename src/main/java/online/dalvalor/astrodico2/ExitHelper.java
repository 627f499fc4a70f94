/*
 * Holds no state: onExit returns at once and changes nothing, while exit kills this process by its
 * own pid, so no further lifecycle callback runs.
 */
package online.dalvalor.astrodico2;

import android.os.Process;

/**
 * Ends the app, or lets it go on after a screen has closed.
 */
public final class ExitHelper {

    /**
     * Follows a screen's own finish() with its result set: the process stays, so the calling
     * activity receives that result.
     */
    public static void onExit() {
    }

    /** Ends the app's process. */
    public static void exit() {
        Process.killProcess(Process.myPid());
    }
}
