/*
 * Exercises NSData on a device: building it from raw bytes, an empty file, an empty stream and a
 * URL, then reading it back through length, bytes, getBytesLength, MD5Hash, toString, description,
 * base64Encoding and writeToFileAtomically. Most tests hash the text Hello World! with
 * NSString.MD5HashBytes, or take its raw bytes, and wrap them with
 * NSData.data().initWithBytesAndLengthByReference. Each such test checks that the result is
 * non-null and non-empty before calling the method under test. The only state the tests share is
 * the files they write under /sdcard, so the file-based tests rely on setUp running before each
 * test.
 */
package com.welteno.mocha.tests;

import android.test.AndroidTestCase;

import com.welteno.mocha.NSData;
import com.welteno.mocha.NSError;
import com.welteno.mocha.NSFileManager;
import com.welteno.mocha.NSString;
import com.welteno.mocha.NSURL;
import com.welteno.mocha.support.Out;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

/**
 * Tests for NSData that write under /sdcard, so they need writable external storage; setUp removes
 * the files these tests write there before every test.
 */
public class NSDataTests extends AndroidTestCase 
{
	/**
	 * Without this cleanup, createNewFile in the empty-file tests would return false on a second
	 * run, because no test deletes foo.txt after creating it. Passing null declines the error
	 * out-parameter, so a missing file is simply ignored here.
	 */
	protected void setUp()
	{
    	// We need to clear out the files that these tests write to /sdcard, and only those.
    	NSFileManager.defaultManager().removeItemAtPathAndError("/sdcard/foo.txt", null);
    	NSFileManager.defaultManager().removeItemAtPathAndError("/sdcard/helloWorldData.txt", null);
	}
	
	public void testNSDataStatic() throws Throwable 
	{
		// Only checks that the factory returns an object; its contents are not inspected.
		assertTrue("data should not be null.", NSData.data() != null);
	}
	
    public void testNSDataDataWithBytesNoCopy() throws Throwable 
    {
    	byte[] MD5Value = NSString.MD5HashBytes("Hello World!");
    	// Wraps the hash bytes directly; only non-null and a non-zero length are checked, not the
    	// byte values.
    	NSData data = NSData.dataWithBytesNoCopy(MD5Value);
		assertTrue("dataWithBytesNoCopy should not return null.", data != null);
    	assertTrue("data length should not be zero.", data.length() != 0);    	
    }
    
    public void testNSDataDataWithContentsOfFileEmpty() throws Throwable 
    {    	    	
    	final String filePath = "/sdcard/foo.txt";
    	File sourceFile = new File(filePath);
    	// createNewFile returns false if the file already exists, so this assertion depends on
    	// setUp having removed foo.txt.
    	boolean sourceFileWasCreated = sourceFile.createNewFile();
    	assertTrue("createNewFile should have worked.", sourceFileWasCreated);
    	
    	// A zero-byte file is expected to yield a non-null NSData of length 0 rather than null.
    	NSData data = NSData.dataWithContentsOfFile(filePath);
    	assertTrue("dataWithContentsOfFile should not return null.", data != null);
    	assertTrue("data length should be zero.", data.length() == 0);    	
    } 
    
    public void testNSDataDataWithContentsOfURL() throws Throwable 
    {    	 
    	// This test fetches over the network, and the assertions below need a non-empty body, so
    	// it fails when the host cannot be reached.
    	NSURL url = NSURL.URLWithString("http://www.apple.com");
    	assertTrue("URLWithString should have worked.", url != null);
    	
    	Out<NSError> outError = new Out<NSError>();
    	NSData data = NSData.dataWithContentsOfURL(url, outError);
   		// The out-parameter may be left without a value, so hasValue is checked before getValue
   		// and error stays null on success.
   		NSError error = outError.hasValue() ? outError.getValue() : null;
        if (error != null)
        {
        	System.out.println("Error code: " + error.getCode());
        	System.out.println("Error domain: " + error.getDomain());
        	System.out.println("Error user info: " + error.getUserInfo());
        }
        else
        {
        	// This branch dereferences data, so it relies on data being non-null whenever no error
        	// was reported.
        	System.out.println("Data length: " + data.length());        	
        }
        
        assertTrue("dataWithContentsOfURL should not return null.", data != null);
        // The ternary is equivalent to data.length() != 0.
        assertTrue("data length should not be zero.", data.length() == 0 ? false : true);
    } 
    
