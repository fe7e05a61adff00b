// Stands in for the phone under Robolectric: it launches the launcher activity, starts the
// activities and services the app asks for (a started service is created once and then given each
// intent; a stopped one is destroyed), runs the main looper in real time, and reads what the
// screens and the notification show. It plays the Android system's part, not any of the app's.
package stubs.phone;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class Phone {
    public static final int WIDTH = 480;
    public static final int HEIGHT = 800;

    private final Application app = RuntimeEnvironment.getApplication();
    private final LinkedList<ActivityController<? extends Activity>> activities = new LinkedList<>();
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private final List<Intent> outside = new ArrayList<>();
    private int startId;
    private long lastStep = System.nanoTime();

    /** Starts the app the way the launcher does. */
    public Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        lastStep = System.nanoTime();
        startActivity(intent);
        return top();
    }

    /** Starts one activity directly, as when the system restores it. */
    public <T extends Activity> T start(Class<T> activityClass) {
        lastStep = System.nanoTime();
        startActivity(new Intent(app, activityClass));
        return activityClass.cast(top());
    }

    public Activity top() {
        return activities.isEmpty() ? null : activities.getFirst().get();
    }

    /** The intents the app sent to other apps, oldest first. */
    public List<Intent> outside() {
        return outside;
    }

    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> serviceClass) {
        ServiceController<? extends Service> controller = services.get(serviceClass.getName());
        return controller == null ? null : (T) controller.get();
    }

    /** Runs the main looper in real time for the given time. */
    public void run(long millis) {
        runUntil(() -> false, millis);
    }

    /** Runs the main looper in real time until the condition holds; false when time ran out. */
    public boolean runUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        step();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
            step();
        }
        return true;
    }

    /**
     * Waits, without running the main looper, until Glide's threads are idle, so that no image load
     * posts its result into the next test's start (which reuses the main looper). For a test's end.
     */
    public void settleImageLoads() throws Exception {
        Object jobs = field(field(Glide.get(app), "engine"), "engineJobFactory");
        ThreadPoolExecutor disk = (ThreadPoolExecutor) field(jobs, "diskCacheService");
        ThreadPoolExecutor source = (ThreadPoolExecutor) field(jobs, "sourceService");
        long end = System.currentTimeMillis() + 10000;
        while (!(idle(disk) && idle(source)) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    private static boolean idle(ThreadPoolExecutor executor) {
        return executor.getActiveCount() == 0 && executor.getQueue().isEmpty();
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Presses back on the top activity. */
    public void back() {
        top().onBackPressed();
        step();
    }

    private void step() {
        long now = System.nanoTime();
        Duration elapsed = Duration.ofNanos(Math.max(now - lastStep, 1_000_000L));
        lastStep = now;
        shadowOf(Looper.getMainLooper()).idleFor(elapsed);
        dispatch();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void dispatch() {
        ShadowApplication system = shadowOf(app);
        Intent intent;
        while ((intent = system.getNextStartedActivity()) != null) {
            startActivity(intent);
        }
        while ((intent = system.getNextStartedService()) != null) {
            startService(intent);
        }
        // A stopped service is destroyed even while bound, whereas Android keeps it alive while a
        // BIND_AUTO_CREATE client is bound.
        while ((intent = system.getNextStoppedService()) != null) {
            destroyService(intent.getComponent().getClassName());
        }
        for (String name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                destroyService(name);
            }
        }
        boolean topGone = false;
        for (Iterator<ActivityController<? extends Activity>> it = activities.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> controller = it.next();
            if (controller.get().isFinishing()) {
                topGone |= controller == activities.getFirst();
                if (controller == activities.getFirst()) {
                    controller.pause();
                }
                controller.stop().destroy();
                it.remove();
            }
        }
        if (topGone && !activities.isEmpty()) {
            activities.getFirst().restart().start().resume().postResume().visible();
        }
    }

    private void startActivity(Intent intent) {
        List<ResolveInfo> handlers = app.getPackageManager().queryIntentActivities(intent, 0);
        if (intent.getComponent() == null && handlers.isEmpty()) {
            // Another app's screen (a chooser, the browser, the dialer): only noted.
            outside.add(intent);
            return;
        }
        ComponentName component = intent.getComponent() != null ? intent.getComponent()
            : new ComponentName(app, handlers.get(0).activityInfo.name);
        Class<? extends Activity> activityClass = load(component.getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> previous = activities.isEmpty() ? null : activities.getFirst();
        // A top activity of the same class only gets newIntent, as with singleTop. Android's
        // standard launch mode would create a second instance.
        if (previous != null && previous.get().getClass() == activityClass && !previous.get().isFinishing()) {
            previous.newIntent(intent);
            return;
        }
        if (previous != null && !previous.get().isFinishing()) {
            previous.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent).setup();
        if (previous != null && !previous.get().isFinishing()) {
            previous.stop();
        }
        activities.addFirst(controller);
    }

    private void startService(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = services.get(name);
        if (controller == null) {
            controller = Robolectric.buildService(load(name).asSubclass(Service.class), intent).create();
            services.put(name, controller);
        }
        // startId counts across all services and never restarts, whereas Android numbers each
        // service's starts from 1 again once it was destroyed.
        controller.withIntent(intent).startCommand(0, ++startId);
    }

    private void destroyService(String name) {
        ServiceController<? extends Service> controller = services.remove(name);
        if (controller != null) {
            controller.destroy();
        }
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The root view the user sees: a showing dialog, else the top activity's window. */
    public View screen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return top() == null ? null : top().getWindow().getDecorView();
    }

    /** The texts of the shown text views of the screen, in layout order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        View screen = screen();
        if (screen != null) {
            layout(screen);
            collect(screen, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, WIDTH, HEIGHT);
    }

    /** Draws the top activity's window, and a showing dialog over it, into a PNG file. */
    public File screenshot(String name) throws IOException {
        Bitmap shot = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        if (top() != null) {
            View decor = top().getWindow().getDecorView();
            layout(decor);
            settleAnimations(decor);
            shadowOf(Looper.getMainLooper()).idle();
            layout(decor);
            decor.draw(canvas);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View decor = dialog.getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(WIDTH - 40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.AT_MOST));
            decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate(20, (HEIGHT - decor.getMeasuredHeight()) / 2f);
            decor.draw(canvas);
            canvas.restore();
        }
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Without a display the window never draws, so view animations (a fragment sliding out) never
     * advance and end. Two draws at a later drawing time run them to their end, as the screen
     * would have by now.
     */
    private static void settleAnimations(View decor) {
        try {
            Field attachInfo = View.class.getDeclaredField("mAttachInfo");
            attachInfo.setAccessible(true);
            Object info = attachInfo.get(decor);
            if (info == null) {
                return;
            }
            Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
            drawingTime.setAccessible(true);
            Canvas scratch = new Canvas(Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888));
            for (long time : new long[] { SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 60_000 }) {
                drawingTime.setLong(info, time);
                decor.draw(scratch);
            }
            endTransitions(decor, ViewGroup.class.getDeclaredField("mDisappearingChildren"));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Removed views whose animation has ended are no longer drawn, as on the screen. */
    private static void endTransitions(View view, Field disappearing) throws ReflectiveOperationException {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            disappearing.setAccessible(true);
            List<?> gone = (List<?>) disappearing.get(group);
            if (gone != null) {
                gone.removeIf(child -> ((View) child).getAnimation() == null);
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                endTransitions(group.getChildAt(i), disappearing);
            }
        }
    }

    /** The texts of the notifications the app shows: title, text and sub text of each. */
    public List<String> notificationTexts() {
        List<String> texts = new ArrayList<>();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            for (String key : new String[] { Notification.EXTRA_TITLE, Notification.EXTRA_TEXT, Notification.EXTRA_SUB_TEXT }) {
                CharSequence text = notification.extras.getCharSequence(key);
                if (text != null) {
                    texts.add(text.toString());
                }
            }
        }
        return texts;
    }
}
