package stubserver;

import static stubserver.DocServer.arr;
import static stubserver.DocServer.flag;
import static stubserver.DocServer.json;
import static stubserver.DocServer.list;
import static stubserver.DocServer.num;
import static stubserver.DocServer.obj;
import static stubserver.DocServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Predicate;

/**
 * The document service's endpoints (stubs/server): one table of routes, as the app calls them
 * (Retrofit's ApiInterface under oneboxservices/rest/, tree T's REST tasks, the multipart uploads
 * and the downloads), over an in-memory store. Accounts are made by sign-up and keep their
 * passwords; the server mails (see {@link DocServer#mail}) e-mail verification links, one-time
 * login codes, new passwords, private folder codes, shares and invitations. Every call but the
 * open ones needs the token that login handed out. Billing stays unpaid: no plan change that
 * would need a payment is granted, and every user stays on the free plan.
 */
final class Routes {

	static final String HOME = "https://www.docservice.example/";
	static final long OK = 2000;
	static final String BIN = "Master Bin";

	final DocServer server;
	final Map<String, JsonObject> users = new LinkedHashMap<>();
	final Map<String, String> tokens = new HashMap<>();
	final Map<Integer, String[]> otps = new HashMap<>();
	final Map<String, String> verifications = new HashMap<>();
	final Map<String, Map<Long, JsonObject>> tables = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	final Map<String, Long> downloadKeys = new HashMap<>();
	final Map<String, List<JsonObject>> changes = new HashMap<>();
	final SecureRandom random = new SecureRandom();
	long ids = 1000;

	Routes(DocServer server) {
		this.server = server;
		accounts();
		documents();
		organising();
		sharing();
		nominees();
	}

	// ---------------------------------------------------------------- store helpers

	void on(String paths, DocServer.Route r) {
		for (String p : paths.trim().split("\\s+")) server.routes.put(p, r);
	}

	long id() {
		return ++ids;
	}

	Map<Long, JsonObject> table(String t) {
		return tables.computeIfAbsent(t, k -> new LinkedHashMap<>());
	}

	JsonObject add(String t, JsonObject o) {
		long id = id();
		o.addProperty("id", id);
		table(t).put(id, o);
		return o;
	}

	/** The row, if it is the user's (or any user's when user is null), else 404. */
	JsonObject row(String t, long id, String user) {
		JsonObject o = table(t).get(id);
		if (o == null || (user != null && !user.equals(str(o, "userName")))) throw new DocServer.Reply(404, t + " " + id + " not found");
		return o;
	}