    public void testNSDataWithContentsOfStreamFileEmpty() throws Throwable 
    {    	    	
    	final String filePath = "/sdcard/foo.txt";
    	File sourceFile = new File(filePath);
    	boolean sourceFileWasCreated = sourceFile.createNewFile();
    	assertTrue("createNewFile should have worked.", sourceFileWasCreated);
    	
    	FileInputStream input = new FileInputStream(filePath);
    	assertTrue("FileInputStream should have worked.", input != null);

    	NSData data = NSData.dataWithContentsOfStream(input);
    	// The stream is closed before the assertions, so a failing assertion does not leave it
    	// open.
    	input.close();
    	assertTrue("dataWithContentsOfStream should not return null.", data != null);
    	assertTrue("data length should be zero.", data.length() == 0);    	
    } 
    
    public void testNSDataInitWithBytesAndLengthByReference() throws Throwable 
    {
    	byte[] MD5Value = NSString.MD5HashBytes("Hello World!");
    	// The length is taken from the array itself, so the whole hash is wrapped.
    	NSData data = NSData.data().initWithBytesAndLengthByReference(MD5Value, MD5Value.length);
		assertTrue("initWithBytesAndLengthByReference should not return null.", data != null);
    	assertTrue("data length should not be zero.", data.length() != 0);    	
    }
    
    public void testNSDataGetBytesLength() throws Throwable 
    {
    	byte[] MD5Value = NSString.MD5HashBytes("Hello World!");
    	NSData data = NSData.data().initWithBytesAndLengthByReference(MD5Value, MD5Value.length);
    	assertTrue("initWithBytesAndLengthByReference should not return null.", data != null);
    	assertTrue("data length should not be zero.", data.length() != 0);
    	
    	int length = data.length();
    	// The buffer is sized to the data length, so the call below asks for exactly all of the
    	// bytes.
    	byte[] bytes = new byte[length];
    	// A null return is treated as success; a non-null NSError has its code, domain and user
    	// info printed for diagnosis.
    	NSError error = data.getBytesLength(bytes, length);
        if (error != null)
        {
           	System.out.println("Error code: " + error.getCode());
           	System.out.println("Error domain: " + error.getDomain());
           	System.out.println("Error user info: " + error.getUserInfo());
        }
        else
        {
           	System.out.println("bytes length: " + bytes.length);
           	System.out.println("length: " + length);
        }
        
        assertTrue("bytes should contain some bytes.", bytes.length != 0);
        assertTrue("length should not be zero.", length != 0);
        assertTrue("bytes length and length should be equal.", bytes.length != length ? false : true);
    } 
    
    public void testNSDataGetBytesLengthNullBytes() throws Throwable 
    {
    	byte[] MD5Value = NSString.MD5HashBytes("Hello World!");
    	NSData data = NSData.data().initWithBytesAndLengthByReference(MD5Value, MD5Value.length);
    	assertTrue("initWithBytesAndLengthByReference should not return null.", data != null);
    	assertTrue("data length should not be zero.", data.length() != 0);
    	
    	int length = data.length();
    	byte[] bytes = null;
    	// A null destination buffer must be reported through a returned NSError; a thrown
    	// exception would fail the test instead.
    	assertTrue("error should not be null.", data.getBytesLength(bytes, length) != null);
    } 
    
    public void testNSDataGetBytesLengthZeroLength() throws Throwable 
    {
    	byte[] MD5Value = NSString.MD5HashBytes("Hello World!");
    	NSData data = NSData.data().initWithBytesAndLengthByReference(MD5Value, MD5Value.length);
    	assertTrue("initWithBytesAndLengthByReference should not return null.", data != null);
    	assertTrue("data length should not be zero.", data.length() != 0);
    	
    	// A zero length, even with a matching empty buffer, is still expected to produce an error.
    	int length = 0;
    	byte[] bytes = new byte[length];
    	assertTrue("error should not be null.", data.getBytesLength(bytes, length) != null);  	
    } 
    
    public void testNSDataGetBytesLengthNegativeLength() throws Throwable 
    {
    	byte[] MD5Value = NSString.MD5HashBytes("Hello World!");
    	NSData data = NSData.data().initWithBytesAndLengthByReference(MD5Value, MD5Value.length);
    	assertTrue("initWithBytesAndLengthByReference should not return null.", data != null);
    	assertTrue("data length should not be zero.", data.length() != 0);
    	
    	// A negative length paired with an empty buffer must also produce an error.
    	int length = -1;
    	byte[] bytes = new byte[0];
    	assertTrue("error should not be null.", data.getBytesLength(bytes, length) != null);  	
    } 
    
