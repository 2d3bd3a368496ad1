/*
 * Runtime-readable field declaration: name and base type are required; description, ordinal and
 * aspect strings are optional.
 */
package com.brilabex.metadata.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface BrilabexFieldDefinition
{
	String name();

	String description() default "";

	String baseType();

	int ordinal() default 0;

	String[] aspects() default {};
}
