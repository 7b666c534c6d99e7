/*
 * Stand-in for the platform server (/gamesdk/portal01 and /gamepay/portal01), the sign-in and
 * billing service that the SDK talks to. It is not the real server: a plain HTTP server on
 * loopback that speaks the SDK's own protocol through SimpleCipher and keeps everything it
 * learns in memory. Point the SDK at it with the system property fl.server.
 */
package standin;

import com.fl_standard.kit.secret.SimpleCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformServer {
	private final HttpServer mServer;
	private final Map<String, String> mChannelStatus = new HashMap<String, String>();
	private int mLastUid;
	private int mRequests;

	/**
	 * @param port the port to listen on, 0 for any free one
	 */
	public PlatformServer(int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/", exchange -> handle(exchange));
	}

	public static void main(String[] args) throws IOException {
		PlatformServer server = new PlatformServer(args.length > 0 ? Integer.parseInt(args[0]) : 8181);
		server.start();
		System.out.println("platform server stand-in at " + server.url());
	}

	public void start() {
		mServer.start();
	}

	public void stop() {
		mServer.stop(0);
	}

	/**
	 * @return the address to give fl.server
	 */
	public String url() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	/**
	 * @return how many requests came so far
	 */
	public synchronized int requests() {
		return mRequests;
	}

	/**
	 * Sets what pay/channelstatus answers for a channel; "0" when never set.
	 */
	public synchronized void setChannelStatus(String channelId, String status) {
		mChannelStatus.put(channelId, status);
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] reply;
		try {
			JSONObject request = new JSONObject(new String(
					SimpleCipher.decompressAfterdecrypt(readAll(exchange.getRequestBody())), "UTF-8"));
			reply = SimpleCipher.addHead(SimpleCipher.ecryptAfterCompressData(
					answer(request).toString().getBytes("UTF-8")));
		} catch (Exception e) {
			exchange.sendResponseHeaders(400, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	private synchronized JSONObject answer(JSONObject request) throws JSONException {
		mRequests++;
		String command = request.getString("command");
		JSONObject service = request.getJSONObject("serviceInfo");
		JSONObject info = request.optJSONObject("commandInfo");
		JSONObject reply = new JSONObject();
		reply.put("command", command);
		reply.put("serviceInfo", service);
		switch (command) {
		case "game/activeuser":
			service.put("uid", "uid" + (++mLastUid));
			service.put("activeTime", String.valueOf(System.currentTimeMillis() / 1000));
			break;
		case "pay/channelstatus":
			JSONArray records = new JSONArray();
			for (String id : info.getString("channelids").split(",")) {
				String status = mChannelStatus.get(id);
				records.put(new JSONObject().put("channelid", id)
						.put("channelstatus", status == null ? "0" : status));
			}
			reply.put("records", records);
			break;
		default:
			return result(reply, 1, "unknown command " + command);
		}
		return result(reply, 0, "");
	}

	private static JSONObject result(JSONObject reply, int code, String tips) throws JSONException {
		return reply.put("result", new JSONObject().put("code", code).put("tips", tips));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			data.write(buffer, 0, n);
		}
		return data.toByteArray();
	}
}
