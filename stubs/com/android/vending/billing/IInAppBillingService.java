/*
 * Stand-in for the Play Store's in-app billing v3 service interface (the billing AIDL), the billing
 * service the app binds with the action "com.android.vending.billing.InAppBillingService.BIND" in
 * the package "com.android.vending". On a device the Play Store serves that bind; here there is no
 * Play Store, so the caller (test, example, start) registers a binder for the bind intent with
 * Robolectric, e.g. shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
 * componentName, new PlayStoreStandIn(context)). Only the calls the app makes are here.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

	/**
	 * @return 0 when the api version and the type ("inapp" or "subs") are supported
	 */
	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	/**
	 * skusBundle holds the SKUs under "ITEM_ID_LIST"; the answer holds "RESPONSE_CODE" and the
	 * known ones as JSON under "DETAILS_LIST".
	 */
	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

	/**
	 * The answer holds "RESPONSE_CODE" and, on 0, the PendingIntent of the buy flow under "BUY_INTENT".
	 */
	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	/**
	 * The answer holds "RESPONSE_CODE", "INAPP_PURCHASE_ITEM_LIST", "INAPP_PURCHASE_DATA_LIST",
	 * "INAPP_DATA_SIGNATURE_LIST" and, when more follow, "INAPP_CONTINUATION_TOKEN".
	 */
	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	/**
	 * @return 0 when the owned purchase with this token is consumed
	 */
	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	/**
	 * Base of a binder serving the interface in this process.
	 */
	abstract class Stub extends Binder implements IInAppBillingService {
		private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * @return the service the binder serves in this process, null for null or any other binder
		 *         (nothing here serves the interface from another process, so there is no proxy)
		 */
		public static IInAppBillingService asInterface(IBinder binder) {
			IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
			return local instanceof IInAppBillingService ? (IInAppBillingService) local : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
