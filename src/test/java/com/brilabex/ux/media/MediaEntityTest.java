/*
 * Tests MediaEntity against local HTTP and HTTPS servers on free loopback ports. It covers stored
 * Base64 content and JSON round trips, dynamic content fetched with no, basic or SSO
 * authentication, the connection timeout, untrusted certificates accepted only when SSL errors are
 * ignored, and proxy URL building. The shared images handler records the last Authorization header
 * so tests can check what the entity sent. The dynamic helper builds entity JSON with one
 * connection entry and two scopes; its connection text is spliced raw into that JSON, so when not
 * empty it must start with a comma.
 */
package com.brilabex.ux.media;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilabex.relationships.RelationshipTypes.BrilabexRelationshipTypes;
import com.brilabex.server.PlatformServer;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Base64;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MediaEntityTest
{
	/**
	 * These bytes are served as the image content, and the tests expect GetMimeType to report
	 * image/png for them.
	 */
	private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 13};

	private HttpServer server;
	private String base;
	/**
	 * Written on the server's handler thread and read on the test thread, hence volatile; null
	 * means the last request carried no Authorization header.
	 */
	private volatile String authorization;

	private final HttpHandler images = exchange -> {
		authorization = exchange.getRequestHeaders().getFirst("Authorization");
		// Declaring the exact length before writing the body gives the client a fixed-length
		// response.
		exchange.sendResponseHeaders(200, PNG.length);
		exchange.getResponseBody().write(PNG);
		exchange.close();
	};

	@BeforeEach
	void startContentServer() throws Exception
	{
		// Port 0 lets the system pick a free port, which is read back after start to build base.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/images/", images);
		server.createContext("/slow", exchange -> {
			try
			{
				// Sleeps longer than the timeout that the timeout test sets, so the client gives
				// up before any response arrives.
				Thread.sleep(3000);
			}
			catch (InterruptedException e)
			{
				// Keeps the interrupt status set for the server's own thread.
				Thread.currentThread().interrupt();
			}
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterEach
	void stopContentServer()
	{
		// A delay of 0 stops the server at once, so each test gets a fresh one.
		server.stop(0);
	}

	private MediaEntity dynamic(String url, String connection) throws Exception
	{
		return MediaEntity.fromJSON(new JSONObject("{\"name\":\"Logo\",\"configurationTables\":{\"ContentSourceConnectionInformation\":[{"
				+ "\"dynamicContent\":true,\"url\":\"" + url + "\"" + connection + "}],"
				+ "\"AuthorizationServerScopesSettings\":[{\"scope\":\"read\"},{\"scope\":\"images\"}]}}"));
	}

	@Test
	void storedContentAndJsonRoundTrip() throws Exception
	{
		JSONObject json = new JSONObject().put("name", "Logo").put("description", "Company logo")
				.put("content", Base64.getEncoder().encodeToString(PNG));
		MediaEntity entity = MediaEntity.fromJSON(json);
		assertArrayEquals(PNG, entity.GetImage());
		assertArrayEquals(PNG, entity.getImage().getValue());
		assertEquals("image/png", entity.GetMimeType());
		assertEquals(BrilabexRelationshipTypes.MediaEntity, entity.getEntityType());

		JSONObject written = entity.toJSON();
		// No timeout was given, yet toJSON writes 60, so the entity applies a default.
		assertEquals(60, written.getJSONObject("configurationTables").getJSONArray("ContentSourceConnectionInformation")
				.getJSONObject(0).getInt("timeout"));
		// similar compares JSON content regardless of key order, showing that nothing is lost when
		// the output is parsed and written again.
		assertTrue(written.similar(MediaEntity.fromJSON(written).toJSON()));
		JSONObject withScopes = dynamic(base, "").toJSON();
		assertEquals("images", withScopes.getJSONObject("configurationTables").getJSONArray("AuthorizationServerScopesSettings")
				.getJSONObject(1).getString("scope"));
		assertTrue(withScopes.similar(MediaEntity.fromJSON(withScopes).toJSON()));
	}

	@Test
	void dynamicContentWithEachAuthentication() throws Exception
	{
		assertArrayEquals(PNG, dynamic(base + "/images/a.png", "").GetImage());
		// With no authentication type the request carries no Authorization header.
		assertEquals(null, authorization);

		dynamic(base + "/images/a.png", ",\"authenticationType\":\"basic\",\"userId\":\"ann\",\"password\":\"pw\"").GetImage();
		// Basic authentication sends "userId:password" Base64-encoded after "Basic ".
		assertEquals("Basic " + Base64.getEncoder().encodeToString("ann:pw".getBytes(StandardCharsets.UTF_8)), authorization);

		assertEquals("image/png", dynamic(base + "/images/a.png", ",\"authenticationType\":\"SSO\",\"authorizationServerId\":\"auth1\"").GetMimeType());
		assertTrue(authorization.startsWith("Bearer "));
		// The bearer token is one that PlatformServer.issueAccessToken recorded, mapped to the
		// server id followed by both scopes in configuration order.
		assertEquals("auth1 read images", PlatformServer.issuedTokens.get(authorization.substring("Bearer ".length())));
	}

	@Test
	void dynamicContentStopsAtTheTimeout()
	{
		assertThrows(SocketTimeoutException.class, () -> dynamic(base + "/slow", ",\"timeout\":1").GetImage());
	}

	@Test
	void ignoreSslErrorsAcceptsAnUntrustedCertificate(@TempDir Path folder) throws Exception
	{
		Path store = folder.resolve("server.p12");
		// keytool makes a one-day, self-signed RSA key in a PKCS12 store; no trust store holds its
		// certificate, so default validation refuses it.
		Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
				"-keystore", store.toString(), "-storetype", "PKCS12", "-storepass", "secret", "-alias", "server",
				"-keyalg", "RSA", "-dname", "CN=localhost", "-validity", "1").inheritIO().start();
		assertEquals(0, keytool.waitFor());
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(store))
		{
			keyStore.load(in, "secret".toCharArray());
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, "secret".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		// Null trust managers and a null random source take the defaults; only the key managers
		// matter on the server side.
		context.init(keys.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(context));
		https.createContext("/images/", images);
		https.start();
		try
		{
			String url = "https://127.0.0.1:" + https.getAddress().getPort() + "/images/a.png";
			// Without ignoreSSLErrors the handshake fails on the self-signed certificate; with it,
			// the same URL returns the image.
			assertThrows(SSLException.class, () -> dynamic(url, "").GetImage());
			assertArrayEquals(PNG, dynamic(url, ",\"ignoreSSLErrors\":true").GetImage());
		}
		finally
		{
			https.stop(0);
		}
	}

	@Test
	void proxyUrlNamesEntityAndRelativePath() throws Exception
	{
		MediaEntity entity = dynamic(base + "/images", "");
		// A relative path goes under the entity's proxy prefix as it is. An absolute URL must
		// start with the configured URL followed by a slash, and that part is removed, so
		// "/imagesX" and another host are refused.
		assertEquals("/Brilabex/MediaEntities/Logo/Proxy/images/a.png", entity.GetProxyUrl("/images/a.png", null));
		assertEquals("/Brilabex/MediaEntities/Logo/Proxy/a.png", entity.GetProxyUrl(base + "/images/a.png", true));
		assertThrows(IllegalArgumentException.class, () -> entity.GetProxyUrl(base + "/imagesX/a.png", true));
		assertThrows(IllegalArgumentException.class, () -> entity.GetProxyUrl("http://other.example/images/a.png", true));
	}
}
