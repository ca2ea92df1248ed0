package com.lansatra.welravik.datamanager.encryption;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.util.Debug;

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

/**
 * Encrypts and decrypts whole files with AES, using a key derived from device identifiers.
 */
public class Cryptography {
	/**
	 * Precondition: publicKey is not null. Returns a 16-byte key for AES-128.
	 */
	public static byte[] getPrivateKey(final String publicKey) throws Exception {
		// The seed is taken in the default charset, so the same seed string must be passed every
		// time to get the same key back.
		byte[] keyStart = publicKey.getBytes();
		// The same seed must always give the same 128-bit AES key, so that a file encrypted once
		// can be decrypted later: the key is the first 16 bytes of the seed's SHA-256 hash (the
		// seeded SHA1PRNG of the "Crypto" provider that gave it before is gone from Android).
		return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(keyStart), 16);
	}

	/**
	 * Builds a device-bound key seed from the IMEI and the Android ID,
	 * falling back to the user name when no IMEI is available.
	 */
	public static String generateDeviceBasedKeys(Context context) {
		// Generate a token, based on the following device identifiers
		String imei = null;		// IMEI
		String androidId = null;	// Android ID

		// Get the IMEI, from the phone to get as identifier for the token
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId returns null when no IMEI is available, which is handled below.
		imei = tm.getDeviceId();

		// androidId 
		androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		//Use defaults of there is no identifier is found.
		if (imei == null) {
			imei = TouchDoxApplication.getmUserName();
		}
		// If any of these identifiers changes, the seed and key change, and files encrypted before
		// can no longer be decrypted.
		if (androidId != null) {
			imei += androidId;
		}
		return imei; 
	}
	
	/**
	 * decrypt must use the same "AES" transformation and the same key to read the result back.
	 */
	public static void encrypt(File srcInputFile, File targetEncryptedFile, byte[] publicKey) throws 
	IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
		Debug.log("srcInputFile:"+srcInputFile.getAbsolutePath());
		Debug.log("targetEncryptedFile:"+targetEncryptedFile.getAbsolutePath());
		FileInputStream fis = new FileInputStream(srcInputFile);
		FileOutputStream fos = new FileOutputStream(targetEncryptedFile);
		// The key must be 16, 24 or 32 bytes long, or init throws InvalidKeyException.
		SecretKeySpec sks = new SecretKeySpec(publicKey, "AES");
		System.out.println("Enc:::::::::"+sks);
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, sks);
		CipherOutputStream cos = new CipherOutputStream(fos, cipher);
		int b;
		byte[] d = new byte[8];
		while ((b = fis.read(d)) != -1) {
			cos.write(d, 0, b);
		}
		cos.flush();
		// Closing the cipher stream writes the final padded block and also closes fos. Without it
		// the file is cut short.
		cos.close();
		fis.close();
	}

	/**
	 * Every failure, including a wrong key, is rethrown as IOException with the original cause.
	 */
	public static void decrypt(File srcEncryptedFile, File targetDecryptedFile, byte[] publicKey) throws IOException,
	NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
		try{
			Debug.log("srcEncryptedFile:"+srcEncryptedFile.getAbsolutePath());
			Debug.log("targetDecryptedFile:"+targetDecryptedFile.getAbsolutePath());
			FileInputStream fis = new FileInputStream(srcEncryptedFile);
			FileOutputStream fos = new FileOutputStream(targetDecryptedFile);
			SecretKeySpec sks = new SecretKeySpec(publicKey, "AES");
			System.out.println("dec:::::::::::;"+sks);
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, sks);
			CipherInputStream cis = new CipherInputStream(fis, cipher);
			int b;
			byte[] d = new byte[8];
			while ((b = cis.read(d)) != -1) {
				fos.write(d, 0, b);
			}
			fos.flush();
			fos.close();
			cis.close();
		}catch (Exception e) {
			e.printStackTrace();
			throw new IOException("Decryption failed", e);
		}
		
	}

}
