/*
 * Marks the install as validated first so the launch skips the licence warning. It asserts
 * nothing, so it fails only if launching or reading the rows throws.
 */
package online.dalvalor.astrodico2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host (README): SplashActivity under Robolectric, then the MainActivity it
 * asks for, and prints the rows its main list shows. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Start.validated();
        for (String row : Start.rows(Start.main().get().mainList.getAdapter())) {
            System.out.println(row);
        }
    }
}
