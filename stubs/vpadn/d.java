/*
 * Stand-in for the Vpon ad SDK's advertising id holder (vpadn.d). Vpon is an ad service and
 * Google Play services' advertising id cannot be had here; this plain version keeps a random id
 * in the app's preferences, made on first use.
 */
package vpadn;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class d {
	private static final d INSTANCE = new d();

	private d() {
	}

	public static d a() {
		return INSTANCE;
	}

	/**
	 * The advertising id of this install.
	 */
	public String a(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("vpadn", Context.MODE_PRIVATE);
		String id = prefs.getString("adid", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("adid", id).commit();
		}
		return id;
	}
}