    public void testNSDataMD5Hash() throws Throwable 
    {
    	String someString = "Hello World!";
    	// someString.length() counts characters (12). It matches the byte count from getBytes()
    	// only because every character is ASCII and encodes to one byte, so all 12 bytes are
    	// wrapped.
    	NSData data = NSData.data().initWithBytesAndLengthByReference(someString.getBytes(), someString.length());
    	assertTrue("initWithBytesAndLengthByReference should not return null.", data != null);
    	assertTrue("data length should not be zero.", data.length() != 0);
    	
    	// Only a non-empty result is required; the digest text itself is not compared.
    	String MD5DataString = data.MD5Hash();    	
    	assertTrue("MD5DataString should have a length greater than zero.", MD5DataString.length() > 0);
    }
    
    public void testNSDataBytes() throws Throwable 
    {
    	byte[] MD5Bytes = NSString.MD5HashBytes("Hello World!");
    	int MD5Length = MD5Bytes.length;
    	NSData data = NSData.data().initWithBytesAndLengthByReference(MD5Bytes, MD5Length);
    	assertTrue("initWithBytesAndLengthByReference should not return null.", data != null);

    	int dataLength = data.length();
    	byte[] dataBytes = data.bytes();
    	assertTrue("data length should be equal to MD5Length.", MD5Length == dataLength);
    	// Arrays.equals compares element by element, so this passes whether bytes() returns the
    	// same array or a copy with equal contents.
    	assertTrue("data bytes should be equal to MD5Bytes.", Arrays.equals(MD5Bytes, dataBytes));
    }
    
    public void testNSDataLength() throws Throwable 
    {
    	String someString = "Hello World!";
    	NSData data = NSData.data().initWithBytesAndLengthByReference(someString.getBytes(), someString.length());
    	assertTrue("initWithBytesAndLengthByReference should not return null.", data != null);
    	assertTrue("data length should not be zero.", data.length() > 0);
    }
    
    public void testNSDataToString() throws Throwable 
    {
    	String someString = "Hello World!";
    	NSData data = NSData.data().initWithBytesAndLengthByReference(someString.getBytes(), someString.length());
    	assertTrue("initWithBytesAndLengthByReference should not return null.", data != null);
    	assertTrue("data length should be greater than zero.", data.length() > 0);
    	// Only a non-empty string is required from toString; its format is not checked.
    	assertTrue("description length should be greater than zero.", data.toString().length() > 0);
    }
    
    public void testNSDataDescription() throws Throwable 
    {
    	String someString = "Hello World!";
    	NSData data = NSData.data().initWithBytesAndLengthByReference(someString.getBytes(), someString.length());
    	assertTrue("initWithBytesAndLengthByReference should not return null.", data != null);
    	assertTrue("data length should be greater than zero.", data.length() > 0);
    	// As with toString, description only has to be non-empty.
    	assertTrue("description length should be greater than zero.", data.description().length() > 0);
    }  
    
    public void testNSDataBase64Encoding() throws Throwable 
    {
    	String someString = "Hello World!";
    	NSData data = NSData.data().initWithBytesAndLengthByReference(someString.getBytes(), someString.length());
    	assertTrue("initWithBytesAndLengthByReference should not return null.", data != null);
    	assertTrue("data length should be greater than zero.", data.length() > 0);
    	// Only non-empty output is required; the encoded text is not compared against an expected
    	// value.
    	assertTrue("base64Encoding length should be greater than zero.", data.base64Encoding().length() > 0);
    }
    
    public void testNSDataWriteToFileAtomically() throws Throwable 
    {
    	String someString = "Hello World!";
    	NSData data = NSData.data().initWithBytesAndLengthByReference(someString.getBytes(), someString.length());
    	assertTrue("initWithBytesAndLengthByReference should not return null.", data != null);
    	assertTrue("data length should be greater than zero.", data.length() > 0);

        final String filePath = "/sdcard/helloWorldData.txt";
        
        // Passing true requests an atomic write. Success is then confirmed independently through
        // NSFileManager rather than by trusting the return value alone.
        boolean success = data.writeToFileAtomically(filePath, true);
        assertTrue("writeToFileAtomically should have worked.", success);

        NSFileManager fileManager = NSFileManager.defaultManager();
        // The written file is left in place until setUp removes it before the next test.
        boolean fileExists = fileManager.fileExistsAtPath(filePath);
        assertTrue("file written with writeToFileAtomically should exist.", fileExists);
    }    
}
