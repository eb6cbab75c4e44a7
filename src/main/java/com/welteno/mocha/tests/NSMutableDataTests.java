/*
 * Checks NSMutableData creation, appending bytes by reference, and truncation with setLength. Most
 * tests read contents back in three steps: length sizes a fresh buffer, getBytesLength fills it,
 * and Arrays.equals compares the copy with the source bytes. getBytesLength returns a Throwable
 * that must be null on success. The source bytes come from NSString.MD5HashBytes("Hello World!")
 * and serve only as a fixed non-empty input.
 */
package com.welteno.mocha.tests;

import android.test.AndroidTestCase;

import com.welteno.mocha.NSData;
import com.welteno.mocha.NSMutableData;
import com.welteno.mocha.NSString;

import java.util.Arrays;

import junit.framework.Assert;

public class NSMutableDataTests extends AndroidTestCase {

	public void testNSMutableDataStatic() throws Throwable {
		// The static init factory and the no-argument constructor are tested separately, and both
		// only need to yield a non-null object.
		NSMutableData data = NSMutableData.init();
		Assert.assertTrue("data should not be null.", data != null);		
	}
	
	public void testNSMutableData() throws Throwable {
		NSMutableData data = new NSMutableData();
		Assert.assertTrue("data should not be null.", data != null);		
	}
	
	public void testNSMutableDataAppendDataByReferenceWithBytes() throws Throwable {
		NSMutableData data = new NSMutableData();
		Assert.assertTrue("data should not be null.", data != null);		
		
		byte[] MD5Bytes = NSString.MD5HashBytes("Hello World!");
		
		// This test uses the raw byte[] overload of appendDataByReference, and the next test
		// covers the NSData overload.
		data.appendDataByReference(MD5Bytes);
		
		int length = data.length();
		byte[] dataBytes = new byte[length];
		
		// The buffer was sized from length(), so the requested count equals both the buffer size
		// and the amount of data held.
		Throwable error = data.getBytesLength(dataBytes, length);
		
		Assert.assertTrue("error should be null.", error == null);
		Assert.assertTrue("data bytes should be equal to MD5Bytes.", Arrays.equals(MD5Bytes, dataBytes));
	}
	
	public void testNSMutableDataAppendDataByReferenceWithNSData() throws Throwable {
		byte[] MD5Bytes = NSString.MD5HashBytes("Hello World!");
		int MD5Length = MD5Bytes.length;
		
		// An immutable NSData wraps the same hash bytes so that appendDataByReference can be tried
		// with an NSData argument.
		NSData data = NSData.data().initWithBytesAndLengthByReference(MD5Bytes, MD5Length);
		Assert.assertTrue("initWithBytesAndLengthByReference should not return null.", data != null);
		
		NSMutableData mutableData = new NSMutableData();
		Assert.assertTrue("data should not be null.", mutableData != null);		
		
		mutableData.appendDataByReference(data);
		
		int mutableDataLength = mutableData.length();
		byte[] mutableDataBytes = new byte[mutableDataLength];
		
		// Bytes are read back from mutableData, so this checks what the append copied in.
		Throwable error = mutableData.getBytesLength(mutableDataBytes, mutableDataLength);
		
		Assert.assertTrue("error should be null.", error == null);
		Assert.assertTrue("mutableDataBytes should be equal to MD5Bytes.", Arrays.equals(MD5Bytes, mutableDataBytes));
	}
	
	public void testNSMutableDataSetLength() throws Throwable {
		byte[] MD5Bytes = NSString.MD5HashBytes("Hello World!");
		int MD5Length = MD5Bytes.length;
		
		// The cast requires initWithBytesAndLengthByReference to return an NSMutableData, such as
		// the receiver itself; any other type fails the test with ClassCastException.
		NSMutableData mutableData = (NSMutableData)new NSMutableData().initWithBytesAndLengthByReference(MD5Bytes, MD5Length);
		Assert.assertTrue("initWithBytesAndLengthByReference should not return null.", mutableData != null);
		
		int mutableDataLength = mutableData.length();
		byte[] mutableDataBytes = new byte[mutableDataLength];
		
		Throwable error = mutableData.getBytesLength(mutableDataBytes, mutableDataLength);
		
		Assert.assertTrue("error should be null.", error == null);
		Assert.assertTrue("mutableDataLength should be equal to MD5Length.", (MD5Length == mutableDataLength));
		Assert.assertTrue("mutableDataBytes should be equal to MD5Bytes.", Arrays.equals(MD5Bytes, mutableDataBytes));
		
		// Shrinking to zero is expected to succeed, and afterwards bytes() must give a non-null,
		// zero-length array rather than null.
		mutableData.setLength(0);
		
		mutableDataBytes = mutableData.bytes();
		
		Assert.assertTrue("mutableDataBytes should not be null.", mutableDataBytes != null);
		Assert.assertTrue("mutableDataBytes should be empty.", (mutableDataBytes.length == 0));
				
		mutableDataLength = mutableData.length();
		mutableDataBytes = new byte[mutableDataLength];
		// A zero-length buffer with a count of 0 must still succeed and return a null error.
		error = mutableData.getBytesLength(mutableDataBytes, mutableDataLength);
		
		Assert.assertTrue("error should be null.", error == null);
		Assert.assertTrue("mutableDataLength should be equal to zero.", (mutableDataLength == 0));
		Assert.assertTrue("mutableDataBytes should not be null.", mutableDataBytes != null);
		Assert.assertTrue("mutableDataBytes should be empty.", mutableDataBytes.length == 0);
	}
	
	public void testNSMutableDataSetLengthThrowsException() throws Throwable {
		
		NSMutableData mutableData = new NSMutableData();
		Assert.assertTrue("mutableData should not be null.", mutableData != null);
		
		boolean hasThrownException = false;
		
		try {
			// Growing an empty data object to 100 bytes is expected to throw, unlike the shrink to
			// zero above. Because only Exception is caught, an Error subtype would escape and fail
			// the test instead.
			mutableData.setLength(100);
		} catch (Exception e) {
			hasThrownException = true;
		}
		
		Assert.assertTrue("hasThrownException should be true.", hasThrownException);
	}
}
