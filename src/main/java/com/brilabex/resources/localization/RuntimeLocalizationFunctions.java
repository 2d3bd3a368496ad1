package com.brilabex.resources.localization;

import com.brilabex.metadata.annotations.BrilabexExtensionApiClass;
import com.brilabex.metadata.annotations.BrilabexExtensionApiMethod;
import com.brilabex.metadata.annotations.BrilabexServiceDefinition;
import com.brilabex.metadata.annotations.BrilabexServiceParameter;
import com.brilabex.metadata.annotations.BrilabexServiceResult;
import com.brilabex.common.utils.XMLUtilities;
import com.brilabex.metadata.DataShapeDefinition;
import com.brilabex.metadata.FieldDefinition;
import com.brilabex.resources.Resource;
import com.brilabex.server.PlatformServer;
import com.brilabex.types.BaseTypes;
import com.brilabex.types.InfoTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This is a collection of methods to handle localization tasks at runtime. With these services, developers have the
 * ability to view information about tokens that exist for a specific system.
 */
@BrilabexExtensionApiClass(since = {6, 6})
public class RuntimeLocalizationFunctions extends Resource {

	private static final String DEFAULT_TABLE = "Default";

	private static Map<String, String> table(String language) {
		return PlatformServer.localizationTables.getOrDefault(language, Map.of());
	}

	// Every token of Default and of the listed languages, valued from the first language in the
	// comma-separated list that has it, else from Default.
	private static Map<String, String> effectiveTokens(String languages) {
		Map<String, String> tokens = new TreeMap<>(table(DEFAULT_TABLE));
		List<String> preferences = new ArrayList<>(List.of(languages.split(",")));
		Collections.reverse(preferences);
		for (String language : preferences)
			tokens.putAll(table(language.trim()));
		return tokens;
	}

	private static InfoTable tokenTable(Map<String, String> tokens) {
		InfoTable result = new InfoTable(new DataShapeDefinition(new FieldDefinition("name", BaseTypes.STRING),
				new FieldDefinition("value", BaseTypes.STRING)));
		tokens.forEach((name, value) -> result.addRow(name, value));
		return result;
	}

	/**
	 * Returns a collection of Default localization tokens that match a provided search pattern.
	 *
	 * @param searchExpression Search string to be match to token name.
	 * @return Localization tokens.
	 * @throws Exception
	 */
	@BrilabexExtensionApiMethod(since = {6, 6})
	@BrilabexServiceDefinition(
			name = "SearchDefaultLocalizationTokens",
			description = "Return a list of Default tokens matching search expression",
			category = "Localization",
			isOpen = true)
	@BrilabexServiceResult(
			name = "result",
			description = "Localization tokens",
			baseType = "INFOTABLE",
			aspects = {"dataShape:LocalizationToken"})
	public InfoTable SearchDefaultLocalizationTokens(@BrilabexServiceParameter(
			name = "searchExpression",
			description = "search pattern",
			baseType = "STRING")
	String searchExpression) throws Exception {
		// The search expression is matched against token names, not values, and result rows follow
		// the LocalizationToken data shape.
		Map<String, String> tokens = new TreeMap<>(table(DEFAULT_TABLE));
		tokens.keySet().removeIf(name -> !name.toLowerCase(Locale.ROOT).contains(searchExpression.toLowerCase(Locale.ROOT)));
		return tokenTable(tokens);
	}

	/**
	 * Get a collection of Tokens and Values defined for the current user based on language preference.
	 *
	 * @return Collection of tokens and values.
	 * @throws Exception
	 */
	@BrilabexExtensionApiMethod(since = {6, 6})
	@BrilabexServiceDefinition(
			name = "GetEffectiveTokens",
			description = "Return a list of effective tokens based on language setting for current user",
			category = "Localization",
			isOpen = true)
	@BrilabexServiceResult(
			name = "result",
			description = "Localization tokens",
			baseType = "INFOTABLE",
			aspects = {"dataShape:LocalizationToken"})
	public InfoTable GetEffectiveTokens() throws Exception {
		// Takes no parameters because the language comes from the calling user's setting. The same
		// call can therefore return different rows for different users.
		return tokenTable(effectiveTokens(PlatformServer.languagePreference));
	}

	/**
	 * Returns a complete set of tokens for a specific language.
	 *
	 * @param language Code which corresponds to a specific language.
	 * @return Token values.
	 * @throws Exception
	 */
	@BrilabexExtensionApiMethod(since = {6, 6})
	@BrilabexServiceDefinition(
			name = "GetEffectiveTokensForLanguage",
			description = "Return a table of tokens and values, given an ordered list of language preferences",
			category = "Localization",
			isOpen = true)
	@BrilabexServiceResult(
			name = "result",
			description = "Localization tokens and values",
			baseType = "INFOTABLE",
			aspects = {"dataShape:LocalizationToken"})
	public InfoTable GetEffectiveTokensForLanguage(@BrilabexServiceParameter(
			name = "language",
			description = "Language code",
			baseType = "STRING")
	String language) throws Exception {
		// Uses the given language code instead of the current user's setting. Rows share the
		// LocalizationToken data shape with the other token services, so one consumer can read
		// them all.
		return tokenTable(effectiveTokens(language));
	}

