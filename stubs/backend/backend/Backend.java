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
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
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
		Backend.<HashMap<String, String>>shared("accounts").put(email.toLowerCase(), account);
		return account.get("user_id");
	}

	// the one-time code last sent to an e-mail, as the user reads it there
	public static String otp(String email) {
		return Backend.<String>shared("otps").get(email.toLowerCase());
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
		String route = exchange.getRequestMethod() + " " + host + exchange.getRequestURI().getPath();
		HashMap<String, Object> request = null;
		try (InputStreamReader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
			request = new Gson().fromJson(body, new TypeToken<HashMap<String, Object>>() {}.getType());
		} catch (RuntimeException notJson) {
			// a GET, or a multipart upload: read by its route
		}
		if (request == null) request = new HashMap<>();
		Map<String, Object> answer = answer(route, request);
		byte[] out = answer == null ? "Not found".getBytes(StandardCharsets.UTF_8) : new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", answer == null ? "text/plain" : "application/json");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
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
