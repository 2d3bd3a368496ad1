/*
 * Fills a message template from the first row of an event table. The four fixed tokens take the
 * event name, the formatted time, the source and the source property. Each eventData token then
 * takes the named column from the first row of the nested eventData table. Any missing value
 * becomes an empty string.
 */
package com.brilabex.notifications;

import com.brilabex.metadata.annotations.BrilabexExtensionApiClass;
import com.brilabex.metadata.annotations.BrilabexExtensionApiMethod;
import com.brilabex.types.InfoTable;

import java.text.DateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@BrilabexExtensionApiClass(since={7, 4})
public class NotificationUtilities 
{
	public static final String EVENTNAME_TOKEN = "[[:eventName:]]";
	public static final String EVENTTIME_TOKEN = "[[:eventTime:]]"; 
	public static final String SOURCE_TOKEN = "[[:source:]]";
	public static final String SOURCEPROPERTY_TOKEN = "[[:sourceProperty:]]";
	public static final String EVENTDATA_TOKEN_START = "[[:eventData.";
	
	@BrilabexExtensionApiMethod(since={7, 4})
	public static String replaceEventTokensInString(String sInput,InfoTable listenerEventInfo, String sPreferredLanguage)
			throws Exception 
	{
		Map<String, Object> event = listenerEventInfo.getRow(0);
		Object eventTime = event.get("eventTime");
		// The time is formatted with medium date and time styles in the locale of
		// sPreferredLanguage, for example de-DE. DateFormat.format accepts only a Date or a Number
		// here.
		String result = sInput.replace(EVENTNAME_TOKEN, Objects.toString(event.get("eventName"), ""))
				.replace(EVENTTIME_TOKEN, eventTime == null ? "" : DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM,
						Locale.forLanguageTag(sPreferredLanguage)).format(eventTime))
				.replace(SOURCE_TOKEN, Objects.toString(event.get("source"), ""))
				.replace(SOURCEPROPERTY_TOKEN, Objects.toString(event.get("sourceProperty"), ""));
		InfoTable eventData = (InfoTable) event.get("eventData");
		// A missing or empty eventData table makes every eventData token become an empty string.
		Map<String, Object> data = eventData == null || eventData.getRowCount() == 0 ? Map.of() : eventData.getRow(0);
		// The reluctant group stops at the first closing marker, so a text holding eventData.a and
		// eventData.b tokens yields the names a and b rather than one long span. quoteReplacement
		// keeps any dollar sign or backslash in a value literal.
		return Pattern.compile(Pattern.quote(EVENTDATA_TOKEN_START) + "(.*?):]]").matcher(result)
				.replaceAll(token -> Matcher.quoteReplacement(Objects.toString(data.get(token.group(1)), "")));
	}
}
