/*
 * Shows a warning chosen from the launching intent and returns to the caller with result code 10
 * when the close button is pressed. The flag_retry extra takes priority. Otherwise a non-empty
 * "message" extra is appended after the caution_fin text inside curly quotes, and an empty one
 * falls back to the standard warning.
 */
package online.dalvalor.astrodico2;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class Avertissement extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.avertissement);

        Resources resources = getResources();
        Intent intent = getIntent();

        String message = "";
        boolean retry = intent.getBooleanExtra("flag_retry", false);
        if (retry)
            message = resources.getString(R.string.message_avertissement_retry);
        else {
            String errorMessage = intent.getStringExtra("message");
            if (errorMessage.length() > 0) {
                message = getResources().getString(R.string.caution_fin) +
                        "\n\nAndroid error message:  \u201C" + errorMessage + "\u201D";
            } else {
                message = resources.getString(R.string.message_avertissement);
            }
        }

        ((TextView) findViewById(R.id.message_avertissement)).setText(message);

        findViewById(R.id.id_bt_fermer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // return information to calling activity
                Intent intent = getIntent();
                // The launching intent itself is handed back, so the caller gets its original
                // extras unchanged.
                setResult(10, intent);
                finish();
            }
        });
    }
}
