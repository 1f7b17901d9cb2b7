/*
 * Runs a live wallpaper whose engine drives an OpenGL ES renderer by hand through EGL. Every GL
 * step (context setup, resize, frame drawing, parallax, teardown) is queued on one single-thread
 * executor, so the steps run in order on the thread that owns the context. The draw task re-queues
 * itself while the wallpaper is visible. The draw task, the preference listener and the visibility
 * callback start or stop the SensorGyro service, whose tilt values land in the static xgradus and
 * ygradus fields. Preferences are read into static fields shared with other classes, and
 * editorSave writes four glass selection indexes back to their own preferences file.
 */
package raltato.glass;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import raltato.glass.preferences.PreferencesBackground;
import raltato.glass.preferences.PreferencesGlass;
import raltato.glass.preferences.PreferencesTexture;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class Wallpaper extends WallpaperService {
		
	/**
	 * Assigned in MyEngine.onCreate; until then editorSave's NullPointerException is caught and
	 * nothing is saved.
	 */
	private static SharedPreferences settingsGlass;
	
	public static int glassTexture;
	public static int glassBackground;
	public static int glassGB;
	public static int glassGM;
	public static int glassBackgroundModel;
	public static int glassModel;
	
	public static final String GLASS_PREFERENCES = "glassSettings";
	public static final String GLASS_PREFERENCES_T = "settingsTexture";
	public static final String GLASS_PREFERENCES_B = "settingsBackground";
	public static final String GLASS_PREFERENCES_GB = "glassBackground";
	public static final String GLASS_PREFERENCES_GM = "glassModel";
	
	public static final String SHARED_PREFS_NAME = "wellpaper_settings";
	
	/**
	 * Volatile since rec_start and rec_stop run on both the main thread and the executor thread,
	 * and the draw loop reads it to decide whether to restart the sensor service.
	 */
	public static volatile boolean GyroRUN;
	/**
	 * Set in onVisibilityChanged: -4 in landscape, 10 otherwise.
	 */
	public static float mashtab = 1;
	public static int orient;
	private final LoadTexture loadTexture = new LoadTexture();

	public static boolean FogNoOff;
	public static boolean SkrollNoOff;
	public static boolean RotationNoOff;
	public static boolean AnimationNoOff;
	public static boolean GyroNoOff;
	public static boolean FpsNoOff;
	
	public static int FpsNamber;
	public static int SkrollNamber;
	public static int RotationNamber;
	public static int AnimationNamber;
	public static int GyroNamber;
	
	public static SharedPreferences mPrefs;
	
	public static volatile float frogg;
	public static volatile boolean froggProv = true;
	public static float xgradus;
	/**
	 * Starts at the same neutral value that SensorGyro writes when no sensor reading applies.
	 */
	public static float ygradus = 97;
	public static float zgradus;
	
public Wallpaper() {
}

public void rec_start() {
	 GyroRUN = true;
	 this.startService(new Intent(Wallpaper.this, SensorGyro.class));
}

public void rec_stop() {
	GyroRUN = false;
	this.stopService(new Intent(Wallpaper.this, SensorGyro.class));
}

	@Override
	public Engine onCreateEngine() {
		return new MyEngine();
	}

	private class MyEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
		private GLRenderer glRenderer;

		/**
		 * A single worker thread runs tasks in submission order. So initTask always runs before
		 * sizeTask and the draw loop, and the EGL context made current there stays usable by later
		 * tasks.
		 */
		private ExecutorService executor;
		private EGL10 egl;
		public GL10 gl;
		private EGLDisplay glDisplay;
		private EGLSurface glSurface;
		private EGLContext glc;
		private Runnable drawC;
		
        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
        	
        	frogg = 0;
    		 
    		settingsGlass = getSharedPreferences(GLASS_PREFERENCES, Context.MODE_PRIVATE);
    		glassTexture = settingsGlass.getInt(GLASS_PREFERENCES_T, 0);
    		glassBackground = settingsGlass.getInt(GLASS_PREFERENCES_B, 0);
    		glassGB = settingsGlass.getInt(GLASS_PREFERENCES_GB, 0);
    		glassGM = settingsGlass.getInt(GLASS_PREFERENCES_GM, 0);
    		
    		mPrefs = getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    		mPrefs.registerOnSharedPreferenceChangeListener(this);
    		// Calling the listener once with a null key loads every setting at startup, which also
    		// starts a fog thread and starts or stops the sensor service.
    		onSharedPreferenceChanged(mPrefs, null);
        	
        	
			super.onCreate(surfaceHolder);
			
			
			// Created here, so every later callback that queues work assumes onCreate has already
			// run.
			executor = Executors.newSingleThreadExecutor();
			orient = getScreenOrientation();
			GyroNoOff = mPrefs.getBoolean("checkboxPrefGyro",true);
		}
        
        @Override
        public void onDestroy() {
			// GL calls belong on the GL thread, and gl exists only once a surface was created.
			executor.execute(new Runnable() {
				@Override
				public void run() {
					if (gl != null) gl.glDisable(GL10.GL_TEXTURE_2D);
				}
			});
			// shutdown lets the queued tasks, including the glDisable above, finish but rejects
			// new ones, and drawCommand stops re-queueing once isShutdown is true.
			executor.shutdown();
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
			ActivityWallpaper.runningWallpaper = false;
			
			editorSave();
			
			super.onDestroy();
        }
		
		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			
			orient = getScreenOrientation();
			
			Runnable initTask = new Runnable() {

				@Override
				public void run() {
					egl = (EGL10) EGLContext.getEGL();
					glDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
					int[] version = new int[2];
					egl.eglInitialize(glDisplay, version);
					// Any colour and depth size is accepted. Only the first matching config is used.
					int[] configSpec = { EGL10.EGL_RED_SIZE, EGL10.EGL_DONT_CARE,
							EGL10.EGL_GREEN_SIZE, EGL10.EGL_DONT_CARE,
							EGL10.EGL_BLUE_SIZE, EGL10.EGL_DONT_CARE,
							EGL10.EGL_DEPTH_SIZE, EGL10.EGL_DONT_CARE, EGL10.EGL_NONE };
					EGLConfig[] configs = new EGLConfig[1];
					int[] num_config = new int[1];
					egl.eglChooseConfig(glDisplay, configSpec, configs, 1,
							num_config);
					EGLConfig config = configs[0];
					glc = egl.eglCreateContext(glDisplay, config,
							EGL10.EGL_NO_CONTEXT, null);
					glSurface = egl.eglCreateWindowSurface(glDisplay, config,
							holder, null);
					// The context is bound to the executor thread here, which is why all later GL
					// calls must go through the executor.
					egl.eglMakeCurrent(glDisplay, glSurface, glSurface, glc);
					gl = (GL10) glc.getGL();
					// The renderer only exists once this task has run; sizeTask, drawCommand and
					// offsetTask use it and rely on the queue order.
					glRenderer = new GLRenderer(Wallpaper.this);
					glRenderer.onSurfaceCreated(gl, config);
				}
			};
			
			editorSave();
			executor.execute(initTask);
		}

		
		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			Runnable destroyTask = new Runnable() {
				
				@Override
				public void run() {
					// Stops the sensor service first, then releases the surface, context and
					// display.
					rec_stop();
					egl.eglMakeCurrent(glDisplay, EGL10.EGL_NO_SURFACE,
							EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
					egl.eglDestroySurface(glDisplay, glSurface);
					egl.eglDestroyContext(glDisplay, glc);
					egl.eglTerminate(glDisplay);
				}
			};			
			executor.execute(destroyTask);
			// destroyTask is queued, not awaited, so the EGL teardown may finish after this
			// callback returns.
			super.onSurfaceDestroyed(holder);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				final int width, final int height) {
			super.onSurfaceChanged(holder, format, width, height);
			
			orient = getScreenOrientation();
			
			Runnable sizeTask = new Runnable() {

				@Override
				public void run() {
					glRenderer.onSurfaceChanged(gl, width, height);

				}
			};
			
			editorSave();
			executor.execute(sizeTask);
		}
		
		// отрисовывает кадр и ставит себя в очередь, пока обои видимы
		private Runnable drawCommand = new Runnable() {
			@Override
			public void run() {
				
				glRenderer.onDrawFrame(gl);
					egl.eglSwapBuffers(glDisplay, glSurface);

					// The next frame is queued only while the wallpaper is visible, the context is
					// not lost and the executor still accepts work. Each queued frame also
					// restarts the sensor service if it is enabled but stopped, as it is after
					// rec_stop on hiding.
					if(isVisible() && egl.eglGetError() != EGL11.EGL_CONTEXT_LOST && !executor.isShutdown()) {
						executor.execute(drawCommand);
						 if (GyroNoOff == true && GyroRUN == false)
				            {
				              rec_start();
				            }
					}
					
			}
		};
		
		
		public int getScreenOrientation() {
			// Writes the shared orient field as a side effect, which SensorGyro reads to swap
			// axes.
			orient = Wallpaper.this.getResources().getConfiguration().orientation;
			return orient;
		}
		
		@Override
		public synchronized void onVisibilityChanged(boolean visible) {
			
			orient = getScreenOrientation();
			if (orient == Configuration.ORIENTATION_LANDSCAPE) mashtab = -4;
			else mashtab = 10;
			
			// Becoming visible starts the draw loop again. Hiding only stops the sensor, and the
			// loop then ends itself at its isVisible check.
			if(visible) {
				if ( FogNoOff == true) fogRun();
				executor.execute(drawCommand);
			} else {
				rec_stop();
			}
			
			super.onVisibilityChanged(visible);
			
			editorSave();
			// Sets the check flags in the three preference classes on every visibility change.
			PreferencesBackground.PreferencesBackgroundCheck = true;
	    	PreferencesTexture.PreferencesTextureCheck = true;
	    	PreferencesGlass.PreferencesGlassModelCheck = true;
		}
		
		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, final float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);

				Runnable offsetTask = new Runnable() {
					
					@Override
					public void run() {
						// An xOffsetStep of 0 means the host does not page, so parallax is left
						// unchanged. Otherwise xOffset, which runs from 0 to 1, is centred; for
						// example, 0.75 gives 0.25.
						if (xOffsetStep != 0) glRenderer.setParallax(xOffset - 0.5f);
					}
				};
				
			executor.execute(offsetTask);
			}

		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			
			// Every preference change starts a new fog thread, whichever key changed.
			fogRun();
			
			GyroNoOff = mPrefs.getBoolean("checkboxPrefGyro",true);
            // Turning off the gyro setting stops the service and sets the warning flag in
            // ActivityWallpaper.
            if (GyroNoOff == true) rec_start(); else {
            	rec_stop();
            	ActivityWallpaper.gyrochWarning = true;
            }
            // List settings are stored as strings; a value that is not an integer makes parseInt
            // throw NumberFormatException.
            GyroNamber = Integer.parseInt(sharedPreferences.getString("listPrefGyro","3"));
            
            SkrollNoOff = mPrefs.getBoolean("checkboxPrefSkroll",true);
    		SkrollNamber = Integer.parseInt(sharedPreferences.getString("listPrefSkroll","2"));
               
            RotationNoOff = mPrefs.getBoolean("checkboxPrefRotation",true);
    		RotationNamber = Integer.parseInt(sharedPreferences.getString("listPrefRotation","2"));
               
    		AnimationNoOff = mPrefs.getBoolean("checkboxPrefAnimation",true);
    		AnimationNamber = Integer.parseInt(sharedPreferences.getString("listPrefAnimation","2"));
    		
    		FogNoOff = mPrefs.getBoolean("checkboxPrefFog",true);
    		}

	}

	
/**
 * Static so it can run from any callback; apply writes the values asynchronously.
 */
public static void editorSave() {
	try {
		SharedPreferences.Editor editor = settingsGlass.edit();
		editor.putInt(GLASS_PREFERENCES_T, Wallpaper.glassTexture);
		editor.putInt(GLASS_PREFERENCES_B, Wallpaper.glassBackground);
		editor.putInt(GLASS_PREFERENCES_GB, Wallpaper.glassGB);
		editor.putInt(GLASS_PREFERENCES_GM, Wallpaper.glassGM);
		editor.apply();
	}	catch (NullPointerException e) {}
}/* editorSave */

	/**
	 * Each call starts a new daemon thread running a fresh Frog, so repeated calls run several at
	 * once.
	 */
	public synchronized void fogRun(){
		Frog frog = new Frog();
		Thread thread = new Thread(frog);
		thread.setDaemon(true);
		thread.start();
}/* fogRun */


}
