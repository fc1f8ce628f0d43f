// Stand-in for Unity's UnityPlayer (the engine is not rebuilt): a plain view; messages to Unity scripts are logged.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
    }

    /** Logs "object method message" with tag "Unity", where a test or the example reads it. */
    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("Unity", object + " " + method + " " + message);
    }
}
