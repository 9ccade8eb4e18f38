// Stand-in for the app maker's HTTP server: starts it once per JVM and points the JVM's HTTP clients at it
// (http/https proxy properties, a trust store holding the stand-in's self-signed certificate).
package stub.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;

import com.google.gson.JsonElement;

public final class StandIn
{
	private static final char[] PASS = "stand-in".toCharArray();
	private static StandInServer running;

	private StandIn()
	{
	}

	/** Starts the server (once per JVM) with the seed file found by {@link #findSeed()}. */
	public static synchronized StandInServer start() throws IOException
	{
		return start(findSeed());
	}

	/**
	 * Starts the server (once per JVM; later calls return the running one) on a free loopback port and sets
	 * http(s).proxyHost/Port, http.nonProxyHosts and javax.net.ssl.trustStore so HttpURLConnection and OkHttp
	 * reach it for every app URL.
	 */
	public static synchronized StandInServer start(File seed) throws IOException
	{
		if (running != null)
			return running;
		System.setProperty("java.awt.headless", "true");
		Store store = new Store(seed);
		List<String> hosts = new ArrayList<>();
		for (JsonElement e : store.cfg.getAsJsonArray("tlsHosts"))
			hosts.add(e.getAsString());
		running = new StandInServer(store, tls(hosts), 0);
		String port = String.valueOf(running.getPort());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", port);
		// only loopback bypasses the proxy: every *.example name and the app's fixed IP go to the stand-in
		System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
		Store.log("listening on 127.0.0.1:" + port + " (HTTP proxy, CONNECT+TLS for " + hosts + ")");
		return running;
	}

	/** The running server, or null. */
	public static synchronized StandInServer server()
	{
		return running;
	}

	/** Property stand-in.seed, else stubs/server/seed.json in the working directory or one of its parents. */
	public static File findSeed() throws IOException
	{
		String p = System.getProperty("stand-in.seed");
		if (p != null)
			return new File(p);
		for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile())
		{
			File f = new File(d, "stubs/server/seed.json");
			if (f.isFile())
				return f;
		}
		throw new IOException("stubs/server/seed.json not found from " + new File("").getAbsolutePath());
	}

	/** Key pair and self-signed certificate made by keytool into a temp key store; the certificate becomes the JVM's trust store. */
	private static KeyManager[] tls(List<String> hosts) throws IOException
	{
		File dir = Files.createTempDirectory("stand-in-tls").toFile();
		File key = new File(dir, "key.p12"), trust = new File(dir, "trust.jks");
		StringBuilder san = new StringBuilder("SAN=dns:localhost");
		for (String h : hosts)
			san.append(",dns:").append(h);
		String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
		ProcessBuilder pb = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stand-in", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
				"-dname", "CN=stand-in server", "-ext", san.toString(), "-keystore", key.getPath(), "-storetype", "PKCS12", "-storepass",
				new String(PASS), "-keypass", new String(PASS), "-noprompt");
		pb.redirectErrorStream(true);
		try
		{
			Process proc = pb.start();
			byte[] log = readAll(proc.getInputStream());
			if (proc.waitFor() != 0)
				throw new IOException("keytool failed: " + new String(log));
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(key))
			{
				ks.load(in, PASS);
			}
			Certificate cert = ks.getCertificate("stand-in");
			KeyStore ts = KeyStore.getInstance("JKS");
			ts.load(null, PASS);
			ts.setCertificateEntry("stand-in", cert);
			try (OutputStream out = new FileOutputStream(trust))
			{
				ts.store(out, PASS);
			}
			key.deleteOnExit();
			trust.deleteOnExit();
			dir.deleteOnExit();
			System.setProperty("javax.net.ssl.trustStore", trust.getPath());
			System.setProperty("javax.net.ssl.trustStorePassword", new String(PASS));
			System.setProperty("javax.net.ssl.trustStoreType", "JKS");
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, PASS);
			return kmf.getKeyManagers();
		}
		catch (IOException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new IOException("TLS set-up failed", e);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			b.write(buf, 0, n);
		return b.toByteArray();
	}

	/** Runs the stand-in on its own: java stub.server.StandIn [seed.json]; prints the port and serves until killed. */
	public static void main(String[] args) throws Exception
	{
		StandInServer s = start(args.length > 0 ? new File(args[0]) : findSeed());
		System.out.println("stand-in server on 127.0.0.1:" + s.getPort() + " (use it as HTTP proxy)");
		Thread.currentThread().join();
	}
}
