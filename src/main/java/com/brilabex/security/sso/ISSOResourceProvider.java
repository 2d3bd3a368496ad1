package com.brilabex.security.sso;

/**
 * An entity that reads its content from a resource server with an SSO access token.
 */
public interface ISSOResourceProvider
{
}
