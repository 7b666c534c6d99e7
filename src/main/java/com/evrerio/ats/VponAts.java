package com.evrerio.ats;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.json.JSONObject;

import vpadn.a;
import vpadn.b;
import vpadn.d;
import vpadn.e;
import vpadn.h;
import vpadn.i;

/**
 * Sends one tracking request for a URL and reports the returned status to an optional listener.
 */
public final class VponAts {
	public static final String LT = "VPADN-ATS";
	

	private Context context;
	private String trackingUrl = "";
	private VponAtsListener listener;
	
	/**
	 * Set by sendRequest from the last known location, or zero when there is none.
	 */
	double latitude = 0;
	double longitude = 0;
	float accuracy = 0;
	/**
	 * if you need know result callback, set VponAtsListener
	 * Constructor of the vpon ats. When you try to use it.
		 * 
		 * <p>
		 * Let's show you how to use. When you try to use it, you must
		 * fill three (3) params.
		 * Create following object:
		 * For Example:
		 * VponAts vponAts= new VponAts( this, "Your tracking url",
				new VponAtsListener() {
					@Override
					public void onVponAtsSuccess(String response) {
						// Called when the tracking url request success.
					}

					@Override
					public void onVponAtsWarning(String response) {
						// Called when there is a warning.
					}

					@Override
					public void onVponAtsFail(String response) {
						// Called when the tracking url request fail.
					}
				});	
			call following action for tracking:	
			vponAts.tracker();
			
		 * </p>
		 * @param context
		 * @param trackingUrl
		 * @param listener
	 */
	public VponAts(Context context, String trackingUrl, VponAtsListener listener)
	{
		this.context = context;
		this.trackingUrl = trackingUrl;
		this.listener = listener;
		try {
			
			// Any exception here is logged as a missing fine-location permission, and construction
			// still completes.
			i.a(context).a();
			
		} catch (Exception e) {
			Log.w("VPADN-ATS", "AdManager Permission:No android.permission.ACCESS_FINE_LOCATION");
		}
		
	}
	
	public final void tracker()
	{
		String response = e.a(this.trackingUrl);
		// A warning does not stop the tracking request below.
		if(response != "" && this.listener != null)
			listener.onVponAtsWarning(response);
		

		
	
		// Create the runnable of post task
		final Runnable postTask = new Runnable() {
		    public void run() {
		    	final boolean isConversion = StorageSharedPreference.b(context);
		    	String url = b.a(trackingUrl, isConversion);
				new UploadTask().execute(url, trackingUrl, isConversion);
		    };
		};
		
		// d.a().a(context) runs off the main thread first. The upload is posted only after it
		// returns or throws.
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					// A failure is only logged, and the upload still goes ahead.
					d.a().a(context);
				} catch (Exception e) {
					Log.e(LT,
							"AdvertisingIdHolder.instance().getAdvertisingId(mc); return Exception",
							e);
				}
				try {
					 new Handler(context.getMainLooper()).post(postTask);
					 
				} catch (Exception e) {
					Log.e(LT,
							"go back main thread throw Exception",
							e);
				}
			}
		}).start();
	}
	
	/**
	 * Inner class; it uses the enclosing tracker's listener and location fields.
	 */
	class UploadTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			return sendRequest(params);

		}

	@Override
		protected void onPostExecute(Object obj) {
			
			// sendRequest never returns null. Negative means failure, and -1002 covers every
			// caught exception.
			Integer status = (Integer) obj;
			if(status >= 0)
			{
				// StorageSharedPreference.a runs only when b still reports true, the same check
				// that set the conversion flag.
				if(StorageSharedPreference.b(context))
				StorageSharedPreference.a(context);
				
				if(listener != null)
				listener.onVponAtsSuccess(String.valueOf(status));
			} else {
				
				e.a(status);
			
				if(listener != null)
				listener.onVponAtsFail(String.valueOf(status));
				
			}
		}
	
	    private Integer sendRequest(Object... params) {

		    String url = (String) params[0];
		    String key = (String) params[1];
		    Boolean isConversion = (Boolean) params[2];
		    
		
			try {

				// Without a location, zeros are sent for latitude, longitude and accuracy.
				if(i.a(context).b() != null)
				{
					latitude = i.a(context).b().getLatitude();
					longitude = i.a(context).b().getLongitude();
					accuracy = i.a(context).b().getAccuracy();

				} else {
					latitude = 0;
					longitude = 0;
					accuracy = 0;
					
				}
				
				JSONObject rawData = a.a(
						context,
						latitude,
						longitude,
						accuracy, key);
				
				// Conversion requests replace the "method" value with "Conversion".
				if(isConversion)
				{
					rawData.remove("method");
					rawData.put("method", "Conversion");
				}
				
				Log.i(LT, "JSON:" + rawData.toString() + "\n");
				Log.i(LT, "url: " + url + "\n");
				Log.i(LT, "key: " + key + "\n");
				
				 
				HttpResponse response = h.a().a(
						rawData.toString(), url, "1.0.2");
				
				Header[] headers = response.getAllHeaders();
				
				for (Header header : headers) {
					Log.i(LT, "response header:" + header.getValue());
				}
					 

					// The status is the last X-ADON-STATUS header parsed as an integer. A missing
					// header or a non-numeric value throws and ends in -1002.
					return Integer.valueOf(response.getLastHeader(
							"X-ADON-STATUS").getValue());

			} catch (InvalidKeyException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (NoSuchPaddingException e) {
				e.printStackTrace();
			} catch (InvalidKeySpecException e) {
				e.printStackTrace();
			} catch (IllegalBlockSizeException e) {
				e.printStackTrace();
			} catch (BadPaddingException e) {
				e.printStackTrace();
			} catch (NoSuchProviderException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ServiceUnavailableException e) {
				e.printStackTrace();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return -1002;
		}

	}
}
