/*
 * Serves an image either from bytes held in the entity or, when the dynamicContent setting is on,
 * by fetching them from a configured URL. It also reports the image's MIME type, builds proxy
 * paths under that URL and converts the entity to and from JSON. Each service reads the single row
 * of the connection settings table afresh through connectionSettings, so a changed setting applies
 * to the next call. getImage and GetMimeType both go through GetImage, so each can make its own
 * network request. fromJSON reads the same keys that toJSON writes.
 */
package com.brilabex.ux.media;

import com.brilabex.entities.ServiceProviderEntity;
import com.brilabex.metadata.annotations.BrilabexConfigurationTableDefinition;
import com.brilabex.metadata.annotations.BrilabexConfigurationTableDefinitions;
import com.brilabex.metadata.annotations.BrilabexDataShapeDefinition;
import com.brilabex.metadata.annotations.BrilabexExtensionApiClass;
import com.brilabex.metadata.annotations.BrilabexExtensionApiMethod;
import com.brilabex.metadata.annotations.BrilabexFieldDefinition;
import com.brilabex.metadata.annotations.BrilabexServiceDefinition;
import com.brilabex.metadata.annotations.BrilabexServiceParameter;
import com.brilabex.metadata.annotations.BrilabexServiceResult;
import com.brilabex.relationships.RelationshipTypes;
import com.brilabex.security.sso.ISSOResourceProvider;
import com.brilabex.server.PlatformServer;
import com.brilabex.types.InfoTable;
import com.brilabex.types.primitives.ImagePrimitive;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;

/**
 * Field names come from the constants below, so GetImage reads each setting under the key its
 * shape defines. timeout is in seconds, since GetImage multiplies it by 1000.
 */
@BrilabexConfigurationTableDefinitions(tables = {

        @BrilabexConfigurationTableDefinition(name = MediaEntity.CONFIG_TABLE_CONTENT_SOURCE_CONNECTION_INFO, description = "Content Source Connection information", isMultiRow = false, ordinal = 0,
                dataShape = @BrilabexDataShapeDefinition( fields = {
                        @BrilabexFieldDefinition(name = MediaEntity.DYNAMIC_CONTENT, description = "Display dynamic content from external URL",
                                baseType = "BOOLEAN", ordinal = 0, aspects = {"friendlyName:Dynamic Content"}),
                        @BrilabexFieldDefinition(name = MediaEntity.URL, description = "The URL to the content source", baseType = "STRING",
                                ordinal = 1, aspects = {"friendlyName:URL"}),

                        @BrilabexFieldDefinition(name = MediaEntity.IGNORE_SSL_ERRORS, description = "Ignore SSL errors", baseType = "BOOLEAN",
                                ordinal = 2, aspects = {"friendlyName:Ignore SSL Errors"}),

                        @BrilabexFieldDefinition(name = MediaEntity.TIMEOUT, description = "Timeout", baseType = "NUMBER",
                                ordinal = 3, aspects = {"friendlyName:Timeout", "defaultValue:60"}),

						@BrilabexFieldDefinition(name = MediaEntity.AUTHENTICATION_TYPE, description = "Authentication type", baseType = "STRING",
								ordinal = 4, aspects = {"friendlyName:AuthenticationType", "selectOptions:none:none|basic:basic|SSO:SSO", "defaultValue:none"}),
						
						@BrilabexFieldDefinition(name = MediaEntity.USER_ID, description = "Username for basic authentication", baseType = "STRING",
                                ordinal = 5, aspects = {"friendlyName:AuthUsername"}),

						@BrilabexFieldDefinition(name = MediaEntity.PASSWORD, description = "Password for basic authentication", baseType = "PASSWORD",
                                ordinal = 6, aspects = {"friendlyName:AuthPassword"}),

						@BrilabexFieldDefinition(name = MediaEntity.AUTHORIZATION_SERVER_ID, description = "Authorization Server ID", baseType = "STRING",
								ordinal = 7, aspects = {"friendlyName:AuthorizationServerID"}),
                })),
        @BrilabexConfigurationTableDefinition(name = MediaEntity.CONFIGURATION_SCOPE_TABLE_NAME, description = "List of authorization server scopes", ordinal = 1, isMultiRow = true,
                dataShape = @BrilabexDataShapeDefinition( fields = {
                        @BrilabexFieldDefinition(name = MediaEntity.SCOPE, description = "A single scope for the authorization server.", baseType = "STRING")
                }))
})
@BrilabexExtensionApiClass(since = {6, 6})
public class MediaEntity extends ServiceProviderEntity implements ISSOResourceProvider {

	public static Logger _logger = null;
	
