package com.fg.sdk.test;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fg.stub.server.PlatformServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Runs the host app under Robolectric as Android would: the platform server stand-in is up and the
 * JVM proxy setting points the SDK's http URLs at it; activities and services that the app starts
 * are created, finished ones are destroyed, and what the game receives is recorded.
 */
public class AppDriver {
    public final PlatformServer server;
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    public final List<Service> services = new ArrayList<>();
    /** the lines UnitySendMessage printed, as the game received them */
    public final List<String> unityMessages = new ArrayList<>();
    /** the codes the server stand-in printed as sent, by address or guest id */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    private final PrintStream originalOut = System.out;
    private final Application app = RuntimeEnvironment.getApplication();
    private long lastStep = System.nanoTime();

    public AppDriver(int port) {
        server = PlatformServer.start(port);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        System.setOut(new PrintStream(new ByteArrayOutputStream(), true) {
            @Override
            public void println(String line) {
                if (line != null && line.startsWith("UnitySendMessage ")) {
                    synchronized (unityMessages) {
                        unityMessages.add(line.substring("UnitySendMessage ".length()));
                    }
                } else if (line != null && line.startsWith("[platform server] ") && line.contains(" code for ")) {
                    codes.put(line.substring(line.indexOf(" code for ") + 10, line.lastIndexOf(": ")), line.substring(line.lastIndexOf(": ") + 2));
                }
                originalOut.println(line);
            }
        });
    }

    /** Creates GameActivity, the launcher, as the system does at start. */
    public GameActivity startGame() {
        activities.add(Robolectric.buildActivity(GameActivity.class).setup());
        step();
        return (GameActivity) activities.get(0).get();
    }

    /** Logs in as a new guest, as a player would, and returns the user id the game received. */
    public String loginAsGuest(GameActivity game) {
        game.sdkLogin();
        assertTrue(until(() -> screen().equals("FgLoginActivity"), 5000));
        click("fg_sw");
        click("fg_tip_btn");
        assertTrue(until(() -> lastUnityMessage() != null, 5000));
        String message = lastUnityMessage();
        assertTrue(message, message.startsWith("Music.sdkLoginCallback: "));
        return message.substring("Music.sdkLoginCallback: ".length()).split("\\|")[0];
    }

    /** From the login screen, registers a member account as a player would. */
    public void register(String account, String password) {
        click("fg_zc");
        type("fg_account", account);
        type("fg_pssword", password);
        type("fg_pssword_confirm", password);
        click("fg_reg");
    }

    /** Closes what is still open, so nothing of this run stays in the SDK's list of screens. */
    public void stop() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            activities.remove(i).pause().stop().destroy();
        }
        System.setOut(originalOut);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /**
     * Runs the main looper up to now, its clock kept in step with real time, then starts what was
     * started and drops what finished.
     */
    public void step() {
        long now = System.nanoTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - lastStep));
        lastStep = now;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() == null) {
                continue; // an implicit intent is for another app
            }
            activities.add(Robolectric.buildActivity(classOf(intent, Activity.class), intent).setup());
            shadowOf(Looper.getMainLooper()).idle();
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() == null) {
                continue; // a bind of another app's service, such as Play billing
            }
            services.add(Robolectric.buildService(classOf(intent, Service.class), intent).create().startCommand(0, 1).get());
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity.isFinishing()) {
                activities.remove(i).pause().stop().destroy();
                if (i > 0) {
                    returnResult(activity, activities.get(i - 1).get());
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A screen started for a result hands it to the one below it as it closes. */
    private static void returnResult(Activity finished, Activity caller) {
        try {
            shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        } catch (RuntimeException startedWithoutResult) {
            // started with startActivity: there is no one to tell
        }
    }

    /** Steps until the condition holds or the time is up; returns whether it held. */
    public boolean until(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            step();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    public Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    public String lastUnityMessage() {
        synchronized (unityMessages) {
            return unityMessages.isEmpty() ? null : unityMessages.get(unityMessages.size() - 1);
        }
    }

    /** The showing dialog on top, if any. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean ownerGone = dialog != null && dialog.getOwnerActivity() != null && dialog.getOwnerActivity().isFinishing();
        return dialog != null && dialog.isShowing() && !ownerGone ? dialog : null;
    }

    /** The view with this id name in the showing dialog, else in the top screen, else in a window over it (the login snackbar). */
    public View view(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(idName, "id", "android");
        }
        Dialog dialog = dialog();
        View view = dialog == null ? null : dialog.findViewById(id);
        if (view == null && top() != null) {
            view = top().getWindow().getDecorView().findViewById(id);
        }
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            view = view == null ? window.findViewById(id) : view;
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + screen());
        }
        return view;
    }

    public void click(String idName) {
        view(idName).performClick();
        step();
    }

    /** Taps the row at this position of a list or grid, as a finger would: a row with a tap handler of its own takes the tap. */
    public void clickItem(String idName, int position) {
        AdapterView<?> list = (AdapterView<?>) view(idName);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getAdapter().getView(position, null, list);
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        step();
    }

    public void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
    }

    public void back() {
        top().onBackPressed();
        step();
    }

    public String screen() {
        return top() == null ? "(none)" : top().getClass().getSimpleName();
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<? extends T> classOf(Intent intent, Class<T> type) {
        try {
            return (Class<? extends T>) Class.forName(intent.getComponent().getClassName()).asSubclass(type);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
