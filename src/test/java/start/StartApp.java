/*
 * Launches the manifest's launcher activity under Robolectric while a local backend runs, waits
 * for the loading view to leave, then renders the window's decor view into a PNG. The backend
 * starts before the activity and is stopped in a finally block, so its proxy settings are cleared
 * even when launching fails. Each frame takes its drawing time from Robolectric's main-thread
 * clock, and the looper is idled one second between the two frames.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import backend.BackendServer;
import hu.alrerex.szentbiblia.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would: the manifest's launcher activity, with the backend stand-in
 * running, until its loading is over; then writes a picture of the screen and prints its path.
 * Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp-xhdpi")
public class StartApp {

    /** Draws a frame at the clock's time, which the view's animations run by. */
    private static void frame(View screen, Bitmap bitmap) throws ReflectiveOperationException {
        // Animations read the draw time from the private attach info, so reflection sets it;
        // before the view is attached that info is null and the next lines throw.
        Field attachInfo = View.class.getDeclaredField("mAttachInfo");
        attachInfo.setAccessible(true);
        Object info = attachInfo.get(screen);
        Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
        drawingTime.setAccessible(true);
        drawingTime.setLong(info, SystemClock.uptimeMillis());
        // Clearing to transparent keeps the first frame's pixels from showing wherever the second
        // frame draws nothing.
        bitmap.eraseColor(0);
        screen.draw(new Canvas(bitmap));
    }

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            android.content.Context context = RuntimeEnvironment.getApplication();
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
            // Takes the first match; with no launcher activity in the manifest the list is empty
            // and get(0) throws.
            ResolveInfo launcher = context.getPackageManager().queryIntentActivities(launch, 0).get(0);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcherClass = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
            // setup() runs the activity through create, start, resume and visible, so its decor
            // view is attached before frames are drawn.
            Activity activity = Robolectric.buildActivity(launcherClass, launch).setup().get();

            View loading = activity.findViewById(R.id.RL_loading);
            // At most 100 rounds 50 ms apart, about five seconds, each running queued main-thread
            // work; after that the picture is taken even if loading still shows.
            for (int i = 0; i < 100 && loading.getVisibility() == View.VISIBLE; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            View screen = activity.getWindow().getDecorView();
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            int height = activity.getResources().getDisplayMetrics().heightPixels;
            // Sized by the qualifiers, 400x720 dp at xhdpi's factor of two, so 800x1440 pixels for
            // both layout and bitmap.
            screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, width, height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Two frames a second apart, as the display draws them, so that the loading fades away.
            frame(screen, bitmap);
            // Advances the paused clock by 1000 ms and runs what falls due, so the second frame
            // sees the later time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            frame(screen, bitmap);
            // Set with -Dstart.picture; a relative path resolves against the working directory.
            File picture = new File(System.getProperty("start.picture", "target/start/screen.png")).getAbsoluteFile();
            picture.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen of " + launcherClass.getSimpleName() + ": " + picture);
        } finally {
            // stop also clears the proxy properties, so later connections in this JVM go direct.
            backend.stop();
        }
    }
}
