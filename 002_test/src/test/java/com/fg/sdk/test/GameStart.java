package com.fg.sdk.test;

import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The program's start: GameActivity under Robolectric with the platform server stand-in up. Reads
 * commands from standard input, one a line; what the game receives is printed as UnitySendMessage
 * lines, and after each command the screen showing, a new toast and an open dialog:
 *   sdkLogin | sdkLogout | OpenHelpView URL | ... (any public GameActivity method, String arguments)
 *   click ID | item ID POSITION | type ID TEXT | back | wait SECONDS | quit
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.exit(JUnitCore.runClasses(GameStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppDriver driver = new AppDriver(Integer.getInteger("fg.server.port", 0));
        try {
            GameActivity game = driver.startGame();
            report(driver, null);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            for (String line; (line = in.readLine()) != null; ) {
                String[] words = line.trim().split("\\s+", 3);
                if (words[0].isEmpty() || words[0].startsWith("#")) {
                    continue;
                }
                if (words[0].equals("quit")) {
                    break;
                }
                String toast = ShadowToast.getTextOfLatestToast();
                System.out.println("> " + line.trim());
                try {
                    if (words[0].equals("click")) {
                        driver.click(words[1]);
                    } else if (words[0].equals("item")) {
                        driver.clickItem(words[1], Integer.parseInt(words[2]));
                    } else if (words[0].equals("type")) {
                        driver.type(words[1], words.length > 2 ? words[2] : "");
                    } else if (words[0].equals("back")) {
                        driver.back();
                    } else if (words[0].equals("wait")) {
                        driver.until(() -> false, (long) (Double.parseDouble(words[1]) * 1000));
                    } else {
                        String[] params = line.trim().split("\\s+");
                        call(game, words[0], Arrays.copyOfRange(params, 1, params.length));
                    }
                } catch (Exception e) {
                    System.out.println("error: " + e);
                }
                driver.until(() -> false, 1500);
                report(driver, toast);
            }
        } finally {
            driver.stop();
        }
    }

    private static void call(GameActivity game, String name, String[] args) throws Exception {
        for (Method method : GameActivity.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    values[i] = method.getParameterTypes()[i] == int.class ? (Object) Integer.parseInt(args[i]) : args[i];
                }
                method.invoke(game, values);
                return;
            }
        }
        throw new NoSuchMethodException(name + " with " + args.length + " arguments");
    }

    private static void report(AppDriver driver, String toastBefore) {
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(toastBefore)) {
            System.out.println("toast: " + toast);
        }
        System.out.println("screen: " + driver.screen());
        if (driver.dialog() != null) {
            StringBuilder text = new StringBuilder();
            collectText(driver.dialog().getWindow().getDecorView(), text);
            System.out.println("dialog:" + text);
        }
    }

    private static void collectText(android.view.View view, StringBuilder text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
            text.append(" [").append(id).append("] ").append(((TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text);
            }
        }
    }
}
