/*
 * Runtime-readable declaration of one configuration table: required name and data shape, optional
 * description, category, ordinal, multi-row and hidden flags.
 */
package com.brilabex.metadata.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface BrilabexConfigurationTableDefinition
{
	String name();

	String description() default "";

	String category() default "";

	boolean isMultiRow() default false;

	int ordinal() default 0;

	boolean isHidden() default false;

	BrilabexDataShapeDefinition dataShape();
}
