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
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformServer {
	private final HttpServer mServer;
	private final Map<String, String> mChannelStatus = new HashMap<String, String>();
	private final Map<String, Account> mAccounts = new HashMap<String, Account>();
	private final Map<String, Account> mThirdAccounts = new HashMap<String, Account>();
	private final Map<String, LinkedList<String>> mDeviceAccounts = new HashMap<String, LinkedList<String>>();
	private final Map<String, JSONObject> mOrders = new HashMap<String, JSONObject>();
	private final Map<String, String> mMailbox = new HashMap<String, String>();
	private final Random mRandom = new Random();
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
	 * Sets what pay/channelstatus answers for a channel; "0" when never set, no record when null.
	 */
	public synchronized void setChannelStatus(String channelId, String status) {
		mChannelStatus.put(channelId, status);
	}

	/**
	 * Gives an account a bound e-mail or phone, as the security settings do.
	 */
	public synchronized void bindAddress(String account, String address) {
		mAccounts.get(account).address = address;
	}

	/**
	 * @return the last code or message sent to an e-mail or phone, as its mailbox would show it
	 */
	public synchronized String lastMessage(String address) {
		return mMailbox.get(address);
	}

	/**
	 * @return an account's password, null for an unknown account
	 */
	public synchronized String password(String account) {
		Account a = mAccounts.get(account);
		return a == null ? null : a.password;
	}

	/**
	 * @return a recorded order (cporderid, merpriv, amount, channel, paid and, once paid, orderid
	 *         and price), null for an unknown one
	 */
	public synchronized JSONObject order(String florderid) {
		return mOrders.get(florderid);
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
			if (info.getString("channelids").isEmpty()) {
				return result(reply, 10, "no channel asked");
			}
			JSONArray records = new JSONArray();
			for (String id : info.getString("channelids").split(",")) {
				String status = mChannelStatus.containsKey(id) ? mChannelStatus.get(id) : "0";
				if (status != null) {
					records.put(new JSONObject().put("channelid", id).put("channelstatus", status));
				}
			}
			reply.put("records", records);
			break;
		case "pay/orderrecord":
			String florderid = "FL" + (mOrders.size() + 1);
			mOrders.put(florderid, new JSONObject(info.toString()).put("paid", false));
			reply.put("florderid", florderid);
			break;
		case "pay/orderack":
			JSONObject order = mOrders.get(info.getString("florderid"));
			if (order == null) {
				return result(reply, 9, "unknown order " + info.getString("florderid"));
			}
			order.put("paid", true).put("orderid", info.getString("orderid")).put("price", info.getString("price"));
			break;
		case "ucenter/register":
			Account account;
			String address;
			String name = info.getString("account");
			if (mAccounts.containsKey(name)) {
				return result(reply, 2, "account " + name + " is taken");
			}
			account = new Account(name, info.getString("password"));
			mAccounts.put(name, account);
			return login(reply, account, service.getString("uid"));
		case "ucenter/login":
			account = mAccounts.get(info.getString("account"));
			if (account == null || !account.password.equals(info.getString("password"))) {
				return result(reply, 6, "wrong account or password");
			}
			return login(reply, account, service.getString("uid"));
		case "ucenter/accountrecord":
			JSONArray names = new JSONArray();
			if (mDeviceAccounts.containsKey(service.getString("uid"))) {
				for (String deviceAccount : mDeviceAccounts.get(service.getString("uid"))) {
					names.put(new JSONObject().put("account", deviceAccount));
				}
			}
			reply.put("records", names);
			break;
		case "ucenter/thirdauthlogin":
			String key = info.getString("sourceid") + "/" + info.getString("uniqueIdentify");
			account = mThirdAccounts.get(key);
			if (account == null) {
				account = new Account("guest" + (mThirdAccounts.size() + 1), null);
				account.sourceid = info.getString("sourceid");
				account.bound = false;
				mThirdAccounts.put(key, account);
			}
			return login(reply, account, service.getString("uid"));
		case "ucenter/sendcode":
			account = mAccounts.get(info.getString("account"));
			address = info.getString("address");
			if (account == null || !address.equals(account.address)) {
				return result(reply, 3, "account and address do not match");
			}
			account.code = String.format("%06d", mRandom.nextInt(1000000));
			mMailbox.put(address, account.code);
			break;
		case "ucenter/resetpassword":
			account = mAccounts.get(info.getString("account"));
			if (account == null || account.code == null || !account.code.equals(info.getString("code"))) {
				return result(reply, 4, "wrong code");
			}
			account.password = info.getString("password");
			account.code = null;
			return result(reply, 0, "the password of " + account.name + " is changed");
		case "ucenter/changepassword":
			account = current(request);
			if (account == null || !info.getString("oldPassword").equals(account.password)) {
				return result(reply, 7, "wrong old password");
			}
			account.password = info.getString("newPassword");
			return result(reply, 0, "the password of " + account.name + " is changed");
		case "ucenter/bindaccount":
			account = current(request);
			name = info.getString("account");
			if (mAccounts.containsKey(name)) {
				return result(reply, 2, "account " + name + " is taken");
			}
			account.name = name;
			account.password = info.getString("password");
			account.sourceid = "1";
			account.bound = true;
			mAccounts.put(name, account);
			return login(reply, account, service.getString("uid"));
		case "ucenter/randomaccount":
			do {
				name = "player" + (100000 + mRandom.nextInt(900000));
			} while (mAccounts.containsKey(name));
			reply.put("account", name).put("password", String.format("%08d", mRandom.nextInt(100000000)));
			break;
		case "ucenter/sendlinkcode":
			account = current(request);
			account.pending = info.getString("address");
			account.code = String.format("%06d", mRandom.nextInt(1000000));
			mMailbox.put(account.pending, account.code);
			break;
		case "ucenter/checklinkcode":
			account = current(request);
			address = info.getString("address");
			if (account.code == null || !account.code.equals(info.getString("code")) || !address.equals(account.pending)) {
				return result(reply, 4, "wrong code");
			}
			account.address = address;
			account.code = null;
			return login(reply, account, service.getString("uid"));
		case "ucenter/findaccount":
			address = info.getString("address");
			StringBuilder bound = new StringBuilder();
			for (Account a : mAccounts.values()) {
				if (address.equals(a.address)) {
					bound.append(bound.length() == 0 ? "" : ",").append(a.name);
				}
			}
			if (bound.length() == 0) {
				return result(reply, 5, "no account is bound to " + address);
			}
			mMailbox.put(address, bound.toString());
			break;
		default:
			return result(reply, 1, "unknown command " + command);
		}
		return result(reply, 0, "");
	}

	/**
	 * @return the account the request's properties name, null when none
	 */
	private Account current(JSONObject request) throws JSONException {
		String uuid = request.getJSONObject("properties").getString("uuid");
		for (Map<String, Account> accounts : java.util.Arrays.asList(mAccounts, mThirdAccounts)) {
			for (Account a : accounts.values()) {
				if (a.uuid.equals(uuid)) {
					return a;
				}
			}
		}
		return null;
	}

	/**
	 * Logs an account in on a device: the reply's properties describe it, and the device's
	 * account list has it first.
	 */
	private JSONObject login(JSONObject reply, Account account, String uid) throws JSONException {
		LinkedList<String> names = mDeviceAccounts.get(uid);
		if (names == null) {
			names = new LinkedList<String>();
			mDeviceAccounts.put(uid, names);
		}
		names.remove(account.name);
		names.addFirst(account.name);
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		reply.put("nickname", account.name);
		reply.put("properties", new JSONObject()
				.put("accountBound", account.bound ? "1" : "0")
				.put("accountType", account.sourceid.equals("1") ? "1" : "2")
				.put("isChecked", account.address == null ? "0" : "1")
				.put("sourceid", account.sourceid)
				.put("stauts", "0")
				.put("username", account.name)
				.put("uuid", account.uuid)
				.put("sign", UUID.nameUUIDFromBytes((account.uuid + timestamp).getBytes()).toString())
				.put("timestamp", timestamp));
		return result(reply, 0, "welcome " + account.name);
	}

	private static JSONObject result(JSONObject reply, int code, String tips) throws JSONException {
		return reply.put("result", new JSONObject().put("code", code).put("tips", tips));
	}

	private static class Account {
		String name;
		String password;
		String uuid = UUID.randomUUID().toString();
		String sourceid = "1";
		boolean bound = true;
		String address;
		String pending;
		String code;

		Account(String name, String password) {
			this.name = name;
			this.password = password;
		}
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
