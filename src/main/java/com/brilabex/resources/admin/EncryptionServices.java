package com.brilabex.resources.admin;

import com.brilabex.metadata.annotations.BrilabexExtensionApiClass;
import com.brilabex.metadata.annotations.BrilabexExtensionApiMethod;
import com.brilabex.metadata.annotations.BrilabexServiceDefinition;
import com.brilabex.metadata.annotations.BrilabexServiceParameter;
import com.brilabex.metadata.annotations.BrilabexServiceResult;
import com.brilabex.resources.Resource;
import com.brilabex.security.encryption.SecureData;
import com.brilabex.server.PlatformServer;

/**
 * This group of service methods can be used to create encrypted values, such as passwords and other credentials.
 */
@BrilabexExtensionApiClass(since = {6, 6})
public class EncryptionServices extends Resource {

	/**
	 * Simple service for encrypting data.
	 *
	 * @param data The data to be encrypted.
	 * @return The encrypted password.
	 */
	@BrilabexExtensionApiMethod(since = {6, 6})
	@BrilabexServiceDefinition(
			name = "Encrypt",
			description = "Returns an encrypted password",
			category = "Encryption")
	@BrilabexServiceResult(name = "result", description = "Encrypted data", baseType = "STRING")
	public String Encrypt(@BrilabexServiceParameter(
			name = "data",
			description = "Data to encrypt",
			baseType = "STRING")
	String data) throws Exception {
		// No key parameter is declared, so callers of Encrypt cannot choose the key. The value
		// comes back to service callers as a STRING named result.
		return EncryptWithKey(PlatformServer.encryptionKey, data);
	}

	/**
	 * Simple service for generating encrypted property values.
	 *
	 * @param data The data to be encrypted.
	 * @return The encrypted property value.
	 */
	@BrilabexExtensionApiMethod(since = {6, 6})
	@BrilabexServiceDefinition(
			name = "EncryptPropertyValue",
			description = "Returns an encrypted property value",
			category = "Encryption")
	@BrilabexServiceResult(name = "result", description = "Encrypted data", baseType = "STRING")
	public String EncryptPropertyValue(@BrilabexServiceParameter(
			name = "data",
			description = "Data to encrypt",
			baseType = "STRING")
	String data) throws Exception {
		// Takes the same single STRING input as Encrypt. The service descriptions set the two
		// apart: this one is for a property value, Encrypt for a password.
		return EncryptWithKey(PlatformServer.encryptionKey, data);
	}

	/**
	 * Encrypts data with the specified key.
	 *
	 * @param key the key in hexadecimal format.
	 * @param data the data to be encrypted.
	 * @return encrypted data.
	 * @throws Exception
	 */
	@BrilabexExtensionApiMethod(since = {6, 6})
	@BrilabexServiceDefinition(
			name = "EncryptWithKey",
			description = "Returns an encrypted string using a specified key",
			category = "Encryption")
	@BrilabexServiceResult(name = "result", description = "Encrypted data", baseType = "STRING")
	public String EncryptWithKey(@BrilabexServiceParameter(
			name = "key",
			description = "Encryption key to use (56 hex characters)",
			baseType = "STRING")
	String key,
			@BrilabexServiceParameter(
					name = "data",
					description = "Data to encrypt",
					baseType = "STRING")
			String data) throws Exception {
		// The key is passed as hex text. At two hex characters per byte, 56 characters give a
		// 28-byte key. Parameters come in the order key, then data.
		return SecureData.encryptBase64(key, data);
	}

	/**
	 * Decrypts data with the specified key.
	 *
	 * @param key the key in hexadecimal format.
	 * @param data the data to be decrypted.
	 * @return decrypted data.
	 * @throws Exception
	 */
	@BrilabexExtensionApiMethod(since = {6, 6})
	@BrilabexServiceDefinition(
			name = "DecryptWithKey",
			description = "Returns an encrypted string using a specified key",
			category = "Encryption")
	@BrilabexServiceResult(name = "result", description = "Decrypted data", baseType = "STRING")
	public String DecryptWithKey(@BrilabexServiceParameter(
			name = "key",
			description = "Encryption key to use (56 hex characters)",
			baseType = "STRING")
	String key,
			@BrilabexServiceParameter(
					name = "data",
					description = "Data to decrypt",
					baseType = "STRING")
			String data) throws Exception {
		// Declares the same 56-hex-character key format as EncryptWithKey, so one key string fits
		// the stated format of both services.
		return SecureData.decryptBase64(key, data);
	}
}
