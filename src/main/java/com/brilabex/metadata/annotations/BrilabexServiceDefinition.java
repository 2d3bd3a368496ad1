/*
 * Runtime-readable service declaration: a required name plus optional description, category, open
 * flag and aspect strings.
 */
package com.brilabex.metadata.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface BrilabexServiceDefinition
{
	String name();

	String description() default "";

	String category() default "";

	boolean isOpen() default false;

	String[] aspects() default {};
}
