/*
 * Sorts alert kinds into categories: AlertType lists the concrete alert conditions, and
 * getAlertCategory maps each of them to one AlertCategories value through a switch.
 */
package com.brilabex.system.subsystems.alerts.data;

import com.brilabex.metadata.annotations.BrilabexExtensionApiClass;
import com.brilabex.metadata.annotations.BrilabexExtensionApiMethod;

@BrilabexExtensionApiClass(since = {6, 6})
public final class AlertTypes {
	
	@BrilabexExtensionApiClass(since = {6, 6})
	public static enum AlertCategories {
		Unknown,
		Trend,
		Compare,
		Anomaly,
		Range,
		Deviation,
		Match
	};

	@BrilabexExtensionApiClass(since = {6, 6})
	public enum AlertType {
		Below,
		DeviationBelow,
		NotEqualTo,
		Trend,
		@Deprecated ChangeBelow,
		EqualTo,
		@Deprecated ChangeAbove,
		Unknown,
		InRange,
		Anomaly,
		DeviationAbove,
		OutOfRange,
		Above;


		@BrilabexExtensionApiMethod(since = {6, 6})
		public AlertCategories getAlertCategory() {
			// Above and Below and their deprecated Change forms fall under Compare. Unknown goes
			// to the default branch and gives Unknown, as would any new constant left out of every
			// case.
			switch (this) {
				case Above: case Below: case ChangeAbove: case ChangeBelow: return AlertCategories.Compare;
				case EqualTo: case NotEqualTo: return AlertCategories.Match;
				case InRange: case OutOfRange: return AlertCategories.Range;
				case DeviationAbove: case DeviationBelow: return AlertCategories.Deviation;
				case Trend: return AlertCategories.Trend;
				case Anomaly: return AlertCategories.Anomaly;
				default: return AlertCategories.Unknown;
			}
		}

	};
}
