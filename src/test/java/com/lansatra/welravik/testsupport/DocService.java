package com.lansatra.welravik.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.rules.ExternalResource;

import stubserver.DocServer;

/**
 * The local document service (stubs/server) for tests: the app's *.example hosts reach it over
 * HTTPS without any change to the app (the test JVM's hosts file and trust store come from the
 * pom). In a Robolectric test:
 *
 * <pre>
 * &#64;Rule public final DocService server = new DocService(); // starts the server once per JVM
 *
 * String name = DocService.unique("sam"), email = name + "@mail.example";
 * ... sign up / log in through the app's screens ...
 * DocService.until(() -&gt; !server.mails(email).isEmpty()); // runs the main looper until the answer
 * server.openLink(email);               // the user opens the verification link mailed to them
 * String otp = server.code(email);      // the one-time login code mailed to them
 *
 * server.signUp(name, email, "Secret#1"); // or: an account made as the sign-up screen makes it,
 * server.requireOtp(name, "Secret#1");    // with two-factor login switched on, as in the settings
 * </pre>
 *
 * State lives as long as the JVM, so each test makes its own accounts ({@link #unique}). A test
 * whose path uses Apache's DefaultHttpClient (tree T's uploads and downloads) runs with
 * {@code @RunWith(AppTestRunner.class)}.
 */
public class DocService extends ExternalResource {

	/**
	 * Shared by every test in the JVM; server state outlives each test, so names must never
	 * repeat.
	 */
	private static final AtomicInteger COUNT = new AtomicInteger();

	@Override
	protected void before() throws Exception {
		// Returns at once after the first call, so the rule can sit in every test class.
		DocServer.startOnce();
	}

	/**
	 * Waits until the server has been idle for 200 ms (at most 5 s), so that the answers to this
	 * test's calls reach this test's main looper, which Robolectric clears, and not the next test's.
	 */
	@Override
	protected void after() {
		try {
			AtomicInteger busy = DocServer.busy();
			// Polls every 10 ms. quiet counts consecutive idle polls, and any busy poll resets it
			// to 0, so 20 means 200 ms idle; i stops at 500 polls, about 5 s.
			for (int i = 0, quiet = 0; quiet < 20 && i < 500; i++) {
				Thread.sleep(10);
				quiet = busy.get() == 0 ? quiet + 1 : 0;
			}
		} catch (Exception e) {
			// after() can't throw checked exceptions, so an interrupt fails the test instead.
			throw new AssertionError(e);
		}
	}

	/** A user name no other test of this JVM uses. */
	public static String unique(String prefix) {
		return prefix + COUNT.incrementAndGet();
	}

	/** What the server mailed to the address, oldest first. */
	public List<String> mails(String address) throws Exception {
		// Mailboxes are looked up by the lower-cased address. The copy is returned empty rather
		// than null when nothing was mailed, and it doesn't change as later mails arrive.
		List<String> box = DocServer.startOnce().get(address.toLowerCase());
		return box == null ? new ArrayList<>() : new ArrayList<>(box);
	}

	/** Group 1 of the pattern in the newest mail to the address that has it, else null. */
	public String find(String address, String regex) throws Exception {
		List<String> box = mails(address);
		// Walks from the end, so the newest matching mail wins.
		for (int i = box.size() - 1; i >= 0; i--) {
			Matcher m = Pattern.compile(regex).matcher(box.get(i));
			if (m.find()) return m.group(1);
		}
		return null;
	}

	/** The newest one-time code (six digits) mailed to the address. */
	public String code(String address) throws Exception {
		// The \b anchors keep a six-digit run inside a longer number from matching.
		return find(address, "\\b(\\d{6})\\b");
	}

	/** Opens the newest link mailed to the address, as the user's browser would; the HTTP status. */
	public int openLink(String address) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(find(address, "(https://\\S+)")).openConnection();
		return c.getResponseCode();
	}

	/** Makes an account as the sign-up screen does (newUserSignUp); the server mails its verification link. */
	public void signUp(String name, String email, String password) throws Exception {
		// Values are pasted into the JSON unescaped, so names, addresses and passwords must hold
		// no quote or backslash.
		call("POST", "userProfile/newUserSignUp", "{\"userSignUpCommand\":{\"userName\":\"" + name
				+ "\",\"emailAddress\":\"" + email + "\",\"password\":\"" + password + "\",\"accountType\":\"PERSONAL\"}}", null);
	}

	/** Logs in and switches two-factor login on, as the security settings do: later logins need a mailed code. */
	public void requireOtp(String name, String password) throws Exception {
		String login = call("PUT", "auth/login", "{\"authCommand\":{\"userName\":\"" + name + "\",\"password\":\"" + password
				+ "\",\"appKey\":\"MOBILEAPI\",\"userProfile\":true}}", null);
		// Only a token of word characters is accepted; anything else counts as a refused login.
		Matcher token = Pattern.compile("\"authenticationToken\":\"(\\w+)\"").matcher(login);
		if (!token.find()) throw new AssertionError("login refused: " + login);
		call("POST", "auth/twoFactorAuth", "{\"twoFactorAuthCommand\":{\"userName\":\"" + name + "\",\"status\":true}}", token.group(1));
	}

	private static String call(String method, String path, String json, String token) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("https://www.docservice.example/oneboxservices/rest/" + path).openConnection();
		c.setRequestMethod(method);
		c.setRequestProperty("content-type", "application/json");
		if (token != null) c.setRequestProperty("token", token);
		c.setDoOutput(true);
		c.getOutputStream().write(json.getBytes("UTF-8"));
		// Checked before reading, since HttpURLConnection throws on reading the body of an error
		// status.
		if (c.getResponseCode() != 200) throw new AssertionError(path + ": " + c.getResponseCode());
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	/** Runs the main looper until the condition holds (the app's network calls answer on it). */
	public static void until(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 3001 checks, each at least 10 ms apart: about 30 s.
		for (int i = 0; !condition.getAsBoolean(); i++) {
			if (i > 3000) throw new AssertionError("no answer within 30 s");
			// Callbacks are delivered on the main looper, so it must be idled here. The sleep lets
			// the server and background threads move on.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
