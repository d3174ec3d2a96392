/*
 * Encrypts a string with the RSA public key held in this class. The text is cut into 39-character
 * blocks, and each block is encrypted with RSA/ECB/PKCS1Padding and Base64-encoded. The results
 * form a JSON array whose bytes are Base64-encoded again. encrypt is the only public entry, and it
 * returns an empty string on any exception.
 */
package com.lorvelia.code;

import codec.Base64Decoder;
import codec.Base64Encoder;

import com.alibaba.fastjson.JSONObject;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaCodec {

	private static Base64Decoder decoder = new Base64Decoder();
	private static Base64Encoder encoder = new Base64Encoder();
	private static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDgvxMorfTl9Rmq0e9tto4qF8JWHFKaWR96ZDM/OCBluOhifKzCQhYgdID9z9rNhWHKLHwGMqGJFjH/57AK84ThadfudlUFATnk46Fwr5vmclTI5HNLSXh/rwGey3kHXavqIaPdn8sEI+kwCh+poVExYl8O7DmOpeE7McmG0iGLOQIDAQAB";
	private static String privateKey = "";
	
	private static byte[] decodeBase64(String str) throws Exception{
		return decoder.decode(str);
	}
	
	private static String encodeBase64(byte[] sourceBytes) throws Exception{
		return encoder.encode(sourceBytes);
	}
	
	private static byte[] encryptWithPublicKey(byte[] sourceBytes, String publicKey) throws Exception {
		byte[] publicBytes = decodeBase64(publicKey);  
		X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(publicBytes);  
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");  
		PublicKey pubKey = keyFactory.generatePublic(x509EncodedKeySpec);  
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, pubKey);
		byte[] enBytes = cipher.doFinal(sourceBytes);
		return enBytes;
	} 
	
	private static byte[] encryptWithPrivateKey(byte[] sourceBytes, String privateKey) throws Exception{
		byte[] privateBytes = decodeBase64(privateKey);
		PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(privateBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PrivateKey priKey = keyFactory.generatePrivate(pkcs8EncodedKeySpec);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, priKey);
		byte[] enSourceBytes = cipher.doFinal(sourceBytes);
		return enSourceBytes;
	}
	
	private static byte[] rsaEncryptBlock(String str, String key, int mode) throws Exception{
		// The block becomes bytes through the platform default charset, so non-ASCII characters
		// can make one 39-character block longer than 39 bytes.
		byte[] sourceBytes = str.getBytes();
		if (mode == 0) {
			return encryptWithPublicKey(sourceBytes, key);
		}
		else {
			return encryptWithPrivateKey(sourceBytes, key);
		}
	}
	
	private static String[] splitIntoBlocks(String source, int size){
		if (source == null){
			return null;
		}
		int count = source.length() / size;
		int mod = source.length() % size;
		// Boolean.compareTo(false) gives 1 when there is a remainder and 0 otherwise, so a short
		// final block is added only when one is needed.
		int arrayLen = new Boolean(mod != 0).compareTo(false);
		String[] resultArray = new String[count + arrayLen];
		// Example: a length of 100 with size 39 gives count 2 and mod 22, so the blocks cover
		// 0-39, 39-78 and 78-100.
		for (int i = 0; i < count + arrayLen; i++) {
			if (i == count + arrayLen - 1 && mod != 0) {
				resultArray[i] = source.substring(i * size, i * size + mod);
			}else {
				resultArray[i] = source.substring(i * size, i * size + size);
			}
		}
		return resultArray;
	}
	
	private static String encryptSegments(String string , int mode) throws Exception{
		String key = null;
		if (mode == 0) {
			key = publicKey;
		}
		else {
			key = privateKey;
		}
		if (key == null) {
			throw new Exception("please set key!");
		}
		String encryptString = "";
		// An empty string yields no blocks, so the result is the Base64 of the JSON text []. A
		// null string skips the loop and returns an empty string.
		String[] segments = splitIntoBlocks(string, 39) ;
		if (segments != null) {
			for (int i = 0 ; i < segments.length ; i++) {
				segments[i] = encodeBase64(rsaEncryptBlock(segments[i].toString(), key, mode));
			}
			// fastjson turns the array of Base64 blocks into one JSON string, and its bytes use
			// the platform default charset before the outer Base64 step.
			encryptString = encodeBase64(JSONObject.toJSONString(segments).getBytes());
		}
		return encryptString;
	}
	
	public static String encrypt(String source){
		String result = "";
		try {
			// Mode 0 selects the public key. Exceptions are printed and swallowed, which leaves
			// the empty result.
			result = encryptSegments(source, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
}
