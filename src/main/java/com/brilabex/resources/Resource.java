package com.brilabex.resources;

/**
 * Base class of the resources whose services the platform calls by name.
 */
public class Resource
{
}
