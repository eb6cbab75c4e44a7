// Stand-in for the outside web sites that the mocha tests fetch (http://www.apple.com,
// http://www.foo.com): a static web server on 127.0.0.1 that answers GET with the files of one
// folder, index.html for a directory, and 404 for anything else. The mocha test harness starts it
// and makes it the HTTP proxy, so that requests for any host reach it.
package web;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLConnection;
import java.nio.file.Files;

public class StaticWebServer {
	private final File folder;
	private final ServerSocket socket;

	/**
	 * Starts serving the folder on a free port of 127.0.0.1.
	 */
	public StaticWebServer(File folder) throws IOException {
		this.folder = folder;
		socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(new Runnable() {
			public void run() {
				serve();
			}
		}, "StaticWebServer");
		thread.setDaemon(true);
		thread.start();
	}

	public int port() {
		return socket.getLocalPort();
	}

	public void stop() throws IOException {
		socket.close();
	}

	private void serve() {
		while (!socket.isClosed()) {
			try (Socket client = socket.accept()) {
				answer(client);
			} catch (IOException | RuntimeException e) {
				// stopped, or a client that went away or sent no HTTP request
			}
		}
	}

	private void answer(Socket client) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
		// "GET /path HTTP/1.1", or "GET http://host/path HTTP/1.1" when asked as a proxy
		String[] request = in.readLine().split(" ");
		for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
		}
		File file = new File(folder, URI.create(request[1]).getPath());
		if (file.isDirectory()) {
			file = new File(file, "index.html");
		}
		boolean found = request[0].equals("GET") && file.isFile()
				&& file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
		byte[] body = found ? Files.readAllBytes(file.toPath()) : "Not Found\n".getBytes("UTF-8");
		String type = found ? URLConnection.guessContentTypeFromName(file.getName()) : null;
		OutputStream out = client.getOutputStream();
		out.write(((found ? "HTTP/1.1 200 OK" : "HTTP/1.1 404 Not Found") + "\r\nContent-Type: " + (type != null ? type : "text/plain")
				+ "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
		out.write(body);
		out.flush();
	}
}
