package stub.phone;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the system's part of embedded activities (LocalActivityManager: the tabs of a TabActivity, the
 * pages of an ActivityGroup), which Robolectric's ActivityThread cannot launch: each child is an activity of the
 * app created inside its parent (getParent() is the parent), its window handed to the parent, and resumed,
 * paused, stopped and destroyed with it. A start with the id of a child already there reuses it (a new intent
 * for SINGLE_TOP, else the same intent) or replaces it. TabHost and ActivityGroup run their own code, so a tab's
 * intent starts its activity here.
 */
@Implements(LocalActivityManager.class)
public class EmbeddedActivities {
    @RealObject LocalActivityManager real;
    final Map<String, ActivityController<? extends Activity>> children = new LinkedHashMap<>();
    String current;
    boolean resumed, stopped;

    @Implementation
    protected Window startActivity(String id, Intent intent) {
        ActivityController<? extends Activity> c = children.get(id);
        if (c != null && ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || c.getIntent().filterEquals(intent))) {
            if (!c.getIntent().filterEquals(intent) || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) c.newIntent(intent);
        } else {
            if (c != null) end(c);
            c = launch(id, intent);
            children.put(id, c);
        }
        if (!id.equals(current) && current != null && resumed) children.get(current).pause();
        current = id;
        if (resumed) c.resume();
        return c.get().getWindow();
    }

    @SuppressWarnings("unchecked")
    ActivityController<? extends Activity> launch(String id, Intent intent) {
        try {
            Field parentField = LocalActivityManager.class.getDeclaredField("mParent");
            parentField.setAccessible(true);
            Activity parent = (Activity) parentField.get(real);
            String cls = intent.getComponent().getClassName();
            ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(cls), intent);
            Method attach = ActivityController.class.getDeclaredMethod("attach", android.os.Bundle.class);
            attach.setAccessible(true);
            attach.invoke(c, (Object) null);
            for (String[] f : new String[][] {{"mParent", null}, {"mEmbeddedID", id}}) {
                Field field = Activity.class.getDeclaredField(f[0]);
                field.setAccessible(true);
                field.set(c.get(), f[1] == null ? parent : f[1]);
            }
            return c.create().start().postCreate(null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    void end(ActivityController<? extends Activity> c) {
        if (resumed && c == children.get(current)) c.pause();
        c.stop().destroy();
    }

    @Implementation
    protected Window destroyActivity(String id, boolean finish) {
        ActivityController<? extends Activity> c = children.remove(id);
        if (c == null) return null;
        end(c);
        if (id.equals(current)) current = null;
        return c.get().getWindow();
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return current == null ? null : children.get(current).get();
    }

    @Implementation
    protected String getCurrentId() {
        return current;
    }

    @Implementation
    protected Activity getActivity(String id) {
        return children.containsKey(id) ? children.get(id).get() : null;
    }

    @Implementation
    protected void dispatchResume() {
        resumed = true;
        if (current != null && stopped) children.get(current).restart();
        stopped = false;
        if (current != null) children.get(current).resume();
    }

    @Implementation
    protected void dispatchPause(boolean finishing) {
        if (resumed && current != null) children.get(current).pause();
        resumed = false;
    }

    @Implementation
    protected void dispatchStop() {
        if (current != null && !stopped) children.get(current).stop();
        stopped = true;
    }

    @Implementation
    protected void removeAllActivities() {
        dispatchDestroy(true);
    }

    @Implementation
    protected void dispatchDestroy(boolean finishing) {
        for (ActivityController<? extends Activity> c : children.values()) c.destroy();
        children.clear();
        current = null;
    }

    /** The framework's own TabHost and TabSpec (Robolectric's record the tabs without showing their content). */
    @Implements(android.widget.TabHost.class)
    public static class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {
    }

    @Implements(android.widget.TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** The framework's own ActivityGroup: its current activity is the manager's (Robolectric's keeps none). */
    @Implements(android.app.ActivityGroup.class)
    public static class RealActivityGroup extends org.robolectric.shadows.ShadowActivity {
    }
}
