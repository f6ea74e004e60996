/*
 * Keeps no state between calls: each call to sign decodes and parses the key again, then builds a
 * fresh Signature, so separate calls never share signing objects.
 */
package com.cc.ccfinance.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * SHA1withRSA signatures for the request parameters, returned in Base64.
 */
public class RsaUtil {

	/**
	 * This build's private key: PKCS#8, DER, Base64.
	 */
	public static final String DEFAULT_KEY = "MIICeAIBADANBgkqhkiG9w0BAQEFAASCAmIwggJeAgDXHrBFIGNAjdNecpGdVvuYBQjx/EPP2eOjWuLYARiZzCEg4m4UpSjh+15NNOoRICg309L3y7Z27wkw1i9DZtJSz5+8CDvbMp8BYrCJZ1VgwaLHIhuBtRPBkJOjRkBtQQihVOlV42I8gHOZdMYn0xi9OOcCJC/l6NoMX/snmI31DN53NDj1WuANVLSZaKD8t8SQCCrAkg4Y5WaicS4iSl3f63GFVVTOW44LrM5vr+8zwF7Gt7uSdlpdTBXe8d6QUzJOlycGE/MvKa5W//iluzkfTaOr8iFztoa2VD2+vSdwShfxZAvNiNmhY6rQsK+tbSOx+hdP1nN+b70VfrZfxfu1bGWTiJv55pS+utQdoZGDRE6qXW79S50AXuSkP+R8pd4hKryHCj7gqOnD/MtVCmy3IZOsJ3UKDpWPEm01gVZta4oxpGR+5XauwqTjOin8Tc5UDRPcGPob2ilNw4IYVxrrCZV/13d8aIKAPjbfXaWzXuyc9I0sRZ++vv71sYxA4o2u0HNdfwYlS14J7UWr8INKCWp3ZiBQbmDZ0BzHl44pecT3joeiGdvhfEwe/W/BzSE4wgnERxSZuwQJjKqPEkxTPPlC0joe5Np8c4hvxWrIg5n6r0rpwfAENG9Xt6hbQczGSvGOM4JgDNn7LnDK+NcEkALlMwH+wBvGcAZ1RQ3PtkxybGhK3ttcICAKhik6FG/AQfA+QOYABhMURKCMMzI+WBWj9QKlaBFfdhpVDj1ss1IFfRZbidyHqgH9JMhUJKNFsW21BGd9BWGziUoVLczogpYJTQQU2l99kOHn";

	/**
	 * Signs the UTF-8 bytes of content with a PKCS#8 Base64 private key. Any failure gives null.
	 */
	public static String sign(String content, String privateKey) {
		try {
			// Base64.DEFAULT tolerates line breaks in the key text; text that is not valid Base64
			// throws IllegalArgumentException, which the catch below turns into the null result.
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			// The decoded bytes must be an RSA key in PKCS#8 form; a key in another encoding fails
			// here with InvalidKeySpecException.
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(key);
			// Naming UTF-8 keeps the signed bytes independent of the device's default charset; a
			// null content throws NullPointerException here, which is also caught.
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the signature on one line with no trailing newline, so the text can be
			// sent as a parameter as it is.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