	// The first table annotation references this constant, so renaming it renames that table.
	public static final String CONFIG_TABLE_CONTENT_SOURCE_CONNECTION_INFO = "ContentSourceConnectionInformation";
    public static final String DYNAMIC_CONTENT = "dynamicContent";
    public static final String URL = "url";
    public static final String IGNORE_SSL_ERRORS = "ignoreSSLErrors";
    public static final String TIMEOUT = "timeout";
    public static final String USER_ID = "userId";
    public static final String PASSWORD = "password";
    public static final String AUTHORIZATION_SERVER_ID = "authorizationServerId";
	public static final String AUTHENTICATION_TYPE = "authenticationType";
	// GetImage matches the authentication values with equals, so any other value, null or a
	// different case such as sso sends no Authorization header.
	public static final String AUTHENTICATION_TYPE_NONE = "none";
	public static final String AUTHENTICATION_TYPE_BASIC = "basic";
	public static final String AUTHENTICATION_TYPE_SSO = "SSO";
	public static final String CONFIGURATION_SCOPE_TABLE_NAME = "AuthorizationServerScopesSettings";
	public static final String SCOPE = "scope";

	// The stored content, given when dynamicContent is off.
	private byte[] content;

	// Returns row 0 of the single-row table as a map. Callers read each setting by its field-name
	// constant and cast it themselves.
	private Map<String, Object> connectionSettings() {
		return getConfigurationTable(CONFIG_TABLE_CONTENT_SOURCE_CONNECTION_INFO).getRow(0);
	}

	// Accepts every certificate and host name, for ignoreSSLErrors.
	private static void trustAll(HttpsURLConnection connection) throws Exception {
		SSLContext context = SSLContext.getInstance("TLS");
		// The empty check methods accept any certificate chain, and no issuers are offered.
		context.init(null, new TrustManager[] { new X509TrustManager() {
			public void checkClientTrusted(X509Certificate[] chain, String authType) { }
			public void checkServerTrusted(X509Certificate[] chain, String authType) { }
			public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
		} }, null);
		// The factory and verifier are set on this one connection, so other connections keep the
		// default checks.
		connection.setSSLSocketFactory(context.getSocketFactory());
		// Any host name is accepted, even one that does not match the certificate.
		connection.setHostnameVerifier((host, session) -> true);
	}

	/**
	 * This is the "Image" service.
	 * This service is used to render an image entity.
	 *
	 * @throws Exception
	 */
	@BrilabexExtensionApiMethod(since = {6, 6})
	public ImagePrimitive getImage() throws Exception{
		return new ImagePrimitive(GetImage());
	}
    
    /**
     * This is the "Image" service. This service is used to render an image entity.
     * @return the entity as an image
     * @throws Exception
     */
    @BrilabexExtensionApiMethod(since={6, 6})
    @BrilabexServiceDefinition(name="GetImage", description="Get the content as an image", category="Images")
    @BrilabexServiceResult(name="result", description="Image content", baseType="IMAGE")
    public byte[] GetImage() throws Exception {
		Map<String, Object> settings = connectionSettings();
		// A missing or false dynamicContent returns the stored bytes without any network call.
		// These may be null if none were set.
		if (!Boolean.TRUE.equals(settings.get(DYNAMIC_CONTENT)))
			return content;
		// The cast needs an http or https URL. A scheme such as file gives a connection of another
		// type and a ClassCastException.
		HttpURLConnection connection = (HttpURLConnection) URI.create((String) settings.get(URL)).toURL().openConnection();
		// The timeout is in seconds and applies to connecting and to each read, so 60 becomes
		// 60000 ms and 0.5 becomes 500. A value of 0 means wait without limit.
		int timeout = (int) (((Number) settings.get(TIMEOUT)).doubleValue() * 1000);
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		// Certificate checks are skipped only for https URLs with ignoreSSLErrors exactly true.
		if (connection instanceof HttpsURLConnection && Boolean.TRUE.equals(settings.get(IGNORE_SSL_ERRORS)))
			trustAll((HttpsURLConnection) connection);
		Object authenticationType = settings.get(AUTHENTICATION_TYPE);
		if (AUTHENTICATION_TYPE_BASIC.equals(authenticationType)) {
			String credentials = settings.get(USER_ID) + ":" + settings.get(PASSWORD);
			// The header value is the user and password joined by a colon, encoded as UTF-8
			// Base64, so user a and password b give Basic YTpi.
			connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
		} else if (AUTHENTICATION_TYPE_SSO.equals(authenticationType)) {
			// Scopes are collected in row order, and an empty scope table passes an empty list.
			InfoTable scopeRows = getConfigurationTable(CONFIGURATION_SCOPE_TABLE_NAME);
			List<String> scopes = new ArrayList<>();
			for (int i = 0; i < scopeRows.getRowCount(); i++)
				scopes.add((String) scopeRows.getRow(i).get(SCOPE));
			// A fresh token is requested on every fetch, and nothing here caches it.
			connection.setRequestProperty("Authorization", "Bearer "
					+ PlatformServer.issueAccessToken((String) settings.get(AUTHORIZATION_SERVER_ID), scopes));
		}
		// The stream is closed once it has been read. An HTTP error status makes getInputStream
		// throw IOException.
		try (InputStream in = connection.getInputStream()) {
			// The whole body is held in memory as one array.
			return in.readAllBytes();
		}
    }

