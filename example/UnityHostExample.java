/*
 * Hosts the plug-in under Robolectric in Unity's place: sets up the game activity, then runs the
 * script named by the commands property line by line. A line starting with { goes to
 * UnityProxy.Execute, "intent <uri>" delivers a VIEW intent to the running activity, and any other
 * line is a reflective call. After each line the main looper is drained and the new messages
 * logged under UnityPlayer.TAG are printed.
 */
import android.content.Intent;
import android.net.Uri;

import com.ralnevan.unity.core.RalnevanAdActivity;
import com.ralnevan.unity.core.UnityProxy;
import com.ralnevan.unity.core.bridge.CommandResult;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does Unity's part, and no more: starts the game's activity and makes the calls in the file
 * named by -Dcommands, one a line, printing each answer and each message sent to Unity.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /**
     * Non-static calls reuse one instance per class, so later calls on a class see the state left
     * by earlier ones.
     */
    private final Map<Class<?>, Object> instances = new HashMap<Class<?>, Object>();
    private int shown = 0;

    @Test
    public void run() throws Exception {
        ActivityController<RalnevanAdActivity> game = Robolectric.buildActivity(RalnevanAdActivity.class).setup();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("commands", "example/commands.txt")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            if (line.startsWith("{")) {
                CommandResult result = UnityProxy.Execute(line);
                System.out.println("  retCode=" + result.retCode + " retValue=" + result.retValue);
            } else if (line.startsWith("intent ")) {
                game.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(line.substring(7).trim())));
            } else {
                // Splits on whitespace, so no argument can contain a space.
                call(line.split("\\s+"));
            }
            // Runs posted work first, so the messages it sends print under this line.
            ShadowLooper.idleMainLooper();
            List<ShadowLog.LogItem> messages = ShadowLog.getLogsForTag(UnityPlayer.TAG);
            for (; shown < messages.size(); shown++) {
                System.out.println("  to Unity: " + messages.get(shown).msg);
            }
        }
    }

    /** Calls a method by name, as Unity's AndroidJavaClass and AndroidJavaObject do. */
    private void call(String[] words) throws Exception {
        // words[0] is the class and the method joined by a dot, e.g.
        // lh.plugin.clipboard.ClipBoardPlugin.copy; with no dot, substring throws.
        int dot = words[0].lastIndexOf('.');
        Class<?> type = Class.forName(words[0].substring(0, dot));
        for (Method method : type.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            // Takes the first public method, inherited ones included, with that name and argument
            // count; getMethods has no set order.
            if (!method.getName().equals(words[0].substring(dot + 1)) || types.length != words.length - 1) {
                continue;
            }
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // int parameters are parsed; every other type gets the word as a String.
                args[i] = types[i] == int.class ? (Object) Integer.parseInt(words[i + 1]) : words[i + 1];
            }
            Object target = null;
            if (!Modifier.isStatic(method.getModifiers())) {
                target = instances.get(type);
                if (target == null) {
                    target = type.getConstructor().newInstance();
                    instances.put(type, target);
                }
            }
            System.out.println("  returned " + method.invoke(target, args));
            return;
        }
        throw new NoSuchMethodException(words[0]);
    }
}
