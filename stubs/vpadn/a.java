/*
 * Stand-in for the Vpon ad SDK's request builder (vpadn.a). Vpon is an ad service that cannot be
 * had here; this plain version builds the tracking JSON in the clear.
 */
package vpadn;

import android.content.Context;
import android.os.Build;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class a {
	private a() {
	}

	/**
	 * The request JSON for a tracking key (the tracking URL). The cipher exceptions are the ones
	 * VponAts catches around this call; this stand-in encrypts nothing and never throws them.
	 */
	public static JSONObject a(Context context, double latitude, double longitude, float accuracy, String key)
			throws JSONException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeySpecException, IllegalBlockSizeException, BadPaddingException, NoSuchProviderException {
		JSONObject json = new JSONObject();
		json.put("method", "Tracking");
		json.put("key", key);
		json.put("package", context.getPackageName());
		json.put("adid", d.a().a(context));
		json.put("os", "android " + Build.VERSION.RELEASE);
		json.put("lat", latitude);
		json.put("lon", longitude);
		json.put("accuracy", accuracy);
		return json;
	}
}
