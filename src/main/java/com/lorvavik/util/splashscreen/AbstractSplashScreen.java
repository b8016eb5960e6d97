/*
 * Shows a splash layout with a tinted background and a light font on its optional text views, then
 * after a delay starts the activity a subclass supplies and finishes itself. onCreate styles the
 * views and calls startUp, which stores the Handler and Runnable in shared fields. onStop removes
 * the pending Runnable and onRestart reposts it with the same delay, so leaving the screen
 * postpones the launch until it is shown again.
 */
package com.lorvavik.util.splashscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.lorvavik.util.R;
import com.lorvavik.util.color.BaseColor;
import com.lorvavik.util.typeface.FontUtil;

public abstract class AbstractSplashScreen extends Activity {
    
    protected Handler handler;
    protected Runnable launch;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    
        // Loads the AsyncTask class up front; any Throwable is swallowed, so a failure here cannot
        // stop the splash screen.
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
        }
        
        // Hands the launching intent to onNewIntent, so whatever a subclass does in that override
        // also runs on first creation.
        onNewIntent(getIntent());
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        
        // Every lookup is null-checked, so a layout from an overridden getLayout may omit root,
        // lorvavik or name.
        View root = findViewById(R.id.root);
        if (root != null) {
            root.setBackgroundColor(getColor());
        }
        
        TextView lorvavik = (TextView) findViewById(R.id.lorvavik);
        if (lorvavik != null) {
            FontUtil.set(this, FontUtil.LIGHT, lorvavik);
        }
        TextView name = (TextView) findViewById(R.id.name);
        if (name != null) {
            FontUtil.set(this, FontUtil.LIGHT, name);
        }
        
        // dim the system bars
        if (root != null) {
            root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
        
        startUp();
    }
    
    protected void startUp() {
        // open the subclass's activity after the delay and close the splash screen
        handler = new Handler();
        launch = new Runnable() {
            @Override
            public void run() {
                startActivity(getActivityIntent());
                finish();
            }
        };
        // The delay comes from getTime, 500 ms unless a subclass overrides it.
        handler.postDelayed(launch, getTime());
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // handler stays null if an overriding startUp never creates it; the same launch Runnable
        // removed here is reposted in onRestart.
        if (handler != null) {
            handler.removeCallbacks(launch);
        }
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        if (handler != null) {
            handler.postDelayed(launch, getTime());
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Passing 0 gives the next activity no enter animation while this one leaves with
        // slide_up.
        overridePendingTransition(0, R.anim.slide_up);
    }
    
    protected int getLayout() {
        return R.layout.splash_screen;
    }
    
    protected int getColor() {
        return BaseColor.getBackgroundFakeColor(this, 1.0f);
    }
    
    protected long getTime() {
        return 500;
    }
    
    protected abstract Intent getActivityIntent();
}