	List<JsonObject> rows(String t, Predicate<JsonObject> p) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : table(t).values()) if (p.test(o)) out.add(o);
		return out;
	}

	List<JsonObject> mine(String t, String user) {
		return rows(t, o -> user.equals(str(o, "userName")));
	}

	/** A public copy: without the "_" fields that only the server keeps. */
	static JsonObject pub(JsonObject o, Object... extra) {
		JsonObject p = new JsonObject();
		for (Map.Entry<String, JsonElement> e : o.entrySet()) if (!e.getKey().startsWith("_")) p.add(e.getKey(), e.getValue());
		for (int i = 0; i + 1 < extra.length; i += 2) p.add((String) extra[i], json(extra[i + 1]));
		return p;
	}

	/** The first value under key anywhere in the request (body, form fields, query). */
	static String find(DocServer.Call c, String key) {
		List<String> all = new ArrayList<>();
		collect(c.body, key, all);
		if (!all.isEmpty()) return all.get(0);
		if (c.fields.containsKey(key)) return c.fields.get(key);
		return c.query.get(key);
	}

	static long findNum(DocServer.Call c, String key) {
		try {
			String s = find(c, key);
			return s == null || s.trim().isEmpty() ? 0 : (long) Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Every value under any of the keys, anywhere in the body, flattened from lists and wrappers. */
	static List<String> finds(DocServer.Call c, String... keys) {
		List<String> all = new ArrayList<>();
		for (String k : keys) collect(c.body, k, all);
		all.removeIf(v -> v.trim().isEmpty() || v.equals("null"));
		return all;
	}

	/** As finds, with "a,b" text split into its items (ids, uids and tags travel so). */
	static List<String> items(DocServer.Call c, String... keys) {
		List<String> out = new ArrayList<>();
		for (String s : finds(c, keys)) for (String p : s.split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
		return out;
	}

	static List<Long> findIds(DocServer.Call c, String... keys) {
		List<Long> out = new ArrayList<>();
		for (String s : items(c, keys)) {
			try {
				out.add((long) Double.parseDouble(s));
			} catch (NumberFormatException e) {
				// not an id
			}
		}
		return out;
	}

	private static void collect(JsonElement e, String key, List<String> out) {
		if (e == null || e.isJsonNull()) return;
		if (e.isJsonArray()) {
			for (JsonElement i : e.getAsJsonArray()) collect(i, key, out);
		} else if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
				if (m.getKey().equals(key)) leaves(m.getValue(), out);
				else collect(m.getValue(), key, out);
			}
		}
	}

	private static void leaves(JsonElement e, List<String> out) {
		if (e == null || e.isJsonNull()) return;
		if (e.isJsonPrimitive()) out.add(e.getAsString());
		else if (e.isJsonArray()) for (JsonElement i : e.getAsJsonArray()) leaves(i, out);
		else for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) leaves(m.getValue(), out);
	}

	static String now() {
		return date(System.currentTimeMillis());
	}

	static String date(long t) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date(t));
	}

	/** A date the app sent (in one of the forms it writes) as the ISO text that its Date fields read. */
	static String isoDate(String s) {
		if (s == null) return null;
		for (String f : new String[] { "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MM-dd-yyyy", "yyyy-MM-dd", "dd/MM/yyyy", "dd-MMM-yyyy",
				"EEE MMM dd HH:mm:ss zzz yyyy" }) {
			try {
				SimpleDateFormat p = new SimpleDateFormat(f, Locale.US);
				p.setTimeZone(TimeZone.getTimeZone("UTC"));
				p.setLenient(false);
				return date(p.parse(s.trim()).getTime());
			} catch (java.text.ParseException e) {
				// try the next form
			}
		}
		return null;
	}

	String code(int digits) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < digits; i++) b.append(random.nextInt(10));
		return b.toString();
	}

	String secret() {
		return new java.math.BigInteger(128, random).toString(16);
	}

	/** { "response": { "status": status, "data": data } }, the reply of the newer (v1) calls. */
	static JsonObject status(long status, Object data) {
		JsonObject r = obj("status", status);
		if (data != null) r.add("data", json(data));
		return obj("response", r);
	}

	static DocServer.Reply fail(int code, String message) {
		return new DocServer.Reply(code, message);
	}

	// ---------------------------------------------------------------- accounts and sessions

	String userFor(String username, String token) {
		return token == null ? null : tokens.get(token);
	}

	/** The caller's user name: a valid token is needed. */
	String me(DocServer.Call c) {
		if (c.user == null) throw fail(401, "no valid token");
		return c.user;
	}

	JsonObject user(String nameOrEmail) {
		if (nameOrEmail == null) return null;
		JsonObject u = users.get(nameOrEmail.trim().toLowerCase());
		if (u != null) return u;
		for (JsonObject o : users.values()) if (nameOrEmail.trim().equalsIgnoreCase(str(o, "emailAddress"))) return o;
		return null;
	}

	JsonObject account(DocServer.Call c) {
		return user(me(c));
	}

	/** Counts a change of the user's data, for the app's incremental sync (updates/getUserUpdatesByCount). */
	void changed(String user, String kind, JsonObject row, String action) {
		JsonObject u = user(user);
		if (u == null) return;
		long count = num(u, "updateCount") + 1;
		u.addProperty("updateCount", count);
		changes.computeIfAbsent(user, k -> new ArrayList<>()).add(obj("count", count, "kind", kind, "id", num(row, "id"),
				"action", action, "snap", action.equals("DELETED") ? row.deepCopy() : null));
	}

	/**
	 * Event log of the account (eventlog/getEventLogsFor): the app's action code (EventLogsActivity
	 * words it with its string of that name), its type (the code without its number, e.g.
	 * USERLOGIN) and the names involved, which fill the string's values before the date.
	 */
	void log(String user, String code, String... values) {
		add("log", obj("userName", user, "actionCode", code, "actionType", code.replaceFirst("\\d+$", ""), "actionDate", now(), "_time",
				System.currentTimeMillis(), "message", list(List.of(obj("message", list(Arrays.asList(values)))))));
	}

	/** A document's action, and for its owner, when their nominee did it, the nominee's code ("N" first). */
	void logDoc(String user, JsonObject d, String code, String... more) {
		List<String> values = new ArrayList<>(Arrays.asList(more));
		values.add(0, str(d, "name"));
		log(user, code, values.toArray(new String[0]));
		String owner = str(d, "userName");
		values.add(0, user);
		if (!rows("nominee", n -> user.equals(str(n, "username")) && owner.equals(str(n, "_owner"))).isEmpty())
			log(owner, "N" + code, values.toArray(new String[0]));
	}

	static JsonObject logDto(JsonObject l) {
		return obj("actionCode", str(l, "actionCode"), "actionType", str(l, "actionType"), "actionDate", str(l, "actionDate"),
				"message", l.get("message"));
	}

	String login(JsonObject u) {
		String token = secret();
		tokens.put(token, str(u, "username"));
		log(str(u, "username"), "USERLOGIN001", str(u, "username"));
		return token;
	}

	JsonObject obfUserDetails(JsonObject u) {
		String name = str(u, "username");
		JsonObject nominee = rows("nominee", n -> name.equals(str(n, "username"))).stream().findFirst().orElse(null);
		return obj("username", name, "emailAddress", str(u, "emailAddress"), "alternateEmailAddress", str(u, "alternateEmailAddress"),
				"firstName", str(u, "firstName"), "lastName", str(u, "lastName"), "landingPage", str(u, "landingPage"),
				"accountNonExpired", true, "accountNonLocked", true, "credentialsNonExpired", true, "enabled", true,
				"otpRequired", flag(u, "otpRequired"), "profileValidated", flag(u, "profileValidated"), "securityEnabled",
				str(u, "privateFolderCode") != null, "privateFolderCodeEnable", str(u, "privateFolderCode") != null,
				"paidUser", false, "lifeTimePlan", false, "upgradedAnytime", false, "packageSelected", false,
				"businessUser", false, "businessAdmin", false, "canRead", true, "canWrite", true, "canUpload", true, "canShare", true,
				"canSign", true, "canTransfer", true, "canPayment", true, "sessionTimeOutInMinute", num(u, "sessionTimeOutInMinute"),
				"updateCount", num(u, "updateCount"), "createdTime", str(u, "createdTime"), "currentTime", now(),
				"primaryAccountUserId", num(u, "id"), "maxSubAccounts", 5, "nomineeId", nominee == null ? null : num(nominee, "id"),
				"primaryAccountUserName", str(u, "primaryAccountUserName"), "profileImage", str(u, "profileImage"),
				"nomineePrimaryPersonUserName", list(primaryAccountsOf(name)));
	}

	/** The users who made this user their nominee. */
	List<String> primaryAccountsOf(String name) {
		List<String> out = new ArrayList<>();
		for (JsonObject n : rows("nominee", n -> name.equals(str(n, "username")))) out.add(str(n, "_owner"));
		return out;
	}

	/** Login: the token, or the pending one-time code when two-factor login is on. Null on wrong credentials. */
	JsonObject authenticate(String name, String password) {
		JsonObject u = user(name);
		if (u == null || password == null || !password.equals(str(u, "password"))) return null;
		JsonObject t = obj("remoteIpAddress", "127.0.0.1", "twoFactor", flag(u, "otpRequired"), "applicationSecurityNumber", 0);
		if (flag(u, "otpRequired")) {
			int asn = 100000 + random.nextInt(900000);
			String otp = code(6);
			otps.put(asn, new String[] { str(u, "username"), otp });
			server.mail(str(u, "emailAddress"), "Your one-time login code is " + otp);
			t.addProperty("applicationSecurityNumber", asn);
		} else {
			t.addProperty("authenticationToken", login(u));
			t.add("obfUserDetails", obfUserDetails(u));
			t.add("userEventLogDto", eventLogs(str(u, "username"), 5));
		}
		return t;
	}

	/** Second step of two-factor login: the mailed code against its application security number. */
	JsonObject twoFactor(DocServer.Call c) {
		String[] pending = otps.get((int) findNum(c, "applicationSecurityNumber"));
		String given = find(c, "userSecurityNumber");
		if (pending == null || given == null || !pending[1].equals(given.trim())) return null;
		otps.remove((int) findNum(c, "applicationSecurityNumber"));
		JsonObject u = user(pending[0]);
		return obj("authenticationToken", login(u), "applicationSecurityNumber", 0, "twoFactor", true, "remoteIpAddress", "127.0.0.1",
				"obfUserDetails", obfUserDetails(u), "userEventLogDto", eventLogs(pending[0], 5));
	}

	void sendVerification(JsonObject u) {
		String code = secret();
		verifications.put(code, str(u, "username"));
		server.mail(str(u, "emailAddress"), "Please verify your e-mail address: " + HOME + "oneboxservices/verifyEmail?code=" + code);
	}

	JsonObject signUp(DocServer.Call c) {
		String name = find(c, "userName"), email = find(c, "emailAddress"), password = find(c, "password");
		if (name == null || email == null || password == null || user(name) != null || user(email) != null) return null;
		JsonObject u = obj("id", id(), "username", name.toLowerCase(), "emailAddress", email, "password", password,
				"accountType", find(c, "accountType"), "landingPage", "userQuickSetupHomeScreen", "sessionTimeOutInMinute", 30,
				"createdTime", now(), "updateCount", 0);
		JsonElement country = c.cmd().get("country");
		if (country != null) u.add("country", country);
		users.put(name.toLowerCase(), u);
		String user = str(u, "username");
		u.addProperty("binId", add("bin", obj("name", BIN, "userName", user)).get("id").getAsLong());
		// the folders a new account starts with (the quick setup screen offers to remove them)
		for (String f : new String[] { "Identity", "Education", "Bills", "Health", "Home and Appliances", "Travel and Tickets" })
			folder(user, f, "", "folder_blue");
		// invitations that waited for this address: nominee of someone, member of a shared room
		for (JsonObject n : rows("nominee", n -> email.equalsIgnoreCase(str(n, "emailAddress")))) {
			n.addProperty("username", user);
			n.addProperty("statusCode", "REGISTERED");
		}
		for (JsonObject m : rows("member", m -> email.equalsIgnoreCase(str(m, "emailAddress")))) {
			m.addProperty("memberName", user);
			m.addProperty("statusCode", "REGISTERED");
		}
		sendVerification(u);
		return u;
	}

	static final String[] PROFESSIONS = { "Accountant", "Doctor", "Engineer", "Lawyer", "Teacher", "Student", "Business", "Other" };

	JsonObject enumeration(String type) {
		JsonArray a = new JsonArray();
		if (type.equals("PROFESSION")) {
			for (String p : PROFESSIONS) a.add(obj("enumType", type, "enumCode", p.toUpperCase(), "description", p));
		} else {
			for (String iso : Locale.getISOCountries()) {
				Locale l = new Locale("", iso);
				a.add(obj("enumType", type, "enumCode", iso, "description", type.equals("COUNTRY") ? l.getDisplayCountry(Locale.US) : "+" + iso));
			}
		}
		return obj("enumeration", a);
	}

	JsonObject userSignUpDto(JsonObject u) {
		return obj("userName", str(u, "username"), "firstName", str(u, "firstName"), "lastName", str(u, "lastName"),
				"emailAddress", str(u, "emailAddress"), "mobilePhone", str(u, "mobilePhone"), "dateOfBirth", str(u, "dateOfBirth"),
				"gender", str(u, "gender"), "accountType", str(u, "accountType"), "landingPage", str(u, "landingPage"),
				"country", u.get("country"), "profession", u.get("profession"), "otpRequired", flag(u, "otpRequired"),
				"profileValidated", flag(u, "profileValidated"));
	}

	JsonObject usage(String user) {
		List<JsonObject> docs = rows("doc", d -> user.equals(str(d, "userName")));
		long used = 0, inactive = 0, tagged = 0;
		for (JsonObject d : docs) {
			if (flag(d, "_active")) used += num(d, "documentSize");
			else inactive += num(d, "documentSize");
			if (flag(d, "_active") && arr(d, "_tags").size() > 0) tagged++;
		}
		long active = docs.stream().filter(d -> flag(d, "_active")).count();
		return obj("userUsageStatisticsDto", obj("planCategory", "FREE", "planSubscriptionType", "FREE", "totalNoOfDocuments", active,
				"totalNoOfContainers", mine("folder", user).size(), "totalNoOfTaggedDocuments", tagged, "totalNoOfUnTaggedDocuments",
				active - tagged, "totalSpaceUsed", used, "totalSpaceAvailable", FREE_GB, "totalAccounts", 1,
				"totalInactiveSpaceUsed", inactive));
	}

	/** The free plan's space, in whole GB as the app reads it (the space used goes in bytes). */
	static final long FREE_GB = 1;

	/** The free plan, named as the app's screens know it. */
	JsonObject pricingPlan() {
		return obj("id", 1, "planName", "Freedom", "pricingPlanType", "FREE", "description", "Freedom", "subscriptionType", "FREE",
				"currency", "USD", "pricePerMonth", "0", "pricePerYear", "0", "planStorageSpace", FREE_GB, "planSubAccounts", 0,
				"additionalStorageSpace", 0, "additionalSubAccounts", 0);
	}

	JsonObject eventLogs(String user, long max) {
		List<JsonObject> logs = mine("log", user);
		JsonArray out = new JsonArray();
		for (int i = logs.size() - 1; i >= 0 && out.size() < max; i--) out.add(logDto(logs.get(i)));
		return obj("eventLogDtos", list(List.of(obj("eventLogDtos", out))));
	}

	void accounts() {
		on("userProfile/validateUsername/*", c -> user(c.arg(0)) == null);
		on("userProfile/validateEmailAddress/*", c -> user(c.arg(0)) == null);
		on("userProfile/validateMobileNumber/*", c -> users.values().stream().noneMatch(u -> c.arg(0).equals(str(u, "mobilePhone"))));
		on("userProfile/userSignUp userProfile/createUserProfile", c -> signUp(c) != null);
		on("userProfile/newUserSignUp userProfile/v1/userSignUp", c -> {
			JsonObject u = signUp(c);
			if (u == null) throw fail(500, "user name or e-mail address already registered");
			String user = str(u, "username");
			return obj("userSignUPAuthDto", obj("success", true, "userName", user, "authenticationToken",
					obj("authenticationToken", login(u), "obfUserDetails", obfUserDetails(u), "remoteIpAddress", "127.0.0.1",
							"applicationSecurityNumber", 0, "twoFactor", false), "userDocumentWithMasterBinDto", tree(user, true)));
		});
		// the link in the verification mail, opened by the user
		on("verifyEmail", c -> {
			String user = verifications.remove(String.valueOf(c.query.get("code")));
			if (user == null) throw fail(404, "This link is no longer valid.");
			user(user).addProperty("profileValidated", true);
			return "Your e-mail address is verified.";
		});
		on("userProfile/checkProfileVerified/*", c -> {
			JsonObject u = user(c.arg(0));
			return obj("response", obj("status", u != null && flag(u, "profileValidated") ? 2009 : 2010));
		});
		on("userProfile/resendProfileVerificationNotification", c -> {
			JsonObject u = user(find(c, "userName")) != null ? user(find(c, "userName")) : account(c);
			sendVerification(u);
			return true;
		});
		on("auth/login", c -> {
			JsonObject t = authenticate(find(c, "userName"), find(c, "password"));
			if (t == null) throw fail(500, "Username or Password is not recognized");
			return obj("authenticationToken", t);
		});
		on("auth/v2/login", c -> {
			JsonObject t = authenticate(find(c, "userName"), find(c, "password"));
			return obj("loginResponse", loginResponse(t, t == null ? 5009 : num(t, "applicationSecurityNumber") > 0 ? 2004 : OK));
		});
		on("auth/twoFactorLogin", c -> {
			JsonObject t = twoFactor(c);
			if (t == null) throw fail(500, "Wrong code");
			return obj("authenticationToken", t);
		});
		on("auth/v2/twoFactorLogin", c -> {
			JsonObject t = twoFactor(c);
			return obj("loginResponse", loginResponse(t, t == null ? 5009 : OK));
		});
		on("auth/twoFactorAuth", c -> {
			account(c).addProperty("otpRequired", flag(c.cmd(), "status"));
			return true;
		});
		on("auth/loadUserProfile", c -> obj("obfUserDetails", obfUserDetails(account(c))));
		// billing stays unpaid
		on("userProfile/checkPaidUser", c -> {
			me(c);
			return false;
		});
		on("auth/updateSessionTimeOut", c -> {
			account(c).addProperty("sessionTimeOutInMinute", findNum(c, "sessionTimeOutInMinute"));
			return true;
		});
		// the security key, mailed with the private folder code: uploading it sets a new code
		on("auth/resendSecurityKey", c -> {
			JsonObject u = account(c);
			if (!privateCodeOk(u, find(c, "privateFolderCode"))) return false;
			mailSecurityKey(u);
			return true;
		});
		on("userProfile/getUserProfile", c -> obj("userSignUpDto", userSignUpDto(account(c))));
		on("userProfile/updateUserProfile", c -> {
			JsonObject u = account(c), cmd = c.cmd();
			for (String k : new String[] { "firstName", "lastName", "mobilePhone", "dateOfBirth", "gender", "accountType", "landingPage" })
				if (str(cmd, k) != null) u.addProperty(k, str(cmd, k));
			if (cmd.get("profession") != null && cmd.get("profession").isJsonObject()) u.add("profession", cmd.get("profession"));
			if (str(cmd, "otpRequired") != null) u.addProperty("otpRequired", flag(cmd, "otpRequired"));
			if (str(cmd, "password") != null && !str(cmd, "password").isEmpty()) u.addProperty("password", str(cmd, "password"));
			String email = str(cmd, "emailAddress");
			if (email != null && !email.equalsIgnoreCase(str(u, "emailAddress"))) {
				if (user(email) != null) throw fail(409, "e-mail address already registered");
				u.addProperty("emailAddress", email);
				u.addProperty("profileValidated", false);
				sendVerification(u);
			}
			return new DocServer.Reply(204, "");
		});
		on("userProfile/changePrimaryEmailAddress", c -> {
			JsonObject u = account(c);
			String email = find(c, "newEmailAddress");
			if (email == null || (user(email) != null && user(email) != u)) return false;
			u.addProperty("emailAddress", email);
			u.addProperty("profileValidated", false);
			sendVerification(u);
			return true;
		});
		on("enrich/updateAlternateEmailAddress", c -> {
			String email = find(c, "alternateEmailAddress");
			if (email == null || user(email) != null) return false;
			account(c).addProperty("alternateEmailAddress", email);
			return true;
		});
		on("userProfile/forgotPassword userProfile/v1/forgotPassword", c -> {
			JsonObject u = user(find(c, "userName"));
			if (u == null) return false;
			String password = "Tmp" + code(4) + "!x" + code(2);
			u.addProperty("password", password);
			server.mail(str(u, "emailAddress"), "Your new password is " + password);
			return true;
		});
		on("userProfile/v1/changePassword", c -> {
			JsonObject u = account(c);
			String old = find(c, "oldPassword"), neu = find(c, "newPassword");
			if (old == null || neu == null || !old.equals(str(u, "password"))) return status(5009, null);
			u.addProperty("password", neu);
			log(str(u, "username"), "UPDATEADDPWD001", str(u, "username"));
			return status(OK, null);
		});
		on("userProfile/validatePassword", c -> String.valueOf(find(c, "password")).equals(str(account(c), "password")));
		on("userProfile/generateEncodedPassword", c -> status(OK, digest(String.valueOf(find(c, "password")))));
		on("userProfile/fetchEnumerationByType/*", c -> enumeration(c.arg(0)));
		on("userProfile/usageStatistics/* userProfile/v1/usageStatistics/*", c -> usage(me(c)));
		on("pricingPlan/fetchPricingPlanByUsername/*", c -> {
			me(c);
			return obj("pricingPlanDto", pricingPlan());
		});
		// a plan change needs a payment that this service cannot take: refused, the user stays unpaid
		on("pricingPlan/updatePlan", c -> {
			me(c);
			return false;
		});
		on("pricingPlan/updateUserPricePlan", c -> {
			me(c);
			return status(5012, null);
		});
		on("userProfile/downgrade/home/*", c -> {
			log(me(c), "SELPLAN001", str(pricingPlan(), "planName"));
			return status(2005, null);
		});
		// private folder code
		on("userProfile/generatePrivateFolderCode", c -> {
			JsonObject u = account(c);
			String code = find(c, "privateFolderCode");
			if (str(u, "privateFolderCode") != null || code == null || code.isEmpty()) return false;
			u.addProperty("privateFolderCode", code);
			mailSecurityKey(u);
			return true;
		});
		on("userProfile/validatePrivateFolderCode", c -> privateCodeOk(account(c), find(c, "privateFolderCode")));
		on("userProfile/changePrivateFolderCode", c -> {
			JsonObject u = account(c);
			boolean ok = privateCodeOk(u, find(c, "oldPrivateFolderCode")) && find(c, "newPrivateFolderCode") != null;
			if (ok) u.addProperty("privateFolderCode", find(c, "newPrivateFolderCode"));
			JsonArray docs = new JsonArray();
			for (JsonObject d : rows("doc", d -> ok && str(u, "username").equals(str(d, "userName")) && flag(d, "secure"))) docs.add(docDto(d));
			return obj("privateFolderDto", obj("result", ok, "status", ok ? "SUCCESS" : "FAILED", "documentDtos", docs));
		});
		// autodox: the addresses whose mails are filed into the account
		on("userProfile/getRegisterEmailAddress userProfile/fetchUserAutodoxList/*", c -> {
			JsonArray a = new JsonArray();
			for (JsonObject o : mine("autodox", me(c))) a.add(obj("id", num(o, "id"), "emailId", str(o, "emailId"), "description", str(o, "description")));
			return obj("registerEmailAddressDto", obj("registerEmailAddressListDto", a));
		});
		on("userProfile/addAutodoxUser", c -> {
			String user = me(c), email = find(c, "emailId");
			if (email == null || mine("autodox", user).stream().anyMatch(o -> email.equalsIgnoreCase(str(o, "emailId")))) return false;
			changed(user, "autodox", add("autodox", obj("userName", user, "emailId", email, "description", find(c, "description"))), "ADDED");
			return true;
		});
		on("userProfile/deleteAutodoxUser", c -> {
			String user = me(c);
			List<String> emails = finds(c, "emailAddress");
			for (JsonObject o : mine("autodox", user))
				if (emails.stream().anyMatch(e -> e.equalsIgnoreCase(str(o, "emailId")))) {
					table("autodox").remove(num(o, "id"));
					changed(user, "autodox", o, "DELETED");
				}
			return true;
		});
		on("enrich/autodoxRecipientIds/*", c -> {
			JsonArray a = new JsonArray();
			for (JsonObject o : mine("autodox", me(c))) a.add(str(o, "emailId"));
			return status(OK, a);
		});
		on("eventlog/getEventLogsFor eventlog/getEventLogsInDateRange", c -> {
			String user = me(c);
			long max = findNum(c, "maxResult") > 0 ? findNum(c, "maxResult") : 50, days = findNum(c, "noOfDays");
			String type = find(c, "actionType");
			List<JsonObject> logs = rows("log", l -> user.equals(str(l, "userName")) && (type == null || type.isEmpty()
					|| type.equalsIgnoreCase("ALL") || type.equalsIgnoreCase(str(l, "actionType")))
					&& (days <= 0 || num(l, "_time") >= System.currentTimeMillis() - days * 86400000L));
			JsonArray out = new JsonArray();
			for (int i = logs.size() - 1; i >= 0 && out.size() < max; i--) out.add(logDto(logs.get(i)));
			return obj("userEventLogDto", obj("eventLogDtos", list(List.of(obj("eventLogDtos", out)))));
		});
		on("feedback/addFeedback", c -> {
			server.mail("support@helpdesk.example", "Feedback from " + find(c, "email") + ": " + find(c, "comment"));
			return true;
		});
		on("notification/deviceActions", c -> {
			me(c);
			return true;
		});
		// profile picture and location images
		on("userProfile/uploadImage utilservice/uploadImage", c -> {
			String user = uploader(c);
			byte[] image = c.files.isEmpty() ? c.raw : c.files.values().iterator().next();
			String uid = secret();
			files.put(uid, image);
			String target = c.fields.getOrDefault("id", find(c, "locationId"));
			if (target != null && !"PROFILE".equalsIgnoreCase(c.fields.get("imageFor")) && table("place").containsKey(Long.parseLong(target.trim()))) {
				JsonObject p = row("place", Long.parseLong(target.trim()), user);
				p.addProperty("locationImage", uid);
				p.addProperty("locationImageUploadStatus", true);
			} else {
				user(user).addProperty("profileImage", uid);
			}
			return status(OK, uid);
		});
		on("utilservice/downloadImage", c -> {
			String user = me(c);
			long id = findNum(c, "id");
			String uid = "PROFILE".equalsIgnoreCase(find(c, "imageFor")) || id == 0 ? str(user(user), "profileImage")
					: str(row("place", id, null), "locationImage");
			if (uid == null || !files.containsKey(uid)) throw fail(404, "no image");
			return files.get(uid);
		});
		// coins of the referral programme: none are earned here, and redeeming them is refused like any purchase
		on("promo/getPromoStat/*", c -> status(OK, obj("availablePoint", num(account(c), "coins"))));
		on("promo/getNomineeGiftInfo/*", c -> {
			String user = me(c);
			JsonArray gifts = new JsonArray();
			for (JsonObject g : mine("gift", user)) gifts.add(obj("userName", str(g, "receiver"), "giftPoint", num(g, "giftPoint")));
			return obj("userGiftDto", obj("availablePoint", num(user(user), "coins"), "nomineeGiftDetails", gifts));
		});
		on("promo/saveGiftInfo", c -> {
			JsonObject u = account(c);
			List<String> to = finds(c, "giftReceiver");
			List<Long> points = findIds(c, "giftPoint");
			long total = points.stream().mapToLong(Long::longValue).sum();
			if (total > num(u, "coins")) return status(5012, null);
			u.addProperty("coins", num(u, "coins") - total);
			for (int i = 0; i < to.size() && i < points.size(); i++)
				add("gift", obj("userName", str(u, "username"), "receiver", to.get(i), "giftPoint", points.get(i)));
			return status(OK, null);
		});
		on("promo/redeem", c -> {
			me(c);
			return status(5012, null);
		});
	}

	static String digest(String s) throws Exception {
		StringBuilder b = new StringBuilder();
		for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"))) b.append(String.format("%02x", x));
		return b.toString();
	}

	/** A new security key for the private folder code, mailed to the user (as the file to upload for a reset). */
	void mailSecurityKey(JsonObject u) {
		u.addProperty("_securityKey", secret());
		server.mail(str(u, "emailAddress"), "Your private folder code is " + str(u, "privateFolderCode")
				+ ". Keep this security key as a file, to set a new code if you forget it: " + str(u, "_securityKey"));
	}

	boolean privateCodeOk(JsonObject u, String code) {
		return code != null && code.equals(str(u, "privateFolderCode"));
	}

	JsonObject loginResponse(JsonObject t, long status) {
		JsonObject r = obj("status", status, "loginSuccess", status == OK, "userName", null);
		if (t == null) return r;
		r.add("authenticationToken", t);
		JsonObject o = t.getAsJsonObject("obfUserDetails");
		if (o != null) {
			r.addProperty("userName", str(o, "username"));
			r.addProperty("registeredEmail", str(o, "emailAddress"));
			r.addProperty("profileValidated", flag(o, "profileValidated"));
			r.addProperty("serverUpdateCount", num(o, "updateCount"));
		}
		r.addProperty("isPaidUser", false);
		r.addProperty("planDownGradeStatus", false);
		return r;
	}

	// ---------------------------------------------------------------- documents and folders

	JsonObject folder(String user, String name, String description, String color) {
		return add("folder", obj("name", name, "description", description, "userName", user, "defaultFolder", false,
				"securityLevel", "DEFAULT", "secure", false, "containerType", "VIRTUAL", "physicalLocation", "", "containerColor", color,
				"canRead", true, "canWrite", true, "canUpload", true, "editable", true, "userEditable", true, "previewEnabled", true));
	}

	/** The folder, bin or shared room id a document is filed under, checked to be the user's. */
	void file(JsonObject d, String user, long containerId) {
		JsonObject u = user(user);
		if (containerId > 0 && table("folder").containsKey(containerId)) {
			JsonObject f = row("folder", containerId, user);
			d.addProperty("folderId", containerId);
			d.addProperty("unCategorizedBinId", 0);
			d.addProperty("secure", flag(f, "secure"));
			d.addProperty("securityLevel", str(f, "securityLevel"));
		} else {
			d.addProperty("folderId", 0);
			d.addProperty("unCategorizedBinId", num(u, "binId"));
			d.addProperty("secure", false);
			d.addProperty("securityLevel", "DEFAULT");
		}
	}

	/** A new document of the user's; its bytes come with the upload. */
	JsonObject newDoc(String user, String name, String type, long containerId, long coordinateId) {
		String when = now();
		JsonObject d = obj("name", name, "fileName", name, "documentType", type == null ? "application/octet-stream" : type,
				"userName", user, "dateCreated", when, "dateModified", when, "physicalDocumentUid", secret(), "documentSize", 0,
				"coordinateId", coordinateId, "status", "ACTIVE", "isFavourite", false, "isScanLater", false, "uploadStatus", 0,
				"_active", true, "_tags", new JsonArray(), "_clips", new JsonArray());
		add("doc", d);
		file(d, user, containerId);
		return d;
	}

	void store(JsonObject d, byte[] bytes, String fileName) throws Exception {
		files.put(str(d, "physicalDocumentUid"), bytes);
		d.addProperty("documentSize", bytes.length);
		d.addProperty("hashValue", digest(new String(bytes, "ISO-8859-1")));
		d.addProperty("uploadStatus", 1);
		d.addProperty("dateModified", now());
		if (fileName != null && !fileName.isEmpty()) d.addProperty("fileName", fileName);
	}

	/** The document as the app's DocumentDto. */
	JsonObject docDto(JsonObject d) {
		long id = num(d, "id");
		JsonArray clipNames = new JsonArray(), clipDtos = new JsonArray(), tags = arr(d, "_tags");
		for (JsonElement c : arr(d, "_clips")) {
			JsonObject clip = table("clip").get(c.getAsLong());
			if (clip == null) continue;
			clipNames.add(str(clip, "name"));
			clipDtos.add(obj("id", num(clip, "id"), "name", str(clip, "name"), "userName", str(clip, "userName"), "noteCount",
					rows("note", n -> num(n, "clipId") == num(clip, "id")).size()));
		}
		JsonObject place = table("place").get(num(d, "coordinateId"));
		return pub(d, "id", id, "documentId", id, "physicalDocumentId", id, "canRead", true, "canWrite", true, "canUpload", true,
				"canDelete", true, "tags", list(List.of(obj("tags", tags))), "clips", list(List.of(obj("clips", clipNames))),
				"clipDtos", clipDtos, "tagName", join(tags), "clipName", join(clipNames), "coordinateName",
				place == null ? null : str(place, "name"), "physicalLocation1", place == null ? null : str(place, "physicalLocation1"),
				"physicalLocation2", place == null ? null : str(place, "physicalLocation2"),
				"physicalDescriptor", place == null ? null : str(place, "description"),
				"virtualPath", folderName(d), "noteCount", rows("note", n -> num(n, "documentId") == id).size());
	}

	/** The name of the folder that holds the document, or the Master Bin's. */
	String folderName(JsonObject d) {
		JsonObject f = table("folder").get(num(d, "folderId"));
		return f == null ? BIN : str(f, "name");
	}

	static String join(JsonArray a) {
		List<String> s = new ArrayList<>();
		for (JsonElement e : a) s.add(e.getAsString());
		return String.join(",", s);
	}

	List<JsonObject> docsIn(long folderId, long binId) {
		return rows("doc", d -> flag(d, "_active") && (folderId > 0 ? num(d, "folderId") == folderId : num(d, "unCategorizedBinId") == binId));
	}

	JsonArray wrap(List<JsonObject> docs) {
		JsonArray a = new JsonArray();
		for (JsonObject d : docs) a.add(docDto(d));
		return list(List.of(obj("documentDtos", a)));
	}

	JsonObject containerDto(JsonObject f, boolean withDocs) {
		List<JsonObject> docs = docsIn(num(f, "id"), -1);
		return pub(f, "documentCount", docs.size(), "documentDtos", withDocs ? wrap(docs) : new JsonArray());
	}

	JsonObject binDto(String user, boolean withDocs) {
		JsonObject u = user(user), b = row("bin", num(u, "binId"), null);
		List<JsonObject> docs = docsIn(0, num(b, "id"));
		return obj("id", num(b, "id"), "name", BIN, "userName", user, "documentCount", docs.size(), "documentDtos",
				withDocs ? wrap(docs) : new JsonArray());
	}

	/** The user's folders with their documents, the Master Bin and the shared rooms: UserDocumentWithMasterBinDto. */
	JsonObject tree(String user, boolean withDocs) {
		JsonArray folders = new JsonArray(), bins = new JsonArray(), rooms = new JsonArray();
		for (JsonObject f : mine("folder", user)) folders.add(containerDto(f, withDocs));
		bins.add(binDto(user, withDocs));
		// folders and bins that other users let this user see (as their nominee)
		for (JsonObject n : rows("nominee", n -> user.equals(str(n, "username")) && flag(n, "active"))) {
			String owner = str(n, "_owner");
			for (JsonElement id : arr(n, "_containers")) {
				JsonObject f = table("folder").get(id.getAsLong());
				if (f != null) folders.add(pub(containerDto(f, withDocs), "isNomineeContainer", true, "canWrite", false, "canUpload", false));
			}
			if (flag(n, "_bin")) bins.add(pub(binDto(owner, withDocs), "isNomineeUnCategorizedBin", true));
		}
		for (JsonObject r : roomsOf(user)) rooms.add(obj("id", num(r, "id"), "name", str(r, "name"), "description", str(r, "description"),
				"userName", str(r, "userName"), "containerType", "COMMONROOM", "commonRoomId", num(r, "id"), "securityLevel", "DEFAULT",
				"canRead", true, "canWrite", user.equals(str(r, "userName")), "canUpload", false, "documentCount", roomDocs(r).size(),
				"documentDtos", withDocs ? wrap(roomDocs(r)) : new JsonArray()));
		return obj("containerDtos", list(List.of(obj("containerDtos", folders))), "unCategorizedBinDtos",
				list(List.of(obj("unCategorizedBinDtos", bins))), "commonRoomContainerDtos", obj("containerDtos", rooms));
	}

	/** A document the user may read: their own, a nominee's view of it, one in a shared room of theirs, or one pinged to them. */
	JsonObject readable(String user, long id) {
		JsonObject d = table("doc").get(id);
		if (d == null) throw fail(404, "document " + id + " not found");
		String owner = str(d, "userName");
		if (user.equals(owner)) return d;
		for (JsonObject n : rows("nominee", n -> user.equals(str(n, "username")) && owner.equals(str(n, "_owner")) && flag(n, "active")))
			if (contains(arr(n, "_containers"), num(d, "folderId")) || (num(d, "folderId") == 0 && flag(n, "_bin"))) return d;
		for (JsonObject r : roomsOf(user)) if (roomDocs(r).contains(d)) return d;
		for (JsonObject p : pingsFor(user)) if (num(p, "physicalDocumentId") == id) return d;
		throw fail(403, "not allowed");
	}

	static boolean contains(JsonArray a, long id) {
		for (JsonElement e : a) if (e.getAsLong() == id) return true;
		return false;
	}

	/** A document of the user's by document id or physical uid. */
	JsonObject docByUid(String uid) {
		for (JsonObject d : table("doc").values()) if (uid != null && uid.trim().equals(str(d, "physicalDocumentUid"))) return d;
		throw fail(404, "no document " + uid);
	}

	List<JsonObject> docs(DocServer.Call c, String user, String... keys) {
		List<JsonObject> out = new ArrayList<>();
		for (long id : findIds(c, keys)) if (table("doc").containsKey(id)) out.add(row("doc", id, user));
		for (String uid : items(c, "physicalDocumentUid", "physicalUids", "documentUids", "physicalDocumentUids")) {
			JsonObject d = docByUid(uid);
			if (user.equals(str(d, "userName")) && !out.contains(d)) out.add(d);
		}
		return out;
	}

	/** Secured (private folder) documents need the user's private folder code. */
	void unlock(DocServer.Call c, JsonObject d) {
		JsonObject owner = user(str(d, "userName"));
		if (flag(d, "secure") && !privateCodeOk(owner, find(c, "privateFolderCode")) && !privateCodeOk(owner, find(c, "password")))
			throw fail(403, "Wrong code");
	}

	void touch(String user, JsonObject d) {
		d.addProperty("dateModified", now());
		changed(user, "doc", d, "MODIFIED");
	}

	void recycle(String user, JsonObject d) {
		d.addProperty("_active", false);
		d.addProperty("isFavourite", false);
		changed(user, "doc", d, "DELETED");
		log(user, "DELDOC001", str(d, "name"));
	}

	boolean nameTaken(String user, long folderId, String name, JsonObject except) {
		long bin = num(user(user), "binId");
		return docsIn(folderId, folderId > 0 ? -1 : bin).stream().anyMatch(o -> o != except && str(o, "name").equalsIgnoreCase(name));
	}

	/** The answer to a name that the folder holds already: the app reads the "message" header. */
	static DocServer.Reply nameConflict(DocServer.Call c) {
		String message = "A document of that name already exists. Please choose a different name.";
		c.ex.getResponseHeaders().add("message", message);
		return fail(409, message);
	}

	/** A multipart upload: one document per file part, filed under containerId (the Master Bin when none). */
	Object upload(DocServer.Call c, boolean merge) throws Exception {
		String user = uploader(c);
		long container = num(obj("v", c.fields.get("containerId")), "v");
		if (container > 0 && table("folder").containsKey(container) && flag(row("folder", container, user), "secure")
				&& !privateCodeOk(user(user), c.fields.get("privateFolderCode")))
			return list(List.of(obj("error", "Wrong code")));
		JsonArray out = new JsonArray();
		List<String> parts = new ArrayList<>(c.files.keySet());
		java.util.Collections.sort(parts);
		if (merge && !parts.isEmpty()) {
			java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
			for (String p : parts) all.write(c.files.get(p));
			c.files.clear();
			c.files.put("uploaded", all.toByteArray());
			c.fileNames.put("uploaded", c.fields.getOrDefault("documentname", "document"));
			parts = List.of("uploaded");
		}
		for (String p : parts) {
			String name = c.fileNames.get(p);
			if (nameTaken(user, container, name, null)) throw nameConflict(c);
			JsonObject d = newDoc(user, name, null, container, num(obj("v", c.fields.get("coordinateId")), "v"));
			store(d, c.files.get(p), name);
			changed(user, "doc", d, "ADDED");
			log(user, "DENR001", name);
			out.add(obj("documentId", num(d, "id"), "physicalDocumentUid", str(d, "physicalDocumentUid")));
		}
		return out;
	}

	void documents() {
		on("fetchFile/getUserDocumentsWithMasterBinAndPermission", c -> obj("userDocumentWithMasterBinDto", tree(me(c), true)));
		on("mydoc/getfolder", c -> obj("userDocumentWithMasterBinDto", tree(me(c), true)));
		on("documentManagement/findDocumentsBelongingToContainer/*", c -> {
			String user = me(c);
			JsonObject f = row("folder", c.argLong(0), null);
			readableFolder(user, f);
			return obj("collectionOfUserDocumentsDto", obj("documentDtos", wrap(docsIn(num(f, "id"), -1))));
		});
		on("documentManagement/findAllDocumentsBelongingToUncategorizedBin/*", c -> {
			String user = me(c);
			JsonObject b = row("bin", c.argLong(0), null);
			if (!user.equals(str(b, "userName")) && rows("nominee", n -> user.equals(str(n, "username"))
					&& str(b, "userName").equals(str(n, "_owner")) && flag(n, "_bin")).isEmpty()) throw fail(403, "not allowed");
			return obj("collectionOfUserDocumentsDto", obj("documentDtos", wrap(docsIn(0, num(b, "id")))));
		});
		on("documentManagement/findDocumentsBelongingToCoordinate/*", c -> {
			String user = me(c);
			return obj("collectionOfUserDocumentsDto", obj("documentDtos", wrap(rows("doc", d -> user.equals(str(d, "userName"))
					&& flag(d, "_active") && num(d, "coordinateId") == c.argLong(0)))));
		});
		on("documentManagement/findDocumentById/*", c -> obj("documentDto", docDto(readable(me(c), c.argLong(0)))));
		on("documentManagement/findDocumentsBelongingToPrivateFolder", c -> {
			String user = me(c);
			boolean ok = privateCodeOk(user(user), find(c, "privateFolderCode"));
			long folder = findNum(c, "containerId");
			JsonArray docs = new JsonArray();
			for (JsonObject d : rows("doc", d -> ok && flag(d, "_active") && user.equals(str(d, "userName")) && flag(d, "secure")
					&& (folder == 0 || num(d, "folderId") == folder))) docs.add(docDto(d));
			return obj("privateFolderDto", obj("result", ok, "status", ok ? "SUCCESS" : "FAILED", "documentDtos", docs));
		});
		on("enrich/fetchFavouriteDocument/*", c -> {
			String user = me(c);
			JsonArray a = new JsonArray();
			for (JsonObject d : rows("doc", d -> user.equals(str(d, "userName")) && flag(d, "_active") && flag(d, "isFavourite"))) a.add(docDto(d));
			return obj("documentDto", a);
		});
		// folders
		on("enrich/createFileDto enrich/createFile", c -> {
			String user = me(c);
			List<String> names = finds(c, "name");
			if (names.isEmpty() || mine("folder", user).stream().anyMatch(f -> names.contains(str(f, "name")))) return false;
			List<String> colors = finds(c, "containerColor"), descriptions = finds(c, "description");
			JsonObject f = null;
			for (int i = 0; i < names.size(); i++) {
				f = folder(user, names.get(i), i < descriptions.size() ? descriptions.get(i) : "",
						i < colors.size() ? colors.get(i) : "folder_blue");
				changed(user, "folder", f, "ADDED");
				log(user, "ENADD001", names.get(i));
			}
			// createFileDto answers with the new folder's id, which the app keeps for the folder
			return c.path.endsWith("Dto") ? (Object) num(f, "id") : (Object) true;
		});
		on("enrich/updateFile", c -> {
			String user = me(c);
			for (JsonObject s : collectObjects(c.body, "containerDtos")) {
				JsonObject f = row("folder", num(s, "id"), user);
				if (str(s, "name") != null && !str(s, "name").equals(str(f, "name"))) log(user, "ENRENAME001", str(f, "name"), str(s, "name"));
				for (String k : new String[] { "name", "description", "containerColor", "physicalLocation" })
					if (str(s, k) != null) f.addProperty(k, str(s, k));
				changed(user, "folder", f, "MODIFIED");
			}
			return true;
		});
		on("enrich/deleteFile mydoc/deleteFolder/*", c -> {
			String user = me(c);
			List<Long> ids = c.args.isEmpty() ? findIds(c, "containerIds", "containerId") : List.of(c.argLong(0));
			for (long id : ids) {
				JsonObject f = row("folder", id, user);
				for (JsonObject d : docsIn(id, -1)) recycle(user, d);
				table("folder").remove(id);
				changed(user, "folder", f, "DELETED");
				log(user, "ENDELETE001", str(f, "name"));
			}
			return c.args.isEmpty() ? (Object) true : status(OK, null);
		});
		on("enrich/addSecurityLevelToFile codelocker/folder/addsecurity", c -> secureFolders(c, true));
		on("enrich/deleteSecurityLevelOfFile codelocker/folder/removesecurity", c -> secureFolders(c, false));
		on("codelocker/doc/addsecurity codelocker/doc/removesecurity", c -> {
			String user = me(c);
			if (!privateCodeOk(user(user), find(c, "privateFolderCode"))) return status(5009, null);
			boolean on = c.path.endsWith("addsecurity");
			for (JsonObject d : docs(c, user, "documentId", "documentIds", "physicalDocumentId")) {
				d.addProperty("secure", on);
				d.addProperty("securityLevel", on ? "HIGH" : "DEFAULT");
				touch(user, d);
				log(user, on ? "ENRHIGHSECDOC001" : "ENRDEFSECDOC001", str(d, "name"));
			}
			return status(OK, null);
		});
		on("codelocker/uploadSecurityKey", c -> {
			JsonObject u = user(uploader(c));
			byte[] key = c.files.isEmpty() ? new byte[0] : c.files.values().iterator().next();
			String code = c.fields.get("privateFolderCode");
			boolean ok = str(u, "_securityKey") != null && str(u, "_securityKey").equals(new String(key, "UTF-8").trim())
					&& code != null && !code.isEmpty();
			if (ok) {
				u.addProperty("privateFolderCode", code);
				mailSecurityKey(u);
			}
			return list(List.of(obj("result", ok ? "Success" : "Failed")));
		});
		// uploads: the multipart form of the app's upload services, and the two-step newer one
		on("upload", c -> upload(c, "ismulti".equals(c.query.get("multi"))));
		on("documentManagement/v1/saveDocumentMetadata documentManagement/uploadDocument enrich/uploadDocumentFinal", c -> {
			String user = me(c);
			String name = find(c, "fileName");
			long container = findNum(c, "containerId");
			if (container > 0 && flag(row("folder", container, user), "secure") && !privateCodeOk(user(user), find(c, "privateFolderCode")))
				throw fail(403, "Wrong code");
			JsonObject d = newDoc(user, name, find(c, "contentType"), container, findNum(c, "coordinateId"));
			d.addProperty("isScanLater", "true".equals(find(c, "isScanLater")));
			for (String t : finds(c, "tagNames")) arr(d, "_tags").add(t);
			for (String n : finds(c, "clipNames")) arr(d, "_clips").add(clip(user, n));
			for (long id : findIds(c, "clipIds")) if (table("clip").containsKey(id)) arr(d, "_clips").add(id);
			changed(user, "doc", d, "ADDED");
			return obj("documentDto", docDto(d));
		});
		on("documentManagement/v1/uploadDocument", c -> {
			String user = uploader(c);
			JsonObject d = row("doc", Long.parseLong(c.fields.get("physicalDocumentId").trim()), user);
			if (c.files.isEmpty()) throw fail(400, "no file");
			String part = c.files.keySet().iterator().next();
			store(d, c.files.get(part), c.fileNames.get(part));
			touch(user, d);
			log(user, "DENR001", str(d, "name"));
			return status(OK, obj("physicalDocumentId", num(d, "id"), "physicalDocumentUid", str(d, "physicalDocumentUid")));
		});
		on("documentManagement/uploadUnscannedDocumentForDto", c -> {
			String user = me(c);
			List<String> names = finds(c, "fileName");
			List<Long> folders = findIds(c, "containerId"), places = findIds(c, "coordinateId");
			JsonObject last = null;
			for (int i = 0; i < names.size(); i++) {
				last = newDoc(user, names.get(i), null, i < folders.size() ? folders.get(i) : 0, i < places.size() ? places.get(i) : 0);
				last.addProperty("isScanLater", true);
				changed(user, "doc", last, "ADDED");
			}
			return obj("documentDto", last == null ? null : docDto(last));
		});
		on("documentManagement/getDocumentUploadStatus/*", c -> {
			JsonObject d = row("doc", c.argLong(0), me(c));
			return status(OK, num(d, "uploadStatus"));
		});
		on("documentManagement/getMultiDocumentUploadStatus", c -> {
			String user = me(c);
			JsonArray a = new JsonArray();
			for (long id : findIds(c, "physicalDocIds"))
				a.add(obj("physicalDocId", id, "uploadStatus", table("doc").containsKey(id) ? num(row("doc", id, user), "uploadStatus") : 0));
			return status(OK, a);
		});
		on("accountsetup/findAllNewlyUploadedDocumentForUser", c -> {
			String user = me(c);
			return obj("collectionOfUserDocumentsDto", obj("documentDtos", wrap(rows("doc", d -> user.equals(str(d, "userName"))
					&& flag(d, "_active") && num(d, "folderId") == 0))));
		});
		on("accountsetup/enrichDocuments", c -> {
			String user = me(c);
			for (JsonObject s : collectObjects(c.body, "documentDtos")) {
				if (!s.has("id") || !table("doc").containsKey(num(s, "id"))) continue;
				JsonObject d = row("doc", num(s, "id"), user);
				if (str(s, "name") != null) d.addProperty("name", str(s, "name"));
				file(d, user, num(s, "folderId"));
				touch(user, d);
			}
			return true;
		});
		// downloads: a key from decryptDocument, then the bytes
		on("documentManagement/v1/decryptDocument documentManagement/decryptDocument", c -> {
			String user = me(c);
			JsonObject d = readable(user, findNum(c, "physicalDocumentId") > 0 ? findNum(c, "physicalDocumentId") : findNum(c, "documentId"));
			try {
				unlock(c, d);
			} catch (DocServer.Reply wrong) {
				return c.path.contains("v1") ? status(5009, null) : (Object) false;
			}
			String key = secret();
			downloadKeys.put(key, num(d, "id"));
			downloadKeys.put(str(d, "physicalDocumentUid"), num(d, "id"));
			return c.path.contains("v1") ? status(OK, key) : (Object) true;
		});
		on("documentManagement/v1/downloadDocument documentManagement/downloadForLocalOnly", c -> {
			Long id = downloadKeys.get(find(c, "decryptFile"));
			if (id == null || (findNum(c, "physicalDocumentId") > 0 && id != findNum(c, "physicalDocumentId"))) throw fail(403, "no download key");
			if (c.user != null) logDoc(c.user, row("doc", id, null), c.path.endsWith("LocalOnly") ? "DVEW001" : "DWN001");
			return bytes(row("doc", id, null));
		});
		on("download downloadForLocalOnly", c -> {
			JsonObject d = docByUid(c.query.get("physicalDocumentUid"));
			if (flag(d, "secure") && !downloadKeys.containsKey(str(d, "physicalDocumentUid"))) throw fail(403, "decrypt first");
			if (c.user != null) logDoc(c.user, d, c.path.endsWith("LocalOnly") ? "DVEW001" : "DWN001");
			return bytes(d);
		});
		// changes to documents
		on("enrich/renameDocument", c -> {
			String user = me(c);
			JsonObject d = docs(c, user, "documentId").get(0);
			unlock(c, d);
			String name = find(c, "documentName");
			if (name == null || nameTaken(user, num(d, "folderId"), name, d)) return false;
			log(user, "RENDOC001", str(d, "name"), name);
			d.addProperty("name", name);
			touch(user, d);
			return true;
		});
		on("enrich/v1/updateDocument", c -> {
			String user = me(c);
			for (JsonObject s : collectObjects(c.body, "documentDto", "documentDtos", "updateDocumentCommand")) {
				JsonObject d = row("doc", num(s, "id") > 0 ? num(s, "id") : num(s, "documentId"), user);
				String from = folderName(d);
				if (str(s, "name") != null && !str(s, "name").equals(str(d, "name"))) log(user, "RENDOC001", str(d, "name"), str(s, "name"));
				if (str(s, "name") != null) d.addProperty("name", str(s, "name"));
				if (s.has("folderId") || s.has("containerId")) file(d, user, s.has("folderId") ? num(s, "folderId") : num(s, "containerId"));
				if (!from.equals(folderName(d))) log(user, "ENRDOCSRCTODEST001", str(d, "name"), from, folderName(d));
				if (s.has("coordinateId")) d.addProperty("coordinateId", num(s, "coordinateId"));
				touch(user, d);
			}
			return status(OK, null);
		});
		on("enrich/moveDocuments enrich/v1/moveDocuments", c -> {
			String user = me(c);
			for (JsonObject m : collectObjects(c.body, "moveDocumentsCommand", "moveDocuments")) {
				DocServer.Call one = new DocServer.Call();
				one.body = m;
				long to = findNum(one, "selectedDestinationContainerId");
				for (JsonObject d : docs(one, user, "documentDtosId", "documentId")) {
					unlock(one, d);
					String from = folderName(d);
					file(d, user, to);
					touch(user, d);
					log(user, "ENRDOCSRCTODEST001", str(d, "name"), from, folderName(d));
				}
			}
			return c.path.contains("v1") ? status(OK, null) : (Object) true;
		});
		on("enrich/copyDocuments enrich/v1/copyDocument", c -> {
			String user = me(c);
			long to = findNum(c, "destinationContainerId");
			for (long id : findIds(c, "documentDtosId", "documentId")) {
				JsonObject s = readable(user, id), d = newDoc(user, str(s, "name"), str(s, "documentType"), to, 0);
				store(d, bytes(s), str(s, "fileName"));
				changed(user, "doc", d, "ADDED");
			}
			return c.path.contains("v1") ? status(OK, null) : (Object) true;
		});
		on("enrich/deleteDocument enrich/v1/deleteDocument", c -> {
			String user = me(c);
			for (JsonObject d : docs(c, user, "documentIds", "documentId", "physicalDocumentIds")) {
				unlock(c, d);
				recycle(user, d);
			}
			return c.path.contains("v1") ? status(OK, null) : (Object) true;
		});
		on("enrich/addDocumentIntoFavourite enrich/removeDocumentFromFavourite", c -> {
			String user = me(c);
			for (JsonObject d : docs(c, user, "documentIds", "documentId")) {
				d.addProperty("isFavourite", c.path.contains("add"));
				touch(user, d);
			}
			return true;
		});
		on("enrich/addTagsToDocument", c -> {
			String user = me(c);
			for (JsonObject cmd : collectObjects(c.body, "addTagsToDocumentCommand", "addTagsToDocCommands")) {
				DocServer.Call one = new DocServer.Call();
				one.body = cmd;
				for (JsonObject d : docs(one, user, "documentId")) {
					JsonArray tags = new JsonArray();
					for (String t : items(one, "tags", "tagList")) if (!contains(tags, t)) tags.add(t);
					JsonArray added = new JsonArray(), removed = new JsonArray();
					for (JsonElement t : tags) if (!contains(arr(d, "_tags"), t.getAsString())) added.add(t);
					for (JsonElement t : arr(d, "_tags")) if (!contains(tags, t.getAsString())) removed.add(t);
					if (added.size() > 0) log(user, "ENRADDTAGSCDOC001", join(added), str(d, "name"));
					if (removed.size() > 0) log(user, "ENRREMOVETAGS001", join(removed), str(d, "name"));
					d.add("_tags", tags);
					touch(user, d);
				}
			}
			return true;
		});
		// a new file for a document: the newer form keeps the document, the older one may keep the old one too
		on("enrich/v1/replaceDocument documentManagement/uploadStampDocument", c -> {
			String user = uploader(c);
			JsonObject d = row("doc", Long.parseLong(c.fields.get("physicalDocumentId").trim()), user);
			replace(c, d, c.fields.get("newName"));
			return obj("response", new JsonObject());
		});
		on("enrich/replaceDocumentWithExistingDocumentForDto enrich/replaceDocumentAfterAttest", c -> {
			String user = uploader(c);
			String id = c.fields.get("oldDocumentId");
			JsonObject old = id != null && !id.trim().isEmpty() ? row("doc", Long.parseLong(id.trim()), user)
					: docByUid(c.fields.get("oldDocumentPhysicalUid"));
			if (!user.equals(str(old, "userName"))) throw fail(403, "not allowed");
			JsonObject d = old;
			if ("true".equals(c.fields.get("retainOldDocument"))) {
				d = newDoc(user, str(old, "name"), str(old, "documentType"), num(old, "folderId"), num(old, "coordinateId"));
				changed(user, "doc", d, "ADDED");
			}
			replace(c, d, c.fields.get("newDocumentName"));
			return obj("documentDto", jackson1(docDto(d)));
		});
		on("documentManagement/checkoutPhysicalDocument documentManagement/checkinPhysicalDocument", c -> {
			String user = me(c);
			JsonObject d = docs(c, user).get(0);
			boolean out = c.path.contains("checkout");
			d.addProperty("status", out ? "CHECKEDOUT" : "ACTIVE");
			d.addProperty(out ? "checkoutDate" : "checkinDate", now());
			if (out) d.addProperty("checkoutDescription", find(c, "description"));
			touch(user, d);
			log(user, out ? "PHYDOCCO001" : "PHYDOCCHKIN001", str(d, "name"));
			return true;
		});
		on("documentManagement/attest documentManagement/verifyAttestation", c -> {
			String user = me(c);
			JsonObject d = docByUid(find(c, "physicalDocumentUid"));
			readable(user, num(d, "id"));
			if (c.path.endsWith("attest")) {
				d.addProperty("hashValue", digest(new String(bytes(d), "ISO-8859-1")));
				return true;
			}
			boolean same = str(d, "hashValue") != null && str(d, "hashValue").equals(find(c, "hashValue"));
			return status(same ? OK : 5009, same ? "originalAttested" : "NotAttested");
		});
		// recycle bin
		on("fetchFile/getInactiveDocuments", c -> {
			String user = me(c);
			JsonArray a = new JsonArray();
			for (JsonObject d : rows("doc", d -> user.equals(str(d, "userName")) && !flag(d, "_active"))) a.add(docDto(d));
			return obj("documentRecyleBinDto", obj("inactiveDocumentDtos", list(List.of(obj("inactiveDocumentDtos", a)))));
		});
		on("enrich/restoreDocument enrich/v1/restoreDocument", c -> {
			String user = me(c);
			JsonArray restored = new JsonArray(), deletedFolders = new JsonArray();
			List<JsonObject> ds = docs(c, user, "physicalIds");
			for (JsonObject d : ds) {
				if (num(d, "folderId") > 0 && !table("folder").containsKey(num(d, "folderId"))) {
					deletedFolders.add(num(d, "folderId"));
					file(d, user, 0);
				}
			}
			if (!c.path.contains("v1") && ds.stream().anyMatch(d -> nameTaken(user, num(d, "folderId"), str(d, "name"), d))) throw nameConflict(c);
			for (JsonObject d : ds) {
				if (nameTaken(user, num(d, "folderId"), str(d, "name"), d)) continue;
				d.addProperty("_active", true);
				changed(user, "doc", d, "ADDED");
				log(user, "RESDOC001", str(d, "name"));
				restored.add(num(d, "id"));
			}
			return c.path.contains("v1") ? status(restored.size() == 0 ? 5002 : OK, obj("restoredDocuments", restored, "deletedContainers",
					deletedFolders, "lockedContainers", new JsonArray())) : (Object) true;
		});
		on("enrich/permanentlyDeleteDocument enrich/v1/permanentlyDeleteDocument", c -> {
			String user = me(c);
			List<JsonObject> ds = docs(c, user, "physicalDocumentIds");
			for (JsonObject d : ds) {
				table("doc").remove(num(d, "id"));
				files.remove(str(d, "physicalDocumentUid"));
				log(user, "PERDEL001", str(d, "name"));
			}
			return c.path.contains("v1") ? status(ds.isEmpty() ? 3000 : OK, null) : (Object) true;
		});
		on("search/searchAll", c -> {
			String user = me(c);
			String text = String.valueOf(find(c, "searchText")).toLowerCase();
			JsonArray a = new JsonArray();
			for (JsonObject d : rows("doc", d -> user.equals(str(d, "userName")) && flag(d, "_active") && !flag(d, "secure"))) {
				JsonObject v = docDto(d);
				String all = (str(v, "name") + " " + str(v, "tagName") + " " + str(v, "clipName") + " " + str(v, "virtualPath")).toLowerCase();
				if (!all.contains(text)) continue;
				a.add(obj("documentId", num(d, "id"), "physicalDocumentId", num(d, "id"), "physicalDocumentUid", str(d, "physicalDocumentUid"),
						"fileName", str(d, "name"), "dateCreated", str(d, "dateCreated"), "dateModified", str(d, "dateModified"),
						"documentType", str(d, "documentType"), "folderId", num(d, "folderId"), "documentSize", num(d, "documentSize"),
						"virtualPath", str(v, "virtualPath"), "isFavourite", flag(d, "isFavourite"), "status", str(d, "status"),
						"canRead", true, "canWrite", true, "canUpload", true, "secure", false, "entityType", "DOCUMENT", "score", 1));
			}
			return obj("searchResult", obj("searchResultMetadata", obj("status", 0, "timeInMillis", 1), "searchResultDocuments",
					list(List.of(obj("searchResultDocuments", a)))));
		});
		on("updates/getUserUpdatesByCount/*", c -> obj("metadataDto", updates(me(c), c.argLong(0))));
	}

	static boolean contains(JsonArray a, String s) {
		for (JsonElement e : a) if (e.getAsString().equalsIgnoreCase(s)) return true;
		return false;
	}

	byte[] bytes(JsonObject d) {
		byte[] b = files.get(str(d, "physicalDocumentUid"));
		if (b == null) throw fail(404, "the document's file was not uploaded");
		return b;
	}

	/** The user of a multipart call: its token header, else its "token" form field. */
	String uploader(DocServer.Call c) {
		String user = c.user != null ? c.user : userFor(null, c.fields.get("token"));
		if (user == null) throw fail(401, "no valid token");
		return user;
	}

	void replace(DocServer.Call c, JsonObject d, String name) throws Exception {
		if (c.files.isEmpty()) throw fail(400, "no file");
		String part = c.files.keySet().iterator().next();
		if (name != null && !name.isEmpty()) d.addProperty("name", name);
		if (c.fields.get("contentType") != null) d.addProperty("documentType", c.fields.get("contentType"));
		store(d, c.files.get(part), c.fileNames.get(part));
		touch(str(d, "userName"), d);
		log(str(d, "userName"), "ENRREPL001", str(d, "name"));
	}

	/** A DocumentDto for readers that take its names from the accessors (Jackson 1, unknown names refused). */
	static JsonObject jackson1(JsonObject dto) {
		dto.add("favourite", dto.remove("isFavourite"));
		dto.add("scanLater", dto.remove("isScanLater"));
		return dto;
	}

	void readableFolder(String user, JsonObject f) {
		if (user.equals(str(f, "userName"))) return;
		if (rows("nominee", n -> user.equals(str(n, "username")) && contains(arr(n, "_containers"), num(f, "id"))).isEmpty())
			throw fail(403, "not allowed");
	}

	Object secureFolders(DocServer.Call c, boolean on) {
		String user = me(c);
		if (!privateCodeOk(user(user), find(c, "privateFolderCode"))) return c.path.startsWith("codelocker") ? status(5009, null) : (Object) false;
		for (long id : findIds(c, "containerIds", "containerId")) {
			JsonObject f = row("folder", id, user);
			f.addProperty("secure", on);
			f.addProperty("securityLevel", on ? "HIGH" : "DEFAULT");
			changed(user, "folder", f, "MODIFIED");
			log(user, on ? "ENADDSECFILE001" : "ENDELSECFILE001", str(f, "name"));
			for (JsonObject d : docsIn(id, -1)) {
				file(d, user, id);
				touch(user, d);
			}
		}
		return c.path.startsWith("codelocker") ? status(OK, null) : (Object) true;
	}

	/** Every object under any of the keys (itself, or the objects of its list or wrapper). */
	static List<JsonObject> collectObjects(JsonElement e, String... keys) {
		List<JsonObject> out = new ArrayList<>();
		if (e == null || e.isJsonNull() || e.isJsonPrimitive()) return out;
		if (e.isJsonArray()) {
			for (JsonElement i : e.getAsJsonArray()) out.addAll(collectObjects(i, keys));
			return out;
		}
		for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
			if (List.of(keys).contains(m.getKey())) objects(m.getValue(), keys, out);
			else out.addAll(collectObjects(m.getValue(), keys));
		}
		return out;
	}

	private static void objects(JsonElement e, String[] keys, List<JsonObject> out) {
		if (e.isJsonArray()) for (JsonElement i : e.getAsJsonArray()) objects(i, keys, out);
		else if (e.isJsonObject()) {
			List<JsonObject> inner = collectObjects(e, keys);
			// a wrapper holds only the key (and the empty additionalProperties that the app's DTOs carry)
			boolean wrapper = e.getAsJsonObject().keySet().stream().anyMatch(List.of(keys)::contains) && e.getAsJsonObject().keySet()
					.stream().allMatch(k -> List.of(keys).contains(k) || k.equals("additionalProperties"));
			if (wrapper) out.addAll(inner);
			else out.add(e.getAsJsonObject());
		}
	}

	/** What changed since the app's update count, each with its actionType (ADDED, MODIFIED, DELETED). */
	JsonObject updates(String user, long since) {
		Map<String, JsonObject> latest = new LinkedHashMap<>();
		for (JsonObject ch : changes.getOrDefault(user, List.of())) if (num(ch, "count") > since) {
			String key = str(ch, "kind") + num(ch, "id");
			JsonObject prev = latest.remove(key);
			if (prev != null && str(prev, "action").equals("ADDED") && !str(ch, "action").equals("DELETED")) ch = pub(ch, "action", "ADDED");
			latest.put(key, ch);
		}
		JsonArray docs = new JsonArray(), folders = new JsonArray(), clips = new JsonArray(), places = new JsonArray(),
				alerts = new JsonArray(), notes = new JsonArray(), autodox = new JsonArray(), rooms = new JsonArray();
		for (JsonObject ch : latest.values()) {
			String kind = str(ch, "kind"), action = str(ch, "action");
			JsonObject row = action.equals("DELETED") ? ch.getAsJsonObject("snap") : table(kind).get(num(ch, "id"));
			if (row == null) continue;
			switch (kind) {
			case "doc":
				docs.add(pub(docDto(row), "actionType", action));
				break;
			case "folder":
				folders.add(pub(containerDto(row, false), "actionType", action));
				break;
			case "clip":
				clips.add(pub(clipDto(row), "actionType", action));
				break;
			case "place":
				places.add(pub(row, "actionType", action));
				break;
			case "alert":
				alerts.add(pub(alertDto(row), "actionType", action));
				break;
			case "note":
				notes.add(pub(row, "actionType", action));
				break;
			case "autodox":
				autodox.add(obj("id", num(row, "id"), "emailId", str(row, "emailId"), "description", str(row, "description"), "actionType", action));
				break;
			default:
				rooms.add(pub(roomDto(row), "actionType", action));
			}
		}
		return obj("updateCount", num(user(user), "updateCount"), "documentDtos", docs, "containerDtos",
				list(List.of(obj("containerDtos", folders))), "collectionOfUserClips", obj("clipDtos", clips), "collectionOfCoordinate",
				obj("physicalCoordinateDtos", list(List.of(obj("physicalCoordinateDtos", places)))), "collectionOfAlertDto",
				obj("alertDtos", list(List.of(obj("alertDtos", alerts)))), "noteDtos", notes, "registerEmailAddressDto",
				obj("registerEmailAddressListDto", autodox), "commonRoomDtos", rooms, "pricingPlanDto", pub(pricingPlan(), "actionType", "MODIFIED"));
	}

	// ---------------------------------------------------------------- clips, locations, alerts, notes

	long clip(String user, String name) {
		for (JsonObject c : mine("clip", user)) if (name.equalsIgnoreCase(str(c, "name"))) return num(c, "id");
		JsonObject c = add("clip", obj("name", name, "userName", user, "dateModified", now()));
		changed(user, "clip", c, "ADDED");
		log(user, "ENRCRCLP001", name);
		return num(c, "id");
	}

	JsonObject clipDto(JsonObject c) {
		long id = num(c, "id");
		return pub(c, "canCopy", true, "canView", true, "defaultClip", false, "claimClip", false, "noteCount",
				rows("note", n -> num(n, "clipId") == id).size());
	}

	JsonObject alertDto(JsonObject a) {
		JsonArray objects = new JsonArray();
		for (JsonElement e : arr(a, "_entities")) {
			long id = e.getAsLong();
			String kind = str(a, "alertType");
			JsonObject o = "FOLDER".equals(kind) ? table("folder").get(id) : "CLIP".equals(kind) ? table("clip").get(id) : table("doc").get(id);
			if (o != null) objects.add(obj("objectId", id, "objectName", str(o, "name")));
		}
		return pub(a, "alertId", num(a, "id"), "id", null, "associateObj", objects, "isDelegated", arr(a, "delegateUser").size() > 0);
	}

	void saveAlert(DocServer.Call c, JsonObject cmd, JsonObject a, String user) {
		// the daily alarms (life alarms) carry their name, time, interval, window and days too
		for (String k : new String[] { "alertType", "alertDescription", "actualDate", "reminderDate", "frequencyType", "timeZone",
				"alertName", "alertBy", "alertTime", "startTime", "endTime", "remindMeOn", "repeatInterval" })
			if (str(cmd, k) != null) a.addProperty(k, str(cmd, k));
		if (str(cmd, "sendEmail") != null) a.addProperty("sendEmail", flag(cmd, "sendEmail"));
		DocServer.Call one = new DocServer.Call();
		one.body = cmd;
		List<Long> entities = findIds(one, "entityIds", "documentIds", "documentId");
		if (!entities.isEmpty()) a.add("_entities", list(new LinkedHashSet<>(entities)));
		if (num(a, "documentId") == 0 && !entities.isEmpty() && "DOCUMENT".equals(str(a, "alertType"))) a.addProperty("documentId", entities.get(0));
		JsonArray delegates = new JsonArray();
		for (JsonObject d : collectObjects(cmd, "delegatedTo")) delegates.add(obj("owner", user, "receiver", str(d, "receiver")));
		if (delegates.size() > 0) a.add("delegateUser", delegates);
	}

	/** An alert made, changed (UPDATE) or deleted (DEL): a document's alert names the document too. */
	void logAlert(String user, JsonObject a, String change) {
		JsonObject d = "DOCUMENT".equals(str(a, "alertType")) ? table("doc").get(num(a, "documentId")) : null;
		String name = str(a, "alertDescription") != null ? str(a, "alertDescription") : str(a, "alertName");
		if (d == null) log(user, "GLOBALALERT" + change + "001", name);
		else log(user, "DOCUMENTALERT" + change + "001", name, str(d, "name"));
	}

	List<JsonObject> alerts(String user, String type) {
		return rows("alert", a -> (user.equals(str(a, "userName")) || arr(a, "delegateUser").toString().contains("\"" + user + "\""))
				&& (type == null || type.equalsIgnoreCase("ALL") || type.equalsIgnoreCase(str(a, "alertType"))
						// the alert type codes of findAlert, as the reminders tabs ask for them
						|| (type.equals("0") && "DOCUMENT".equals(str(a, "alertType")))
						|| (type.equals("1") && "FOLDER".equals(str(a, "alertType")))
						|| (type.equals("2") && "CLIP".equals(str(a, "alertType")))));
	}

	JsonObject alertList(List<JsonObject> as, boolean wrapped) {
		JsonArray a = new JsonArray();
		for (JsonObject o : as) a.add(alertDto(o));
		return wrapped ? obj("collectionOfAlertDto", obj("alertDtos", list(List.of(obj("alertDtos", a))))) : status(OK, a);
	}

	JsonObject place(DocServer.Call c, JsonObject p) {
		for (String k : new String[] { "name", "description", "physicalLocation1", "physicalLocation2", "imageName" })
			if (find(c, k) != null) p.addProperty(k, find(c, k));
		// tree T's screens give a location only its description, which then names it
		if (find(c, "name") == null && find(c, "description") != null) p.addProperty("name", find(c, "description"));
		return p;
	}

	JsonObject note(String user, JsonObject cmd) {
		if (num(cmd, "noteId") > 0) {
			JsonObject n = row("note", num(cmd, "noteId"), user);
			if (flag(cmd, "markAsDeleted")) {
				table("note").remove(num(n, "id"));
				changed(user, "note", n, "DELETED");
			} else {
				n.addProperty("noteText", str(cmd, "noteText"));
				changed(user, "note", n, "MODIFIED");
			}
			return n;
		}
		JsonObject n = add("note", obj("noteText", str(cmd, "noteText"), "documentId", num(cmd, "physicalDocId"), "clipId",
				num(cmd, "clipId"), "userName", user, "createdDate", now()));
		changed(user, "note", n, "ADDED");
		return n;
	}

	void organising() {
		// clips (lists)
		on("documentManagement/getAllUserClipsWithIdAndName", c -> {
			JsonArray dtos = new JsonArray(), names = new JsonArray();
			for (JsonObject cl : mine("clip", me(c))) {
				dtos.add(clipDto(cl));
				names.add(str(cl, "name"));
			}
			return obj("collectionOfUserClips", obj("clips", names, "clipDtos", dtos));
		});
		on("enrich/createClip", c -> {
			String user = me(c), name = find(c, "clipName");
			if (name == null || mine("clip", user).stream().anyMatch(o -> name.equalsIgnoreCase(str(o, "name")))) return false;
			clip(user, name);
			return true;
		});
		on("enrich/updateClip", c -> {
			String user = me(c);
			JsonObject cl = row("clip", findNum(c, "clipId"), user);
			log(user, "ENRUPDCLP001", str(cl, "name"), find(c, "clipName"));
			cl.addProperty("name", find(c, "clipName"));
			cl.addProperty("dateModified", now());
			changed(user, "clip", cl, "MODIFIED");
			return true;
		});
		on("enrich/deleteClip", c -> {
			String user = me(c);
			for (long id : findIds(c, "clipIds", "clipId")) {
				JsonObject cl = row("clip", id, user);
				table("clip").remove(id);
				for (JsonObject d : table("doc").values()) removeId(arr(d, "_clips"), id);
				changed(user, "clip", cl, "DELETED");
				log(user, "ENRDELCLP001", str(cl, "name"));
			}
			return true;
		});
		on("enrich/updateDocumentClips enrich/v1/manageClipForMultiDoc", c -> {
			String user = me(c);
			for (JsonObject cmd : collectObjects(c.body, "updateDocumentClipsCommand", "manageDocumentClips")) {
				DocServer.Call one = new DocServer.Call();
				one.body = cmd;
				for (JsonObject d : docs(one, user, "documentId")) {
					for (String n : finds(one, "addClipNames")) if (!contains(arr(d, "_clips"), clip(user, n))) {
						arr(d, "_clips").add(clip(user, n));
						log(user, "ENRATTCLPDOC001", n, str(d, "name"));
					}
					for (long id : findIds(one, "removeClipIds")) {
						if (contains(arr(d, "_clips"), id) && table("clip").containsKey(id)) log(user, "ENRDISSCLP001", str(table("clip").get(id), "name"), str(d, "name"));
						removeId(arr(d, "_clips"), id);
					}
					touch(user, d);
				}
			}
			return c.path.contains("v1") ? status(OK, null) : (Object) true;
		});
		// physical locations, and the document's place in one
		on("documentManagement/createPhysicalLocation documentManagement/addPhysicalCoordinate", c -> {
			String user = me(c);
			JsonObject p = place(c, add("place", obj("userName", user, "locationImageUploadStatus", false)));
			changed(user, "place", p, "ADDED");
			log(user, "ADDPHYLOC001", str(p, "name"));
			return c.path.contains("create") ? status(OK, p) : (Object) true;
		});
		on("documentManagement/updatePhysicalLocation documentManagement/updatePhysicalCoordinate", c -> {
			String user = me(c);
			JsonObject p = place(c, row("place", findNum(c, "id"), user));
			changed(user, "place", p, "MODIFIED");
			log(user, "CHANGEPHYLOC001", str(p, "name"));
			return c.path.contains("Location") ? status(OK, p) : (Object) true;
		});
		on("documentManagement/fetchPhysicalCoordinates", c -> obj("collectionOfCoordinate", obj("physicalCoordinateDtos",
				list(List.of(obj("physicalCoordinateDtos", list(mine("place", me(c)))))))));
		on("documentManagement/deletePhysicalCoordinate", c -> {
			String user = me(c);
			for (long id : findIds(c, "id")) {
				JsonObject p = row("place", id, user);
				table("place").remove(id);
				for (JsonObject d : rows("doc", d -> num(d, "coordinateId") == id)) {
					d.addProperty("coordinateId", 0);
					touch(user, d);
				}
				changed(user, "place", p, "DELETED");
				log(user, "DELPHYLOC001", str(p, "name"));
			}
			return true;
		});
		on("enrich/addCoordinateInDocument enrich/updateDocumentCoordinate enrich/v1/addPhysicalLocationToDocument", c -> {
			String user = me(c);
			for (JsonObject cmd : collectObjects(c.body, "addCoordinateInDocumentCommand", "updateDocumentCoordinateCommand",
					"addLocationToDocuments")) {
				long place = num(cmd, "coordinateId") > 0 ? num(cmd, "coordinateId") : num(cmd, "locationId");
				String name = str(row("place", place, user), "name");
				JsonObject d = row("doc", num(cmd, "documentId"), user);
				boolean v1 = c.path.contains("v1");
				if (table("place").containsKey(num(d, "coordinateId"))) log(user, v1 ? "ENRUPDPHYLOCDOC001" : "ENCHANGEPHY001", str(d, "name"), name);
				else log(user, v1 ? "ENRADDPHYLOCDOC001" : "ENASSPHY001", name, str(d, "name"));
				d.addProperty("coordinateId", place);
				touch(user, d);
			}
			return c.path.contains("v1") ? status(OK, null) : (Object) true;
		});
		on("enrich/deleteDocumentCoordinate enrich/v1/deleteDocumentCoordinate", c -> {
			String user = me(c);
			for (long id : findIds(c, "id", "documentId")) {
				if (!table("doc").containsKey(id)) continue;
				JsonObject d = row("doc", id, user);
				if (table("place").containsKey(num(d, "coordinateId")))
					log(user, c.path.contains("v1") ? "ENRDELPHYLOCDOC001" : "ENDELPHY001", str(table("place").get(num(d, "coordinateId")), "name"), str(d, "name"));
				d.addProperty("coordinateId", 0);
				touch(user, d);
			}
			return c.path.contains("v1") ? status(OK, null) : (Object) true;
		});
		on("enrich/fetchDocumentCoordinates/*", c -> {
			JsonObject d = readable(me(c), c.argLong(0)), p = table("place").get(num(d, "coordinateId"));
			return obj("collectionOfCoordinateKeeperDto", obj("coordinateKeeperDtos", obj("coordinateKeeperDtos", p == null ? null
					: obj("keeperId", num(d, "id"), "coordinateId", num(p, "id"), "documentId", num(d, "id"), "name", str(p, "name"),
							"description", str(p, "description"), "physicalLocation1", str(p, "physicalLocation1"), "physicalLocation2",
							str(p, "physicalLocation2")))));
		});
		// alerts and reminders
		on("alerts/createAlert alerts/v1/createAlert alerts/createDocAlert alerts/createDailyAlert", c -> {
			String user = me(c);
			List<JsonObject> created = new ArrayList<>();
			List<JsonObject> cmds = collectObjects(c.body, "createAlertCommand", "alertCommand", "docAlertCommands", "createDailyAlertCommand");
			for (JsonObject cmd : cmds.isEmpty() ? List.of(c.cmd()) : cmds) {
				JsonObject a = add("alert", obj("userName", user, "status", "ACTIVE", "archived", false, "sendEmail", false));
				saveAlert(c, cmd, a, user);
				changed(user, "alert", a, "ADDED");
				logAlert(user, a, "");
				created.add(a);
			}
			return c.path.equals("alerts/createAlert") || c.path.endsWith("DailyAlert") ? (Object) true : alertList(created, false);
		});
		on("alerts/updateAlert alerts/v1/updateAlert alerts/updateDocAlert alerts/updateDailyAlert", c -> {
			String user = me(c);
			List<JsonObject> cmds = collectObjects(c.body, "updateAlertCommand", "alertCommand", "documentAlertCommand", "updateDailyAlertCommand");
			List<JsonObject> done = new ArrayList<>();
			for (JsonObject cmd : cmds.isEmpty() ? List.of(c.cmd()) : cmds) {
				JsonObject a = row("alert", num(cmd, "alertId"), user);
				saveAlert(c, cmd, a, user);
				changed(user, "alert", a, "MODIFIED");
				logAlert(user, a, "UPDATE");
				done.add(a);
			}
			return c.path.equals("alerts/updateAlert") || c.path.endsWith("DailyAlert") ? (Object) true : alertList(done, false);
		});
		on("alerts/deleteAlert alerts/v1/deleteAlert alerts/deleteDocAlert", c -> {
			String user = me(c);
			for (long id : new LinkedHashSet<>(findIds(c, "alertId", "alertIdList"))) {
				if (!table("alert").containsKey(id)) continue;
				JsonObject a = row("alert", id, user);
				table("alert").remove(id);
				changed(user, "alert", a, "DELETED");
				logAlert(user, a, "DEL");
			}
			return c.path.equals("alerts/deleteAlert") ? (Object) true : status(OK, null);
		});
		on("alerts/archive/*", c -> {
			String user = me(c);
			JsonObject a = row("alert", c.argLong(0), user);
			a.addProperty("archived", true);
			a.addProperty("status", "COMPLETED");
			changed(user, "alert", a, "MODIFIED");
			return status(OK, null);
		});
		on("alerts/findAlert/* alerts/docAlert", c -> alertList(alerts(me(c), c.args.isEmpty() ? "0" : c.arg(0)), false));
		on("alerts/findAlertsByType alerts/findAllAlertsBelongingToUser alerts/findAlertsByTime", c ->
				alertList(alerts(me(c), find(c, "alertType")), true));
		on("alerts/findAllAlertsBelongingToDocument/*", c -> {
			long doc = c.argLong(0);
			return alertList(alerts(me(c), null).stream().filter(a -> num(a, "documentId") == doc || contains(arr(a, "_entities"), doc))
					.collect(java.util.stream.Collectors.toList()), true);
		});
		on("alerts/getDefaultAlertNames", c -> {
			me(c);
			return obj("defaultAlerts", obj("defaultAlerts", list(List.of("Drink Water", "Take Medicine", "Eat Food", "Take Walk or Jog", "Work-out", "Meditate", "Yoga"))));
		});
		// notes on documents and lists
		on("note/manageDocNote note/manageClipNote", c -> {
			String user = me(c);
			JsonArray saved = new JsonArray();
			for (JsonObject cmd : collectObjects(c.body, "manageNoteCommands")) saved.add(pub(note(user, cmd)));
			return obj("Response", obj("status", OK, "data", obj("saveNoteDtoList", saved), "failDelNoteDtoList", new JsonArray()));
		});
		on("note/getDocNote/*", c -> {
			readable(me(c), c.argLong(0));
			return obj("noteDto", list(rows("note", n -> num(n, "documentId") == c.argLong(0))));
		});
		on("enrich/manageAlias", c -> {
			String user = me(c);
			for (JsonObject a : collectObjects(c.body, "containerAliasCommandList")) {
				if (str(a, "aliasName") == null) continue;
				JsonObject f = row("folder", num(a, "containerId"), user);
				f.addProperty("description", str(a, "aliasName"));
				changed(user, "folder", f, "MODIFIED");
			}
			return status(OK, null);
		});
	}

	static void removeId(JsonArray a, long id) {
		for (int i = a.size() - 1; i >= 0; i--) if (a.get(i).getAsLong() == id) a.remove(i);
	}

	// ---------------------------------------------------------------- shared rooms, pings, e-mail, links

	List<JsonObject> roomsOf(String user) {
		String email = str(user(user), "emailAddress");
		return rows("room", r -> user.equals(str(r, "userName")) || rows("member", m -> num(m, "commonRoomId") == num(r, "id")
				&& (user.equals(str(m, "memberName")) || String.valueOf(email).equalsIgnoreCase(str(m, "emailAddress")))).size() > 0);
	}

	List<JsonObject> roomDocs(JsonObject r) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : arr(r, "_docs")) {
			JsonObject d = table("doc").get(e.getAsLong());
			if (d != null && flag(d, "_active")) out.add(d);
		}
		return out;
	}

	JsonObject memberDto(JsonObject m) {
		return obj("commonRoomUserId", num(m, "id"), "commonRoomId", num(m, "commonRoomId"), "userName", str(m, "memberName"),
				"firstName", str(m, "firstName"), "lastName", str(m, "lastName"), "emailAddress", str(m, "emailAddress"),
				"statusCode", str(m, "statusCode"));
	}

	JsonObject roomDto(JsonObject r) {
		JsonArray members = new JsonArray(), clips = new JsonArray();
		for (JsonObject m : rows("member", m -> num(m, "commonRoomId") == num(r, "id"))) members.add(memberDto(m));
		for (JsonElement e : arr(r, "_clips")) if (table("clip").containsKey(e.getAsLong())) clips.add(pub(table("clip").get(e.getAsLong()), "commonRoomId", num(r, "id")));
		JsonArray docs = new JsonArray();
		for (JsonObject d : roomDocs(r)) docs.add(pub(docDto(d), "commonRoomId", num(r, "id")));
		return pub(r, "sharedUsers", members, "documentDtos", docs, "clipDtos", clips);
	}

	JsonObject room(DocServer.Call c, String user) {
		JsonObject r = row("room", findNum(c, "commonRoomId") > 0 ? findNum(c, "commonRoomId") : findNum(c, "commonRoomIds"), null);
		if (!roomsOf(user).contains(r)) throw fail(403, "not a member");
		return r;
	}

	void invite(JsonObject r, JsonObject m) {
		server.mail(str(m, "emailAddress"), str(r, "userName") + " shares the room \"" + str(r, "name") + "\" with you: " + HOME);
	}

	/** Sends documents by e-mail: the mail names each document and its download link. */
	void mailDocuments(String user, String to, List<JsonObject> docs, String message, String password) {
		StringBuilder b = new StringBuilder(str(user(user), "username") + " sent you documents");
		if (message != null) b.append(": ").append(message);
		for (JsonObject d : docs) b.append("\n").append(str(d, "name")).append(" ").append(HOME)
				.append("oneboxservices/download?physicalDocumentUid=").append(str(d, "physicalDocumentUid"));
		if (password != null && !password.isEmpty()) b.append("\n(a zip protected by the password you were given)");
		for (String address : to.split("[,;]")) if (!address.trim().isEmpty()) server.mail(address.trim(), b.toString());
		for (JsonObject d : docs) logDoc(user, d, "DMAIL001", to);
	}

	JsonObject ping(DocServer.Call c, String user, JsonObject cmd) {
		long id = num(cmd, "physicalDocumentId") > 0 ? num(cmd, "physicalDocumentId") : num(cmd, "id");
		JsonObject d = row("doc", id > 0 ? id : num(docByUid(str(cmd, "physicalDocumentUid")), "id"), user);
		JsonObject p = add("ping", obj("userName", user, "senderName", user, "recipientEmail", str(cmd, "recipientEmail"), "physicalDocumentId",
				num(d, "id"), "physicalDocumentUid", str(d, "physicalDocumentUid"), "documentName", str(d, "name"), "fileName",
				str(d, "fileName"), "contentType", str(d, "documentType"), "pingDate", now()));
		p.addProperty("pingId", num(p, "id"));
		server.mail(str(cmd, "recipientEmail"), user + " pinged you the document " + str(d, "name") + ": " + HOME);
		return p;
	}

	List<JsonObject> pingsFor(String user) {
		String email = str(user(user), "emailAddress");
		return rows("ping", p -> String.valueOf(email).equalsIgnoreCase(str(p, "recipientEmail")));
	}

	void sharing() {
		on("commonroom/createCommonRoom", c -> {
			String user = me(c);
			JsonObject r = add("room", obj("name", find(c, "name"), "description", find(c, "description"), "userName", user, "startDate",
					isoDate(find(c, "startDate")), "endDate", isoDate(find(c, "endDate")), "dateModified", now(), "active", true));
			changed(user, "room", r, "ADDED");
			return obj("commonRoomDtoDetail", roomDto(r));
		});
		on("commonroom/updateCommonRoom", c -> {
			String user = me(c);
			JsonObject r = row("room", findNum(c, "commonRoomId"), user);
			if (find(c, "description") != null) r.addProperty("description", find(c, "description"));
			for (String k : new String[] { "startDate", "endDate" }) if (find(c, k) != null) r.addProperty(k, isoDate(find(c, k)));
			r.addProperty("dateModified", now());
			changed(user, "room", r, "MODIFIED");
			return true;
		});
		on("commonroom/deleteCommonRoom", c -> {
			String user = me(c);
			for (long id : findIds(c, "commonRoomIds", "commonRoomId")) {
				JsonObject r = row("room", id, user);
				table("room").remove(id);
				rows("member", m -> num(m, "commonRoomId") == id).forEach(m -> table("member").remove(num(m, "id")));
				changed(user, "room", r, "DELETED");
			}
			return true;
		});
		on("commonroom/commonRoomInfo/* commonroom/metadata", c -> {
			JsonArray a = new JsonArray();
			for (JsonObject r : roomsOf(me(c))) a.add(roomDto(r));
			return c.args.isEmpty() ? status(OK, obj("commonRoomDtoList", a)) : obj("commonRoomInfo", obj("commonRoomDtoList", a));
		});
		on("commonroom/addUserIntoCommonRoom", c -> {
			String user = me(c);
			JsonObject r = row("room", findNum(c, "commonRoomId"), user);
			String email = find(c, "emailAddress");
			JsonObject other = user(email);
			JsonObject m = add("member", obj("commonRoomId", num(r, "id"), "emailAddress", email, "firstName", find(c, "firstName"),
					"lastName", find(c, "lastName"), "memberName", other == null ? null : str(other, "username"), "statusCode",
					other == null ? "INVITED" : "REGISTERED"));
			invite(r, m);
			changed(user, "room", r, "MODIFIED");
			return obj("commonRoomSharedPerson", memberDto(m));
		});
		on("commonroom/removeUserFromCommonRoom", c -> {
			String user = me(c);
			JsonObject r = row("room", findNum(c, "commonRoomId"), user);
			table("member").remove(findNum(c, "commonRoomSharedPersonId"));
			changed(user, "room", r, "MODIFIED");
			return true;
		});
		on("commonroom/resendEmailForInviteUserIntoCommonRoom/*", c -> {
			JsonObject m = row("member", c.argLong(0), null), r = row("room", num(m, "commonRoomId"), me(c));
			invite(r, m);
			return true;
		});
		on("commonroom/addDocumentsIntoCommonRoom commonroom/removeDocumentsFromCommonRoom", c -> {
			String user = me(c);
			JsonObject r = room(c, user);
			for (long id : findIds(c, "documentIds")) {
				row("doc", id, user);
				removeId(arr(r, "_docs"), id);
				if (c.path.contains("add")) {
					if (!r.has("_docs")) r.add("_docs", new JsonArray());
					arr(r, "_docs").add(id);
				}
			}
			changed(user, "room", r, "MODIFIED");
			return true;
		});
		on("commonroom/addclip commonroom/removeclip", c -> {
			String user = me(c);
			for (JsonObject cmd : collectObjects(c.body, "manageCRClipCommands")) {
				JsonObject r = row("room", num(cmd, "commonRoomId"), null);
				if (!roomsOf(user).contains(r)) throw fail(403, "not a member");
				row("clip", num(cmd, "clipId"), user);
				if (!r.has("_clips")) r.add("_clips", new JsonArray());
				removeId(arr(r, "_clips"), num(cmd, "clipId"));
				if (c.path.endsWith("addclip")) arr(r, "_clips").add(num(cmd, "clipId"));
				changed(str(r, "userName"), "room", r, "MODIFIED");
			}
			return status(OK, null);
		});
		on("commonroom/document/*", c -> {
			JsonObject r = row("room", c.argLong(0), null);
			if (!roomsOf(me(c)).contains(r)) throw fail(403, "not a member");
			return status(OK, roomDto(r).get("documentDtos"));
		});
		on("commonroom/clip/*", c -> {
			JsonObject r = row("room", c.argLong(0), null);
			if (!roomsOf(me(c)).contains(r)) throw fail(403, "not a member");
			return obj("response", list(List.of(obj("data", roomDto(r).get("clipDtos")))));
		});
		on("commonroom/user/*", c -> {
			JsonObject r = row("room", c.argLong(0), null);
			if (!roomsOf(me(c)).contains(r)) throw fail(403, "not a member");
			return status(OK, roomDto(r).get("sharedUsers"));
		});
		on("documentManagement/findDocumentsBelongingToCommonRoom/*", c -> {
			JsonObject r = row("room", c.argLong(0), null);
			if (!roomsOf(me(c)).contains(r)) throw fail(403, "not a member");
			return obj("collectionOfUserDocumentsDto", obj("documentDtos", wrap(roomDocs(r))));
		});
		// e-mail and one-time links
		on("documentManagement/sendAttachmentsViaEmail documentManagement/sendZipAsAttachmentViaEmail documentManagement/sendDocumentViaEmail documentManagement/shareDocumentLinkFromQueue", c -> {
			String user = me(c);
			String to = find(c, "receiptantEmailAddress") != null ? find(c, "receiptantEmailAddress") : find(c, "emailAddress");
			List<JsonObject> ds = new ArrayList<>();
			for (String uid : items(c, "physicalUids", "physicalDocumentUid")) ds.add(readable(user, num(docByUid(uid), "id")));
			if (to == null || ds.isEmpty()) return false;
			mailDocuments(user, to, ds, find(c, "senderMessage"), find(c, "password"));
			return true;
		});
		on("documentManagement/generateOnetimeShareLink", c -> {
			String user = me(c);
			List<String> uids = items(c, "physicalDocumentUids", "physicalDocumentUid");
			String to = find(c, "emailId");
			if (uids.isEmpty() || to == null) return false;
			StringBuilder b = new StringBuilder(user + " shared documents with you, each link opens once:");
			for (String uid : new LinkedHashSet<>(uids)) {
				JsonObject d = readable(user, num(docByUid(uid), "id"));
				String token = secret();
				add("link", obj("userName", user, "token", token, "documentId", num(d, "id")));
				b.append("\n").append(str(d, "name")).append(" ").append(HOME).append("oneboxservices/ots?link=").append(token);
				logDoc(user, d, "OTS001", to);
			}
			for (String address : to.split("[,;]")) if (!address.trim().isEmpty()) server.mail(address.trim(), b.toString());
			return true;
		});
		// the one-time link from such a mail, opened by its receiver: it works once
		on("ots", c -> {
			List<JsonObject> l = rows("link", o -> String.valueOf(c.query.get("link")).equals(str(o, "token")));
			if (l.isEmpty()) throw fail(404, "This link has been used or does not exist.");
			table("link").remove(num(l.get(0), "id"));
			return bytes(row("doc", num(l.get(0), "documentId"), null));
		});
		// pings: a document offered to another user, accepted into their account or rejected
		on("ping/createPing ping/v1/createPing", c -> {
			String user = me(c);
			List<JsonObject> cmds = collectObjects(c.body, "pingCommand");
			// one command may name several addresses and physical uids, comma-joined
			for (JsonObject cmd : cmds) for (String to : String.valueOf(str(cmd, "recipientEmail")).split(","))
				for (String uid : String.valueOf(str(cmd, "physicalDocumentUid")).split(",")) {
					JsonObject one = cmd.deepCopy();
					one.addProperty("recipientEmail", to.trim());
					one.addProperty("physicalDocumentUid", uid.trim());
					ping(c, user, one);
				}
			return c.path.contains("v1") ? status(cmds.isEmpty() ? 5009 : OK, null) : (Object) !cmds.isEmpty();
		});
		on("ping/getAllPings ping/getAllPings/*", c -> {
			JsonArray a = new JsonArray();
			for (JsonObject p : pingsFor(me(c))) a.add(pub(p));
			return obj("pingCommand", a);
		});
		on("ping/rejectPing", c -> {
			String user = me(c);
			for (long id : findIds(c, "pingId", "id")) pingsFor(user).stream().filter(p -> num(p, "id") == id).forEach(p -> table("ping").remove(id));
			return true;
		});
		on("ping/acceptPing ping/acceptPingDocument", c -> {
			String user = me(c);
			JsonObject cmd = c.cmd();
			long id = num(cmd, "pingId") > 0 ? num(cmd, "pingId") : num(cmd, "id");
			JsonObject p = pingsFor(user).stream().filter(o -> num(o, "id") == id).findFirst().orElseThrow(() -> fail(404, "no such ping"));
			JsonObject s = row("doc", num(p, "physicalDocumentId"), null);
			JsonObject d = newDoc(user, str(s, "name"), str(s, "documentType"), num(cmd, "containerId"), num(cmd, "coordinateId"));
			store(d, bytes(s), str(s, "fileName"));
			for (String n : finds(c, "clipNames")) arr(d, "_clips").add(clip(user, n));
			table("ping").remove(id);
			changed(user, "doc", d, "ADDED");
			return c.path.endsWith("Document") ? status(OK, docDto(d)) : (Object) true;
		});
	}

	// ---------------------------------------------------------------- nominees and invitations

	JsonObject nomineeDto(JsonObject n, boolean withTree) {
		return pub(n, "nomineeId", num(n, "id"), "id", null, "primaryAccountId", num(user(str(n, "_owner")), "id"),
				"userNamesforPermission", list(List.of(str(n, "_owner"))), "userDocumentWithMasterBinDto",
				withTree && str(n, "username") != null ? tree(str(n, "username"), false) : null);
	}

	List<JsonObject> permissions(JsonObject n) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject f : mine("folder", str(n, "_owner"))) {
			boolean can = contains(arr(n, "_containers"), num(f, "id"));
			out.add(obj("id", num(f, "id"), "ownerUserName", str(n, "_owner"), "permissionReceiverUserName", str(n, "username"),
					"containerId", num(f, "id"), "containerName", str(f, "name"), "canRead", can, "canWrite", false, "canUpload", false));
		}
		out.add(obj("id", num(user(str(n, "_owner")), "binId"), "ownerUserName", str(n, "_owner"), "permissionReceiverUserName",
				str(n, "username"), "uncategorizedBinId", num(user(str(n, "_owner")), "binId"), "containerName", BIN, "canRead",
				flag(n, "_bin"), "canWrite", false, "canUpload", false));
		return out;
	}

	JsonObject nomineeOf(String owner, long id) {
		JsonObject n = row("nominee", id, null);
		if (!owner.equals(str(n, "_owner")) && !owner.equals(str(n, "username"))) throw fail(403, "not allowed");
		return n;
	}

	void nominees() {
		on("subaccounts/createNomineeAccount subaccounts/v1/createNomineeAccount", c -> {
			String user = me(c);
			String email = find(c, "emailAddress");
			if (email == null || email.equalsIgnoreCase(str(user(user), "emailAddress"))) return status(5016, null);
			if (rows("nominee", n -> user.equals(str(n, "_owner")) && email.equalsIgnoreCase(str(n, "emailAddress"))).size() > 0)
				return status(5017, null);
			JsonObject other = user(email);
			JsonObject n = add("nominee", obj("_owner", user, "emailAddress", email, "firstName", find(c, "firstName"), "lastName",
					find(c, "lastName"), "username", other == null ? null : str(other, "username"), "statusCode",
					other == null ? "INVITED" : "REGISTERED", "active", true, "_containers", list(findIds(c, "containerIds")),
					"_bin", findNum(c, "uncategorizedBinId") > 0));
			server.mail(email, user + " made you their nominee: sign up or sign in at " + HOME);
			log(user, "SUBACCINVITE001", email);
			return status(OK, nomineeDto(n, false));
		});
		on("subaccounts/NomineeInfo/*", c -> {
			String user = me(c);
			JsonArray a = new JsonArray();
			for (JsonObject n : rows("nominee", n -> user.equals(str(n, "_owner")))) a.add(nomineeDto(n, false));
			return obj("nomineeInfo", obj("maxAccounts", 5, "primaryAccountId", num(user(user), "id"), "nomineeDtoList", a));
		});
		on("subaccounts/findNomineeById/*", c -> obj("nomineeDto", nomineeDto(nomineeOf(me(c), c.argLong(0)), true)));
		on("updates/getNomineeData/*", c -> {
			String user = me(c);
			JsonArray a = new JsonArray();
			for (JsonObject n : rows("nominee", n -> user.equals(str(n, "username")))) a.add(nomineeDto(n, true));
			return obj("response", obj("data", list(List.of(obj("nomineeDtoList", a)))));
		});
		on("subaccounts/removeNominee/* subaccounts/v1/removeNominee/* subaccounts/surrenderNominee/*", c -> {
			JsonObject n = nomineeOf(me(c), c.argLong(0));
			table("nominee").remove(num(n, "id"));
			log(me(c), "SUBACCREMOVEINVITE001", str(n, "emailAddress"));
			return c.path.contains("v1") ? status(OK, null) : (Object) true;
		});
		on("subaccounts/resendEmailNomineeInvite/*", c -> {
			JsonObject n = nomineeOf(me(c), c.argLong(0));
			server.mail(str(n, "emailAddress"), str(n, "_owner") + " made you their nominee: sign up or sign in at " + HOME);
			log(me(c), "SUBACCREINVITE001", str(n, "emailAddress"));
			return true;
		});
		on("subaccounts/getContainerPermission/*/*", c -> {
			String user = me(c);
			List<JsonObject> ns = rows("nominee", n -> c.arg(0).equalsIgnoreCase(str(n, "_owner"))
					&& (c.arg(1).equalsIgnoreCase(str(n, "username")) || c.arg(1).equalsIgnoreCase(str(n, "emailAddress"))));
			if (ns.isEmpty() || (!user.equals(str(ns.get(0), "_owner")) && !user.equals(str(ns.get(0), "username")))) return obj("permissionAssignmentDto", new JsonArray());
			return obj("permissionAssignmentDto", list(permissions(ns.get(0))));
		});
		on("subaccounts/updateFilePermissions", c -> {
			String user = me(c);
			String receiver = find(c, "receiverUsername");
			List<JsonObject> ns = rows("nominee", n -> user.equals(str(n, "_owner")) && receiver != null
					&& (receiver.equalsIgnoreCase(str(n, "username")) || receiver.equalsIgnoreCase(str(n, "emailAddress"))));
			for (JsonObject n : ns) {
				JsonArray folders = new JsonArray();
				boolean bin = false;
				for (JsonObject p : collectObjects(c.body, "permissions")) {
					if (!flag(p, "canRead")) continue;
					if (num(p, "containerId") > 0) folders.add(num(p, "containerId"));
					else if (num(p, "uncategorizedBinId") > 0) bin = true;
				}
				n.add("_containers", folders);
				n.addProperty("_bin", bin);
			}
			return !ns.isEmpty(); // "false": the user has no such nominee (any more)
		});
		on("subaccounts/updateNominee", c -> {
			JsonObject n = nomineeOf(me(c), findNum(c, "nomineeId"));
			n.add("_containers", list(findIds(c, "containerIdList")));
			n.addProperty("_bin", findNum(c, "unCategorizedBinId") > 0);
			return status(OK, null);
		});
		on("subaccounts/containersForInvitedNominee", c -> {
			String user = me(c);
			JsonObject n = row("nominee", findNum(c, "nomineeId"), null);
			if (!user.equals(str(n, "_owner"))) throw fail(403, "not allowed");
			return obj("Response", obj("status", OK, "data", list(permissions(n))));
		});
		// invitations to join the service
		on("subaccounts/createInvitation", c -> {
			String user = me(c), email = find(c, "emailAddress");
			if (email == null || user(email) != null) return false;
			add("invite", obj("userName", user, "emailAddress", email, "statusCode", "INVITED"));
			server.mail(email, user + " invites you to keep your documents here: " + HOME);
			log(user, "SUBACCINVITE001", email);
			return true;
		});
		on("subaccounts/InvitationInfo/*", c -> {
			String user = me(c);
			JsonArray a = new JsonArray();
			for (JsonObject i : mine("invite", user)) a.add(obj("invitationId", num(i, "id"), "emailAddress", str(i, "emailAddress"),
					"statusCode", user(str(i, "emailAddress")) == null ? "INVITED" : "REGISTERED"));
			return obj("invitationInfo", obj("primaryAccountId", num(user(user), "id"), "invitationDtoList", a));
		});
		on("subaccounts/resendEmailforInvitation/*", c -> {
			JsonObject i = row("invite", c.argLong(0), me(c));
			server.mail(str(i, "emailAddress"), str(i, "userName") + " invites you to keep your documents here: " + HOME);
			log(str(i, "userName"), "SUBACCREINVITE001", str(i, "emailAddress"));
			return true;
		});
		on("subaccounts/removeInvitation/*", c -> {
			JsonObject i = row("invite", c.argLong(0), me(c));
			table("invite").remove(c.argLong(0));
			log(str(i, "userName"), "SUBACCREMOVEINVITE001", str(i, "emailAddress"));
			return true;
		});
	}
}
