package com.brilabex.server;

import com.brilabex.relationships.RelationshipTypes.BrilabexEntityTypes;
import com.brilabex.types.TagCollection;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * STAND-IN for the BrilaBex platform server that hosts this library. The real server commands other
 * machines and is not rebuilt here: this class only holds what that server would hold, for the
 * library's own code to read, and what a host (the example, a test) puts into it.
 */
public final class PlatformServer
{
	/** An entity of the server: styleDefinition and stateDefinition entities carry content. */
	public record Entity(BrilabexEntityTypes type, String name, String description, TagCollection modelTags,
			String extensionPackage, List<String> uses, JSONObject content)
	{
	}

	public static final List<Entity> entities = new ArrayList<>();

	/** Thing name -> property name -> how often it was written. */
	public static final Map<String, Map<String, Integer>> propertyWrites = new LinkedHashMap<>();

	/** Folders under the storage folder. */
	public static final String ENTITY_EXPORTS = "exports";
	public static final String DATA_EXPORTS = "dataexports";

	/** Language -> token -> value; the table named Default is the fallback. */
	public static final Map<String, Map<String, String>> localizationTables = new LinkedHashMap<>();

	/** The current user's language preference, an ordered list such as "fr-CA,fr". */
	public static String languagePreference = "";

	/** The platform's own encryption key: 56 hex characters, made at random when it starts. */
	public static final String encryptionKey = newEncryptionKey();

	/** Access tokens that the SSO authorization server issued: token -> server id and scopes. */
	public static final Map<String, String> issuedTokens = new LinkedHashMap<>();

	private PlatformServer()
	{
	}

	private static String newEncryptionKey()
	{
		byte[] key = new byte[28];
		new SecureRandom().nextBytes(key);
		return HexFormat.of().formatHex(key);
	}

	public static void writeProperty(String thing, String property)
	{
		propertyWrites.computeIfAbsent(thing, name -> new LinkedHashMap<>()).merge(property, 1, Integer::sum);
	}

	/** The system property brilabex.storage, else brilabex-storage under the working folder. */
	public static Path storageFolder()
	{
		return Paths.get(System.getProperty("brilabex.storage", "brilabex-storage")).toAbsolutePath();
	}

	/** The SSO authorization server's part: a new access token for the server id and scopes. */
	public static String issueAccessToken(String authorizationServerId, List<String> scopes)
	{
		String token = UUID.randomUUID().toString();
		issuedTokens.put(token, authorizationServerId + " " + String.join(" ", scopes));
		return token;
	}
}
