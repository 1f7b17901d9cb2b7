/*
 * Reads the gravity sensor in a background Service and turns each reading into tilt values, which
 * it writes straight into Wallpaper's static xgradus and ygradus fields for the wallpaper side to
 * read. Wallpaper starts and stops this service through rec_start and rec_stop. onStartCommand
 * sets the scale factors and angle offset from Wallpaper.GyroNamber before it registers, so
 * onSensorChanged always sees them set. If the four-argument registerListener is missing on the
 * device, fixed fallback values are written and Wallpaper.GyroNoOff is cleared instead.
 */
package raltato.glass;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

public class SensorGyro extends Service implements SensorEventListener {

	public SensorManager sm;
	public SensorManager smt;

	private static final int IDD_CHECK_GIRO = 0;
	public static float xgradus;
	public static float ygradus;
	public static float zgradus;
	public static float xgradusG;
	public static float ygradusG;
	public static float zgradusG;
	public static float prirachenieX;
	public static float prirachenieY;
	public static float xxgradus;
	public static float yygradus;
	public static float tygradus;
	public static float tzgradus;
	public static float zzgradus;
	public static float speedGyro;
	public static float speedGyroG;
	public static float speedGyroX;
	public static float speedGyroY;
	public static float speedGyroZ;
	public static float angleRotation;

	public static boolean giroCheck;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@SuppressLint("NewApi")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Resetting the last accepted accelerometer values means the first reading after a start
		// always passes the 0.3 deadband in onSensorChanged.
		prirachenieX = 0;
		prirachenieY = 0;

		// GyroNamber picks the sensitivity: higher settings scale the readings more and shift the
		// vertical offset, and any value other than 1 to 3 falls back to the setting-2 numbers.
		switch (Wallpaper.GyroNamber) {
		case 1:
			speedGyroY = 1.0f;
			speedGyroX = 1.0f;
			angleRotation = -90;
			break;
		case 2:
			speedGyroY = 2.0f;
			speedGyroX = 2.0f;
			angleRotation = -80;
			break;
		case 3:
			speedGyroY = 4.0f;
			speedGyroX = 4.0f;
			angleRotation = -70;
			break;
		default:
			speedGyroY = 2.0f;
			speedGyroX = 2.0f;
			angleRotation = -80;
			break;
		}/* case */

		tygradus = 0;

		// пробуем запустить сервис
		try
		{
			sm = (SensorManager) getSystemService(SENSOR_SERVICE);
			// четвёртый аргумент - максимальная задержка доставки (API 19+)
			sm.registerListener(this,
					sm.getDefaultSensor(Sensor.TYPE_GRAVITY),
					SensorManager.SENSOR_DELAY_FASTEST,
					1);
			giroCheck = true;
			ActivityWallpaper.gyrochWarning = false;
		}
		catch (NoSuchMethodError e) {
			// The fallback writes the same neutral pose (0, 97, 0) that the default branch of
			// onSensorChanged uses.
			ActivityWallpaper.gyrochWarning = true;
			Wallpaper.xgradus = 0;
			Wallpaper.ygradus = 97;
			Wallpaper.zgradus = 0;
			Wallpaper.GyroNoOff = false;
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// sm is only assigned in onStartCommand, so this relies on the service having been started
		// before it is destroyed.
		sm.unregisterListener(this);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// Не используеться (необходимо)
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		switch (event.sensor.getType()) {
		case Sensor.TYPE_ACCELEROMETER:
			if (Wallpaper.orient == Configuration.ORIENTATION_LANDSCAPE) {
				xxgradus = -event.values[1] * speedGyroX / 3;
				yygradus = event.values[0] * speedGyroY / 3;
			} else {
				xxgradus = event.values[0] * speedGyroX / 3;
				yygradus = -event.values[1] * speedGyroY / 3;
			}/* if else */
			// A change only reaches Wallpaper when it differs from the last accepted value by more
			// than 0.3. For example, in portrait at speed 2, values[0] = 3 gives xxgradus = 2,
			// which passes when prirachenieX is 0.
			if (Math.abs(prirachenieX - xxgradus) > 0.3) {
				Wallpaper.xgradus = -xxgradus;
				prirachenieX = xxgradus;
			}/* if */
			if (Math.abs(prirachenieY - yygradus) > 0.3) {
				Wallpaper.ygradus = -yygradus - angleRotation + 20;
				prirachenieY = yygradus;
			}/* if */
			break;
		// Gravity readings are applied with no deadband. For example, in portrait at setting 2,
		// values = (1, 9.8) gives xxgradus = -2 and yygradus = -19.6, so Wallpaper.xgradus = 2 and
		// Wallpaper.ygradus = 19.6 + 80 = 99.6.
		case Sensor.TYPE_GRAVITY:
			if (Wallpaper.orient == Configuration.ORIENTATION_LANDSCAPE) {
				xxgradus = event.values[1] * speedGyroX;
				yygradus = -event.values[0] * speedGyroY;
			} else {
				xxgradus = -event.values[0] * speedGyroX;
				yygradus = -event.values[1] * speedGyroY;
			}/* if else */
			Wallpaper.xgradus = -xxgradus;
			Wallpaper.ygradus = -yygradus - angleRotation;

			break;
		default:
			Wallpaper.xgradus = 0;
			Wallpaper.ygradus = 97;
			Wallpaper.zgradus = 0;
			break;
		}/* case */
	}/* SensorChanged */

}
