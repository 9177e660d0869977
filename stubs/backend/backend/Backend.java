// Stand-in for Fortsyte's HTTPS services, which can't be had here: one small HTTPS server on 127.0.0.1:443
// for the hosts in stubs/hosts (the tests' JVM resolves them to this machine and trusts stubs/backend/stand-in.p12).
// It keeps its accounts in memory. What happens outside the app (an account made on the store's website,
// the one-time code read from an e-mail) is a test's own call of the static methods below.
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

	private static final String KEYSTORE = "stubs/backend/stand-in.p12";
	private static final char[] PASSWORD = "fortsyte".toCharArray();
	private static final SecureRandom random = new SecureRandom();

	// The state lives in the JVM's system properties, in JDK types only, so that every Robolectric
	// sandbox (each loads this class anew) sees the one server and the same accounts.
	@SuppressWarnings("unchecked")
	static <T> ConcurrentHashMap<String, T> shared(String name) {
		return (ConcurrentHashMap<String, T>) System.getProperties().computeIfAbsent("backend." + name, key -> new ConcurrentHashMap<String, T>());
	}

	public static void start() throws Exception {
		synchronized (System.getProperties()) {
			if (System.getProperties().containsKey("backend.server")) return;
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			try (FileInputStream in = new FileInputStream(KEYSTORE)) {
				keyStore.load(in, PASSWORD);
			}
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(keyStore, PASSWORD);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(keys.getKeyManagers(), null, null);
			HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			server.setHttpsConfigurator(new HttpsConfigurator(tls));
			server.createContext("/", exchange -> {
				try {
					handle(exchange);
				} catch (Throwable e) {
					e.printStackTrace();
					throw e;
				}
			});
			server.start();
			System.getProperties().put("backend.server", server);
		}
	}

	// an account made on the store's website; returns its user_id
	public static String createAccount(String email, String password) {
		HashMap<String, String> account = new HashMap<>();
		account.put("password", password);
		account.put("user_id", "user_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12));
		account.put("created", String.valueOf(System.currentTimeMillis()));
		Backend.<HashMap<String, String>>shared("accounts").put(email.toLowerCase(), account);
		return account.get("user_id");
	}

	// a subscription paid until a time (ms): billing is outside the app, so only a test's own call makes an account paid
	public static void pay(String userId, long until) {
		Backend.<Long>shared("paid").put(userId, until);
	}

	// the owner of the service puts the store in maintenance, or takes it out
	public static void maintenance(boolean on) {
		Backend.<Boolean>shared("maintenance").put("on", on);
	}

	// the owner of the service publishes a release of the app (version null: none)
	public static void release(String version, boolean mandatory, String writeup, String link) {
		ConcurrentHashMap<String, Object> release = shared("release");
		release.clear();
		if (version != null) release.putAll(result(true, "version", version, "mandatory", mandatory, "writeup", writeup, "link", link));
	}

	// the services fail as a broken proxy in front of them would: "page" answers each request with an HTML
	// error page, "drop" closes each connection unanswered; null ends it
	public static void outage(String kind) {
		if (kind == null) Backend.<String>shared("outage").clear();
		else Backend.<String>shared("outage").put("kind", kind);
	}

	// the one-time code last sent to an e-mail, as the user reads it there
	public static String otp(String email) {
		return Backend.<String>shared("otps").get(email.toLowerCase());
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String outage = Backend.<String>shared("outage").get("kind");
		if ("drop".equals(outage)) {
			exchange.close();
			return;
		}
		if ("page".equals(outage)) {
			send(exchange, 502, "text/html", "<html><body><h1>502 Bad Gateway</h1></body></html>".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
		String route = exchange.getRequestMethod() + " " + host + exchange.getRequestURI().getPath();
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		byte[] body;
		try (InputStream in = exchange.getRequestBody()) {
			body = in.readAllBytes();
		}
		HashMap<String, Object> request = null;
		if (type.contains("json")) {
			request = new Gson().fromJson(new String(body, StandardCharsets.UTF_8), new TypeToken<HashMap<String, Object>>() {}.getType());
		} else if (type.startsWith("multipart/form-data")) {
			request = multipart(body, type.substring(type.indexOf("boundary=") + 9));
		}
		if (request == null) request = new HashMap<>();
		Object[] page = Backend.<Object[]>shared("pages").get(host + exchange.getRequestURI().getPath());
		if (exchange.getRequestMethod().equals("GET") && page != null) {
			send(exchange, 200, (String) page[0], (byte[]) page[1]);
			return;
		}
		Map<String, Object> answer = answer(route, request);
		if (answer == null) {
			send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
		} else {
			send(exchange, 200, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] out) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	// the parts of a multipart/form-data body: text parts as strings, file parts as bytes
	private static HashMap<String, Object> multipart(byte[] body, String boundary) {
		HashMap<String, Object> parts = new HashMap<>();
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0 || !part.contains("name=\"")) continue;
			String headers = part.substring(0, split);
			String name = headers.replaceAll("(?s)^.*?[; ]name=\"([^\"]*)\".*$", "$1");
			String content = part.substring(split + 4, part.length() - 2);
			parts.put(name, headers.contains("filename=") ? content.getBytes(StandardCharsets.ISO_8859_1) : content);
		}
		return parts;
	}

	// serves a page or an image at https://host/path from now on
	static String publish(String host, String path, String type, byte[] content) {
		Backend.<Object[]>shared("pages").put(host + path, new Object[] {type, content});
		return "https://" + host + path;
	}

	// a store's web page, built from the fields the app sends to a site generator
	static String site(HashMap<String, Object> store) {
		StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
			.append(escape(store.get("businessName"))).append("</title></head>\n<body style=\"--theme:")
			.append(escape(store.get("themecolor"))).append("\">\n<img class=\"cover\" src=\"").append(escape(store.get("coverPhoto")))
			.append("\">\n<img class=\"logo\" src=\"").append(escape(store.get("profilePhoto")))
			.append("\">\n<h1>").append(escape(store.get("businessName"))).append("</h1>\n<p class=\"category\">")
			.append(escape(store.get("category"))).append("</p>\n<p>").append(escape(store.get("description")))
			.append("</p>\n<p class=\"address\">").append(escape(store.get("address"))).append("</p>\n<a href=\"tel:")
			.append(escape(store.get("contact"))).append("\">").append(escape(store.get("contact"))).append("</a>\n");
		for (HashMap<String, Object> announcement : list(store.get("announcement"))) {
			html.append("<section class=\"announcement\"><img src=\"").append(escape(announcement.get("image"))).append("\"><p>")
				.append(escape(announcement.get("text"))).append("</p></section>\n");
		}
		for (HashMap<String, Object> product : list(store.get("products"))) {
			html.append("<article id=\"").append(escape(product.get("id"))).append("\"><img src=\"").append(escape(product.get("image")))
				.append("\"><h2>").append(escape(product.get("name"))).append("</h2><p>").append(escape(product.get("description")))
				.append("</p><p class=\"price\">").append(escape(product.get("price"))).append("</p></article>\n");
		}
		return html.append("</body></html>\n").toString();
	}

	// a JSON array of objects sent as a string ("null", "false" or "[]" for none)
	private static ArrayList<HashMap<String, Object>> list(Object json) {
		try {
			ArrayList<HashMap<String, Object>> list = new Gson().fromJson(String.valueOf(json), new TypeToken<ArrayList<HashMap<String, Object>>>() {}.getType());
			return list == null ? new ArrayList<>() : list;
		} catch (RuntimeException notAList) {
			return new ArrayList<>();
		}
	}

	private static String escape(Object text) {
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static Map<String, Object> answer(String route, HashMap<String, Object> request) {
		String email = String.valueOf(request.get("email")).toLowerCase();
		HashMap<String, String> account = Backend.<HashMap<String, String>>shared("accounts").get(email);
		ConcurrentHashMap<String, String> otps = shared("otps");
		switch (route) {
			case "POST api-backend.example/api/account/login":
				if (account == null || !account.get("password").equals(request.get("password"))) {
					return result(false, "error", "Invalid email or password");
				}
				return result(true, "user_id", account.get("user_id"));
			case "POST otp-server.example/api/request-otp":
				if (account == null) return result(false, "error", "No account with this email");
				otps.put(email, String.format("%06d", random.nextInt(1000000)));
				return result(true);
			case "POST otp-server.example/api/verify-otp":
				return result(otps.containsKey(email) && otps.get(email).equals(request.get("otp")));
			case "POST backend.example/api/account/change-password":
				if (account != null && !account.get("user_id").equals(request.get("user_id"))) account = null;
			case "POST backend.example/api/account/forgot-password":
				if (account == null || !otps.containsKey(email) || !otps.get(email).equals(request.get("otp"))) {
					return result(false, "error", "Invalid or expired code");
				}
				String password = String.valueOf(request.get("new_password"));
				if (password.length() < 6) return result(false, "error", "Password is too short");
				otps.remove(email);
				account.put("password", password);
				return result(true);
			case "POST api.cloudinary.com/v1_1/YOUR_CLOUD_NAME/image/upload":
				if (!(request.get("file") instanceof byte[]) || request.get("upload_preset") == null) return null;
				String image = "/YOUR_CLOUD_NAME/image/upload/" + UUID.randomUUID() + ".png";
				return result(true, "secure_url", publish("api.cloudinary.com", image, "image/png", (byte[]) request.get("file")));
			case "POST www.storesite.example/api/generate":
			case "POST www.sitebuilder.example/api/generate":
				String businessId = String.valueOf(request.get("businessId"));
				if (request.get("businessName") == null || businessId.isEmpty()) return result(false, "error", "No store to build");
				return result(true, "url", publish("storefront.example", "/site/" + businessId, "text/html", site(request).getBytes(StandardCharsets.UTF_8)));
			case "POST www.shop-backend.example/api/subscription":
			case "POST www.shop.example/api/subscription":
			case "POST storefront-api.example/api/account/check-subscription":
				String userId = String.valueOf(request.get("user_id"));
				HashMap<String, String> owner = null;
				for (HashMap<String, String> known : Backend.<HashMap<String, String>>shared("accounts").values()) {
					if (known.get("user_id").equals(userId)) owner = known;
				}
				if (owner == null) return result(false, "error", "Unknown account");
				long until = Backend.<Long>shared("paid").getOrDefault(userId, Long.parseLong(owner.get("created")));
				HashMap<String, Object> subscription = result(true, "user_id", userId, "expired", until <= System.currentTimeMillis());
				if (!route.contains("check-subscription")) subscription.put("expiry_time", until);
				return subscription;
			case "GET fortsyte.onrender.com/api/maintenance":
			case "GET maintenance-api.example/api/maintenance":
				HashMap<String, Object> maintenance = new HashMap<>();
				maintenance.put("action", Backend.<Boolean>shared("maintenance").getOrDefault("on", false));
				return maintenance;
			case "GET fortsyte.onrender.com/api/update":
			case "GET appserver.example/api/update":
				HashMap<String, Object> release = new HashMap<>(Backend.<Object>shared("release"));
				release.remove("success");
				release.put("active", !release.isEmpty());
				return release;
			default:
				return null;
		}
	}

	static HashMap<String, Object> result(boolean success, Object... fields) {
		HashMap<String, Object> result = new HashMap<>();
		result.put("success", success);
		for (int i = 0; i < fields.length; i += 2) result.put(fields[i].toString(), fields[i + 1]);
		return result;
	}
}
