/*
 * Runtime-readable service result: required name and base type, optional description and aspect
 * strings.
 */
package com.brilabex.metadata.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface BrilabexServiceResult
{
	String name();

	String description() default "";

	String baseType();

	String[] aspects() default {};
}
