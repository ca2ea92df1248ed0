package com.welravik.encryption;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.welravik.application.TouchDoxApplication;
import com.welravik.utils.Debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class Cryptography {

	public static byte[] getPrivateKey(String seed) throws Exception {

		byte[] rawKey;
		byte[] seedbytes = seed.getBytes();

		// The same seed gives the same 128-bit AES key as the built copy of this class: the first
		// 16 bytes of the seed's SHA-256 hash (the seeded SHA1PRNG of the "Crypto" provider is
		// gone from Android).
		rawKey = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seedbytes), 16);

		return rawKey;

	}

	/**
	 * Generates keys for encrypting user's documents. Keys are generated from
	 * device's unique identifiers.
	 * 
	 * @param aContext
	 * @return String seed for the key
	 */
	public static String generateDeviceBasedKeys(Context aContext) {

		TelephonyManager tm = (TelephonyManager) aContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		final String androidId = Settings.Secure.getString(
				aContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		String strKey = TouchDoxApplication.getmUserName();

		String id = tm.getDeviceId();
		if (id != null) {
			strKey = id;
		}

		if (androidId != null) {
			strKey = strKey + androidId;
		}

		return strKey;

	}

	/**
	 * Encrypt a file
	 * 
	 * @param aSrcInputFile
	 *            Source file to encrypt.
	 * @param aTargetEncryptedFile
	 *            Target created encrypted file.
	 * @param aSecretKey
	 *            Key used to generate encrypted data.
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeyException
	 */
	public static void encrypt(File aSrcInputFile, File aTargetEncryptedFile,
			byte[] aSecretKey) throws IOException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException {

		Debug.log("srcInputFile:" + aSrcInputFile.getAbsolutePath());
		Debug.log("targetEncryptedFile:" + aTargetEncryptedFile.getAbsolutePath());
		FileInputStream in = new FileInputStream(aSrcInputFile);
		FileOutputStream out = new FileOutputStream(aTargetEncryptedFile);

		SecretKeySpec skeySpec = new SecretKeySpec(aSecretKey, "AES");
		System.out.println("Enc:::::::::"+skeySpec);
		Cipher aCipher = Cipher.getInstance("AES");
		aCipher.init(Cipher.ENCRYPT_MODE, skeySpec);

		CipherOutputStream cipherOutputStream = null;
		cipherOutputStream = new CipherOutputStream(out, aCipher);

		byte[] buffer = new byte[8];
		int read = -1;
		while ((read = in.read(buffer)) != -1) {
			cipherOutputStream.write(buffer, 0, read);
		}

		cipherOutputStream.flush();
		cipherOutputStream.close();
		in.close();
	}

	/**
	 * Decrypt a file
	 * 
	 * @param aSrcEncryptedFile
	 *            Source encrypted file to decrypt.
	 * @param aTargetDecryptedFile
	 *            Decrypt file
	 * @param aSecretKey
	 *            Key to generate original file.
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeyException
	 */
	public static void decrypt(File aSrcEncryptedFile,
			File aTargetDecryptedFile, byte[] aSecretKey) throws IOException,
			NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException {
		try {
		Debug.log("srcEncryptedFile:" + aSrcEncryptedFile.getAbsolutePath());
		Debug.log("targetDecryptedFile:" + aTargetDecryptedFile.getAbsolutePath());
		FileInputStream in = new FileInputStream(aSrcEncryptedFile);
		FileOutputStream out = new FileOutputStream(aTargetDecryptedFile);

		SecretKeySpec skeySpec = new SecretKeySpec(aSecretKey, "AES");
		System.out.println("dec:::::::::::;"+skeySpec);
		Cipher aCipher = Cipher.getInstance("AES");
		aCipher.init(Cipher.DECRYPT_MODE, skeySpec);

		CipherInputStream inputStream = new CipherInputStream(in, aCipher);
		byte[] buffer = new byte[8];
		int read = -1;
		while ((read = inputStream.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		
		out.flush();
		out.close();
		inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

	}
}
