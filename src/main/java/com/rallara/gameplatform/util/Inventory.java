package com.rallara.gameplatform.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the user owns, by SKU.
 */
public class Inventory {
	private final Map<String, Purchase> mPurchases = new HashMap<String, Purchase>();

	/**
	 * @return the owned purchase of the SKU, null when it is not owned
	 */
	public Purchase getPurchase(String sku) {
		return mPurchases.get(sku);
	}

	void addPurchase(Purchase purchase) {
		mPurchases.put(purchase.getSku(), purchase);
	}
}
