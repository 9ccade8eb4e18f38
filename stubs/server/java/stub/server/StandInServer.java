// Stand-in for the app maker's HTTP server: a small HTTP/1.1 server that also works as the HTTP proxy
// the app's clients are pointed at (absolute-form request lines, CONNECT tunnels answered with TLS).
package stub.server;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class StandInServer implements Closeable
{
	/** One parsed request: path without host or query, parameters from query and body, uploaded files. */
	public static final class Req
	{
		public String method, target, path, host = "";
		public boolean tls;
		public final Map<String, String> headers = new LinkedHashMap<>();
		public final Map<String, String> params = new LinkedHashMap<>();
		public final List<Part> files = new ArrayList<>();
		public byte[] body = new byte[0];

		/** First non-empty value among the names; the literal "null" a logged-out client sends counts as empty. */
		public String p(String... names)
		{
			for (String n : names)
			{
				String v = params.get(n);
				if (v != null && !v.trim().isEmpty() && !"null".equals(v.trim()))
					return v.trim();
			}
			return null;
		}

		public String p0(String name, String def)
		{
			String v = p(name);
			return v == null ? def : v;
		}

		/** First uploaded part whose bytes are present, preferring the given part names. */
		public Part file(String... names)
		{
			for (String n : names)
				for (Part f : files)
					if (n.equals(f.name) && f.data.length > 0)
						return f;
			for (Part f : files)
				if (f.data.length > 0)
					return f;
			return null;
		}
	}

	public static final class Part
	{
		public String name, filename, type;
		public byte[] data;
	}

	public static final class Resp
	{
		public final int status;
		public final String type;
		public final byte[] body;

		public Resp(int status, String type, byte[] body)
		{
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
	private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");

	private final ServerSocket server;
	private final KeyManager[] tls;
	private volatile Api api;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "stand-in-server");
		t.setDaemon(true);
		return t;
	});
	private volatile boolean open = true;

	public StandInServer(Store store, KeyManager[] tls, int port) throws IOException
	{
		this.tls = tls;
		this.api = new Api(store);
		server = new ServerSocket(port, 64, InetAddress.getByName("127.0.0.1"));
		pool.execute(this::acceptLoop);
	}

	public int getPort()
	{
		return server.getLocalPort();
	}

	public Store getStore()
	{
		return api.store;
	}

	/** Drops all state and starts again from the seed file. */
	public void reset(File seed) throws IOException
	{
		api = new Api(new Store(seed));
	}

	@Override
	public void close() throws IOException
	{
		open = false;
		server.close();
		pool.shutdownNow();
	}

	private void acceptLoop()
	{
		while (open)
		{
			try
			{
				Socket s = server.accept();
				pool.execute(() -> serve(s));
			}
			catch (IOException e)
			{
				if (open)
					Store.log("accept failed: " + e);
			}
		}
	}

	private void serve(Socket s)
	{
		try (Socket sock = s)
		{
			sock.setSoTimeout(60000);
			// the request line and a CONNECT's headers are read unbuffered, so the TLS bytes after them stay in the socket
			InputStream raw = sock.getInputStream();
			OutputStream out = sock.getOutputStream();
			String line = readLine(raw);
			if (line != null && line.toUpperCase(Locale.ROOT).startsWith("CONNECT "))
			{
				String host = line.split(" ")[1];
				while (!readLine(raw).isEmpty())
				{
				}
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
				// the TLS provider in force now (under Robolectric, the one it installs) speaks for the server
				SSLContext context = SSLContext.getInstance("TLS");
				context.init(tls, null, null);
				SSLSocket ssl = (SSLSocket) context.getSocketFactory().createSocket(sock, host.replaceFirst(":\\d+$", ""), sock.getPort(), true);
				ssl.setUseClientMode(false);
				ssl.startHandshake();
				InputStream sin = new java.io.BufferedInputStream(ssl.getInputStream());
				exchange(sin, ssl.getOutputStream(), readLine(sin), host.replaceFirst(":\\d+$", ""), true);
				ssl.close();
				return;
			}
			exchange(new java.io.BufferedInputStream(raw), out, line, "", false);
		}
		catch (SocketException e)
		{
			// client went away
		}
		catch (Exception e)
		{
			Store.log("connection error: " + e);
		}
	}

	private void exchange(InputStream in, OutputStream out, String line, String tunnelHost, boolean secure) throws Exception
	{
		while (line != null && !line.isEmpty())
		{
			String[] rl = line.split(" ");
			if (rl.length < 2)
				return;
			Req r = new Req();
			r.method = rl[0].toUpperCase(Locale.ROOT);
			r.target = rl[1];
			r.tls = secure;
			r.host = tunnelHost;
			String h;
			while ((h = readLine(in)) != null && !h.isEmpty())
			{
				int c = h.indexOf(':');
				if (c > 0)
					r.headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
			}
			if ("100-continue".equalsIgnoreCase(r.headers.get("expect")))
				out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			r.body = readBody(in, r.headers);
			parseTarget(r);
			parseBody(r);
			Resp resp = api.handle(r);
			boolean close = "close".equalsIgnoreCase(r.headers.get("connection")) || (rl.length > 2 && rl[2].endsWith("1.0"));
			String head = "HTTP/1.1 " + resp.status + (resp.status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + resp.type
					+ "\r\nContent-Length: " + resp.body.length + "\r\nConnection: " + (close ? "close" : "keep-alive") + "\r\n\r\n";
			out.write(head.getBytes(StandardCharsets.UTF_8));
			if (!"HEAD".equals(r.method))
				out.write(resp.body);
			out.flush();
			if (close)
				return;
			line = readLine(in);
		}
	}

	static String readLine(InputStream in) throws IOException
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n')
			if (c != '\r')
				b.write(c);
		if (c == -1 && b.size() == 0)
			return null;
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}

	private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding")))
		{
			int size;
			while ((size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0)
			{
				copy(in, b, size);
				readLine(in);
			}
			while (!readLine(in).isEmpty())
			{
			}
		}
		else if (headers.containsKey("content-length"))
			copy(in, b, Long.parseLong(headers.get("content-length")));
		return b.toByteArray();
	}

	private static void copy(InputStream in, ByteArrayOutputStream b, long n) throws IOException
	{
		byte[] buf = new byte[8192];
		while (n > 0)
		{
			int k = in.read(buf, 0, (int) Math.min(buf.length, n));
			if (k < 0)
				throw new IOException("body cut short");
			b.write(buf, 0, k);
			n -= k;
		}
	}

	/** Absolute-form or origin-form target; host kept for logs only; path normalised (no //). */
	static void parseTarget(Req r)
	{
		String t = r.target;
		int scheme = t.indexOf("://");
		if (scheme > 0 && scheme < 8)
		{
			int slash = t.indexOf('/', scheme + 3);
			r.host = t.substring(scheme + 3, slash < 0 ? t.length() : slash);
			t = slash < 0 ? "/" : t.substring(slash);
		}
		else if (r.headers.containsKey("host"))
			r.host = r.headers.get("host");
		int q = t.indexOf('?');
		if (q >= 0)
		{
			parseForm(t.substring(q + 1), r.params);
			t = t.substring(0, q);
		}
		int hash = t.indexOf('#');
		if (hash >= 0)
			t = t.substring(0, hash);
		r.path = decode(t.replaceAll("/{2,}", "/"), false);
	}

	static void parseBody(Req r)
	{
		String ct = r.headers.getOrDefault("content-type", "").toLowerCase(Locale.ROOT);
		byte[] b = r.body;
		if (b.length == 0)
			return;
		if (startsWith(b, "&data:".getBytes(StandardCharsets.ISO_8859_1)))
		{
			// raw upload: parameters travel as headers, the body is "&data:" plus the file
			for (Map.Entry<String, String> e : r.headers.entrySet())
				r.params.putIfAbsent(e.getKey(), e.getValue());
			Part p = new Part();
			p.name = "file";
			p.filename = "upload.bin";
			p.type = "application/octet-stream";
			p.data = java.util.Arrays.copyOfRange(b, 6, b.length);
			r.files.add(p);
		}
		else if (ct.startsWith("multipart/"))
		{
			Matcher m = BOUNDARY.matcher(r.headers.get("content-type"));
			if (m.find())
				parseMultipart(b, m.group(1), r);
		}
		else if (ct.contains("json"))
		{
			try
			{
				com.google.gson.JsonObject o = com.google.gson.JsonParser.parseString(new String(b, StandardCharsets.UTF_8)).getAsJsonObject();
				for (Map.Entry<String, com.google.gson.JsonElement> e : o.entrySet())
					r.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
			}
			catch (RuntimeException e)
			{
				// not an object: no parameters
			}
		}
		else
			parseForm(new String(b, StandardCharsets.UTF_8), r.params);
	}

	private static void parseMultipart(byte[] b, String boundary, Req r)
	{
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(b, delim, 0);
		while (pos >= 0)
		{
			int start = pos + delim.length;
			if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-')
				return;
			int next = indexOf(b, delim, start);
			if (next < 0)
				return;
			int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > next)
				return;
			String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
			int end = next - 2 >= headEnd + 4 ? next - 2 : headEnd + 4;
			byte[] data = java.util.Arrays.copyOfRange(b, headEnd + 4, end);
			String disp = "", type = null;
			for (String h : head.split("\r\n"))
			{
				String l = h.toLowerCase(Locale.ROOT);
				if (l.startsWith("content-disposition:"))
					disp = h.substring(20);
				else if (l.startsWith("content-type:"))
					type = h.substring(13).trim();
			}
			Matcher n = NAME.matcher(disp), f = FILENAME.matcher(disp);
			String name = n.find() ? decode(n.group(1), false) : "";
			String fname = f.find() ? f.group(1) : null;
			if (fname != null || (type != null && !type.toLowerCase(Locale.ROOT).startsWith("text/")))
			{
				Part p = new Part();
				p.name = name;
				p.filename = fname == null ? "upload.bin" : fname;
				p.type = type == null ? "application/octet-stream" : type;
				p.data = data;
				r.files.add(p);
			}
			else
				r.params.put(name, new String(data, StandardCharsets.UTF_8));
			pos = next;
		}
	}

	/** Lenient form/query parser: empty segments skipped, bad escapes kept as they are. */
	static void parseForm(String s, Map<String, String> into)
	{
		for (String seg : s.split("&"))
		{
			if (seg.isEmpty())
				continue;
			int eq = seg.indexOf('=');
			String k = decode(eq < 0 ? seg : seg.substring(0, eq), true);
			String v = eq < 0 ? "" : decode(seg.substring(eq + 1), true);
			if (!k.isEmpty())
				into.put(k, v);
		}
	}

	static String decode(String s, boolean plus)
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] in = s.getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < in.length; i++)
		{
			int c = in[i];
			if (c == '+' && plus)
				b.write(' ');
			else if (c == '%' && i + 2 < in.length && Character.digit(in[i + 1], 16) >= 0 && Character.digit(in[i + 2], 16) >= 0)
			{
				b.write(Character.digit(in[i + 1], 16) * 16 + Character.digit(in[i + 2], 16));
				i += 2;
			}
			else
				b.write(c);
		}
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}

	private static boolean startsWith(byte[] b, byte[] p)
	{
		return b.length >= p.length && indexOf(b, p, 0) == 0;
	}

	private static int indexOf(byte[] b, byte[] p, int from)
	{
		outer:
		for (int i = Math.max(from, 0); i <= b.length - p.length; i++)
		{
			for (int j = 0; j < p.length; j++)
				if (b[i + j] != p[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
