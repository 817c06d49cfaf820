// Stand-in for the game's server at https://games.example/ (a game's server is not rebuilt): a small
// HTTPS server on the JDK's com.sun.net.httpserver that keeps accounts and scores in memory and answers
// the five endpoints GhostBuster posts to, computed from the form fields it sends.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GameServer {
	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, int[]> scores = new HashMap<String, int[]>();
	private HttpsServer server;

	public static void main(String[] args) throws Exception {
		new GameServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 443);
	}

	// Serves with the key and certificate for games.example in the keystore that javax.net.ssl.keyStore
	// names (the build makes target/gameserver.p12, which the tests also trust).
	public void start(int port) throws Exception {
		char[] password = System.getProperty("javax.net.ssl.keyStorePassword").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.keyStore"))) {
			keys.load(in, password);
		}
		KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		managers.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(managers.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		byte[] answer = answer(exchange.getRequestURI().getPath(), form(body)).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(200, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	private static Map<String, String> form(String body) {
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return fields;
	}

	synchronized String answer(String path, Map<String, String> f) {
		if (path.equals("/RegisterApp.php")) {
			for (String field : new String[] { "Name", "Email", "Address", "State", "Country", "Phonetype", "Password" }) {
				if (!f.containsKey(field) || f.get(field).isEmpty()) {
					return "Registration failed: " + field + " is missing";
				}
			}
			if (passwords.containsKey(f.get("Email"))) {
				return "This email is already registered";
			}
			passwords.put(f.get("Email"), f.get("Password"));
			return "Registration successful";
		}
		if (path.equals("/post_data_receiver.php")) {
			return signedIn(f.get("RegName"), f.get("RegPassword")) ? "Login successful" : "Wrong email or password";
		}
		if (!path.equals("/confirmScore.php") && !path.equals("/postScore.php") && !path.equals("/checkScore.php")) {
			return "Unknown page " + path;
		}
		if (!signedIn(f.get("User"), f.get("Password"))) {
			return "Wrong email or password";
		}
		String key = f.get("User") + "/" + f.get("AppName");
		int[] stored = scores.get(key);
		if (path.equals("/checkScore.php")) {
			return String.valueOf(stored == null ? 0 : stored[0]);
		}
		int score = Integer.parseInt(f.get("Score"));
		int stage = Integer.parseInt(f.get("Stage"));
		if (path.equals("/confirmScore.php")) {
			int[] known = stored == null ? new int[] { 0, 1 } : stored;
			return known[0] == score && known[1] == stage ? "match"
					: "Your scores differ from the server's: " + known[0] + " points at stage " + known[1];
		}
		scores.put(key, new int[] { score, stage });
		return stored == null ? "inserted" : "updated";
	}

	private boolean signedIn(String email, String password) {
		return email != null && password != null && password.equals(passwords.get(email));
	}
}
