package com.brilabex.notifications;

import com.brilabex.metadata.annotations.BrilabexExtensionApiClass;
import com.brilabex.metadata.annotations.BrilabexExtensionApiMethod;
import com.brilabex.types.InfoTable;

@BrilabexExtensionApiClass(since={7, 4})
public class NotificationUtilities 
{
	// Each complete token opens with "[[:" and closes with ":]]".
	public static final String EVENTNAME_TOKEN = "[[:eventName:]]";
	public static final String EVENTTIME_TOKEN = "[[:eventTime:]]"; 
	public static final String SOURCE_TOKEN = "[[:source:]]";
	public static final String SOURCEPROPERTY_TOKEN = "[[:sourceProperty:]]";
	// Holds only the opening of a token, without the ":]]" that ends the complete tokens above.
	public static final String EVENTDATA_TOKEN_START = "[[:eventData.";
	
	// Declares plain Exception, so every caller must catch or rethrow it.
	@BrilabexExtensionApiMethod(since={7, 4})
	public static String replaceEventTokensInString(String sInput,InfoTable listenerEventInfo, String sPreferredLanguage)
			throws Exception 
	{
		return null;
	}
}
