/*
 * Holds two independent static helpers: one logs the app's signing-certificate hashes, and the
 * other extracts text enclosed in parentheses.
 */
package com.dranerel.parkinglot;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
	/**
	 * Logs the Base64 SHA-1 digest of each signing certificate. With Base64.DEFAULT the text ends
	 * in a newline. Failures are only logged.
	 */
	public static void getAppKeyHash(Context context) {
		try {

			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md;
				md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String keyHash = new String(Base64.encode(md.digest(), Base64.DEFAULT));
				Log.e("Hash key", keyHash);
			}
		}
		catch (Exception e) {
			Log.e("name not found", e.toString());
		}
	}

	/**
	 * Returns the text inside the first pair of parentheses, or the input unchanged when no pair
	 * exists. For example "a(b)(c)" gives "b", "a()" gives an empty string, and "abc" stays "abc".
	 */
	public static String getStringInBracket(String input){
		String output = input;
		// The lazy .*? stops at the first closing parenthesis, so nested input like "(a(b)c)"
		// yields "a(b".
		Pattern p = Pattern.compile("\\((.*?)\\)");
		Matcher m = p.matcher(output);
		if(m.find()){
			output = m.group(1);
		}

		return output;

	}
}
