/*
 * Waits briefly on a background thread, then starts MainActivity and finishes itself, unless the
 * screen is already closing or being recreated.
 */
package online.dalvalor.astrodico2;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.os.Bundle;

/**
 * The Class SplashScreen is the Class responsible for showing the
 * Splash screen to the user when the application is launched.
 */


public class SplashActivity extends AppCompatActivity {

    public Intent mainIntent;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mainIntent = new Intent(SplashActivity.this, MainActivity.class);

        // The wait runs on its own thread so that onCreate returns at once; startActivity and
        // finish are called from that thread.
        Thread splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(1500);            // wait 1.5 seconds
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // -- not once back was pressed, nor from a screen a rotation replaced
                    if (!isFinishing() && !isChangingConfigurations()) {
                        startActivity(mainIntent);
                        // -- call source activity finish
                        finish();
                    }
                }
            }
        };

        // -- start the parallel waiting thread
        splashThread.start();
    }
}
