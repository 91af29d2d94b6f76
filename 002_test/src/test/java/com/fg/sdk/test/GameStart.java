/*
 * Runs the game screen under Robolectric as an interactive console program. main runs this class's
 * single JUnit test, which starts GameActivity through AppDriver and then reads commands from
 * standard input, one per line. Each line goes to a driver action, to a reflective FGSDKTest call
 * (callSdk) or to a reflective GameActivity method call (call). After each command the loop pauses
 * 1.5 seconds and reports the screen, any new toast and the texts of an open dialog. The driver is
 * stopped when input ends, on quit, or when the app throws.
 */
package com.fg.sdk.test;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fg.platform.test.FGSDKTest;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;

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
 *   sdk METHOD key=value ... (an FGSDKTest call, see callSdk)
 *   click ID | item ID POSITION | type ID TEXT | text ID (the texts shown in that view) | back | wait SECONDS | quit
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    /**
     * Runs the test class through JUnitCore and exits with 0 on success, 1 on failure.
     */
    public static void main(String[] args) {
        // Set before JUnit starts Robolectric, so the setting applies to this run.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.exit(JUnitCore.runClasses(GameStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // The server port comes from the fg.server.port system property, or 0 when it is unset.
        AppDriver driver = new AppDriver(Integer.getInteger("fg.server.port", 0));
        try {
            GameActivity game = driver.startGame();
            report(driver, null);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            for (String line; (line = in.readLine()) != null; ) {
                // Splits into at most three words so that the third keeps its spaces, as typed
                // text needs; sdk and method commands split the line again without a limit.
                String[] words = line.trim().split("\\s+", 3);
                // Blank lines and lines starting with # are skipped without a report.
                if (words[0].isEmpty() || words[0].startsWith("#")) {
                    continue;
                }
                if (words[0].equals("quit")) {
                    break;
                }
                // Latest toast before the command, so report prints a toast only when the command
                // changed it.
                String toast = ShadowToast.getTextOfLatestToast();
                System.out.println("> " + line.trim());
                try {
                    if (words[0].equals("click")) {
                        driver.click(words[1]);
                    } else if (words[0].equals("item")) {
                        // For "item fg_pay_list 0", the position is parsed from the third word.
                        driver.clickItem(words[1], Integer.parseInt(words[2]));
                    } else if (words[0].equals("type")) {
                        // A type command with no text types the empty string.
                        driver.type(words[1], words.length > 2 ? words[2] : "");
                    } else if (words[0].equals("text")) {
                        StringBuilder text = new StringBuilder();
                        collectText(driver.view(words[1]), text);
                        System.out.println("text:" + text);
                    } else if (words[0].equals("back")) {
                        driver.back();
                    } else if (words[0].equals("wait")) {
                        // Accepts fractions, so "wait 0.5" waits 500 milliseconds on a condition
                        // that never holds.
                        driver.until(() -> false, (long) (Double.parseDouble(words[1]) * 1000));
                    } else if (words[0].equals("sdk")) {
                        String[] params = line.trim().split("\\s+");
                        callSdk(game, params[1], Arrays.copyOfRange(params, 2, params.length));
                    } else {
                        String[] params = line.trim().split("\\s+");
                        call(game, words[0], Arrays.copyOfRange(params, 1, params.length));
                    }
                } catch (Exception e) {
                    // A failing command, such as an unknown id or a bad number, is printed and the
                    // loop goes on.
                    System.out.println("error: " + e);
                }
                try {
                    // The never-true condition makes this a fixed 1.5-second pause that gives the
                    // app time to work after each command.
                    driver.until(() -> false, 1500);
                } catch (RuntimeException e) {
                    System.out.println("error: the app threw " + e);
                    e.printStackTrace();
                    // Rethrown so that the test fails; the finally block still stops the driver.
                    throw e;
                }
                report(driver, toast);
            }
        } finally {
            driver.stop();
        }
    }

    /**
     * Invokes the first public GameActivity method with that name and argument count. int
     * parameters are parsed from the text and all others get the String as it is, so
     * "sdkEnterServer 1" passes "1".
     */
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

    /**
     * Calls the FGSDKTest method as a game would: the game screen as context, the map or content
     * from the key=value pairs, and listeners that print each call. "METHOD/TEXT" picks the
     * overload whose parameter types name TEXT.
     */
    private static void callSdk(GameActivity game, String name, String[] pairs) throws Exception {
        // For "METHOD/HashMap", the text after / must appear in the printed parameter types of the
        // chosen overload.
        String[] nameAndOverload = name.split("/", 2);
        HashMap<String, String> map = new HashMap<>();
        for (String pair : pairs) {
            String[] keyValue = pair.split("=", 2);
            // A pair without = maps its key to the empty string, and a later duplicate key
            // replaces the earlier one.
            map.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
        }
        for (Method method : FGSDKTest.class.getMethods()) {
            if (!method.getName().equals(nameAndOverload[0])
                    || nameAndOverload.length > 1 && !Arrays.toString(method.getParameterTypes()).contains(nameAndOverload[1])) {
                continue;
            }
            Object[] values = new Object[method.getParameterCount()];
            for (int i = 0; i < values.length; i++) {
                Class<?> type = method.getParameterTypes()[i];
                // Parameters are filled by type. A type the game is an instance of gets the game,
                // HashMap gets the pairs, an interface gets a printing proxy, and any other type
                // is built from the pairs as JSON.
                if (type.isInstance(game)) {
                    values[i] = game;
                } else if (type == HashMap.class) {
                    values[i] = map;
                } else if (type.isInterface()) {
                    values[i] = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, listenerMethod, args) -> {
                        if (listenerMethod.getDeclaringClass() == Object.class) {
                            // Object methods such as equals and hashCode are answered by the pairs
                            // map, so the proxy behaves as an ordinary object.
                            return listenerMethod.invoke(map, args);
                        }
                        // Each listener call prints the interface's simple name, the method name
                        // and its arguments as JSON, then returns null.
                        System.out.println(type.getSimpleName() + "." + listenerMethod.getName() + ": " + JSON.toJSONString(args));
                        return null;
                    });
                } else {
                    JSONObject content = new JSONObject();
                    // A value starting with [ is parsed as JSON, so invitedFriList=[{"id":"f1"}]
                    // becomes a list; other values stay strings for fastjson to convert to the
                    // field type.
                    map.forEach((key, value) -> content.put(key, value.startsWith("[") ? JSON.parse(value) : value));
                    values[i] = content.toJavaObject(type);
                }
            }
            method.invoke(FGSDKTest.getIntance(), values);
            return;
        }
        // Reached only when no method matched the name and overload text.
        throw new NoSuchMethodException("FGSDKTest." + name);
    }

    private static void report(AppDriver driver, String toastBefore) {
        String toast = ShadowToast.getTextOfLatestToast();
        // toastBefore is null on the first report, so any toast already present is printed then.
        if (toast != null && !toast.equals(toastBefore)) {
            System.out.println("toast: " + toast);
        }
        System.out.println("screen: " + driver.screen());
        if (driver.dialog() != null) {
            StringBuilder text = new StringBuilder();
            // The dialog's texts are collected from its window's decor view.
            collectText(driver.dialog().getWindow().getDecorView(), text);
            System.out.println("dialog:" + text);
        }
    }

    /**
     * Appends the text of each shown, non-empty TextView in tree order, each prefixed by its
     * resource entry name in brackets.
     */
    private static void collectText(android.view.View view, StringBuilder text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            // Only ids whose top 8 bits are nonzero are looked up; any other id prints an empty
            // name instead of a resource lookup.
            String id = view.getId() > 0 && (view.getId() >>> 24) != 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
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
