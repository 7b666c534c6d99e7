/*
 * Sends a pay-channel status request through NetDataEngine to the test server from
 * PlatformTestBase and records in outcome which callback fired, with its text. send wires the
 * callback, request and response into the engine before connection(), then blocks until outcome is
 * set. The three tests cover a parsed reply, an unreachable server and a reply the server rejects.
 */
package com.fl_standard.kit.protocolbase;

import static org.junit.Assert.assertEquals;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.protocol.UrlDef;
import com.fl.gamehelper.protocol.ucenter.PayChannelsStatesRequest;
import com.fl.gamehelper.protocol.ucenter.PayChannelsStatesResponse;
import com.rallara.gameplatform.PlatformTestBase;
import com.rallara.gameplatform.popwindow.UiStringValues;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class NetDataEngineTest extends PlatformTestBase {
	private final AtomicReference<String> outcome = new AtomicReference<String>();
	private PayChannelsStatesResponse response;

	private void send(PayChannelsStatesRequest request) throws Exception {
		NetDataEngine engine = new NetDataEngine(new NetDataCallBack() {
			public void onResult(ResponseData aData) {
				outcome.set("result");
			}

			public void onProtocolError(ResponseData aData) {
				outcome.set("protocol " + aData.tips);
			}

			public void onError(ResponseErrorInfo aErrorInfo) {
				outcome.set("error " + aErrorInfo.mErrorTips);
			}
		}, app);
		DataCollection data = new DataCollection(app);
		data.setmGameInfo(gameInfo);
		request.setmUrl(UrlDef.GMAE_PAY_URL);
		engine.setmRequest(request);
		// The response object is kept in a field so a test can read the records it parsed after
		// send returns.
		response = new PayChannelsStatesResponse(data);
		engine.setmResponse(response);
		engine.connection();
		waitFor(() -> outcome.get() != null);
	}

	private PayChannelsStatesRequest channels(String ids) {
		DataCollection data = new DataCollection(app);
		data.setmGameInfo(gameInfo);
		return new PayChannelsStatesRequest(data, ids, gameInfo);
	}

	@Test
	public void channelStatesRoundTrip() throws Exception {
		// Only channel 2 is set to status 1, so the records show channel 1 with its default 0
		// beside it.
		server.setChannelStatus("2", "1");
		send(channels("1,2"));
		assertEquals("result", outcome.get());
		assertEquals("[{\"channelid\":\"1\",\"channelstatus\":\"0\"},{\"channelid\":\"2\",\"channelstatus\":\"1\"}]",
				response.getRecords().toString());
	}

	@Test
	public void serverDownGivesTheNetworkTips() throws Exception {
		server.stop();
		send(channels("1"));
		assertEquals("error " + UiStringValues.HTTP_ERROR_CONN_DATA[UiStringValues.LANGUAGEINDEX], outcome.get());
	}

	@Test
	public void nonZeroCodeIsAProtocolError() throws Exception {
		PayChannelsStatesRequest request = channels("1");
		// The server does not know this action and answers with an error text, which arrives
		// through onProtocolError as tips.
		request.mAction = "pay/nosuchcommand";
		send(request);
		assertEquals("protocol unknown command pay/nosuchcommand", outcome.get());
	}
}
