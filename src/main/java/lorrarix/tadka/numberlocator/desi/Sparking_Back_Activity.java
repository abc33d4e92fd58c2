/*
 * Asks whether to leave the app. Yes calls finishAffinity, which finishes this screen and the
 * screens below it in the task that share its affinity. No starts a new start screen and finishes
 * this one, so Back from there does not return here.
 */
package lorrarix.tadka.numberlocator.desi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Exit screen, opened on Back from Sparking_StartActivity. Yes closes the app, No goes back to the
 * start screen.
 */
public class Sparking_Back_Activity extends AppCompatActivity {

    Button yesButton;
    Button noButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sparking_back_activity);

        yesButton = (Button) findViewById(R.id.yes_btn);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });
        noButton = (Button) findViewById(R.id.no_btn);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new start screen is started rather than returning to an earlier one.
                startActivity(new Intent(getApplicationContext(), Sparking_StartActivity.class));
                finish();
            }
        });
    }
}
