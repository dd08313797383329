/** Backend stand-in: the loopback HTTP server that answers the app's API calls in place of its unreachable backend. */
package com.fenrerix.shenjian.server;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Every API call is {@code POST http://host/<opt>} (form or multipart); its answer is HTTP 200 with one line of
 * JSON, code "1" for success. Paths with no handler are served from the stored files (pages, images, static
 * {@code file/*.json}), by GET or POST, with the app's host in the text ones turned into this server's URL. Each
 * area registers its handlers with {@link #on}.
 */
public class StandInServer {

	/** The app's own host; links to it in the text files served point at this server instead. */
	private static final String APP_HOST = "http://api.procuratorate-app.example/";

	/** Answers one call. A missing {@code code} in the answer is filled with "1". */
	public interface Handler {
		JSONObject handle(Call call) throws Exception;
	}

	private final Store store;
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	private HttpServer http;
	private ExecutorService executor;

	/** Seeded from stubs/server/data below the working directory (the project root). */
	public StandInServer() {
		this(new File("stubs/server/data"));
	}

	public StandInServer(File dataDir) {
		store = new Store(dataDir);
		NewsApi.register(this);
		UserApi.register(this);
		AccountApi.register(this);
		SubmissionApi.register(this);
		ChargeApi.register(this);
		ReservationApi.register(this);
		MailboxApi.register(this);
		InfoApi.register(this);
		CommunityApi.register(this);
		SupervisionApi.register(this);
		BookingApi.register(this);
	}

	public void on(String opt, Handler handler) {
		handlers.put(opt, handler);
	}

	public Store store() {
		return store;
	}

	/** Listens on 127.0.0.1; port 0 takes a free port. */
	public StandInServer start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::serve);
		executor = Executors.newCachedThreadPool();
		http.setExecutor(executor);
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The value for the app's host setting (system property shenjian.host). */
	public String url() {
		return "http://127.0.0.1:" + port() + "/";
	}

	/** Arguments: port (0 = free port), optionally the data folder. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		StandInServer server = args.length > 1 ? new StandInServer(new File(args[1])) : new StandInServer();
		server.start(port);
		System.out.println(server.url());
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			// The client joins imageUlr + "/" + path; URI would take "//x/..." for an authority, so the raw text is read.
			String path = exchange.getRequestURI().toString().split("[?#]")[0].replaceAll("/+", "/").replace("+", "%2B");
			path = URLDecoder.decode(path, StandardCharsets.UTF_8).substring(1);
			Handler handler = handlers.get(path);
			if (handler != null) {
				JSONObject answer;
				try {
					Call call = new Call(store, exchange);
					synchronized (store) {
						answer = handler.handle(call);
					}
					if (!answer.containsKey("code")) {
						answer.put("code", "1");
					}
				} catch (Call.Refused refused) {
					answer = Call.answer(refused.code, refused.getMessage());
				}
				send(exchange, 200, "application/json;charset=UTF-8", JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
			} else {
				byte[] file = store.file(path);
				String contentType = Store.contentType(path);
				if (file != null && contentType.endsWith("charset=UTF-8")) {
					send(exchange, 200, contentType, new String(file, StandardCharsets.UTF_8).replace(APP_HOST, url()).getBytes(StandardCharsets.UTF_8));
				} else if (file != null) {
					send(exchange, 200, contentType, file);
				} else {
					send(exchange, 404, "text/plain;charset=UTF-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
