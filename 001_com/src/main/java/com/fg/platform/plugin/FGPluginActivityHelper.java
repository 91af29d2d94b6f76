package com.fg.platform.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * <p>启动 SDK 界面</p>
 */
public class FGPluginActivityHelper {

    /**
     * A context that is no activity starts the screen in a new task.
     */
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityForResult(Context context, Intent intent, int requestCode) {
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
