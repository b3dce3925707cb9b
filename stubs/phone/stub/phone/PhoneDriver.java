package stub.phone;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDrawable;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stub.server.StubServer;
import stub.server.nettest.CmsServer;
import stub.server.nettest.Wire;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the phone: starts the stub server and the app's launcher activity under Robolectric, plays the
 * system's part (starts the activities and services the app starts, hands results back, binds the app's own
 * services, lets time pass on the main looper so Volley answers and Handler messages arrive), follows script steps
 * and prints the screen after each one.
 * The device's state and what its radio and sensors report are in Device; the steps are listed in README.md
 * ("Start the app").
 */
public class PhoneDriver {

    /** One started activity: its controller, who started it for a result and with which request code. */
    static class Screen {
        ActivityController<? extends Activity> c;
        Activity caller;
        String who; // the caller's fragment that asked for the result, if one did
        int requestCode = -1;
        boolean stopped;
        Intent asked; // the contact picker's: what the app asked for
        final Set<android.content.BroadcastReceiver> receivers = new HashSet<>(); // registered through its context
    }

    public PrintStream out = System.out;
    public final List<Screen> stack = new ArrayList<>();
    final Application app = RuntimeEnvironment.getApplication();
    final Set<Intent.FilterComparison> bindsSeen = new HashSet<>();
    int toastsSeen, startId;
    String lastSms = "";
    boolean away; // the user left the app for the home screen
    long later; // ms the phone's clock has been moved on by later steps
    Screen picker; // the contact picker the app opened, waiting for the user's pick
    final Map<String, Integer> logsSeen = new java.util.HashMap<>();

    public PhoneDriver() {
        StubServer.start();
        Device.setUp();
        newProcess();
    }

    /** Robolectric keeps the app's static state between tests; a phone starts the app in a new process. */
    public static void newProcess() {
        try {
            // events an earlier test bound, registered on that test's context
            ((List<?>) field(null, Class.forName("com.lorvotec.collect.business.event.EventController"), "mEvents")).clear();
            // the CMS registration an earlier test's TestService left running: while its flag is up, this test's is skipped
            Field registting = Class.forName("com.rensalia.power.wow.service.impl.TestService").getDeclaredField("registting");
            registting.setAccessible(true);
            registting.setBoolean(null, false);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Quiet: prints nothing (for job tests); screen() still gives the text. */
    public PhoneDriver quiet() {
        out = null;
        return this;
    }

    /** Starts the manifest's launcher activity; false, with the reason printed, if it cannot be started. */
    public boolean launch() {
        Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (i == null) return say("no launcher activity in the manifest");
        if (!built(i.getComponent().getClassName())) return say("launcher " + i.getComponent().getClassName() + " is not built yet");
        act(() -> start(i, -1, null));
        print("launch");
        return true;
    }

    /** Runs the steps of a script file, one a line (# starts a comment). */
    public void script(File f) throws Exception {
        for (String line : Files.readAllLines(f.toPath())) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) step(line);
        }
    }

