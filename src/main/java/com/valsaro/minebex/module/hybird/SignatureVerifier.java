/*
 * Checks a SHA1withRSA signature over a string, using a public key bundled in the app assets as
 * rsa_public_key.pem. verify strips the PEM header and footer lines, decodes the body with
 * CodecUtils into X.509 key bytes, and builds an RSA public key from them. It then verifies the
 * CodecUtils-decoded signature against the bytes of action in the platform default charset.
 */
package com.valsaro.minebex.module.hybird;

import com.valsaro.minebex.AppHolder;
import com.valsaro.minebex.utils.CodecUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class SignatureVerifier {
	
	public static boolean verify(String action,String signature) throws Exception{
		// The asset is reopened and the key rebuilt on every call. Errors from reading, decoding
		// or parsing the key are thrown to the caller instead of returning false.
		final byte[] encodedKey = CodecUtils.decode(readPemBody(AppHolder.getApplication().getResources().getAssets().open("rsa_public_key.pem")));
		final X509EncodedKeySpec publicKeyInfo = new X509EncodedKeySpec(encodedKey);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PublicKey publicKey = keyFactory.generatePublic(publicKeyInfo);
		
		Signature sig = Signature.getInstance("SHA1withRSA"); 
		sig.initVerify(publicKey);
		sig.update(action.getBytes());
		return sig.verify(CodecUtils.decode(signature));
	}
	
	// 读取 PEM 文件内容，跳过以 '-' 开头的头尾行
	private static String readPemBody(InputStream in) throws IOException{
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		StringBuilder builder = new StringBuilder();
		String line;
		while((line = reader.readLine()) != null){
			if(line.charAt(0) != '-'){
				builder.append(line);
				// Body lines are joined with '\r' between them before being handed to
				// CodecUtils.decode.
				builder.append('\r');
			}
		}
		reader.close();
		return builder.toString();
	}

}