    /**
     * This is the "Get Mime Type" service. This service is used to get type
     * of image content.
     *
     * @return the mime-type of the image as a string
     * @throws Exception
     */
    @BrilabexExtensionApiMethod(since={6, 6})
    @BrilabexServiceDefinition(name="GetMimeType", description="Get the mime type", category="Images")
    @BrilabexServiceResult(name="result", description="Image mime type", baseType="STRING")
    public String GetMimeType() throws Exception {
		// Fetches the image again and identifies it from its first bytes, so a PNG signature gives
		// image/png. ByteArrayInputStream supports the mark and reset this needs.
		String mimeType = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(GetImage()));
		// Content that is not recognised falls back to the generic binary type.
		return mimeType == null ? "application/octet-stream" : mimeType;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    @BrilabexExtensionApiMethod(since={6, 6})
    public RelationshipTypes.BrilabexRelationshipTypes getEntityType() { return RelationshipTypes.BrilabexRelationshipTypes.MediaEntity; }

	/**
	 * This is the "Get Proxy URL" service.
	 * Used to get the MediaEntity controlled url to read from the supplied path.
	 * @param targetUrl - File Path to be set as mediaEntity url
	 * @param isAbsoluteTargetUrl - {@code false} - indicates it is a path relative to server.
	 * @throws Exception
	 */
	@BrilabexExtensionApiMethod(since={7,4})
	@BrilabexServiceDefinition(name="GetProxyUrl", description="Get a URL to proxy content relative to the configured origin server", category="Images")
	@BrilabexServiceResult(name="result", description="proxy URL to remote content", baseType="STRING")
	public String GetProxyUrl(@BrilabexServiceParameter(name="targetUrl", baseType="STRING", description="Actual URL of content to stream.  Must be under the configured origin server") String targetUrl, @BrilabexServiceParameter(name="isAbsoluteTargetUrl",  aspects = {"defaultValue:false"}, baseType="BOOLEAN", description="Is the provided target URL an absolute URL or relative.") Boolean isAbsoluteTargetUrl) throws Exception
	{
		String path = targetUrl;
		// Only an explicit true takes the absolute branch. Null or false uses targetUrl as a path
		// already relative to the configured URL.
		if (Boolean.TRUE.equals(isAbsoluteTargetUrl)) {
			URI relative = URI.create((String) connectionSettings().get(URL)).relativize(URI.create(targetUrl));
			if (relative.isAbsolute())
				throw new IllegalArgumentException("Target URL " + targetUrl + " is not under the configured url");
			path = relative.toString();
		}
		// The entity name is form-encoded, so My Image becomes My+Image. Leading slashes are
		// removed from the path, so /a/b.png becomes a/b.png, and the path itself is not encoded.
		return "/Brilabex/MediaEntities/" + URLEncoder.encode(getName(), StandardCharsets.UTF_8) + "/Proxy/" + path.replaceFirst("^/+", "");
	}

    @BrilabexExtensionApiMethod(since = {6, 6})
    public static MediaEntity fromJSON(JSONObject jsonObject) throws Exception{
		MediaEntity entity = new MediaEntity();
		// optString with a null default leaves the name or description null when its key is
		// absent.
		entity.setName(jsonObject.optString("name", null));
		entity.setDescription(jsonObject.optString("description", null));
		// content must be standard Base64, and invalid text makes decode throw
		// IllegalArgumentException.
		if (jsonObject.has("content"))
			entity.content = Base64.getDecoder().decode(jsonObject.getString("content"));
		JSONObject tables = jsonObject.optJSONObject("configurationTables");
		// Without a configurationTables key, no table is touched.
		for (String name : tables == null ? List.<String>of() : tables.keySet()) {
			InfoTable table = entity.getConfigurationTable(name);
			JSONArray rows = tables.getJSONArray(name);
			// A single-row table keeps the defaults of the fields that the JSON leaves out.
			for (int i = 0; i < rows.length(); i++) {
				// JSON keys overwrite the matching fields of an existing row, and rows past the
				// table's count are appended. Three JSON rows into a one-row table update row 0
				// and add two rows.
				if (i < table.getRowCount())
					table.getRow(i).putAll(rows.getJSONObject(i).toMap());
				else
					table.addRow(rows.getJSONObject(i).toMap());
			}
		}
		return entity;
    }

	@Override
	@BrilabexExtensionApiMethod(since = {6,6})
	public JSONObject toJSON() throws Exception
	{
		// org.json drops a key whose value is null, so a null description is left out and fromJSON
		// reads it back as null.
		JSONObject json = new JSONObject().put("name", getName()).put("description", getDescription());
		// Content is written only when present, matching the has check in fromJSON.
		if (content != null)
			json.put("content", Base64.getEncoder().encodeToString(content));
		JSONObject tables = new JSONObject();
		// Each table becomes an array of row objects in row order, which is the form fromJSON
		// merges back.
		getConfigurationTables().forEach((name, table) -> {
			JSONArray rows = new JSONArray();
			for (int i = 0; i < table.getRowCount(); i++)
				rows.put(new JSONObject(table.getRow(i)));
			tables.put(name, rows);
		});
		return json.put("configurationTables", tables);
	}
}
