/*
 * Supplies helpers that fake a device speech service and a spoken result, plus a runnable test
 * that drives the activity through a scripted session. addRecognitionService must run before the
 * activity initializes its recognizer. hear always targets the most recently created recognizer,
 * so it must follow initialization.
 */
package com.example.speechtotextplugin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;

/** The start: plays the game's script; the recognizer hears each phrase of the property "say". */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	/** Gives the device a speech recognition service. */
	static void addRecognitionService(SpeechToText activity)
	{
		// A bare ResolveInfo with an empty ServiceInfo is enough to make the recognition service
		// intent resolve.
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), info);
	}

	static void hear(String... candidates)
	{
		Bundle results = new Bundle();
		// Candidates keep their order, so the first argument becomes the top result. Arrays.asList
		// gives a fixed list, so it is copied into the ArrayList that putStringArrayList needs.
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(candidates)));
		// Delivers the bundle to the latest recognizer's listener, as if the service had finished
		// listening.
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
	}

	@Test
	public void run()
	{
		SpeechToText activity = Robolectric.buildActivity(SpeechToText.class).setup().get();
		addRecognitionService(activity);
		activity.InitializeSpeechRecognizer(activity);
		// For example, -Dsay=open menu,close menu gives two rounds, each starting the plugin and
		// hearing one phrase. Without the property, one round hears "open menu". Spaces inside a
		// phrase are kept.
		for(String phrase : System.getProperty("say", "open menu").split(",")){
			activity.StartSpeechToTextPlugin();
			hear(phrase);
		}
	}
}
