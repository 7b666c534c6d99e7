/*
 * Stand-in for the Vpon ad SDK's location helper (vpadn.i). Vpon is an ad service that cannot be
 * had here; this plain version uses the platform's LocationManager (GPS provider).
 */
package vpadn;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

public final class i {
	private final Context mContext;
	private final LocationManager mManager;

	private i(Context context) {
		mContext = context;
		mManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static i a(Context context) {
		return new i(context);
	}

	/**
	 * Asks for location updates, so that the last known fix stays fresh; throws SecurityException
	 * without ACCESS_FINE_LOCATION.
	 */
	public void a() {
		if (!granted()) {
			throw new SecurityException("No " + Manifest.permission.ACCESS_FINE_LOCATION);
		}
		mManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 0, location -> {
		}, Looper.getMainLooper());
	}

	/**
	 * The last known location, or null when there is none or no permission.
	 */
	public Location b() {
		return granted() ? mManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
	}

	private boolean granted() {
		return mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}
}
