package com.rallara.gameplatform.listener;

import org.json.JSONArray;

/**
 * Told the pay channels' states.
 */
public interface FLOnCheckChannelsStateListener {
	/**
	 * @param records one record (channelid, channelstatus) a channel, null on failure
	 * @param state 0 done, 1 network error, -1 protocol error
	 */
	void onCheckChannelsStateFinish(JSONArray records, int state);
}
