package com.brilabex.system.subsystems;

/**
 * Base class of the subsystems whose services the platform calls by name.
 */
public class Subsystem
{
}
