package com.brilabex.security.encryption;

import com.brilabex.metadata.annotations.BrilabexExtensionApiClass;
import com.brilabex.metadata.annotations.BrilabexExtensionApiMethod;

/**
 * Class with helper functions for encoding and decoding Secure Data
 */
@BrilabexExtensionApiClass(since = {6, 6})
public final class SecureData {

	/**
	 * Encrypts the data with the passed in key and returns it as a Base 64 string.
	 *
	 * @param key The key to use for encoding
	 * @param data The data to encode
	 * @return A String representation of the encrypted data.
	 * @throws Exception
	 */
	@BrilabexExtensionApiMethod(since = {6, 6})
	public static String encryptBase64(String key, String data) throws Exception {
		// Output is Base 64 text, so the result can go wherever a String is required.
		// decryptBase64 is the matching reader.
		return null;
	}

	/**
	 * Decrypts Base 64 data with the passed in key.
	 *
	 * @param key The key to use for decoding
	 * @param data The data to decode
	 * @return A String representation of the decrypted data.
	 * @throws Exception
	 */
	@BrilabexExtensionApiMethod(since = {6, 6})
	public static String decryptBase64(String key, String data) throws Exception {
		// data is expected as Base 64 text, the form encryptBase64 returns. Both methods take the
		// key as a String.
		return null;
	}

	/**
	 * Encrypts the data with the passed in key.
	 *
	 * @param key The key to use for encoding
	 * @param data The data to encode
	 * @return The encrypted data byte array.
	 * @throws Exception
	 */
	@BrilabexExtensionApiMethod(since = {6, 6})
	public static byte[] encrypt(String key, byte[] data) throws Exception {
		// The String-key overloads take no initial vector. Use the byte-array overload to supply
		// one.
		return null;
	}

	/**
	 * Encrypts the data with the passed in key and initial vector.
	 *
	 * @param key The key to use for encoding
	 * @param iv The initial vector to use for encoding
	 * @param data The data to encode
	 * @return The encrypted data byte array.
	 * @throws Exception
	 */
	@BrilabexExtensionApiMethod(since = {6, 6})
	public static byte[] encrypt(byte[] key, byte[] iv, byte[] data) throws Exception {
		// Key and initial vector are raw byte arrays here, unlike the String key of the
		// two-argument overload.
		return null;
	}

	/**
	 * Decrypts the data with the passed in key.
	 *
	 * @param key The key to use for decoding
	 * @param data The data to decode
	 * @return The decrypted data in byte array format.
	 * @throws Exception
	 */
	@BrilabexExtensionApiMethod(since = {6, 6})
	public static byte[] decrypt(String key, byte[] data) throws Exception {
		return null;
	}

	/**
	 * Decrypts the data with the passed in key and initial vector.
	 *
	 * @param key The key to use for decoding
	 * @param iv The initial vector to use for decoding
	 * @param data The data to decode
	 * @return The decrypted data in byte array format.
	 * @throws Exception
	 */
	@BrilabexExtensionApiMethod(since = {6, 6})
	public static byte[] decrypt(byte[] key, byte[] iv, byte[] data) throws Exception {
		return null;
	}


}
