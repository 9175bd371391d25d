/*
 * String helpers: a null fallback, a key made from a URL's last two path segments, and loose
 * format checks for email and password input.
 */
package com.dranelia.tools;

public class StringUtility {

	public static String getString(String a, String b) {
		if (a == null) a = b;
		return a;
	}

	public static String Url2Key(String Url){
		String Key = null;
		
//		Example:
//		http://shop.example/Department/50 -> Department50
		try {
			String[] splitedKey =  Url.split("/");
			
			int lengh= splitedKey.length;

			try{ 
				Key = splitedKey[lengh - 2] + splitedKey[lengh - 1]; 
			}catch (Exception e){
				// With fewer than two segments, as in "abc", index -1 throws and the whole URL
				// becomes the key. A null Url reaches the outer catch and yields null.
				Key = Url;
				e.printStackTrace();
			}
		}catch (Exception e) {
		 	Key =null;
		 }
		
		return Key;
	}
	
	public static boolean checkEmail(String email) {
		String EMAIL_REGEX = "^(.+.*)\\@(.+.*)$";
		
		return email == null ? false : email.matches(EMAIL_REGEX);
	}

	public static boolean checkPassword(String text) {
		// Accepts only five to eight letters, digits or underscores.
		return text != null && text.matches("^[\\w]{5,8}$");
	}
}
