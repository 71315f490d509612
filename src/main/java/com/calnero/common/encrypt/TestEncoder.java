/*
 * Runs two encode-then-decode round trips through BASE64Encoder and BASE64Decoder and prints each
 * encoded string and the decoded text. The two inputs differ only by a trailing question mark.
 */
package com.calnero.common.encrypt;

/*
 加密解密工具类*/
public class TestEncoder {

	   /**
	    * Both conversions, getBytes and new String, use the platform default charset.
	    */
	   public static void main(String args[]) {
	      //Message which has to be encoded using base64
	      BASE64Encoder encoder = new BASE64Encoder();
	      BASE64Decoder decoder = new BASE64Decoder();
	      String message = "getAllTable?";

	      //Encoding message
	      String encodedmessage = encoder.encodeBuffer(message.getBytes());
	      System.out.println(encodedmessage);
	      
	      // A decoding failure prints its stack trace, and the second round trip still runs.
	      try {
	            //decoding message
	            String decodedmessage = new String(decoder.decodeBuffer(encodedmessage));
	            //printing message
	            System.out.println(decodedmessage);
	        
	         }catch(Exception ex) {
	            ex.printStackTrace();
	         }
	   
	      
	      // Same text as the first input but without the trailing question mark.
	      String message1 = "getAllTable";
	      //Encoding message
	      String encodedmessage1 = encoder.encodeBuffer(message1.getBytes());
	      System.out.println(encodedmessage1);
	      try {
	            
	            //decoding message
	            String decodedmessage1 = new String(decoder.decodeBuffer(encodedmessage1));
	           
	            //printing message
	            System.out.println(decodedmessage1);
	           
	            
	         }catch(Exception ex) {
	            ex.printStackTrace();
	         }   
	   }

	
}
