/*
 * Lazily created singleton whose one method hashes a string with MD5 and spells the 16-byte digest
 * as 32 lowercase hex characters.
 */
package com.cyverex.gameapi.util;

import java.security.MessageDigest;

public class RadapterHelper {
	private static RadapterHelper _instance;
	
	private RadapterHelper()
	{
		
	}
	
	public static RadapterHelper instance() {
		if (_instance == null) {
			_instance = new RadapterHelper();
		}
		return _instance;
	}
	
	public String md5(String str) {
		 char[] hex = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		String result = null;
		try {
			byte[] bytes = str.getBytes();
	        MessageDigest messagedigest = MessageDigest.getInstance("MD5"); 
	        messagedigest.update(bytes); 
	        byte[] digest = messagedigest.digest();
	        
	        char[] chars = new char[digest.length*2]; 
	        int k = 0; 
	        for (int i=0; i<digest.length; i++) { 
	            byte b = digest[i]; 
	            // b>>>4 & 0xf takes the high nibble, masking off the sign bits a negative byte
	            // gains when widened: 0xAB gives 'a' then 'b'.
	            chars[k++] = hex[b>>>4 & 0xf]; 
	            chars[k++] = hex[b & 0xf]; 
	        } 
	        
	        result = new String(chars); 
	        
		} catch (Exception e) {
			System.out.println("~~~~~~~~~~~~~~" + e.getMessage());
		} 
       // A null str throws inside the try and is caught, so the method returns null.
       return result; 
   }
	

}
