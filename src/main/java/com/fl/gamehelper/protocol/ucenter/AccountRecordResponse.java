/*
 * Parses the records array of an ucenter account-record reply into AccountRecord objects.
 * fetchData fills the list and getAccountRecord returns that same list.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 帐号记录: one record for each account of this device.
 */
public class AccountRecordResponse extends FlResponseBase {

	/**
	 * Starts empty, so getAccountRecord never returns null even when fetchData adds nothing.
	 */
	private ArrayList<AccountRecord> records = new ArrayList<AccountRecord>();

	public AccountRecordResponse(DataCollection base) {
		super(base);
	}

	public ArrayList<AccountRecord> getAccountRecord() {
		return records;
	}

	@Override
	protected void fetchData() {
		try {
			// A reply without records leaves the list empty.
			if (iRootJsonNode.has("records")) {
				JSONArray array = iRootJsonNode.getJSONArray("records");
				for (int i = 0; i < array.length(); i++) {
					// Each entry's account string becomes one record, in array order.
					records.add(new AccountRecord(array.getJSONObject(i).getString("account")));
				}
			}
		} catch (JSONException e) {
			// Records added before the failure are kept: if the third entry lacks account, the
			// first two remain.
			e.printStackTrace();
		}
	}
}
