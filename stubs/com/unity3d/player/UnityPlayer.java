// A plain stand-in for Unity's engine, which a game brings: it prints what the engine would hand on.
package com.unity3d.player;

public class UnityPlayer {
	/**
	 * Only prints the call, unlike Unity, which invokes the method on the named GameObject.
	 */
	public static void UnitySendMessage(String gameObject, String methodName, String message)
	{
		System.out.println(gameObject + "." + methodName + "(" + message + ")");
	}
}
