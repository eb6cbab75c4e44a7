/*
 * Exercises the dictionary classes under Android's AndroidTestCase harness. Each test builds its
 * own dictionary through one constructor or factory, then checks count, lookups, equality,
 * collection views, copying, a JSON round trip or a file write with assertTrue. No state is shared
 * between tests, so they do not depend on run order. The factories that take argument lists read
 * them as value-then-key pairs, as the lookups in the assertions show. The two file-writing tests
 * depend on the device's storage: one expects a write to succeed and leave a file, the other
 * expects a write under a missing directory to fail and leave nothing.
 */
package com.welteno.mocha.tests;

import android.test.AndroidTestCase;

import com.welteno.mocha.NSDate;
import com.welteno.mocha.NSDictionary;
import com.welteno.mocha.NSFileManager;
import com.welteno.mocha.NSMutableDictionary;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class NSDictionaryTests extends AndroidTestCase {
    
    public void testNSDictionary() throws Throwable {        
        NSDictionary info = new NSDictionary();
        assertTrue("NSDictionary should not be null.", info != null);
    }
    
    public void testNSDictionaryStatic() throws Throwable {
        NSDictionary info = NSDictionary.dictionary();
        assertTrue("NSDictionary should not be null.", info != null);
    }
    
    public void testNSDictionaryWithCapacity() throws Throwable {
        NSDictionary info = new NSDictionary(10);
        assertTrue("NSDictionary should not be null.", info != null);
    }
    
    /**
     * Four entries are put into a plain HashMap so the Map constructor can be checked for carrying
     * every entry over. The Integer casts below also require each value to come back as the same
     * type it was stored as.
     */
    public void testNSDictionaryWithMap() throws Throwable {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("Two", new Integer(2));
        map.put("One", new Integer(1));
        map.put("Three", new Integer(3));
        map.put("Four", new Integer(4));
        NSDictionary info = new NSDictionary(map);
        assertTrue("info should not be null.", info != null);
        assertTrue("info count should be four.", 4 == info.count());
        assertTrue("objectForKey 'Two' should exist.", 2 == ((Integer)info.objectForKey("Two")).intValue());
        assertTrue("objectForKey 'One' should exist.", 1 == ((Integer)info.objectForKey("One")).intValue());
        assertTrue("objectForKey 'Three' should exist.", 3 == ((Integer)info.objectForKey("Three")).intValue());
        assertTrue("objectForKey 'Four' should exist.", 4 == ((Integer)info.objectForKey("Four")).intValue());
    }

    public void testNSDictionaryCountZero() throws Throwable {    
        assertTrue("NSDictionary count should be zero.", new NSDictionary().count() == 0);
    }
    
    public void testNSDictionaryCount() throws Throwable {    
        NSMutableDictionary info = new NSMutableDictionary();
        // The two calls swap the same pair of strings, giving two distinct keys, so a count of two
        // shows neither call overwrote the other.
        info.setObjectForKey("foo", "bar");
        info.setObjectForKey("bar", "foo");
        assertTrue("NSDictionary count should be two.", 2 == info.count());
    }
    
    public void testNSDictionarySize() throws Throwable {   
        NSMutableDictionary info = new NSMutableDictionary();
        info.setObjectForKey("foo", "bar");
        info.setObjectForKey("bar", "foo");
        assertTrue("NSDictionary size should be two.", 2 == info.count());
    }
   
    public void testNSDictionaryWithDictionaryStatic() throws Throwable {  
        NSMutableDictionary info = new NSMutableDictionary();
        info.setObjectForKey("foo", "bar");
        info.setObjectForKey("bar", "foo");
        
        // The static copy is taken from a mutable dictionary. Both keys must be present in the
        // result and the count must stay at two.
        NSDictionary infoCopy = NSDictionary.dictionaryWithDictionary(info);
        assertTrue("infoCopy should not be null.", infoCopy != null);
        assertTrue("infoCopy count should be two.", 2 == infoCopy.count());
        assertTrue("objectForKey 'bar' should exist.", infoCopy.objectForKey("bar") != null);
        assertTrue("objectForKey 'foo' should exist.", infoCopy.objectForKey("foo") != null);
    }

    public void testNSDictionaryWithDictionary() throws Throwable { 
        NSMutableDictionary info = new NSMutableDictionary();
        info.setObjectForKey("foo", "bar");
        info.setObjectForKey("bar", "foo");
        
        NSDictionary infoCopy = new NSDictionary(info);
        assertTrue("infoCopy should not be null.", infoCopy != null);
        assertTrue("infoCopy count should be two.", 2 == infoCopy.count());
        assertTrue("objectForKey 'bar' should exist.", infoCopy.objectForKey("bar") != null);
        assertTrue("objectForKey 'foo' should exist.", infoCopy.objectForKey("foo") != null);
    }
    
    public void testNSDictionaryWithObjectForKey() throws Throwable {    
        // The value comes first and the key second, which is why the lookup uses the second
        // argument.
        NSDictionary info = NSDictionary.dictionaryWithObjectForKey("bar", "foo");
        assertTrue("info should not be null.", info != null);
        assertTrue("info count should be one.", 1 == info.count());
        assertTrue("objectForKey 'foo' should exist.", info.objectForKey("foo") != null);
    }
    
    public void testNSDictionaryWithObjectsAndKeys() throws Throwable {    
        NSDate today = new NSDate();
        // Six arguments form three value/key pairs; the value at each odd position is stored under
        // the string that follows it. The date is compared with isEqualToDate rather than by
        // reference.
        NSDictionary info = NSDictionary.dictionaryWithObjectsAndKeys("Joe", "kFirstName", "Schmuck", "kLastName", today, "kTimestamp");
        assertTrue("info should not be null.", info != null);
        assertTrue("info count should be one.", 3 == info.count());
        assertTrue("objectForKey 'kFirstName' should exist.", info.objectForKey("kFirstName").equals("Joe"));
        assertTrue("objectForKey 'kLastName' should exist.", info.objectForKey("kLastName").equals("Schmuck"));
        assertTrue("objectForKey 'kTimestamp' should exist.", ((NSDate)info.objectForKey("kTimestamp")).isEqualToDate(today));
    }
    
    public void testNSDictionaryIterator() throws Throwable {    
        NSDictionary info = NSDictionary.dictionaryWithObjectsAndKeys("Joe", "kFirstName", "Schmuck", "kLastName");
        assertTrue("info should not be null.", info != null);
        assertTrue("info count should be one.", 2 == info.count());
        
        int count = 0;
        // Counting the steps by hand checks that the iterator visits exactly as many items as
        // count() reports, two here.
        Iterator<String> iter = info.iterator();
        while (iter.hasNext()) {
            count++;
            iter.next();
        }
        
        assertTrue("Getting the count through the iterator should be two.", 2 == count);
    }
   
    public void testNSDictionaryHashCode() throws Throwable {      
        NSDictionary info = NSDictionary.dictionaryWithObjectsAndKeys("Joe", "kFirstName", "Schmuck", "kLastName");
        assertTrue("info should not be null.", info != null);
        // Only a non-zero hash is required. The test does not check that equal dictionaries
        // produce equal hashes.
        assertTrue("info's hash code should not be zero.", info.hashCode() != 0);
    }
    
    /**
     * These checks cover the equals contract: it must be reflexive, reject null, reject an object
     * of another type, accept a separately built dictionary with the same content, and reject one
     * whose single value differs.
     */
    public void testNSDictionaryEquals() throws Throwable {
        NSDictionary info = NSDictionary.dictionaryWithObjectsAndKeys("Joe", "kFirstName", "Schmuck", "kLastName");
        NSDictionary infoCopy = NSDictionary.dictionaryWithObjectsAndKeys("Joe", "kFirstName", "Schmuck", "kLastName");
        NSDictionary someOtherInfo = NSDictionary.dictionaryWithObjectsAndKeys("Joex", "kFirstName", "Schmuck", "kLastName");
        assertTrue("info should not be null.", info != null);
        assertTrue("info should equal itself.", info.equals(info));
        assertTrue("info equals null should be false.", !info.equals(null));
        assertTrue("info equals NSDate should be false.", !info.equals(new NSDate()));
        assertTrue("info equals infoCopy should be true.", info.equals(infoCopy));
        assertTrue("info equals someOtherInfo should be false.", !info.equals(someOtherInfo));
    }
    
    public void testNSDictionaryObjectForKeyNull() throws Throwable {    
        NSDictionary info = NSDictionary.dictionaryWithObjectsAndKeys("Joe", "kFirstName", "Schmuck", "kLastName");
        assertTrue("info should not be null.", info != null);
        // Looking up an absent key must return null rather than throw.
        assertTrue("info objectForKey should be null.", info.objectForKey("foo") == null);
    }
    
    public void testNSDictionaryObjectForKeyNonNull() throws Throwable {      
        NSDictionary info = NSDictionary.dictionaryWithObjectsAndKeys("Joe", "kFirstName", "Schmuck", "kLastName");
        assertTrue("info should not be null.", info != null);
        assertTrue("info objectForKey should not be null.", info.objectForKey("kLastName") != null);
    }
 
    public void testNSDictionaryEntrySet() throws Throwable {
        // The mutable class's own factory supplies the dictionary whose entrySet, keySet and
        // values views are checked in this test and the two after it.
        NSMutableDictionary info = NSMutableDictionary.dictionaryWithObjectsAndKeys_2("Joe", "kFirstName", "Schmuck", "kLastName");
        
        Set<Map.Entry<String, Object>> entrySet = info.entrySet();
        assertTrue("entrySet should not be null.", entrySet != null);
        assertTrue("entrySet size should be four.", 2 == entrySet.size());
        
        int count = 0;
        Iterator<Map.Entry<String, Object>> iter = entrySet.iterator();
        while (iter.hasNext()) {            
            Map.Entry<String, Object> e = iter.next();
            // The String cast would throw ClassCastException for a non-string value, so the loop
            // also checks that the values kept their stored type.
            String value = (String)e.getValue();
            count++;
        }
        
        assertTrue("entrySet should contain two objects.", 2 == count);
    }
    
    public void testNSDictionaryKeySet() throws Throwable {
        NSMutableDictionary info = NSMutableDictionary.dictionaryWithObjectsAndKeys_2("Joe", "kFirstName", "Schmuck", "kLastName");
        
        Set<String> keySet = info.keySet();
        assertTrue("keySet should not be null.", keySet != null);
        assertTrue("keySet size should be four.", 2 == keySet.size());
        
        int count = 0;
        Iterator<String> iter = keySet.iterator();
        while (iter.hasNext()) {
            // The loop only counts. It confirms the view's iterator agrees with its size().
            String key = iter.next();
            count++;
        }
        
        assertTrue("keySet should contain two objects.", 2 == count);
    }
    
    public void testNSDictionaryValues() throws Throwable {      
        NSMutableDictionary info = NSMutableDictionary.dictionaryWithObjectsAndKeys_2("Joe", "kFirstName", "Schmuck", "kLastName");
        
        Collection<Object> values = info.values();
        assertTrue("values should not be null.", values != null);
        assertTrue("values size should be two.", 2 == values.size());
               
        int count = 0;
        Iterator<Object> iter = values.iterator();
        while (iter.hasNext()) {
            // As with the entry set, the cast fails the test if a value stored as a string comes
            // back as another type.
            String value = (String)iter.next();
            count++;
        }
        
        assertTrue("keySet should contain two objects.", 2 == count);
    }
    
    public void testNSDictionaryAllKeys() throws Throwable {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("Two", new Integer(2));
        map.put("One", new Integer(1));
        map.put("Three", new Integer(3));
        map.put("Four", new Integer(4));
        NSDictionary info = new NSDictionary(map);
        assertTrue("info should not be null.", info != null);
        assertTrue("info's size should be zero.", 4 == info.count());
        // allKeys returns an object with its own count(), which must match the dictionary's four
        // entries.
        assertTrue("info's allKeys should be 4.", 4 == info.allKeys().count());
    }
    
    public void testNSDictionaryCopy() throws Throwable {  
        NSDictionary personOne = NSDictionary.dictionaryWithObjectsAndKeys("Joe", "kFirstName", "Schmuck", "kLastName");             
        // copy() must produce a dictionary with the same two entries that compares equal to the
        // original.
        NSDictionary personTwo = personOne.copy();
        assertTrue("personTwo should not be null.", personTwo != null);
        assertTrue("personTwo size should be two.", 2 == personTwo.count());
        assertTrue("personTwo should equal personOne.", personTwo.equals(personOne));
    }
    
    public void testNSDictionaryJSONStringFromDictionary() throws Throwable {  
        NSDictionary person = NSDictionary.dictionaryWithObjectsAndKeys("Joe", "kFirstName", "Schmuck", "kLastName");        
        // The JSON conversion is static and takes the dictionary as an argument. Only a non-empty
        // result is required here; the next test checks the content.
        String JSONString = NSDictionary.JSONStringFromDictionary(person);
        assertTrue("JSONString should not be null.", JSONString != null);
        assertTrue("JSONString length should not be zero.", JSONString.length() != 0);
    }
    
    public void testNSDictionaryDictionaryFromJSON() throws Throwable {  
        NSDictionary personOne = NSDictionary.dictionaryWithObjectsAndKeys("Joe", "kFirstName", "Schmuck", "kLastName");        
        String JSONString = NSDictionary.JSONStringFromDictionary(personOne); 
        
        // The string is parsed by org.json and then rebuilt into a dictionary. Equality with the
        // source holds only if every key and string value survives both conversions unchanged.
        JSONObject personJSON = new JSONObject(JSONString);
        NSDictionary personTwo = NSDictionary.dictionaryFromJSON(personJSON);    
        assertTrue("personTwo should not be null.", personTwo != null);
        assertTrue("personTwo size should be two.", 2 == personTwo.count());
        assertTrue("personTwo should equal personOne.", personTwo.equals(personOne));   
    }
    
    public void testNSDictionaryWriteToFileAtomically() throws Throwable {  
        NSDictionary person = NSDictionary.dictionaryWithObjectsAndKeys("Joe", "kFirstName", "Schmuck", "kLastName");
        String path = "/sdcard/person.plist";
        // The second argument requests an atomic write. The boolean result must report success for
        // a writable external-storage path.
        boolean success = person.writeToFileAtomically(path, true);
        assertTrue("writeToFileAtomically should have worked.", success);
        
        NSFileManager fileManager = NSFileManager.defaultManager();
        // Existence is confirmed independently through the shared file manager returned by
        // defaultManager.
        boolean fileExists = fileManager.fileExistsAtPath(path);
        assertTrue("file written with writeToFileAtomically should exist.", fileExists);
    }
    
    public void testNSDictionaryWriteToFileAtomicallyShouldFail() throws Throwable {  
        NSDictionary person = NSDictionary.dictionaryWithObjectsAndKeys("Joe", "kFirstName", "Schmuck", "kLastName");
        // The parent directory is expected not to exist. A thrown exception would fail this test,
        // so the write must report failure by returning false.
        String path = "/thereisnowaythisplaceshouldexist/person.plist";
        boolean success = person.writeToFileAtomically(path, true);
        assertTrue("writeToFileAtomically should have failed.", !success);
        
        NSFileManager fileManager = NSFileManager.defaultManager();
        boolean fileExists = fileManager.fileExistsAtPath(path);
        // A failed atomic write must not leave a partial file at the target path.
        assertTrue("file written with writeToFileAtomically should not exist.", !fileExists);
    }

}
