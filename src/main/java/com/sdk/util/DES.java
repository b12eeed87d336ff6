/*
 * Encrypts field strings to Base64 DES text and back; both directions build a new Cipher through
 * getCipher with the same key and IV, so calls share no cipher object.
 */
package com.sdk.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 与平台服务器之间的字段加密（帐号、密码、手机号等）。
 * 算法：DES/CBC/PKCS5Padding，固定 8 字节密钥 KEY 与向量 IV，明文按 UTF-8 编码，
 * 密文以 Base64（NO_WRAP，不换行）传输。服务器端用同样的密钥和向量解密/加密。
 */
public class DES {

	/** 8 字节密钥 */
	private static final byte[] KEY = { 'T', 'y', 'B', 'p', 'S', 'd', 'k', '8' };
	/** 8 字节初始向量 */
	private static final byte[] IV = { 1, 2, 3, 4, 5, 6, 7, 8 };

	private static final String TRANSFORMATION = "DES/CBC/PKCS5Padding";

	/** 加密：明文 -> Base64 密文 */
	public static String encryptDES(String encryptString) throws Exception {
		Cipher cipher = getCipher(Cipher.ENCRYPT_MODE);
		// PKCS5 pads to whole 8-byte blocks: the 8-byte "pass1234" gains a full pad block, so its
		// 16 cipher bytes become 24 Base64 characters.
		byte[] encrypted = cipher.doFinal(encryptString.getBytes("UTF-8"));
		return android.util.Base64.encodeToString(encrypted, android.util.Base64.NO_WRAP);
	}

	/** 解密：Base64 密文 -> 明文 */
	public static String decryptDES(String decryptString) throws Exception {
		byte[] data = android.util.Base64.decode(decryptString, android.util.Base64.NO_WRAP);
		Cipher cipher = getCipher(Cipher.DECRYPT_MODE);
		// Text made with another key, or damaged text, usually fails the padding check here and
		// throws.
		return new String(cipher.doFinal(data), "UTF-8");
	}

	private static Cipher getCipher(int mode) throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
		SecretKey key = factory.generateSecret(new DESKeySpec(KEY));
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, key, new IvParameterSpec(IV));
		return cipher;
	}
}
