/*
 * Drives the Launcher activity and its static entry points in a fixed order. Log output, the
 * billing product, the user agent and the Android id are set up before the activity is built and
 * resumed. The test then waits for the billing service field before calling the static methods.
 * Prices are requested and polled until gold resolves. A purchase and a quit prompt each end in an
 * alert dialog, which dialog() prints, and a screenshot of the activity's window is saved between
 * them.
 */
package com.welmelin.bbrr;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;

import com.android.vending.billing.PlayStoreStandIn;
import com.rallara.gameplatform.PlatformTestBase;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: the game app's Launcher under Robolectric, the host. The host's and the device's part
 * come first: the platform server stand-in (PlatformTestBase starts it and sets fl.server), the
 * Play Store stand-in bound for billing, a user agent and an Android id. Then the calls that the
 * native game makes. It prints what the screen and the log show, and saves a screenshot.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart extends PlatformTestBase {

	/**
	 * Prints the latest alert dialog's message and the texts of its positive and negative buttons.
	 * It needs a shown dialog that has both buttons, because getButton returns null for a missing
	 * button and getText would then throw.
	 */
	private static void dialog(String what) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("screen: dialog (" + what + ") \"" + shadowOf(dialog).getMessage() + "\" ["
				+ dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "] ["
				+ dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
	}

	@Test
	public void run() throws Exception {
		// Sends android.util.Log output to standard out, so log lines are mixed in with the
		// printed screen lines.
		ShadowLog.stream = System.out;
		// Only gold is given a price here, and this is done before the Launcher is built.
		bindPlayStore().setProduct("gold", "1,234.50", "TWD", "Gold");
		// Set before the activity is built, like the Android id on the next line.
		System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; Android 15)");
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");

		// setup() runs create, start, postCreate, resume and visible, so the activity is resumed
		// when it returns.
		Launcher game = Robolectric.buildActivity(Launcher.class).setup().get();
		System.out.println("screen: " + game.getClass().getName() + " resumed, showing the engine's view");
		// Reads the first permission of the last request, which throws if the Launcher asked for
		// none during startup.
		System.out.println("asked for: " + shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
		// Binding finishes asynchronously, so the static calls below wait until the service field
		// is set.
		waitFor(() -> ChannelLauncher.s_billService != null);
		System.out.println("billing service bound");

		System.out.println("getUserAgent: " + Launcher.getUserAgent() + ", getDeviceUUID: " + Launcher.getDeviceUUID()
				+ ", getChannelID: " + Launcher.getChannelID() + ", getAppVersion: " + Launcher.getAppVersion());
		Launcher.setCrashReportUID("safe-1001");
		Launcher.remoteLog("player entered the lobby", 2);
		Launcher.initNotification("safe-1001", "server-1");
		Launcher.pushNotification("stamina", "Your stamina is full", 600);
		// The product ids are joined with '|'. Prices arrive later, which is why the test waits on
		// gold before reading either.
		Launcher.FLRequestGPProductPrice("gold|silver");
		waitFor(() -> Launcher.FLResolveGPProductPrice("gold") != null);
		System.out.println("FLResolveGPProductPrice: gold " + Launcher.FLResolveGPProductPrice("gold") + ", silver "
				+ Launcher.FLResolveGPProductPrice("silver"));

		Launcher.FLPay("cp-1", "gold", "Gold", 30, 1, "gold", "ext", true);
		// The purchase flow is expected to end in an alert dialog, which is waited for before it
		// is printed.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		dialog("FLPay");

		View window = game.getWindow().getDecorView();
		// The bitmap takes the laid-out size of the decor view. NATIVE graphics mode, set on the
		// class, gives it real drawn pixels.
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		// The path is relative to the working directory, and FileOutputStream throws if the target
		// directory does not exist.
		File png = new File("target/launcher-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality value of 100 is ignored.
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + png.getAbsolutePath() + " (" + screen.getWidth() + "x" + screen.getHeight() + ")");

		// There is no wait here: dialog() reads the latest alert at once, so promptQuit must show
		// its dialog before it returns.
		Launcher.promptQuit();
		dialog("promptQuit");
		Launcher.terminate();
		// isFinishing reports whether terminate() finished the activity.
		System.out.println("screen: finishing " + game.isFinishing());
	}
}
