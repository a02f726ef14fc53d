/*
 * Checks under Robolectric that the plugin activity asks for microphone permission, builds a
 * free-form en-US recognizer intent asking for one result, and hands only the first recognized
 * candidate to the game. A second test checks that no recognizer exists when the device offers no
 * recognition service. The order matters: register the service, initialize, start, then hear,
 * because hear and the intent checks read the latest recognizer.
 */
package com.example.speechtotextplugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.speech.RecognizerIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpeechToTextTest {
	/**
	 * JUnit makes a new instance for each test, so every test gets a fresh activity that setup()
	 * has already created, started and resumed.
	 */
	private final SpeechToText activity = Robolectric.buildActivity(SpeechToText.class).setup().get();

	@Test
	public void listensAndSendsTheFirstCandidateToTheGame()
	{
		// Without a resolvable recognition service the activity creates no recognizer, as the
		// second test shows, so this registration must come first.
		UnityHostExample.addRecognitionService(activity);
		activity.InitializeSpeechRecognizer(activity);
		PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(1, request.requestCode);
		assertArrayEquals(new String[] { Manifest.permission.RECORD_AUDIO }, request.requestedPermissions);

		activity.StartSpeechToTextPlugin();
		ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
		Intent intent = recognizer.getLastRecognizerIntent();
		assertEquals(RecognizerIntent.LANGUAGE_MODEL_FREE_FORM, intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL));
		assertEquals(1, intent.getIntExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 0));
		assertEquals("en-US", intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

		// Two candidates are delivered so that the log check proves only the first one, "open
		// menu", is forwarded.
		UnityHostExample.hear("open menu", "close menu");
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
		// Only the newest Unity-tagged entry is read, so earlier log lines cannot satisfy the
		// check.
		assertEquals("Speech to text result sent back to Unity, the result is open menu", logs.get(logs.size() - 1).msg);
	}

	@Test
	public void createsNoRecognizerWithoutARecognitionService()
	{
		activity.InitializeSpeechRecognizer(activity);
		// No service was registered in this test, so initialization leaves no recognizer behind.
		assertNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
		// This test passes only if starting without a recognizer returns without throwing.
		activity.StartSpeechToTextPlugin();
	}
}
