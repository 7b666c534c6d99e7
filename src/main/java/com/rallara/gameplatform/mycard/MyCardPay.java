package com.rallara.gameplatform.mycard;

import android.content.Context;

import com.rallara.gameplatform.FlGamePlatform;
import com.rallara.gameplatform.listener.FLOnPayOrderRecordListener;

import tw.com.beltetia.libraries.Connection;
import tw.com.beltetia.libraries.MyCardBilling;

/**
 * MyCard payment: the order is recorded with the platform on MyCard's channel, "1", and the
 * platform order id goes to MyCard as the game's transaction id.
 */
public class MyCardPay {
	private static final String MYCARD_CHANNEL = "1";
	private final Context mContext;

	public MyCardPay(Context context) {
		mContext = context;
	}

	public void FlUniPayAsyn(String cporderid, int amount, String describe, String merpriv) {
		new FlGamePlatform(mContext).PayOrderRecord(cporderid, merpriv, String.valueOf(amount), MYCARD_CHANNEL,
				new FLOnPayOrderRecordListener() {
					public void FLOnComplete(String florderid) {
						Connection connection = new Connection();
						connection.Set_CP_TxID(florderid);
						MyCardBilling.startBilling(mContext, connection);
					}
				});
	}
}
