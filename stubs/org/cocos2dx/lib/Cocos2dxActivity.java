// Stand-in for org.cocos2dx.lib.Cocos2dxActivity of the Cocos2d-x engine, which no registry serves.
// The engine and the soccer game it runs are native code that is not rebuilt here: this Activity
// shows a plain view where the game's surface would be and runs nothing native. A run plays the
// engine's part by calling the game activities' static entry points.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {

    private static Context context;

    /**
     * The activity that runs the engine, the last one created.
     */
    public static Context getContext() {
        return context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // A plain view in place of the game's surface.
        setContentView(new FrameLayout(this));
    }
}
