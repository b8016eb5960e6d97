/*
 * Starts voice recognition from the system assist intent, forwards the result to Voice with the
 * current media player, and then closes. Recognition is started only on Jelly Bean or later and
 * only for the ASSIST action. onActivityResult always calls finish, so the activity never stays on
 * screen.
 */
package com.lorvavik.remote.voice;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import at.lorvavik.remote.R;

import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.remote.voice.util.Voice;

public class VoiceActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.empty);
		
		Intent intent = getIntent();
		if(intent != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			if("android.intent.action.ASSIST".equals(intent.getAction())){
				Voice.singleVoiceRecognition(this);
			}
		}
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {    
    	// Only a successful result for the recognition request code is forwarded; anything else
    	// goes to the default handling.
    	if (requestCode == Voice.VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK){
    		Voice.onActivityResult(requestCode, resultCode, data, MPInterface.getMediaPlayer(this));
    	} else {
    		super.onActivityResult(requestCode, resultCode, data);
    	}
    	// Runs on every result, including cancelled or failed ones.
    	finish();
    }

}
