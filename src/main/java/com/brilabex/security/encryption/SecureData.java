package com.brilabex.security.encryption;

import com.brilabex.metadata.annotations.BrilabexExtensionApiClass;
import com.brilabex.metadata.annotations.BrilabexExtensionApiMethod;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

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
		return Base64.getEncoder().encodeToString(encrypt(key, data.getBytes(StandardCharsets.UTF_8)));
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
		return new String(decrypt(key, Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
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
		return encrypt(HexFormat.of().parseHex(key), null, data);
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
		return cipher(Cipher.ENCRYPT_MODE, key, iv, data);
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
		return decrypt(HexFormat.of().parseHex(key), null, data);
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
		return cipher(Cipher.DECRYPT_MODE, key, iv, data);
	}

	// Blowfish takes the 28-byte key as it is: in CBC mode with an initial vector, else in ECB mode.
	private static byte[] cipher(int mode, byte[] key, byte[] iv, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance(iv == null ? "Blowfish/ECB/PKCS5Padding" : "Blowfish/CBC/PKCS5Padding");
		SecretKeySpec keySpec = new SecretKeySpec(key, "Blowfish");
		if (iv == null)
			cipher.init(mode, keySpec);
		else
			cipher.init(mode, keySpec, new IvParameterSpec(iv));
		return cipher.doFinal(data);
	}


}
