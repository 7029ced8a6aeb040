/*
 * Shows a full-screen splash with a loading indicator, sets the application's ready flag to "true"
 * so the next ad-gated choice in SetRingtoneActivity shows an ad, and after 5000 ms opens
 * NewMainActivity and finishes itself.
 */
package magical.videotomp3converter.mp3cutter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.wang.avi.AVLoadingIndicatorView;

import magical.videotomp3converter.mp3cutter.GlobalClass;
import magical.videotomp3converter.mp3cutter.R;

public class SplashActivity extends AppCompatActivity {


    LinearLayout imageLayout;
    AVLoadingIndicatorView loadingIndicator;

    Intent launchIntent;
    GlobalClass globalClass;
    /**
     * Created when the activity is constructed, so the delayed launch runs on the main thread.
     */
    Handler handler = new Handler();

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Applied before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        globalClass=(GlobalClass)getApplicationContext();
        // Reset on every launch of this screen, before any other screen reads the flag.
        globalClass.setReadyFlag("true");

        imageLayout = (LinearLayout) findViewById(R.id.image);
        loadingIndicator=findViewById(R.id.avi);


        handler.postDelayed(new Runnable() {
            public void run() {

                loadingIndicator.setVisibility(View.INVISIBLE);
                launchIntent = new Intent(getApplicationContext(), NewMainActivity.class);
                startActivity(launchIntent);
                finish();
            }
        }, 5000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every callback means that leaving within 5 s cancels the pending launch of
        // NewMainActivity.
        handler.removeCallbacksAndMessages(null);
    }
}
