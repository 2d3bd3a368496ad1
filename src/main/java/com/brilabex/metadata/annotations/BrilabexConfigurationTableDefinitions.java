/*
 * Runtime-readable grouping that lets one element carry several configuration table declarations.
 */
package com.brilabex.metadata.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface BrilabexConfigurationTableDefinitions
{
	BrilabexConfigurationTableDefinition[] tables();
}
