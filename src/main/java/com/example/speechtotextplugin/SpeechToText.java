/*
 * Connects Android speech recognition to a Unity scene. InitializeSpeechRecognizer asks for
 * microphone permission. Where the device offers a recognition service, it builds one static
 * SpeechRecognizer whose listener forwards the top result. StartSpeechToTextPlugin then starts a
 * listening session for free-form US English and asks for a single hypothesis. SendResultToUnity
 * passes the recognized text to a named Unity object and method, and each step is logged under the
 * "Unity" tag. Initialization has to run first, or starting does nothing.
 */
package com.example.speechtotextplugin;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;

public class SpeechToText extends UnityPlayerActivity{
	
	/**
	 * Static, so it is shared by all instances; it stays null until an initialization finds
	 * recognition available.
	 */
	private static SpeechRecognizer mySpeechRecognizer;
	private static final String returnObject = "VoiceCommandReceiver";
	private static final String functionToBeTriggered = "PassResultToCurrentMenu";
	private static final int maximumResult = 1;
	private static final String targetLanguage = "en-US";
	private static final int MY_PERMISSIONS_RECORD_AUDIO = 1;

	public void SendResultToUnity(String result)
	{
		// UnitySendMessage calls the method named by functionToBeTriggered on the Unity GameObject
		// named by returnObject, and passes the recognized text as its string argument.
		UnityPlayer.UnitySendMessage(returnObject, functionToBeTriggered, result);
		LogUnityMessage("Speech to text result sent back to Unity, the result is "+ result);
	}
	
	public static void LogUnityMessage(String message)
	{
		Log.d("Unity", message);
	}
	
	public void InitializeSpeechRecognizer(Context context){
		LogUnityMessage("initializeSpeechRecognizer started");
		requestAudioPermissions(context, this);
		// check the device support the recognition service
		if(SpeechRecognizer.isRecognitionAvailable(context)){
			LogUnityMessage("initializeSpeechRecognizer verified");
			// get the object
			if(mySpeechRecognizer != null)
				mySpeechRecognizer.destroy();
			// Any earlier recognizer is destroyed before this one is created, so only one instance
			// holds the recognition service at a time.
			mySpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
			// set the listener
			mySpeechRecognizer.setRecognitionListener(new RecognitionListener() {
				@Override
				public void onReadyForSpeech(Bundle params) {}
				@Override
				public void onBeginningOfSpeech() {}
				@Override
				public void onRmsChanged(float rmsdB) {}
				@Override
				public void onBufferReceived(byte[] buffer) {}
				@Override
				public void onEndOfSpeech() {}
				@Override
				public void onError(int error) {}
				@Override
				public void onResults(Bundle results) {
					// Only the first hypothesis is forwarded; because EXTRA_MAX_RESULTS is set to
					// 1 in StartSpeechToTextPlugin, the list normally holds one entry.
					List<String> resultList = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
					SendResultToUnity(resultList.get(0));
				}
				@Override
				public void onPartialResults(Bundle partialResults) {}
				@Override
				public void onEvent(int eventType, Bundle params) {
				}
			});
			LogUnityMessage("initializeSpeechRecognizer initialized");
		}
	}
	
	/**
	 * If initialization never ran, or the device had no recognition service, mySpeechRecognizer is
	 * null and this method does nothing.
	 */
	public void StartSpeechToTextPlugin(){
		// setting the plugin
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS,maximumResult);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,targetLanguage);
		// start the plugin in the background
		if(mySpeechRecognizer != null)
			mySpeechRecognizer.startListening(intent);
	}
	
	private static void requestAudioPermissions(Context context, UnityPlayerActivity unityActivity){
		LogUnityMessage("Request permission init");
		if(ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED){
			LogUnityMessage("Permission not presented");
			// Check Permissions Now
			if(ActivityCompat.shouldShowRequestPermissionRationale(unityActivity, Manifest.permission.RECORD_AUDIO)){
				LogUnityMessage("[Message] Please grant permission to record audio");
			}
			// Request code 1 identifies this request in the activity's permission-result callback.
			ActivityCompat.requestPermissions(unityActivity, new String[] { Manifest.permission.RECORD_AUDIO }, MY_PERMISSIONS_RECORD_AUDIO);
		} else{
			ActivityCompat.requestPermissions(unityActivity, new String[] { Manifest.permission.RECORD_AUDIO }, MY_PERMISSIONS_RECORD_AUDIO);
		}
	}
}
