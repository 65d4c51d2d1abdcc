/*
 * Drives MainActivity under Robolectric with one-line script commands and prints everything it can
 * observe into out, for a command-line run or for tests. Each line run() handles ends in settle(),
 * which idles the main looper until the app goes quiet. Along the way report() copies new Unity
 * messages, toasts, dialogs and started activities into out. It also builds the app's own started
 * activities onto stack and tears down finished ones. launch must come first, since top(), main()
 * and every command read stack, whose first entry report never removes. The GameServer is static,
 * started once per JVM and reached through the HTTP proxy properties.
 */
package com.fentazo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.standin.server.GameServer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays Unity and the phone around MainActivity. Run as
 * {@code mvn -q test -Dtest=UnityHost -Dscript=FILE [-Duri=URI]}; see README for the script lines.
 * Tests use the same host and read what it printed from {@link #out}.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    /**
     * Static, so one server serves every UnityHost in the JVM; launch starts it only when it is
     * still null.
     */
    public static GameServer server;
    /**
     * Holds every printed line in order, plus Unity messages, which report adds without echoing
     * them to standard output.
     */
    public final List<String> out = new ArrayList<>();
    /**
     * Controllers in start order; report removes finishing entries above index 0, so the first one
     * launch adds stays.
     */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public String userId;
    /**
     * messagesSeen and toastsSeen count how much of UnityPlayer.messages and the shown-toast list
     * report has already copied, so each report adds only new entries.
     */
    private int messagesSeen;
    private int toastsSeen;
    /**
     * Identity of dialogs already printed, so a dialog prints once even if report sees it again
     * while it still shows.
     */
    private final Set<Dialog> dialogsSeen = new HashSet<>();
    /**
     * The latest startActivityForResult with a non-negative request code; a "result" line answers
     * it once and clears it.
     */
    private ShadowActivity.IntentForResult lastForResult;
    /**
     * The activity that was on top when lastForResult was seen; the result is delivered to it, not
     * to whatever is on top later.
     */
    private Activity lastForResultFrom;

    /**
     * Launches even when no script property is given, so a bare run still starts the app and
     * prints its startup.
     */
    @Test
    public void run() throws Exception {
        String script = System.getProperty("script");
        launch(System.getProperty("uri"));
        if (script != null) {
            for (String line : Files.readAllLines(Paths.get(script))) {
                // The '#' check is made on the untrimmed line, so only lines that begin with '#'
                // in the first column are skipped.
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    run(line.trim());
                }
            }
        }
    }

    /** Starts the stand-in server (once), then MainActivity as the launcher or with a VIEW uri. */
    public UnityHost launch(String uri) throws Exception {
        if (server == null) {
            server = GameServer.start();
        }
        // These JVM-wide proxy properties send plain http requests made through java.net through
        // the local server's port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // The message list is static, so without this clear a second launch would replay messages
        // from the first.
        UnityPlayer.messages.clear();
        // A null uri starts the app as from the launcher; otherwise the uri is the VIEW intent's
        // data, as a followed link would deliver it.
        Intent intent = uri == null ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        // setup() drives the activity through create, start, postCreate and resume, so it is on
        // screen before settle runs.
        stack.add(Robolectric.buildActivity(MainActivity.class, intent).setup());
        settle();
        return this;
    }

    /**
     * Lays an appConfig.properties with {@code from} replaced by {@code to} over the app's assets, as a
     * package built with that setting would carry; closing it restores the shipped assets.
     */
    public static AutoCloseable config(String from, String to) throws Exception {
        // String.replace swaps every literal occurrence of from, and only the one entry is written
        // to the zip.
        File apk = File.createTempFile("appConfig", ".zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/appConfig.properties"));
            zip.write(new String(Files.readAllBytes(Paths.get("src/main/assets/appConfig.properties")), "UTF-8")
                    .replace(from, to).getBytes("UTF-8"));
        }
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        // The current asset set is captured before the zip is added, so the closer can put back
        // exactly this set.
        Object apks = AssetManager.class.getMethod("getApkAssets").invoke(assets);
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        return () -> AssetManager.class.getMethod("setApkAssets", apks.getClass(), boolean.class).invoke(assets, apks, true);
    }

    /** Logs in as player01 through the account dialog, as a player would; keeps the UserId answered. */
    public UnityHost login() throws Exception {
        // Each step is a script line, so the dialog must appear, take the text and answer just as
        // a script would drive it.
        run("cmd 5003 {\"platform\":1}");
        run("type player01");
        for (String line : run("tap positive")) {
            // The reply is found among the lines the tap printed; the JSON is taken from the first
            // '{' on. If no such line comes, userId keeps its old value.
            if (line.contains("\"cmd\":5003}")) {
                userId = new JSONObject(line.substring(line.indexOf('{'))).getString("UserId");
            }
        }
        return this;
    }

    public Activity top() {
        // Scans from the newest entry down and returns the first activity that is not finishing.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing()) {
                return a;
            }
        }
        // If every activity is finishing, the first one is returned anyway; an empty stack throws
        // here.
        return stack.get(0).get();
    }

    public MainActivity main() {
        return (MainActivity) stack.get(0).get();
    }

    /** Runs one script line, settles, and returns what it printed. */
    public List<String> run(String line) throws Exception {
        // from marks where this line's output starts. The returned subList is a view of out, so
        // copy it before running another line.
        int from = out.size();
        print("> " + line);
        String[] w = line.split(" ", 2);
        String rest = w.length > 1 ? w[1] : "";
        switch (w[0]) {
            case "cmd": {
                // "cmd N json": the number becomes the command and the rest, or "{}" when absent,
                // travels inside an envelope addressed to GameRoot.OnMessage.
                String[] c = rest.split(" ", 2);
                JSONObject envelope = new JSONObject();
                envelope.put("u3dObjName", "GameRoot");
                envelope.put("u3dMethodName", "OnMessage");
                envelope.put("jsonInfo", c.length > 1 ? c[1] : "{}");
                com.u3d.plugins.UnityAppInterface.CallMethodByCmd(envelope.toString(), Integer.parseInt(c[0]));
                break;
            }
            case "call":
                call(rest);
                break;
            case "tap":
                tap(rest);
                break;
            case "type":
                // Takes the first visible EditText in roots() order, so a showing dialog's field
                // wins over the activity's.
                EditText e = find(EditText.class, null);
                if (e == null) {
                    throw new IllegalStateException("no EditText on top");
                }
                e.setText(rest);
                break;
            case "back":
                top().onBackPressed();
                break;
            case "grant":
            case "deny":
                answerPermissions(w[0].equals("grant"));
                break;
            case "result": {
                // Any word but "ok" answers RESULT_CANCELED; an optional second word becomes the
                // result Intent's data uri.
                String[] r = rest.split(" ");
                Intent data = r.length > 1 ? new Intent().setData(Uri.parse(r[1])) : null;
                if (lastForResult == null) {
                    throw new IllegalStateException("no startActivityForResult to answer");
                }
                shadowOf(lastForResultFrom).callOnActivityResult(lastForResult.requestCode,
                        r[0].equals("ok") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
                lastForResult = null;
                break;
            }
            case "link":
                // Delivered to the first activity through newIntent even when another activity is
                // on top.
                stackOf(main()).newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(rest)));
                break;
            case "wait":
                // Advances the main looper's clock, so posted tasks delayed up to N seconds run
                // now.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(rest)));
                break;
            default:
                throw new IllegalArgumentException("unknown script line: " + line);
        }
        settle();
        return out.subList(from, out.size());
    }

    @SuppressWarnings("unchecked")
    private ActivityController<Activity> stackOf(Activity a) {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get() == a) {
                return (ActivityController<Activity>) c;
            }
        }
        return null;
    }

    private void print(String s) {
        out.add(s);
        System.out.println(s);
    }

    /** Lets the main looper and background tasks settle, then prints what happened. */
    public void settle() throws Exception {
        // Each round idles the looper, reports and sleeps 20 ms, and the loop stops after three
        // quiet rounds in a row or 200 rounds. For example, busy rounds 1 and 2 then quiet rounds
        // 3 to 5 end the loop after round 5. The final idle and report catch work posted during
        // the last sleep.
        int quiet = 0;
        for (int i = 0; i < 200 && quiet < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            report();
            Thread.sleep(20);
            quiet = busy() ? 0 : quiet + 1;
        }
        shadowOf(Looper.getMainLooper()).idle();
        report();
    }

    private boolean busy() throws Exception {
        // The work counts as busy while the main looper has queued tasks, another runnable
        // non-daemon thread exists, or the app's pools have work.
        if (!shadowOf(Looper.getMainLooper()).isIdle()) {
            return true;
        }
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // These two names are skipped because they would otherwise count as runnable for good
            // and settle would never see a quiet round.
            if (t.getState() == Thread.State.RUNNABLE && t != Thread.currentThread() && !t.isDaemon()
                    && !t.getName().startsWith("HTTP-Dispatcher") && !t.getName().equals("DestroyJavaVM")) {
                return true;
            }
        }
        for (Field g : Class.forName("com.beldaza.utils.ThreadPoolUtils").getDeclaredFields()) {
            if (ThreadPoolExecutor.class.isAssignableFrom(g.getType())) {
                g.setAccessible(true);
                // get(null) reads each executor field as a static field of ThreadPoolUtils.
                ThreadPoolExecutor pool = (ThreadPoolExecutor) g.get(null);
                if (pool != null && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void report() {
        while (messagesSeen < UnityPlayer.messages.size()) {
            // Unity messages go into out as they are, without the echo print gives.
            out.add(UnityPlayer.messages.get(messagesSeen++));
        }
        Application app = RuntimeEnvironment.getApplication();
        List<Toast> toasts = shadowOf(app).getShownToasts();
        while (toastsSeen < toasts.size()) {
            print("toast " + toastText(toasts.get(toastsSeen++)));
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // add returns false for a dialog already printed, which keeps each dialog to one line.
            if (d.isShowing() && dialogsSeen.add(d)) {
                List<String> texts = new ArrayList<>();
                texts(d.getWindow().getDecorView(), texts);
                print("dialog " + String.join(" | ", texts));
            }
        }
        ShadowActivity.IntentForResult r;
        while ((r = shadowOf(app).getNextStartedActivityForResult()) != null) {
            // Negative request codes are skipped, so "result" only answers requests that expect a
            // reply.
            if (r.requestCode >= 0) {
                lastForResult = r;
                lastForResultFrom = top();
            }
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            print("activity " + intent);
            ComponentName c = intent.getComponent();
            // Every started intent is printed, but only components of this package known to the
            // package manager are built; other intents, such as another app's, stay as a printed
            // line.
            if (c != null && c.getPackageName().equals(app.getPackageName()) && ours(c)) {
                try {
                    stack.add(Robolectric.buildActivity(Class.forName(c.getClassName()).asSubclass(Activity.class), intent).setup());
                } catch (ClassNotFoundException e) {
                    print("activity missing " + c.getClassName());
                }
            }
        }
        // Walks from the top down to index 1; when the removed entry was the top, the one below it
        // is resumed, as the system would do on finish.
        for (int i = stack.size() - 1; i > 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                stack.remove(i);
                c.pause().stop().destroy();
                if (i == stack.size()) {
                    stack.get(i - 1).resume();
                }
            }
        }
    }

    private static boolean ours(ComponentName c) {
        try {
            // Resolves only when the manifest declares the activity; NameNotFoundException means
            // it is not one of ours.
            RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(c, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static String toastText(Toast t) {
        try {
            // The toast's text is read from a private field of Robolectric's toast shadow. On a
            // reflection failure the exception text is printed instead, so the line still appears.
            Object shadow = Shadow.extract(t);
            Field f = shadow.getClass().getDeclaredField("text");
            f.setAccessible(true);
            return String.valueOf(f.get(shadow));
        } catch (ReflectiveOperationException e) {
            return String.valueOf(e);
        }
    }

    private static void texts(View v, List<String> texts) {
        // The walk is depth-first in child order and skips invisible or gone subtrees. Buttons are
        // TextViews, so their labels are collected too.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    /** Roots to search, most recent first: showing dialogs, window-manager views, the top activity. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        // Showing dialogs are taken newest first, then window-manager views newest first without
        // repeats, then the top activity's decor. A reflection failure only drops the
        // window-manager views.
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                roots.add(dialogs.get(i).getWindow().getDecorView());
            }
        }
        Object wm = Shadow.extract(top().getSystemService(WindowManager.class));
        try {
            @SuppressWarnings("unchecked")
            List<View> views = (List<View>) wm.getClass().getMethod("getViews").invoke(wm);
            List<View> reversed = new ArrayList<>(views);
            java.util.Collections.reverse(reversed);
            for (View v : reversed) {
                if (!roots.contains(v)) {
                    roots.add(v);
                }
            }
        } catch (ReflectiveOperationException ignored) {
        }
        roots.add(top().getWindow().getDecorView());
        return roots;
    }

    private <T extends View> T find(Class<T> type, String text) {
        // Returns the first match in roots() order, so the newest dialog is searched before the
        // screen under it.
        for (View root : roots()) {
            T v = find(root, type, text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static <T extends View> T find(View v, Class<T> type, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Children are searched before the view itself, so the deepest matching view in child
        // order is returned.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // A null text matches every view of the type. A view with no content description gives
        // "null" from String.valueOf, so the text "null" matches it.
        boolean match = text == null || (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
                || text.equals(String.valueOf(v.getContentDescription()));
        return type.isInstance(v) && match ? type.cast(v) : null;
    }

    private void tap(String text) {
        // These two words press the newest dialog's buttons only when it is a showing AlertDialog;
        // otherwise they are searched as visible text.
        if (text.equals("positive") || text.equals("negative")) {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d instanceof AlertDialog && d.isShowing()) {
                ((AlertDialog) d).getButton(text.equals("positive") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
                return;
            }
        }
        View v = find(View.class, text);
        if (v == null) {
            throw new IllegalStateException("nothing shows " + text);
        }
        // A matching label inside a clickable row is not clickable itself, so the click goes to
        // its nearest clickable ancestor, or to the topmost parent if none is.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private void answerPermissions(boolean grant) throws ReflectiveOperationException {
        Activity a = top();
        // Takes the top activity's last request; it is not cleared here, so a second grant or deny
        // answers the same request again.
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        if (request == null) {
            throw new IllegalStateException("no permission request on " + a);
        }
        String[] perms = request.requestedPermissions;
        int[] results = new int[perms.length];
        // Every permission in the request gets the same answer, and the app-wide grants are
        // updated to match, so later permission checks agree.
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(perms);
        }
        print((grant ? "granted " : "denied ") + String.join(",", perms));
        Field pending = Activity.class.getDeclaredField("mHasCurrentPermissionsRequest");
        pending.setAccessible(true);
        pending.setBoolean(a, false); // the system's answer ends the request, so the next one is asked
        a.onRequestPermissionsResult(request.requestCode, perms, results);
    }

    /** call Class.method args, call Class.getter()[.getter()...].method args, call activity.method args */
    public Object call(String spec) throws Exception {
        // Arguments are split on single spaces, so none can hold a space.
        String[] w = spec.split(" ");
        String target = w[0];
        String[] args = Arrays.copyOfRange(w, 1, w.length);
        Object obj;
        Class<?> cls;
        String chain;
        if (target.startsWith("activity.")) {
            obj = top();
            cls = obj.getClass();
            chain = target.substring("activity.".length());
        } else {
            // For "a.b.Foo.get().bar 1", the cut before "()" gives the head "a.b.Foo.get", the
            // class "a.b.Foo" and the chain "get().bar". "get" is invoked statically with no
            // arguments and bar on its result with one argument.
            int cut = target.indexOf("()");
            String head = cut < 0 ? target : target.substring(0, cut);
            String className = head.substring(0, head.lastIndexOf('.'));
            cls = Class.forName(className);
            obj = null;
            chain = target.substring(className.length() + 1);
        }
        // Only the last name takes arguments and it must be written without "()"; earlier names
        // are no-argument calls on the previous result.
        String[] calls = chain.split("\\.");
        for (int i = 0; i < calls.length - 1; i++) {
            Method m = method(cls, calls[i].replace("()", ""), 0);
            m.setAccessible(true);
            obj = m.invoke(obj);
            cls = obj.getClass();
        }
        // The method is chosen by name and argument count alone; each word is then converted to
        // that method's parameter type.
        Method m = method(cls, calls[calls.length - 1], args.length);
        Object[] values = new Object[args.length];
        Class<?>[] types = m.getParameterTypes();
        for (int i = 0; i < args.length; i++) {
            values[i] = convert(args[i], types[i]);
        }
        m.setAccessible(true);
        Object result = m.invoke(obj, values);
        // Void methods print nothing; other methods print their result, including "return null".
        if (m.getReturnType() != void.class) {
            print("return " + result);
        }
        return result;
    }

    private static Method method(Class<?> cls, String name, int count) {
        // Searches declared methods of the class, then each superclass. Among same-count overloads
        // it takes whichever getDeclaredMethods lists first.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == count) {
                    return m;
                }
            }
        }
        throw new IllegalArgumentException("no method " + name + " with " + count + " arguments on " + cls);
    }

    private Object convert(String arg, Class<?> type) {
        // "@" passes the top activity, whatever the parameter type.
        if (arg.equals("@")) {
            return top();
        }
        if (arg.equals("*")) {
            // "*" builds a proxy of the parameter type, which must be an interface. Each callback
            // is printed and answered with false for boolean returns, null otherwise; toString
            // names the proxy, and other Object methods go to this host.
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
                if (m.getDeclaringClass() == Object.class) {
                    return m.getName().equals("toString") ? "proxy " + type.getSimpleName() : m.invoke(this, a);
                }
                print("callback " + m.getName() + (a == null ? "" : " " + Arrays.toString(a)));
                return m.getReturnType() == boolean.class ? false : null;
            });
        }
        if (arg.equals("null")) {
            return null;
        }
        if (type == int.class || type == Integer.class) {
            return Integer.parseInt(arg);
        }
        if (type == long.class || type == Long.class) {
            return Long.parseLong(arg);
        }
        if (type == float.class || type == Float.class) {
            return Float.parseFloat(arg);
        }
        if (type == double.class || type == Double.class) {
            return Double.parseDouble(arg);
        }
        // Boolean.parseBoolean gives true only for "true" in any case; any other word is false.
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.parseBoolean(arg);
        }
        // Any other type gets the word as a String.
        return arg;
    }

    /** True when a visible view on top shows the text. */
    public boolean shows(String text) {
        // Only currently visible views count, searched in roots() order.
        return find(View.class, text) != null;
    }

    /** True when some printed line contains the text. */
    public boolean saw(String text) {
        // Searches all of out since this host was created, not just the last line's output.
        for (String s : out) {
            if (s.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
