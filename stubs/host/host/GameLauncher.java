package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.sdk2.ApiEndpoints;

import backend.Backend;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Stand-in for the phone, the Cocos2d-x engine's script side and the person holding the phone.
 * Starts the backend stand-in (or uses the URL in -Dbackend.url), lets Robolectric launch
 * AppActivity, then reads lines from standard input:
 *   MiaSdk.Login()  /  MiaSdk.Pay({"goodsId":"gem_60"})  /  TDFunc.TDTrackEvent("lv",{"a":1})
 *     a static call of org.cocos2dx.javascript.CLASS, made by reflection as the engine's bridge does
 *   tap ID [N]      click the Nth (default 0) view with that id name in the top window
 *                   (a list's id with N clicks its row N; a rating bar's id with N touches its Nth star;
 *                   in a list's rows N is the row, scrolled to; a disabled view is not clicked)
 *   type ID TEXT    put TEXT into the view with that id name
 *   back            press back
 *   wait SECONDS    let time pass on the main looper's clock
 *   png FILE        write the top window to a PNG
 *   show            list what the top window shows
 * After each line the main looper runs until the work settles (background HTTP included).
 * The sign-in and share stand-ins' screens are accepted (see answerStandIns).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameLauncher {

    public Activity activity;
    public Backend backend;
    /** What the gallery answers a pick with; its own picture (Device.galleryImage) when null. */
    public android.net.Uri gallery;

    @Test
    public void run() throws Exception {
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                command(line);
            } catch (Throwable e) {
                System.out.println("! " + e);
                settle();
            }
        }
    }

    /** Starts the backend stand-in (unless -Dbackend.url names one), the device and AppActivity. */
    public Activity start() throws Exception {
        String url = System.getProperty("backend.url");
        if (url == null || url.isEmpty()) {
            backend = new Backend();
            url = backend.start();
        }
        ApiEndpoints.baseUrl = url;
        ApiEndpoints.testBaseUrl = url;
        app.ui.popup.BaseDialog.openDialogs.clear();   // a new process: no dialog of an earlier start is open
        Device.prepare();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Runs one line as described above, then lets the work settle. */
    public void command(String line) throws Exception {
        doCommand(line);
        settle();
        answerStandIns();
        loadWebPages(top());
    }

    private final java.util.Map<android.webkit.WebView, String> webPages = new java.util.WeakHashMap<>();

    /**
     * The phone's WebView, which Robolectric's leaves out: a page a WebView in the top window was
     * asked for (or to reload) is fetched, then its clients hear it finish: an error first when the
     * fetch fails, then progress 100 and onPageFinished.
     */
    private void loadWebPages(View view) throws InterruptedException {
        if (view instanceof android.webkit.WebView) {
            android.webkit.WebView web = (android.webkit.WebView) view;
            org.robolectric.shadows.ShadowWebView shadow = shadowOf(web);
            String url = shadow.getLastLoadedUrl(), key = url + "#" + shadow.getReloadInvocations();
            if (url != null && !key.equals(webPages.put(web, key))) {
                int status;
                try {
                    java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(browserEncoded(url)).openConnection();
                    status = connection.getResponseCode();
                    connection.disconnect();
                } catch (java.io.IOException e) {
                    status = -1;
                }
                if (status != 200 && shadow.getWebViewClient() != null) {
                    shadow.getWebViewClient().onReceivedError(web, android.webkit.WebViewClient.ERROR_CONNECT, "HTTP " + status, url);
                }
                if (shadow.getWebChromeClient() != null) {
                    shadow.getWebChromeClient().onProgressChanged(web, 100);
                }
                if (shadow.getWebViewClient() != null) {
                    shadow.getWebViewClient().onPageFinished(web, url);
                }
                settle();
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                loadWebPages(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** As a browser sends a typed address: characters not allowed in a URL are percent-encoded (UTF-8). */
    private static String browserEncoded(String url) {
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xff);
            sb.append(c > 0x20 && c < 0x7f && " \"<>\\^`{|}".indexOf(c) < 0 ? String.valueOf(c) : String.format("%%%02X", (int) c));
        }
        return sb.toString();
    }

    /**
     * The person accepts the screens of the Google sign-in and Facebook login/share stand-ins, which
     * no activity answers here: each comes back RESULT_OK with its own intent as data, through the
     * activity's onActivityResult. The gallery (ACTION_PICK) answers with its picture
     * (Device.galleryImage, or the Uri in gallery). Other started activities are left alone.
     */
    private void answerStandIns() throws Exception {
        org.robolectric.shadows.ShadowActivity shadow = shadowOf(activity);
        org.robolectric.shadows.ShadowActivity.IntentForResult started;
        while ((started = shadow.peekNextStartedActivityForResult()) != null && STAND_IN_SCREENS.contains(started.intent.getAction())) {
            shadow.getNextStartedActivityForResult();
            boolean pick = android.content.Intent.ACTION_PICK.equals(started.intent.getAction());
            shadow.receiveResult(started.intent, Activity.RESULT_OK,
                    pick ? new android.content.Intent().setData(gallery != null ? gallery : Device.galleryImage(activity)) : started.intent);
            settle();
        }
    }

    private static final List<String> STAND_IN_SCREENS = List.of("com.google.android.gms.auth.GOOGLE_SIGN_IN",
            "com.facebook.login.LOGIN", "com.facebook.share.SHARE", android.content.Intent.ACTION_PICK);

    private void doCommand(String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        switch (w[0]) {
            case "tap":
                View view = find(w[1], 0);
                if (!(view instanceof AdapterView || view instanceof android.widget.RatingBar)) {
                    view = find(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0);
                }
                if (!view.isEnabled()) {
                    System.out.println("! " + w[1] + " is disabled");   // a touch on it does nothing
                } else if (view instanceof AdapterView && w.length > 2) {
                    AdapterView<?> list = (AdapterView<?>) view;
                    int row = Integer.parseInt(w[2]);
                    list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
                } else if (view instanceof android.widget.RatingBar && w.length > 2) {
                    android.widget.RatingBar bar = (android.widget.RatingBar) view;
                    float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight())
                            * (Integer.parseInt(w[2]) - 0.3f) / bar.getNumStars();
                    long now = android.os.SystemClock.uptimeMillis();
                    for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, x, bar.getHeight() / 2f, 0));
                    }
                } else {
                    view.performClick();
                }
                break;
            case "type":
                ((TextView) find(w[1], 0)).setText(w.length > 2 ? w[2] : "");
                break;
            case "back":
                View root = top();
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "wait":
                long millis = (long) (Double.parseDouble(w[1]) * 1000);
                for (long step = 0; step < millis; step += 500) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(500, millis - step)));
                    settle();
                }
                break;
            case "png":
                View shot = top();
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, shot.getWidth()), Math.max(1, shot.getHeight()), Bitmap.Config.ARGB_8888);
                shot.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(w[1])) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("wrote " + w[1]);
                break;
            case "show":
                show(top(), "");
                break;
            default:
                call(line);
        }
    }

    /** Calls CLASS.METHOD(ARGS) of org.cocos2dx.javascript as the script bridge does. */
    private static void call(String line) throws Exception {
        int dot = line.indexOf('.'), open = line.indexOf('(');
        if (dot < 0 || open < dot || !line.endsWith(")")) {
            throw new IllegalArgumentException("not a call: " + line);
        }
        Class<?> cls = Class.forName("org.cocos2dx.javascript." + line.substring(0, dot));
        String name = line.substring(dot + 1, open);
        List<String> args = splitArgs(line.substring(open + 1, line.length() - 1));
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.size()) {
                Object[] values = new Object[args.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = value(args.get(i), m.getParameterTypes()[i]);
                }
                Object result = m.invoke(null, values);
                if (m.getReturnType() != void.class) {
                    System.out.println("= " + result);
                }
                return;
            }
        }
        throw new NoSuchMethodException(line);
    }

    private static Object value(String arg, Class<?> type) {
        if (arg.startsWith("\"")) {
            arg = com.alibaba.fastjson.JSON.parseObject(arg, String.class);
        }
        if (type == int.class) {
            return Integer.parseInt(arg);
        }
        if (type == boolean.class) {
            return Boolean.parseBoolean(arg);
        }
        return arg;
    }

    private static List<String> splitArgs(String s) {
        List<String> out = new ArrayList<>();
        int depth = 0, start = 0;
        boolean quoted = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' && (i == 0 || s.charAt(i - 1) != '\\')) {
                quoted = !quoted;
            } else if (!quoted && (c == '{' || c == '[')) {
                depth++;
            } else if (!quoted && (c == '}' || c == ']')) {
                depth--;
            } else if (!quoted && depth == 0 && c == ',') {
                out.add(s.substring(start, i).trim());
                start = i + 1;
            }
        }
        if (!s.trim().isEmpty()) {
            out.add(s.substring(start).trim());
        }
        return out;
    }

    /** Runs the main looper until nothing has happened on it for a while. */
    public static void settle() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long quietSince = System.currentTimeMillis(), end = quietSince + 30000;
        while (System.currentTimeMillis() < end) {
            if (!main.isIdle()) {
                main.idle();
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 700) {
                return;
            }
            Thread.sleep(20);
        }
    }

    public View top() {
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View root = WindowManagerGlobal.getInstance().getRootView(names[i]);
            if (root != null && root.isShown()) {
                return root;
            }
        }
        return activity.getWindow().getDecorView();
    }

    /**
     * The Nth shown view with that id name in the top window. In the rows of a list it is the one in
     * row N, which the list is first scrolled to when that row is not laid out, as a person would.
     */
    public View find(String idName, int index) throws InterruptedException {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        List<View> found = new ArrayList<>();
        collect(top(), id, found);
        AdapterView<?> list = found.isEmpty() ? null : listOf(found.get(0).getParent());
        if (list == null) {
            if (index < found.size()) {
                return found.get(index);
            }
        } else {
            for (int pass = 0; pass < 2; pass++) {
                for (View row : found) {
                    if (list.getPositionForView(row) == index) {
                        return row;
                    }
                }
                list.setSelection(index);
                settle();
                found.clear();
                collect(top(), id, found);
            }
        }
        throw new IllegalArgumentException("no view " + idName + " " + index + " in the top window");
    }

    /** The list that holds the parent, or null when it is not in one. */
    private static AdapterView<?> listOf(android.view.ViewParent parent) {
        return parent instanceof AdapterView ? (AdapterView<?>) parent : parent instanceof View ? listOf(parent.getParent()) : null;
    }

    /** The text of the first view with that id name in the top window. */
    public String text(String idName) throws InterruptedException {
        return ((TextView) find(idName, 0)).getText().toString();
    }

    /** The SDK's string dmz_sdk_string_NAME. */
    public String string(String name) {
        return activity.getString(activity.getResources().getIdentifier("dmz_sdk_string_" + name, "string", activity.getPackageName()));
    }

    /** The tip on top, then closed. */
    public String tip() throws Exception {
        String tip = text("tv_tip");
        command("back");
        return tip;
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, found);
            }
        }
    }

    private void show(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        String id = view.getId() > 0 && (view.getId() >>> 24) != 0 ? safeName(view.getId()) : "";
        if (view instanceof TextView || view instanceof ImageView || !id.isEmpty()) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            String state = view instanceof android.widget.Checkable
                    ? (((android.widget.Checkable) view).isChecked() ? " [x]" : " [ ]") : "";
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + state + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                show(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private String safeName(int id) {
        try {
            return activity.getResources().getResourceEntryName(id);
        } catch (Exception e) {
            return "";
        }
    }
}
