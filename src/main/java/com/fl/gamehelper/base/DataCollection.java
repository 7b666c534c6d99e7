/*
 * Gathers, for each request, the Context and the game, device, client, service and account
 * details. Device and account details are built lazily on the first get and reused afterwards. The
 * client and service objects exist from construction. The game info stays null until setmGameInfo
 * is called.
 */
package com.fl.gamehelper.base;

import android.content.Context;

import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.base.ClientInfo;
import com.fl.gamehelper.base.info.base.MobileInfo;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.base.info.base.ServiceInfo;

/**
 * Everything one request sends about the game, the client, the device and the account.
 */
public class DataCollection {
	private final Context mContext;
	private GameInfo mGameInfo;
	private MobileInfo mMobileInfo;
	private final ClientInfo mClientInfo = new ClientInfo();
	private final ServiceInfo mServiceInfo = new ServiceInfo();
	private PropertiesInfo mPropertiesInfo;

	public DataCollection(Context context) {
		mContext = context;
	}

	public Context Context() {
		return mContext;
	}

	public GameInfo getmGameInfo() {
		return mGameInfo;
	}

	public void setmGameInfo(GameInfo gameInfo) {
		mGameInfo = gameInfo;
	}

	public MobileInfo getMobileInfo() {
		// Built on first use and then reused for the life of this collection.
		if (mMobileInfo == null) {
			mMobileInfo = new MobileInfo(mContext);
		}
		return mMobileInfo;
	}

	public ClientInfo getClientInfo() {
		return mClientInfo;
	}

	public ServiceInfo getServiceInfo() {
		return mServiceInfo;
	}

	/**
	 * @return the saved account, read once
	 */
	public PropertiesInfo getPropertiesInfo() {
		// After the first read, later changes to storage made elsewhere do not show here until
		// setPropertiesInfo replaces the object.
		if (mPropertiesInfo == null) {
			mPropertiesInfo = new PropertiesInfo(mContext);
		}
		return mPropertiesInfo;
	}

	/**
	 * Saves the account.
	 */
	public void setPropertiesInfo(PropertiesInfo propertiesInfo) {
		// The cached object is replaced before it is saved, so later gets return this instance.
		// The argument must not be null.
		mPropertiesInfo = propertiesInfo;
		propertiesInfo.save(mContext);
	}
}
