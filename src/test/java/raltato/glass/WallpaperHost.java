package raltato.glass;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Android's wallpaper host for the Wallpaper service under Robolectric: it creates the
 * service and its engine and drives the engine's callbacks in the host's order.
 */
public class WallpaperHost {

    public final Wallpaper service = Robolectric.setupService(Wallpaper.class);
    public final WallpaperService.Engine engine = service.onCreateEngine();
    private final SurfaceHolder holder = engine.getSurfaceHolder();

    /** Creates the engine and its surface, and shows it. */
    public WallpaperHost() throws Exception {
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
        setVisible(true);
    }

    /**
     * The host reports visibility by setting what isVisible answers, then calling back. On hiding,
     * the frame in flight finishes first, so the draw loop has stopped by the call.
     */
    public void setVisible(boolean visible) throws Exception {
        field(WallpaperService.Engine.class, "mReportedVisible").setBoolean(engine, visible);
        if (!visible) nextFrame();
        engine.onVisibilityChanged(visible);
    }

    /** Returns once the engine's GL thread has drawn a whole frame after this call. */
    public void nextFrame() throws Exception {
        for (int i = 0; i < 2; i++) executor().submit(() -> { }).get(10, TimeUnit.SECONDS);
    }

    public GLRenderer renderer() throws Exception {
        return (GLRenderer) field(engine.getClass(), "glRenderer").get(engine);
    }

    /** Starts the SensorGyro service that the engine asked for, as Android would. */
    public void startSensorGyro() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (SensorGyro.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(SensorGyro.class, intent).create().startCommand(0, 1);
                return;
            }
        }
        throw new AssertionError("The engine did not ask for SensorGyro");
    }

    /** Hides the wallpaper, destroys its surface and engine, and waits for the GL thread. */
    public void destroy() throws Exception {
        setVisible(false);
        engine.onSurfaceDestroyed(holder);
        engine.onDestroy();
        executor().awaitTermination(10, TimeUnit.SECONDS);
    }

    private ExecutorService executor() throws Exception {
        return (ExecutorService) field(engine.getClass(), "executor").get(engine);
    }

    static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
