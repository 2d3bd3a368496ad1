/*
 * Checks SecureData's encryption both ways: Base64 text with a hex key, and raw bytes with a
 * caller-given IV. It also checks that a second key does not recover the plaintext, and that
 * EncryptionServices decrypts with the platform key what its key-less methods encrypt.
 */
package com.brilabex.security.encryption;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.brilabex.resources.admin.EncryptionServices;
import com.brilabex.server.PlatformServer;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HexFormat;

import org.junit.jupiter.api.Test;

class EncryptionTest
{
	/**
	 * Both keys have the same length as the platform's generated key, 56 hex characters, and
	 * differ only in their first byte.
	 */
	private static final String KEY = "00112233445566778899aabbccddeeff00112233445566778899aabb";
	private static final String OTHER_KEY = "ff112233445566778899aabbccddeeff00112233445566778899aabb";

	@Test
	void secureDataRoundTrips() throws Exception
	{
		// Text outside ASCII checks that characters survive encryption and decoding unchanged.
		String encrypted = SecureData.encryptBase64(KEY, "grüße");
		assertNotEquals("grüße", encrypted);
		assertEquals("grüße", SecureData.decryptBase64(KEY, encrypted));

		byte[] key = HexFormat.of().parseHex(KEY);
		byte[] data = "sixteen bytes!!!".getBytes(StandardCharsets.UTF_8);
		// Eight zero bytes serve as the IV, and decrypt must be given the same IV again; the next
		// check shows that a different IV changes the ciphertext for the same key and data.
		byte[] withIv = SecureData.encrypt(key, new byte[8], data);
		assertArrayEquals(data, SecureData.decrypt(key, new byte[8], withIv));
		assertFalse(Arrays.equals(withIv, SecureData.encrypt(key, new byte[] {1, 2, 3, 4, 5, 6, 7, 8}, data)));
	}

	@Test
	void wrongKeyDoesNotGiveTheTextBack() throws Exception
	{
		byte[] encrypted = SecureData.encrypt(KEY, "secret text".getBytes(StandardCharsets.UTF_8));
		byte[] decrypted;
		// A wrong key may either fail the padding check or yield other bytes, and both outcomes
		// pass, so BadPaddingException ends the test early.
		try
		{
			decrypted = SecureData.decrypt(OTHER_KEY, encrypted);
		}
		catch (javax.crypto.BadPaddingException e)
		{
			return;
		}
		assertFalse(Arrays.equals("secret text".getBytes(StandardCharsets.UTF_8), decrypted));
	}

	@Test
	void servicesRoundTripWithGivenAndPlatformKeys() throws Exception
	{
		EncryptionServices services = new EncryptionServices();
		assertEquals("pw", services.DecryptWithKey(KEY, services.EncryptWithKey(KEY, "pw")));
		// Encrypt and EncryptPropertyValue take no key, so decrypting their output with
		// PlatformServer.encryptionKey shows that they use the platform key.
		assertEquals("pw", services.DecryptWithKey(PlatformServer.encryptionKey, services.Encrypt("pw")));
		assertEquals("value", services.DecryptWithKey(PlatformServer.encryptionKey, services.EncryptPropertyValue("value")));
	}
}