    /** Runs one script step. */
    public void step(String line) throws Exception {
        String[] w = line.trim().split("\\s+", 2);
        String arg = w.length > 1 ? w[1] : "";
        String[] a = arg.split("\\s+");
        switch (w[0]) {
            case "tap": if (find(arg) == null && arg.matches(".+ \\d+")) tap(a[0], Integer.parseInt(a[1])); else tap(arg); break;
            case "longtap": longTap(arg); break;
            case "touch": touch(a[0], a.length > 2 ? Float.parseFloat(a[1]) : 0.5f, a.length > 2 ? Float.parseFloat(a[2]) : 0.5f); break;
            case "swipe": swipe(a[0], a[1]); break;
            case "scratch": scratch(arg); break;
            case "row": row(a[0], Integer.parseInt(a[1])); break;
            case "scroll": scroll(arg); break;
            case "home": home(); break;
            case "later": later(Integer.parseInt(arg)); break;
            case "alarms": alarms(); break;
            case "notice": notice(arg.isEmpty() ? 0 : Integer.parseInt(arg)); break;
            case "boot": broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED)); break;
            case "wifi": wifi(arg.equals("off") ? null : arg); break;
            case "shake": act(Device::shake); break;
            case "steps": act(() -> Device.steps(Integer.parseInt(arg))); break;
            case "ring": act(() -> Device.ring(arg.isEmpty() ? null : arg)); break;
            case "screen": act(() -> Device.screen(arg.equals("on"))); break;
            case "log": log(arg); break;
            case "position": com.baidu.location.LocationClient.position = new com.baidu.location.BDLocation(Double.parseDouble(a[0]),
                    Double.parseDouble(a[1]), 20f, com.baidu.location.BDLocation.TypeGpsLocation); break;
            case "scan": com.google.zxing.client.android.CaptureActivity.nextScan = arg; break;
            case "call": act(() -> com.calvetor.unicomcall.service.SipService.incomingCall(arg)); break;
            case "hangup": act(com.calvetor.unicomcall.service.SipService::remoteHangup); break;
            case "push": push(arg); break;
            case "sipexpire": sipExpire(); break;
            case "cms": cms(a); break;
            case "js": js(a[0], java.util.Arrays.copyOfRange(a, 1, a.length)); break;
            case "pick": pick(a[0], a.length > 1 ? a[1] : null); break;
            case "type": { String[] t = arg.split("\\s+", 2); type(t[0], t.length > 1 ? t[1] : ""); break; }
            case "back": back(); break;
            case "menu": menu(); break;
            case "wait": waitMs(Long.parseLong(arg)); break;
            case "open": open(a[0], java.util.Arrays.copyOfRange(a, 1, a.length)); break;
            case "show": break;
            case "shot": shot(arg); break;
            case "publish": stub.server.CoreHandlers.publish(a[0], a.length > 1 && a[1].equals("forced")); break;
            default: throw new IllegalArgumentException("unknown step: " + line);
        }
        print(line);
    }

    public Activity activity() {
        return stack.isEmpty() || away ? null : stack.get(stack.size() - 1).c.get();
    }

    public PhoneDriver tap(String idOrText) {
        View v = need(idOrText);
        act(() -> click(v));
        return this;
    }

    /** Types text into the view; "@code" types the code (the first run of 4 to 8 digits) of the last SMS the phone got. */
    public PhoneDriver type(String id, String text) {
        View v = need(id);
        if (text.equals("@code")) {
            java.util.regex.Matcher code = java.util.regex.Pattern.compile("\\d{4,8}").matcher(lastSms);
            if (code.find()) text = code.group();
        }
        String typed = text;
        act(() -> {
            v.requestFocus();
            ((TextView) v).setText(typed);
        });
        return this;
    }

    /** Taps the n-th (from 1) visible view with the id name: buttons that share an id. */
    public PhoneDriver tap(String id, int n) {
        List<View> same = new ArrayList<>();
        for (View v : all()) if (id.equals(idName(v))) same.add(v);
        if (same.size() < n) throw new AssertionError("no view '" + id + "' number " + n + " on " + screen());
        act(() -> click(same.get(n - 1)));
        return this;
    }

    /** A long press: the view's own long-click, else its list's item long-click. */
    public PhoneDriver longTap(String idOrText) {
        View v = need(idOrText);
        act(() -> {
            for (View x = v; x != null; x = x.getParent() instanceof View ? (View) x.getParent() : null) {
                if (x.isLongClickable() && x.performLongClick()) return;
                if (x.getParent() instanceof AdapterView && ((AdapterView<?>) x.getParent()).getOnItemLongClickListener() != null) {
                    AdapterView<?> list = (AdapterView<?>) x.getParent();
                    int pos = list.getPositionForView(x);
                    list.getOnItemLongClickListener().onItemLongClick(list, x, pos, list.getItemIdAtPosition(pos));
                    return;
                }
            }
        });
        return this;
    }

    /** A finger put down on the view and lifted, at x, y (fractions of its size): for views that only handle touch. */
    public PhoneDriver touch(String idOrText, float x, float y) {
        View v = need(idOrText);
        act(() -> gesture(v, x, y, x, y));
        return this;
    }

    /** A finger drawn across the view: left, right, up or down. */
    public PhoneDriver swipe(String idOrText, String way) {
        View v = need(idOrText);
        float[] f = {0.85f, 0.5f, 0.15f, 0.5f}; // left: from right to left
        if (way.equals("right")) f = new float[] {0.15f, 0.5f, 0.85f, 0.5f};
        else if (way.equals("up")) f = new float[] {0.5f, 0.85f, 0.5f, 0.15f};
        else if (way.equals("down")) f = new float[] {0.5f, 0.15f, 0.5f, 0.85f};
        float[] g = f;
        act(() -> gesture(v, g[0], g[1], g[2], g[3]));
        return this;
    }

    /**
     * A finger scrubs the whole view row by row, as a user clears a scratch card: down at its top left, across each
     * row and on to the next one, lifted at the end. The screen draws the view whenever a move has invalidated it, as
     * its frames would, so what the view paints on a move is drawn for real.
     */
    public PhoneDriver scratch(String idOrText) {
        View v = need(idOrText);
        act(() -> scrub(v));
        return this;
    }

    /**
     * The finger of scratch(): rows 4 px apart (under the card's 5 px stroke), each crossed in one move and the finger
     * moved down to the next at the edge, 10 ms a move (a stroke's joins are left part-covered, so none is in a row).
     */
    static void scrub(View v) {
        int w = v.getWidth(), h = v.getHeight();
        Canvas screen = new Canvas(Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), Bitmap.Config.ARGB_8888));
        v.draw(screen); // the card as the screen shows it before the finger comes
        long t = android.os.SystemClock.uptimeMillis();
        int k = 0;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 2, 0));
        for (int y = 2, row = 0; y < h + 2; y += 4, row++) {
            for (int x : row % 2 == 0 ? new int[] {0, w} : new int[] {w, 0}) {
                v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * ++k, MotionEvent.ACTION_MOVE, x, y, 0));
                if (v.isDirty()) v.draw(screen);
            }
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * ++k, MotionEvent.ACTION_UP, 0, h, 0));
    }

    /** Taps row n (from 1, header rows not counted) of the list (a list view or the one inside the named view). */
    public PhoneDriver row(String list, int n) {
        AdapterView<?> l = adapterView(need(list));
        int pos = n - 1 + (l instanceof ListView ? ((ListView) l).getHeaderViewsCount() : 0);
        if (pos >= l.getCount()) throw new AssertionError("list " + list + " has no row " + n + " (" + l.getCount() + " rows)");
        act(() -> {
            View row = l.getChildAt(pos - l.getFirstVisiblePosition());
            if (row == null) row = l.getAdapter().getView(pos, null, l);
            l.performItemClick(row, pos, l.getItemIdAtPosition(pos));
        });
        return this;
    }

    /** Scrolls the list (or scroll view) to its end, as a finger does: the list's scroll listener hears it (paging). */
    public PhoneDriver scroll(String id) {
        View v = need(id);
        act(() -> {
            if (v instanceof android.widget.ScrollView) {
                ((android.widget.ScrollView) v).fullScroll(View.FOCUS_DOWN);
                return;
            }
            AdapterView<?> l = adapterView(v);
            int n = l.getCount();
            l.setSelection(n - 1);
            try {
                AbsListView.OnScrollListener s = (AbsListView.OnScrollListener) field(l, AbsListView.class, "mOnScrollListener");
                if (s == null) return;
                int shown = Math.max(1, l.getChildCount());
                s.onScrollStateChanged((AbsListView) l, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                s.onScroll((AbsListView) l, Math.max(0, n - shown), shown, n);
                s.onScrollStateChanged((AbsListView) l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return this;
    }

    /** The home key: the system closes its dialogs (ACTION_CLOSE_SYSTEM_DIALOGS, reason homekey), the app goes to the background (its screen stopped). */
    public PhoneDriver home() {
        act(() -> {
            Screen top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (away || top == null) return;
            app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
            shadowOf(Looper.getMainLooper()).idle();
            top.c.userLeaving().pause().stop();
            top.stopped = true;
            away = true;
        });
        return this;
    }

    /**
     * Leaves the app, lets minutes pass on the phone's clock (the main looper's: Handler delays, elapsedRealtime),
     * fires the alarms then due, then comes back to it. The app reads the wall clock from the JVM, which does not
     * move: wall-clock alarms count the minutes passed here on top of it.
     */
    public PhoneDriver later(int minutes) {
        home();
        later += minutes * 60000L;
        act(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes)));
        alarms();
        act(() -> {
            Screen top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (!away || top == null) return;
            away = false;
            top.c.restart().resume().topActivityResumed(true);
            top.stopped = false;
        });
        return this;
    }

    /** Fires the alarms that are due by the phone's clock. */
    public PhoneDriver alarms() {
        act(() -> {
            ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
            for (ShadowAlarmManager.ScheduledAlarm a : new ArrayList<>(am.getScheduledAlarms())) {
                boolean rtc = a.type == AlarmManager.RTC || a.type == AlarmManager.RTC_WAKEUP;
                if (a.triggerAtTime <= (rtc ? System.currentTimeMillis() + later : android.os.SystemClock.elapsedRealtime())) am.fireAlarm(a);
            }
        });
        return this;
    }

    /** Opens the latest notification (n 0) or presses its n-th action button. */
    public PhoneDriver notice(int n) {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        if (all.isEmpty()) throw new AssertionError("no notification");
        Notification latest = all.get(0);
        for (Notification x : all) if (x.when >= latest.when) latest = x;
        PendingIntent pi = n == 0 ? latest.contentIntent : latest.actions[n - 1].actionIntent;
        Notification shown = latest;
        act(() -> {
            try {
                pi.send();
            } catch (PendingIntent.CanceledException e) {
                throw new RuntimeException(e);
            }
            if ((shown.flags & Notification.FLAG_AUTO_CANCEL) != 0 && n == 0) {
                NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
                for (android.service.notification.StatusBarNotification sb : nm.getActiveNotifications())
                    if (sb.getNotification() == shown) nm.cancel(sb.getTag(), sb.getId());
            }
        });
        return this;
    }

    /** A system broadcast (BOOT_COMPLETED: the phone has started). */
    public PhoneDriver broadcast(Intent i) {
        act(() -> app.sendBroadcast(i));
        return this;
    }

    /** Joins the Wi-Fi network ssid, or with null turns Wi-Fi off (mobile data again). */
    public PhoneDriver wifi(String ssid) {
        act(() -> Device.wifi(ssid));
        return this;
    }

    /** The user taps a notification the push service brought, its custom content the text (a message id). */
    public PhoneDriver push(String custom) {
        com.umeng.message.entity.UMessage m = new com.umeng.message.entity.UMessage();
        m.custom = custom;
        act(() -> com.umeng.message.PushAgent.getInstance(app).clickNotification(m));
        return this;
    }

    /** The SIP server ends the registered WiFi-phone account (expired, or another phone took it). */
    public PhoneDriver sipExpire() {
        boolean[] done = new boolean[1];
        act(() -> done[0] = com.calvetor.unicomcall.service.SipService.expire());
        say(done[0] ? "sip: the server ended the registration" : "sip: no account registered");
        return this;
    }

    /**
     * The CMS's operator: "35" the next heartbeat is answered with a semi-automatic test order, "set <tag> <value>" with a
     * config change (104, tags 106-150), "pause <minutes>" with a stop of test orders (tag 150), "off"/"on" the CMS
     * stops/starts answering; with no command it only says what the CMS has received.
     */
    public PhoneDriver cms(String... w) {
        switch (w[0]) {
            case "35": CmsServer.queueCommand(35, Wire.tlv(557, Wire.slot(CmsServer.PING_TARGET, 20))); break;
            case "set": CmsServer.queueCommand(6, CmsServer.modify(Integer.parseInt(w[1]), w[2])); break;
            case "pause": CmsServer.queueCommand(6, CmsServer.modify(150, w[1])); break;
            case "off": CmsServer.setAnswering(false); break;
            case "on": CmsServer.setAnswering(true); break;
            case "": break;
            default: throw new IllegalArgumentException("unknown cms command: " + w[0]);
        }
        act(() -> { });
        say(CmsServer.summary());
        return this;
    }

    /**
     * The page in the foreground's web view calls the app's JS bridge: method with string (or number) arguments, on
     * the engine's own JavaBridge thread as on the phone (the main thread waits for it).
     */
    public PhoneDriver js(String method, String... args) {
        List<View> webs = new ArrayList<>();
        for (View v : all()) if (v instanceof WebView) webs.add(v);
        if (webs.isEmpty()) throw new AssertionError("no web page on " + screen());
        act(() -> onJavaBridge(() -> {
            try {
                for (Object bridge : ((Map<?, ?>) field(Shadow.extract(webs.get(0)), "javascriptInterfaces")).values())
                    for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
                        if (!m.getName().equals(method) || m.getParameterCount() != args.length
                                || !m.isAnnotationPresent(android.webkit.JavascriptInterface.class)) continue;
                        m.setAccessible(true);
                        Object[] v = new Object[args.length];
                        for (int k = 0; k < v.length; k++) v[k] = m.getParameterTypes()[k] == int.class ? Integer.valueOf(args[k]) : args[k];
                        Object r = m.invoke(bridge, v);
                        if (m.getReturnType() != void.class) say("js " + method + " -> " + r);
                        return;
                    }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            throw new AssertionError("no JS bridge method " + method + " with " + args.length + " arguments");
        }));
        return this;
    }

    static void onJavaBridge(Runnable r) {
        Throwable[] thrown = new Throwable[1];
        Thread t = new Thread(() -> {
            try {
                r.run();
            } catch (RuntimeException | Error e) {
                thrown[0] = e;
            }
        }, "JavaBridge");
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        if (thrown[0] instanceof Error) throw (Error) thrown[0];
        if (thrown[0] != null) throw (RuntimeException) thrown[0];
    }

    /**
     * In the contact picker the app opened, picks the contact with the name (with a number, one the phone's
     * contacts gain first if it is not there yet); the app gets the contact's (or, when it asked for a phone, the
     * number's) uri.
     */
    public PhoneDriver pick(String name, String number) {
        if (picker == null) throw new AssertionError("no contact picker open on " + screen());
        if (number != null && PhoneProviders.find(name) < 0) PhoneProviders.contact(name, number);
        long dataId = PhoneProviders.find(name);
        if (dataId < 0) throw new AssertionError("no contact " + name);
        Uri uri = picker.asked.toString().contains("phone") ? ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, dataId)
                : ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, PhoneProviders.contactOf(dataId));
        answerPicker(Activity.RESULT_OK, new Intent().setData(uri));
        return this;
    }

    void answerPicker(int result, Intent data) {
        Screen p = picker;
        picker = null;
        act(() -> shadowOf(p.caller).internalCallDispatchActivityResult(p.who, p.requestCode, result, data));
    }

    public PhoneDriver back() {
        if (picker != null) {
            answerPicker(Activity.RESULT_CANCELED, null);
            return this;
        }
        act(() -> key(KeyEvent.KEYCODE_BACK));
        return this;
    }

    public PhoneDriver menu() {
        act(() -> key(KeyEvent.KEYCODE_MENU));
        return this;
    }

    /** Prints the app's log lines with the tag (logcat) written since the last log step. */
    public PhoneDriver log(String tag) {
        List<org.robolectric.shadows.ShadowLog.LogItem> items = org.robolectric.shadows.ShadowLog.getLogsForTag(tag);
        for (int k = logsSeen.getOrDefault(tag, 0); k < items.size(); k++) say("log " + tag + ": " + items.get(k).msg);
        logsSeen.put(tag, items.size());
        return this;
    }

    /** Lets ms of time pass (real and main-looper time together). */
    public PhoneDriver waitMs(long ms) {
        act(() -> settle(ms));
        return this;
    }

    /** Starts a screen of the app the way a host would: class name (short names are taken in the app package), extras key=value. */
    public PhoneDriver open(String cls, String... extras) {
        Intent i = new Intent().setClassName(app.getPackageName(), cls.contains(".") ? cls : app.getPackageName() + "." + cls);
        for (String e : extras) {
            int at = e.indexOf('=');
            String k = e.substring(0, at), v = e.substring(at + 1);
            if (v.startsWith("i:")) i.putExtra(k, Integer.parseInt(v.substring(2)));
            else if (v.startsWith("l:")) i.putExtra(k, Long.parseLong(v.substring(2)));
            else if (v.startsWith("b:")) i.putExtra(k, Boolean.parseBoolean(v.substring(2)));
            else i.putExtra(k, v);
        }
        act(() -> start(i, -1, activity()));
        return this;
    }

    /** The running instance of one of the app's services (started or bound), or null. */
    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> cls) {
        try {
            Object rec = records().get(new ComponentName(app, cls));
            return rec == null ? null : (T) field(rec, "service");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Writes a PNG of the foreground window (and the dialogs on it). */
    public PhoneDriver shot(String file) throws Exception {
        View root = activity().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        root.draw(c);
        for (Dialog d : dialogs()) {
            View dv = d.getWindow().getDecorView();
            c.save();
            c.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
            dv.draw(c);
            c.restore();
        }
        File f = new File(file);
        if (f.getAbsoluteFile().getParentFile() != null) f.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return this;
    }

    /** The view of the top window (popup, dialog or activity) with the id name, else text or description; null if none. */
    public View find(String idOrText) {
        List<View> all = all();
        for (View v : all) if (idOrText.equals(idName(v))) return v;
        for (View v : all) if (idOrText.equals(text(v))) return v;
        for (View v : all) if (text(v) != null && text(v).contains(idOrText)) return v;
        return null;
    }

    /** The visible views of the top window. */
    List<View> all() {
        List<View> all = new ArrayList<>();
        if (!windows().isEmpty()) views(windows().get(0), all);
        return all;
    }

    public View need(String idOrText) {
        View v = find(idOrText);
        if (v == null) throw new AssertionError("no view '" + idOrText + "' on " + screen());
        return v;
    }

    /** The foreground activity, visible dialogs, new toasts and every visible view's id name and text. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = activity();
        sb.append("activity: ").append(away ? "(home screen)" : a == null ? "(none)" : a.getClass().getName()).append('\n');
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (int i = toastsSeen; i < toasts.size(); i++) sb.append("toast: ").append(toastText(toasts.get(i))).append('\n');
        List<View> roots = windows();
        int popup = roots.size() - dialogs().size() - (a == null ? 0 : 1);
        for (int i = 0; i < roots.size(); i++) {
            sb.append(i < popup ? "popup:\n" : i < roots.size() - (a == null ? 0 : 1) ? "dialog:\n" : "window:\n");
            dump(roots.get(i), sb, 1);
        }
        return sb.toString();
    }

    void print(String step) {
        String s = screen();
        toastsSeen = shadowOf(app).getShownToasts().size();
        if (out != null) out.print("== " + step + "\n" + s);
    }

    boolean say(String msg) {
        if (out != null) out.println(msg);
        return false;
    }

    // ---- the system's part ----

    /** Runs app code the way the system does, then lets the app settle (bound services of the app are real). */
    void act(Runnable r) {
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            shadowOf(Looper.getMainLooper()).idle(); // the messages already due run first
            r.run();
            settle(0);
        } finally {
            System.clearProperty("robolectric.bindRealServices");
        }
    }

    /**
     * Lets time pass on the main looper in 10 ms steps, each also taking 10 ms of real time (so the network threads
     * answer): at least ms, then until for 300 ms no screen or service was started and no request was sent to the
     * stub server.
     */
    void settle(long ms) {
        long t = 0, quiet = 0;
        int served = StubServer.requests().size();
        do {
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            t += 10;
            boolean moved = system();
            int n = StubServer.requests().size();
            if (moved || n != served || StubServer.busy.get() > 0 || ShadowSleep.busy.get() > 0) quiet = t;
            served = n;
        } while ((t < ms || t - quiet < 300) && t < ms + 20000);
    }

    /** Starts what the app asked for and finishes what it finished; true if anything changed. */
    boolean system() {
        boolean moved = false;
        ShadowActivity.IntentForResult f;
        List<ShadowActivity.IntentForResult> started = new ArrayList<>(); // Robolectric gives the latest first
        while ((f = nextStarted()) != null) started.add(0, f);
        for (ShadowActivity.IntentForResult g : started) {
            start(g.intent, g.requestCode, activity());
            moved = true;
        }
        String[] sms;
        while ((sms = StubServer.sms.poll()) != null) {
            say("sms " + sms[1] + ": " + sms[2]);
            lastSms = sms[2];
            Device.sms(sms[1], sms[2]);
            moved = true;
        }
        Device.signalListeners();
        Intent i;
        boolean services = false;
        while ((i = shadowOf(app).getNextStartedService()) != null) services |= startService(i);
        while ((i = shadowOf(app).getNextStoppedService()) != null) services |= stopService(i);
        if (services) listServices();
        moved |= services;
        for (int k = stack.size() - 1; k >= 0; k--) {
            Screen s = stack.get(k);
            if (!s.c.get().isFinishing()) continue;
            moved = true;
            stack.remove(k);
            boolean top = k == stack.size();
            ShadowActivity sa = shadowOf(s.c.get());
            if (!s.stopped) s.c.pause().stop();
            s.c.destroy();
            dropReceivers(s);
            if (!top) continue;
            Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (below == null) continue;
            if (below.stopped) below.c.restart();
            below.stopped = false;
            if (s.requestCode >= 0 && s.caller == below.c.get())
                shadowOf(below.c.get()).internalCallDispatchActivityResult(s.who, s.requestCode, sa.getResultCode(), sa.getResultIntent());
            below.c.resume().topActivityResumed(true);
        }
        return moved;
    }

    /** As Android does when an activity is destroyed: the receivers still registered through its context are dropped (IntentReceiverLeaked). */
    void dropReceivers(Screen s) {
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (!s.receivers.remove(w.broadcastReceiver)) continue;
            say("IntentReceiverLeaked: " + s.c.get().getClass().getName() + " has leaked IntentReceiver " + w.broadcastReceiver.getClass().getName());
            app.unregisterReceiver(w.broadcastReceiver);
        }
    }

    /**
     * The activity's context notes the receivers registered through it, as Android keys them by that context
     * (under Robolectric every activity shares the application's context, so the registrations can't tell).
     */
    static void watchReceivers(Screen s) {
        android.content.Context base = s.c.get().getBaseContext();
        android.content.Context watching = new android.content.ContextWrapper(base) {
            @Override
            public Intent registerReceiver(android.content.BroadcastReceiver r, android.content.IntentFilter f) {
                if (r != null) s.receivers.add(r);
                return super.registerReceiver(r, f);
            }

            @Override
            public Intent registerReceiver(android.content.BroadcastReceiver r, android.content.IntentFilter f, int flags) {
                if (r != null) s.receivers.add(r);
                return super.registerReceiver(r, f, flags);
            }

            @Override
            public Intent registerReceiver(android.content.BroadcastReceiver r, android.content.IntentFilter f, String permission, android.os.Handler h) {
                if (r != null) s.receivers.add(r);
                return super.registerReceiver(r, f, permission, h);
            }

            @Override
            public Intent registerReceiver(android.content.BroadcastReceiver r, android.content.IntentFilter f, String permission, android.os.Handler h, int flags) {
                if (r != null) s.receivers.add(r);
                return super.registerReceiver(r, f, permission, h, flags);
            }
        };
        try {
            Field f = android.content.ContextWrapper.class.getDeclaredField("mBase");
            f.setAccessible(true);
            f.set(s.c.get(), watching);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The system's list of running services (ActivityManager.getRunningServices): the app's services that run. */
    void listServices() {
        List<android.app.ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        try {
            for (Map.Entry<ComponentName, Object> e : records().entrySet()) {
                if (field(e.getValue(), "service") == null) continue;
                android.app.ActivityManager.RunningServiceInfo info = new android.app.ActivityManager.RunningServiceInfo();
                info.service = e.getKey();
                info.process = app.getPackageName();
                info.started = true;
                running.add(info);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setServices(running);
    }

    /** The next activity the app started (Robolectric keeps them in two lists; both are taken). */
    ShadowActivity.IntentForResult nextStarted() {
        try {
            java.lang.reflect.Method m = si().getClass().getDeclaredMethod("getNextStartedActivityForResult");
            m.setAccessible(true);
            ShadowActivity.IntentForResult f = (ShadowActivity.IntentForResult) m.invoke(si());
            if (f != null) shadowOf(app).getNextStartedActivity();
            return f;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The fragment (its "who") that started the intent for a result, as the instrumentation recorded it. */
    static String target(Intent intent) {
        try {
            java.lang.reflect.Method m = si().getClass().getDeclaredMethod("getTargetAndRequestCodeForIntent", Intent.class);
            m.setAccessible(true);
            Object t = m.invoke(si(), intent);
            return t == null ? null : (String) field(t, "target");
        } catch (Exception e) {
            return null;
        }
    }

    static Object si() {
        return Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void start(Intent intent, int requestCode, Activity caller) {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri != null) cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        if (cn == null && Intent.ACTION_PICK.equals(intent.getAction())) {
            picker = new Screen();
            picker.caller = caller;
            picker.requestCode = requestCode;
            picker.who = target(intent);
            picker.asked = intent;
            say("(contact picker) " + intent);
            return;
        }
        if (cn == null || !cn.getPackageName().equals(app.getPackageName())) {
            if (Intent.ACTION_SENDTO.equals(intent.getAction()) && "smsto".equals(intent.getScheme())) // the messaging app sends it from this SIM
                StubServer.receiveSms(((android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE)).getSubscriberId(),
                        intent.getData().getSchemeSpecificPart(), intent.getStringExtra("sms_body"));
            say("(outside the app) " + intent);
            return;
        }
        if (!built(cn.getClassName())) {
            say("screen " + cn.getClassName() + " is not built yet");
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        int flags = intent.getFlags(), mode = ActivityInfo.LAUNCH_MULTIPLE, at = -1;
        try {
            mode = app.getPackageManager().getActivityInfo(cn, 0).launchMode;
        } catch (Exception e) {
            // not declared: a standard screen
        }
        for (int k = 0; k < stack.size(); k++) if (stack.get(k).c.get().getClass() == cls && !stack.get(k).c.get().isFinishing()) at = k;
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || mode == ActivityInfo.LAUNCH_SINGLE_TOP;
        boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || mode >= ActivityInfo.LAUNCH_SINGLE_TASK;
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Screen s : stack) s.c.get().finish();
        } else if (at >= 0 && (clearTop || singleTop && at == stack.size() - 1)) {
            for (int k = at + 1; k < stack.size(); k++) stack.get(k).c.get().finish();
            if (!singleTop && mode == ActivityInfo.LAUNCH_MULTIPLE) stack.get(at).c.get().finish(); // started anew
            system();
            if (stack.size() > at && stack.get(at).c.get().getClass() == cls && !stack.get(at).c.get().isFinishing()) {
                stack.get(at).c.newIntent(intent);
                return;
            }
        }
        Screen s = new Screen();
        s.c = Robolectric.buildActivity(cls, intent);
        watchReceivers(s);
        s.caller = caller;
        s.requestCode = requestCode;
        s.who = target(intent);
        Screen prev = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (prev != null && prev.stopped) prev = null; // the app was in the background: it comes to the front
        away = false;
        if (prev != null && !prev.c.get().isFinishing()) prev.c.pause();
        stack.add(s);
        s.c.setup();
        if (prev != null && !prev.c.get().isFinishing() && !s.c.get().isFinishing()) {
            prev.c.stop();
            prev.stopped = true;
        }
    }

    /** A started service of the app: created once (shared with Robolectric's real binding), then onStartCommand. */
    boolean startService(Intent i) {
        ComponentName cn = serviceComponent(i);
        if (cn == null) return say("(outside the app) service " + i);
        try {
            Map<ComponentName, Object> records = records();
            Object rec = records.get(cn);
            Intent.FilterComparison fc = new Intent.FilterComparison(i);
            // Robolectric lists each bindService intent among the started services too: that one is not a start.
            if (rec != null && ((Map<?, ?>) field(rec, "binders")).containsKey(fc) && bindsSeen.add(fc)) return false;
            Class<?> rc = Class.forName("org.robolectric.shadows.RealBoundServices$ServiceRecord");
            if (rec == null) {
                Constructor<?> k = rc.getDeclaredConstructor(ComponentName.class);
                k.setAccessible(true);
                rec = k.newInstance(cn);
                records.put(cn, rec);
            }
            if (field(rec, "service") == null) { // a bind made the record before the service was created
                java.lang.reflect.Method create = rc.getDeclaredMethod("create");
                create.setAccessible(true);
                create.invoke(rec);
            }
            ((Service) field(rec, "service")).onStartCommand(i, 0, ++startId);
            return true;
        } catch (Exception e) {
            throw new RuntimeException("cannot start service " + cn, e);
        }
    }

    boolean stopService(Intent i) {
        ComponentName cn = serviceComponent(i);
        if (cn == null) return false;
        try {
            Object rec = records().get(cn);
            if (rec == null || !((Set<?>) field(rec, "connections")).isEmpty()) return false;
            records().remove(cn);
            ((Service) field(rec, "service")).onDestroy();
            return true;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    ComponentName serviceComponent(Intent i) {
        ComponentName cn = i.getComponent();
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveService(i, 0);
            if (ri != null) cn = new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
        }
        return cn != null && cn.getPackageName().equals(app.getPackageName()) && built(cn.getClassName()) ? cn : null;
    }

    /** Robolectric's records of the app's real services (ShadowInstrumentation.realBoundServices.records). */
    @SuppressWarnings("unchecked")
    Map<ComponentName, Object> records() throws Exception {
        return (Map<ComponentName, Object>) field(field(si(), "realBoundServices"), "records");
    }

    static Object field(Object o, String name) throws Exception {
        return field(o, o.getClass(), name);
    }

    static Object field(Object o, Class<?> start, String name) throws Exception {
        for (Class<?> c = start; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    void key(int code) {
        List<Dialog> ds = dialogs();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, code), up = new KeyEvent(KeyEvent.ACTION_UP, code);
        if (!ds.isEmpty()) {
            ds.get(0).dispatchKeyEvent(down);
            ds.get(0).dispatchKeyEvent(up);
        } else if (activity() != null) {
            activity().dispatchKeyEvent(down);
            activity().dispatchKeyEvent(up);
        }
    }

    /** A tap: the view's own click, else its list's item click, else the nearest clickable parent's click (a view not clickable passes it on). */
    void click(View v) {
        for (View x = v; x != null; x = x.getParent() instanceof View ? (View) x.getParent() : null) {
            ViewParent p = x.getParent();
            if ((x.hasOnClickListeners() || x instanceof android.widget.CompoundButton) && x.isClickable()) {
                if (x.isEnabled()) x.performClick(); // a disabled view takes no tap
                return;
            }
            if (p instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p;
                int pos = list.getPositionForView(x);
                list.performItemClick(x, pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
        if (!v.isClickable()) say("(the tap does nothing: " + (idName(v) != null ? "#" + idName(v) : "\"" + text(v) + "\"") + " is not clickable)");
        else if (v.isEnabled()) v.performClick();
    }

    /** A finger from (x0, y0) to (x1, y1), given as fractions of the view's size, in 10 moves of 10 ms. */
    static void gesture(View v, float x0, float y0, float x1, float y1) {
        long t = android.os.SystemClock.uptimeMillis();
        float w = v.getWidth(), h = v.getHeight();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0 * w, y0 * h, 0));
        for (int k = 1; k <= 10 && (x0 != x1 || y0 != y1); k++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * k, MotionEvent.ACTION_MOVE, (x0 + (x1 - x0) * k / 10) * w, (y0 + (y1 - y0) * k / 10) * h, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1 * w, y1 * h, 0));
    }

    /** The list a view names: the view itself, else the first list inside it (a pull-to-refresh list). */
    static AdapterView<?> adapterView(View v) {
        List<View> in = new ArrayList<>();
        views(v, in);
        for (View x : in) if (x instanceof AdapterView) return (AdapterView<?>) x;
        throw new AssertionError("no list in " + idName(v));
    }

    // ---- reading the screen ----

    static boolean built(String cls) {
        try {
            Class.forName(cls, false, PhoneDriver.class.getClassLoader());
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            shown.remove(d); // a dialog shown again: once, where its latest show puts it
            Context c = d.getContext(); // a dialog of a screen below stays below it
            while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
            Activity owner = c instanceof Activity ? (Activity) c : null;
            if (owner != null && owner.getParent() != null) owner = owner.getParent();
            if (d.isShowing() && (owner == null || owner == activity())) shown.add(0, d);
        }
        return shown;
    }

    /** The root views, top first: a showing popup window, showing dialogs, then the foreground activity. */
    List<View> windows() {
        List<View> roots = new ArrayList<>();
        if (away) return roots;
        PopupWindow pw = shadowOf(app).getLatestPopupWindow();
        if (pw != null && pw.isShowing()) roots.add(pw.getContentView());
        for (Dialog d : dialogs()) roots.add(d.getWindow().getDecorView());
        if (activity() != null) roots.add(activity().getWindow().getDecorView());
        return roots;
    }

    static void views(View v, List<View> all) {
        if (v.getVisibility() != View.VISIBLE) return;
        all.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), all);
    }

    /** Lists the visible views that have an id of the app or a text, indented by nesting. */
    void dump(View v, StringBuilder sb, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v), t = text(v);
        if (id != null && t == null && isFramework(v)) id = null;
        if (id != null || t != null) {
            sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
            if (id != null) sb.append(" #").append(id);
            if (t != null) sb.append(" \"").append(t.replace("\n", "\\n")).append('"');
            String picture = image(v);
            if (picture != null) sb.append(" [").append(picture).append(']');
            sb.append('\n');
            depth++;
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), sb, depth);
    }

    static boolean isFramework(View v) {
        try {
            return "android".equals(v.getResources().getResourcePackageName(v.getId()));
        } catch (Exception e) {
            return false;
        }
    }

    static String idName(View v) {
        if (v.getId() == View.NO_ID) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    /** An image view's picture by its drawable's resource name (the icon the screen shows); null when it has none from the app's resources. */
    static String image(View v) {
        if (!(v instanceof ImageView) || ((ImageView) v).getDrawable() == null) return null;
        try {
            int res = Shadow.<ShadowDrawable>extract(((ImageView) v).getDrawable()).getCreatedFromResId();
            return res <= 0 ? null : v.getResources().getResourceEntryName(res);
        } catch (Exception e) {
            return null;
        }
    }

    static String text(View v) {
        CharSequence t = v instanceof TextView ? ((TextView) v).getText() : v instanceof WebView ? ((WebView) v).getTitle() : null;
        if ((t == null || t.length() == 0) && v instanceof TextView) t = ((TextView) v).getHint();
        if (t == null || t.length() == 0) t = v.getContentDescription();
        return t == null || t.length() == 0 ? null : t.toString();
    }

    static String toastText(Toast t) {
        View v = t.getView();
        if (v != null) {
            List<View> all = new ArrayList<>();
            views(v, all);
            StringBuilder sb = new StringBuilder();
            for (View x : all) if (x instanceof TextView && text(x) != null) sb.append(sb.length() > 0 ? " " : "").append(text(x));
            return sb.toString();
        }
        try {
            return String.valueOf(field(Shadow.extract(t), "text"));
        } catch (Exception e) {
            return ShadowToast.getTextOfLatestToast();
        }
    }
}
