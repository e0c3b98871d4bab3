package com.renmeno.gui;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jetty.http.HttpHeader;
import org.eclipse.jetty.io.EofException;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ResourceHandler;
import org.eclipse.jetty.util.Callback;
import org.eclipse.jetty.util.resource.ResourceFactory;

/**
 * The download server for tests: serves the files of a folder on loopback, with byte ranges. It
 * logs each GET's path and Range header, and can cut the next ranged GET off after some bytes.
 */
class FileServer extends Handler.Wrapper {
	/**
	 * Jetty threads append to this list while holding its lock; tests read it after their waits
	 * have finished.
	 */
	final List<String> gets = new ArrayList<>();
	private final Server server = new Server();
	private final ServerConnector connector = new ServerConnector(server);
	private final File dir;
	/**
	 * The test thread sets this and a server thread reads and resets it, hence volatile; -1 means
	 * no cut.
	 */
	volatile int cutAfter = -1;

	FileServer(File dir) throws Exception {
		this.dir = dir;
		// No port is set; url() reads the port the started connector actually bound.
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		ResourceHandler files = new ResourceHandler();
		files.setBaseResource(ResourceFactory.of(server).newResource(dir.toPath()));
		// The wrapped handler is the ResourceHandler, and the server's handler is this wrapper, so
		// handle sees each request before the files handler does.
		setHandler(files);
		server.setHandler(this);
		server.start();
	}

	String url() {
		return "http://127.0.0.1:" + connector.getLocalPort();
	}

	@Override
	public boolean handle(Request request, Response response, Callback callback) throws Exception {
		String path = Request.getPathInContext(request);
		String range = request.getHeaders().get(HttpHeader.RANGE);
		// Requests other than GET pass through without being logged.
		if (!request.getMethod().equals("GET"))
			return super.handle(request, response, callback);
		synchronized (gets) {
			gets.add(path + " " + range);
		}
		// With no cut armed, or with no Range header, the ResourceHandler serves the file as
		// usual, ranges included.
		if (cutAfter < 0 || range == null)
			return super.handle(request, response, callback);
		byte[] data = Files.readAllBytes(new File(dir, path).toPath());
		// The start offset is taken from "bytes=N-...", so "bytes=30000-119999" gives 30000.
		int from = Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
		int cut = cutAfter;
		// The cut is disarmed at once, so the resumed GET is served normally.
		cutAfter = -1;
		response.setStatus(206);
		response.getHeaders().put(HttpHeader.CONTENT_RANGE, "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
		// The headers promise the whole rest of the file, but only cut bytes from the offset are
		// written. For 120000 bytes from 0 with a cut of 30000, the header says 120000 while the
		// body stops at 30000.
		response.getHeaders().put(HttpHeader.CONTENT_LENGTH, data.length - from);
		// last is false and the write's success handler fails the request with EofException, so
		// the response is aborted after the short body and the client sees an early end.
		response.write(false, ByteBuffer.wrap(data, from, cut),
				Callback.from(() -> callback.failed(new EofException("cut off")), callback::failed));
		return true;
	}

	void close() throws Exception {
		server.stop();
	}
}
