// Stand-in for the app-list feed servers that StartApp (link, gift_link) and ExitActivity
// (allapplink) POST to: a small local HTTP server on 127.0.0.1 that answers each feed from its own
// list of apps (apps.tsv beside this file: name, package, the feeds that list it).
package feeds;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedServer implements HttpHandler {
	public static final String FRONT = "/HaveYouTriedThis/AppFront/havetriedthisappsfront.php";
	public static final String GIFT = "/HaveYouTriedThis/AppTop/havetriedthisappsstatic.php";
	public static final String EXIT = "/AppExit/exitapps.php";
	static final String ICON = "/icon.png";
	public static final File APPS = new File("stubs/feeds/apps.tsv");

	private final Map<String, String> feedNames = new HashMap<String, String>();
	private final List<String> apps;
	private final HttpServer server;

	/** Serves the apps listed in the given file until stop(). */
	public FeedServer(File apps) throws IOException {
		this.apps = Files.readAllLines(apps.toPath(), StandardCharsets.UTF_8);
		feedNames.put(FRONT, "front");
		feedNames.put(GIFT, "gift");
		feedNames.put(EXIT, "exit");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		int status = 200;
		if (path.equals(ICON)) {
			body = Files.readAllBytes(new File(APPS.getParentFile(), "icon.png").toPath());
		} else if (!feedNames.containsKey(path)) {
			status = 404;
			body = "Not found".getBytes(StandardCharsets.UTF_8);
		} else if (!form(exchange).containsKey("packagename")) {
			status = 400;
			body = "packagename is missing".getBytes(StandardCharsets.UTF_8);
		} else {
			body = feed(feedNames.get(path)).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			String[] nameValue = pair.split("=", 2);
			if (nameValue.length == 2) {
				fields.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
			}
		}
		return fields;
	}

	/** {"data":[{"AppName":…,"PkgName":…,"AppIcon":…}, …]} of the apps whose feeds name this one. */
	private String feed(String name) {
		try {
			JSONArray data = new JSONArray();
			for (String line : apps) {
				String[] columns = line.split("\t");
				if (line.startsWith("#") || columns.length < 3
						|| !List.of(columns[2].split(",")).contains(name)) {
					continue;
				}
				JSONObject app = new JSONObject();
				app.put("AppName", columns[0]);
				app.put("PkgName", columns[1]);
				app.put("AppIcon", url(ICON));
				data.put(app);
			}
			return new JSONObject().put("data", data).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
