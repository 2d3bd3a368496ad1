/*
 * Anything that exposes its aspects as an AspectCollection, a map from aspect name to value.
 */
package com.brilabex.types;

import com.brilabex.types.collections.AspectCollection;

public interface IAspectContainer
{
	AspectCollection getAspects();
}
