/*
 * Gives each event name one shared spelling as a public static final String, so code that raises
 * or listens for an event compares against the same text instead of a repeated literal.
 */
package com.brilabex.types.events;

import com.brilabex.metadata.annotations.BrilabexExtensionApiClass;

@BrilabexExtensionApiClass(since={7, 4})
public final class EventTypes {

    // The values are compile-time constants, so classes compiled against an old value keep that
    // value until they are recompiled.
    public static final String ANY_DATA_CHANGE_EVENT = "AnyDataChange";

	public static final String DATA_CHANGE_EVENT = "DataChange";
	
	public static final String THING_START_EVENT = "ThingStart";
	
    public static final String ALERT_EVENT = "Alert";

    public static final String ALERT_ACK_EVENT = "AlertAck";
	
    public static final String ALERT_RESET_EVENT = "AlertReset";
	
    public static final String ANY_ALERT_EVENT = "AnyAlert";
	
    public static final String ANY_ALERT_ACK_EVENT = "AnyAlertAck";
	
    public static final String ANY_ALERT_RESET_EVENT = "AnyAlertReset";
    
    public static final String ANY_ANOMALY_MONITOR_STATUS_EVENT = "AnyAnomalyMonitorStatus";
	
    public static final String ANOMALY_MONITOR_STATUS_EVENT = "AnomalyMonitorStatus";
}