	/**
	 * Exports the localization tables of the system. The caller can optionally request a subset of the tokens by
	 * specifying a prefix string.
	 *
	 * @param prefix Optional prefix to filter the tokens listed.
	 * @return Tokens and their assigned values in the report.
	 * @throws Exception
	 */
	@BrilabexExtensionApiMethod(since = {6, 6})
	@BrilabexServiceDefinition(
			name = "ExportLocalizationTables",
			description = "Export localization tables, optionally with a token name filter",
			category = "Localization",
			isOpen = true)
	@BrilabexServiceResult(name = "result", description = "Localization tokens", baseType = "XML")
	public Document ExportLocalizationTables(@BrilabexServiceParameter(
			name = "prefix",
			description = "Token prefix",
			baseType = "STRING")
	String prefix) throws Exception {
		// Returns XML as a DOM Document rather than an InfoTable. The prefix is optional and
		// narrows the export to token names that start with it.
		Document doc = XMLUtilities.createDocument();
		Element tables = (Element) doc.appendChild(doc.createElement("LocalizationTables"));
		PlatformServer.localizationTables.forEach((language, tokens) -> {
			Element table = (Element) tables.appendChild(doc.createElement("LocalizationTable"));
			table.setAttribute("name", language);
			tokens.forEach((name, value) -> {
				if (prefix == null || name.startsWith(prefix)) {
					Element token = (Element) table.appendChild(doc.createElement("Token"));
					token.setAttribute("name", name);
					token.setAttribute("value", value);
				}
			});
		});
		return doc;
	}

	/**
	 * Returns the value of a token based on the language setting of the current user.
	 *
	 * @param token Name of the token to retrive.
	 * @return Value for the token.
	 * @throws Exception
	 */
	@BrilabexExtensionApiMethod(since = {6, 6})
	@BrilabexServiceDefinition(
			name = "GetEffectiveToken",
			description = "Return a token  based on language setting for current user",
			category = "Localization",
			isOpen = true)
	@BrilabexServiceResult(name = "result", description = "Localization tokens", baseType = "STRING")
	public String GetEffectiveToken(@BrilabexServiceParameter(
			name = "token",
			description = "Token",
			baseType = "STRING")
	String token) throws Exception {
		// Resolves one token using the current user's language. GetEffectiveTokenForLanguage is
		// the variant that takes an explicit language code.
		return effectiveTokens(PlatformServer.languagePreference).get(token);
	}

	/**
	 * Returns the value for the token.
	 *
	 * @param language Code that corresponds to the requested language.
	 * @param token Token to be retrieved.
	 * @return Value for the token based on the language.
	 * @throws Exception
	 */
	@BrilabexExtensionApiMethod(since = {6, 6})
	@BrilabexServiceDefinition(
			name = "GetEffectiveTokenForLanguage",
			description = "Return a token for a specific language",
			category = "Localization",
			isOpen = true)
	@BrilabexServiceResult(name = "result", description = "Localization tokens", baseType = "STRING")
	public String GetEffectiveTokenForLanguage(@BrilabexServiceParameter(
			name = "language",
			description = "Language code",
			baseType = "STRING")
	String language,
			@BrilabexServiceParameter(
					name = "token",
					description = "Token",
					baseType = "STRING")
			String token) throws Exception {
		// Parameters come in the order language, then token.
		return effectiveTokens(language).get(token);
	}

	/**
	 * Returns a list of the languages defined on the system.
	 *
	 * @return Collection of table information.
	 * @throws Exception
	 */
	@BrilabexExtensionApiMethod(since = {6, 6})
	@BrilabexServiceDefinition(
			name = "GetLanguages",
			description = "Return a list of languages defined on this system",
			category = "Localization")
	@BrilabexServiceResult(
			name = "result",
			description = "Table of localization tables with properties",
			baseType = "INFOTABLE",
			aspects = {"dataShape:LanguageDescription"})
	public InfoTable GetLanguages() throws Exception {
		// Unlike every other service in this class, this one is not declared with isOpen = true.
		// Its rows follow the LanguageDescription data shape.
		InfoTable result = new InfoTable(new DataShapeDefinition(new FieldDefinition("name", BaseTypes.STRING),
				new FieldDefinition("description", BaseTypes.STRING)));
		for (String language : PlatformServer.localizationTables.keySet())
			result.addRow(language, Locale.forLanguageTag(language).getDisplayName());
		return result;
	}
}
