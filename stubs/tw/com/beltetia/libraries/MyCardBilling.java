/*
 * Stand-in for MyCard billing, the payment service that takes the game's Connection (its ids, the
 * transaction id and the billing mode). There is no MyCard here: this plain version takes the
 * order, collects nothing and answers unpaid.
 */
package tw.com.beltetia.libraries;

import android.content.Context;
import android.util.Log;

public final class MyCardBilling {
	public static final int RESULT_UNPAID = 1;
	private static Connection last;

	private MyCardBilling() {
	}

	/**
	 * @return RESULT_UNPAID: nothing is paid here
	 */
	public static int startBilling(Context context, Connection connection) {
		last = connection;
		Log.i("MyCard", "transaction " + connection.CP_TxID + " of game " + connection.Game_ID + ": unpaid");
		return RESULT_UNPAID;
	}

	/**
	 * @return the Connection handed on last
	 */
	public static Connection lastConnection() {
		return last;
	}
}
