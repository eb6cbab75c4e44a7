/*
 * Exercises the shared NSFileManager instance against real storage under /sdcard. The tests create
 * and remove directories, create files with java.io.File, and move, copy and list entries,
 * checking each result through fileExistsAtPath or fileExistsAtPathAndIsDirectory. setUp clears
 * three fixed paths before every test. A test that passes removes what it made, but a failed
 * assertion can leave files that only the next setUp clears. Errors are tried two ways: a null
 * error holder, where only the boolean result counts, and an Out<NSError> that the manager fills
 * on failure, whose domain and code the failure tests inspect.
 */
package com.welteno.mocha.tests;

import android.test.AndroidTestCase;

import com.welteno.mocha.NSError;
import com.welteno.mocha.NSFileManager;
import com.welteno.mocha.support.Out;

import java.io.File;

////////////////////////////////////////////////////////////////////////////////
//
//  Unit Tests for NSFileManager
//
////////////////////////////////////////////////////////////////////////////////
public class NSFileManagerTests extends AndroidTestCase
{
    ////////////////////////////////////////////////////////////////////////////////
    //
    //  setUp
    //
    ////////////////////////////////////////////////////////////////////////////////
    protected void setUp()
    {
        // Remove the directories these tests create under /sdcard before each test
        NSFileManager.defaultManager().removeItemAtPathAndError("/sdcard/NSFileManagerTests", null);
        // Return values are ignored because these paths are normally absent, and removing an
        // absent path returns false rather than throwing, as the failure tests expect.
        NSFileManager.defaultManager().removeItemAtPathAndError("/sdcard/NSFileManagerTestsSource", null);
        NSFileManager.defaultManager().removeItemAtPathAndError("/sdcard/NSFileManagerTestsDestination", null);
    }

    /**
     * These tests share fixed paths under /sdcard, so each one relies on setUp having removed
     * them first and on cleaning up what it creates.
     */
    public void testNSFileManagerDefaultManagerNotNull() throws Throwable
    {
        assertTrue("fileManager should not be null.", NSFileManager.defaultManager() != null);
    }

    public void testNSFileManagerDefaultManagerIsSingleton() throws Throwable
    {                
        NSFileManager fileManagerOne = NSFileManager.defaultManager(); 
        // Uses == so the check is reference identity: two calls to defaultManager must return the
        // very same object, not merely an equal one.
        assertTrue("fileManager should be a singleton.", NSFileManager.defaultManager() == fileManagerOne);
    }

    public void testNSFileManagerCreateVerifyAndRemoveDirectoryAtPath() throws Throwable
    {
        boolean directoryWasCreated;
        boolean directoryExists;
        boolean directoryWasRemoved;
        
        NSFileManager fileManager = NSFileManager.defaultManager();
        assertTrue("fileManager should not be null.", fileManager != null);
        
        // The same path setUp removes, so the test starts with it absent.
        String tmpDirectory = "/sdcard/NSFileManagerTests";
        
        // The assertion depends on the path not existing beforehand, which is why setUp removes
        // it before every test.
        directoryWasCreated = fileManager.createDirectoryAtPath(tmpDirectory);                
        assertTrue("directory should have been created.", directoryWasCreated);
                    
        // Checks that the path is a directory, not just that it is present; the same call must
        // return false once the path is removed.
        directoryExists = fileManager.fileExistsAtPathAndIsDirectory(tmpDirectory);
        assertTrue("directory should exist.", directoryExists);

        // With a null error holder a failed removal shows only as a false result, with no detail.
        directoryWasRemoved = fileManager.removeItemAtPathAndError(tmpDirectory, null);                
        assertTrue("directory should have been removed.", directoryWasRemoved);
                                
        // Queries the filesystem again rather than trusting the boolean returned by the removal.
        assertTrue("directory should not exist.", !fileManager.fileExistsAtPathAndIsDirectory(tmpDirectory));
    }

    /**
     * Both parent directories are created first, since createNewFile and the move create only
     * the file itself and not its parents.
     */
    public void testNSFileManagerMoveFileFromOneToAnotherPath() throws Throwable
    {
        boolean directoryWasCreated;
        boolean directoryExists;
        boolean directoryWasRemoved;
        
        NSFileManager fileManager = NSFileManager.defaultManager();
        assertTrue("fileManager should not be null.", fileManager != null);
        
        // Source and destination are separate top-level paths, both cleared in setUp, so the move
        // goes from one directory to another.
        String tmpDirectorySource = "/sdcard/NSFileManagerTestsSource";
        
        directoryWasCreated = fileManager.createDirectoryAtPath(tmpDirectorySource);                
        assertTrue("directory should have been created.", directoryWasCreated);
                    
        directoryExists = fileManager.fileExistsAtPathAndIsDirectory(tmpDirectorySource);
        assertTrue("directory should exist.", directoryExists);

        String tmpDirectoryDestination = "/sdcard/NSFileManagerTestsDestination";
        
        directoryWasCreated = fileManager.createDirectoryAtPath(tmpDirectoryDestination);                
        assertTrue("directory should have been created.", directoryWasCreated);
                    
        directoryExists = fileManager.fileExistsAtPathAndIsDirectory(tmpDirectoryDestination);
        assertTrue("directory should exist.", directoryExists);

        String sourceFilePath = tmpDirectorySource + "/" + "sourceFile.txt";
        
        File sourceFile = new File(sourceFilePath);

        // createNewFile returns false if the file already exists, so a leftover sourceFile.txt
        // would fail this assertion; setUp removing the whole source directory prevents that. The
        // file is created empty.
        boolean sourceFileWasCreated = sourceFile.createNewFile();
        
        assertTrue("source file should have been created.", sourceFileWasCreated);

        // fileExistsAtPath is used here because the target is a regular file, not a directory.
        boolean sourceFileExists = fileManager.fileExistsAtPath(sourceFilePath);
        
        assertTrue("source file should exist.", sourceFileExists);
        
        String movedFilePath = tmpDirectoryDestination + "/" + "movedFile.txt";
        
        // Afterwards only the destination is checked; the test does not assert that sourceFile.txt
        // has left the source directory.
        boolean fileWasMoved = fileManager.moveItemAtPathToPath(sourceFilePath, movedFilePath);
        
        assertTrue("source file should have been moved.", fileWasMoved);
        
        boolean movedFileExists = fileManager.fileExistsAtPath(movedFilePath);
        
        assertTrue("moved file should exist.", movedFileExists);
        
        directoryWasRemoved = fileManager.removeItemAtPathAndError(tmpDirectorySource, null);                
        assertTrue("source directory should have been removed.", directoryWasRemoved);
        assertTrue("tmpDirectorySource should not exist.", !fileManager.fileExistsAtPathAndIsDirectory(tmpDirectorySource));
     
        // The destination still holds movedFile.txt, so this removal must delete a non-empty
        // directory for the assertion below to pass.
        directoryWasRemoved = fileManager.removeItemAtPathAndError(tmpDirectoryDestination, null);                
        assertTrue("destination directory should have been removed.", directoryWasRemoved);
        assertTrue("tmpDirectoryDestination should not exist.", !fileManager.fileExistsAtPathAndIsDirectory(tmpDirectoryDestination));
    }

    public void testNSFileManagerContentsOfDirectoryAtPath() throws Throwable
    {
        NSFileManager fileManager = NSFileManager.defaultManager();
        assertTrue("fileManager should not be null.", fileManager != null);
        
        String tmpDirectorySource = "/sdcard/NSFileManagerTestsSource";
        
        // Results of these creations are not asserted; a failure would show up only as a wrong
        // count below.
        fileManager.createDirectoryAtPath(tmpDirectorySource);
        
        // These three entries are directories despite their .txt names, because they are made with
        // createDirectoryAtPath; the count below needs all three listed.
        fileManager.createDirectoryAtPath(tmpDirectorySource + "/" + "larry.txt");
        fileManager.createDirectoryAtPath(tmpDirectorySource + "/" + "curly.txt");
        fileManager.createDirectoryAtPath(tmpDirectorySource + "/" + "moe.txt");
        
        // Exactly three is expected, so any other entry left in this directory would break the
        // count; setUp removing this directory guards against that.
        assertTrue("contentsOfDirectoryAtPath should return three.", 3 == fileManager.contentsOfDirectoryAtPathAndError(tmpDirectorySource, null).count());
        
        // The directory still holds three subdirectories, so removal has to delete them too; its
        // boolean is not checked, only that the path is gone afterwards.
        fileManager.removeItemAtPathAndError(tmpDirectorySource, null);                
        assertTrue("tmpDirectorySource should not exist.", !fileManager.fileExistsAtPathAndIsDirectory(tmpDirectorySource));
    }

    public void testNSFileManagerRemoveItemAtPathShouldFail() throws Throwable
    {
        boolean directoryWasRemoved;
        
        NSFileManager fileManager = NSFileManager.defaultManager();
        assertTrue("fileManager should not be null.", fileManager != null);

        // The test relies on this path not existing; removal must report false, and the null error
        // holder must be accepted without throwing.
        directoryWasRemoved = fileManager.removeItemAtPathAndError("/foo/bar/dumdum", null);                
        assertTrue("removeItemAtPathAndError should have failed.", !directoryWasRemoved);
    }

    public void testNSFileManagerRemoveItemAtPathShouldFailWithError() throws Throwable
    {
        boolean directoryWasRemoved;
        
        NSFileManager fileManager = NSFileManager.defaultManager();
        assertTrue("fileManager should not be null.", fileManager != null);

        // The holder starts empty; on a failed removal the manager is expected to place an NSError
        // in it.
        Out<NSError> error = new Out<NSError>();
        
        directoryWasRemoved = fileManager.removeItemAtPathAndError("/foo/bar/dumdum", error);                
        assertTrue("removeItemAtPathAndError should have failed.", !directoryWasRemoved);

        NSError errorValue;
        
        errorValue = error.getValue();
        assertTrue("the error should be valid.", errorValue != null);
        // A usable error needs a non-empty domain and a non-zero code; both are checked here,
        // while the copy failure test checks only the domain.
        assertTrue("the error domain should be valid.", errorValue.getDomain().length() != 0);
        assertTrue("the error code should be valid.", errorValue.getCode() != 0);
    }

    public void testNSFileManagerFileExistsAtPathAndIsDirectoryShouldFail() throws Throwable
    {
        boolean directoryExists;
        
        NSFileManager fileManager = NSFileManager.defaultManager();
        assertTrue("fileManager should not be null.", fileManager != null);
        
        // A missing path gives false instead of throwing.
        directoryExists = fileManager.fileExistsAtPathAndIsDirectory("/foo/bar/dumdum");
        assertTrue("fileExistsAtPathAndIsDirectory should have failed.", !directoryExists);
    }
    
    public void testNSFileManagerFileExistsAtPathAndIsDirectory() throws Throwable
    {
        boolean directoryExists;
        boolean directoryWasRemoved;
        
        NSFileManager fileManager = NSFileManager.defaultManager();
        assertTrue("fileManager should not be null.", fileManager != null);
        
        String tmpDirectorySource = "/sdcard/NSFileManagerTestsSource";
        
        // The return value is not checked; the existence check below is what the test asserts.
        fileManager.createDirectoryAtPath(tmpDirectorySource);
        
        directoryExists = fileManager.fileExistsAtPathAndIsDirectory(tmpDirectorySource);
        assertTrue("fileExistsAtPathAndIsDirectory should have worked.", directoryExists);
        
        directoryWasRemoved = fileManager.removeItemAtPathAndError(tmpDirectorySource, null);                
        assertTrue("removeItemAtPathAndError should have worked.", directoryWasRemoved);
    }

    public void testNSFileManagerCopyItemAtPathToPathAndError() throws Throwable
    {
        boolean directoryWasCreated;
        boolean directoryExists;
        boolean directoryWasRemoved;
        
        NSFileManager fileManager = NSFileManager.defaultManager();
        assertTrue("fileManager should not be null.", fileManager != null);
        
        String tmpDirectorySource = "/sdcard/NSFileManagerTestsSource";
        
        directoryWasCreated = fileManager.createDirectoryAtPath(tmpDirectorySource);                
        assertTrue("directory should have been created.", directoryWasCreated);
                    
        directoryExists = fileManager.fileExistsAtPathAndIsDirectory(tmpDirectorySource);
        assertTrue("directory should exist.", directoryExists);

        String tmpDirectoryDestination = "/sdcard/NSFileManagerTestsDestination";
        
        directoryWasCreated = fileManager.createDirectoryAtPath(tmpDirectoryDestination);                
        assertTrue("directory should have been created.", directoryWasCreated);
                    
        directoryExists = fileManager.fileExistsAtPathAndIsDirectory(tmpDirectoryDestination);
        assertTrue("directory should exist.", directoryExists);

        String sourceFilePath = tmpDirectorySource + "/" + "sourceFile.txt";
        
        File sourceFile = new File(sourceFilePath);

        // Same fixture as the move test: an empty file inside a freshly created source directory.
        boolean sourceFileWasCreated = sourceFile.createNewFile();
        
        assertTrue("source file should have been created.", sourceFileWasCreated);

        boolean sourceFileExists = fileManager.fileExistsAtPath(sourceFilePath);
        
        assertTrue("source file should exist.", sourceFileExists);
        
        String copiedFilePath = tmpDirectoryDestination + "/" + "copiedFile.txt";
        
        // Copies with a null error holder; afterwards only the destination file is checked, and
        // the source file is deleted along with its directory below.
        boolean fileWasCopied = fileManager.copyItemAtPathToPathAndError(sourceFilePath, copiedFilePath, null);

        assertTrue("source file should have been copied.", fileWasCopied);
        
        boolean copiedFileExists = fileManager.fileExistsAtPath(copiedFilePath);
        
        assertTrue("copied file should exist.", copiedFileExists);
        
        directoryWasRemoved = fileManager.removeItemAtPathAndError(tmpDirectorySource, null);                
        assertTrue("source directory should have been removed.", directoryWasRemoved);
        assertTrue("tmpDirectorySource should not exist.", !fileManager.fileExistsAtPathAndIsDirectory(tmpDirectorySource));
     
        // The destination holds copiedFile.txt, so, as in the move test, this removal must handle
        // a non-empty directory.
        directoryWasRemoved = fileManager.removeItemAtPathAndError(tmpDirectoryDestination, null);                
        assertTrue("destination directory should have been removed.", directoryWasRemoved);
        assertTrue("tmpDirectoryDestination should not exist.", !fileManager.fileExistsAtPathAndIsDirectory(tmpDirectoryDestination));
    }

    public void testNSFileManagerCopyItemAtPathToPathAndErrorShouldFail() throws Throwable
    {
        boolean fileWasCopied;
        
        NSFileManager fileManager = NSFileManager.defaultManager();
        assertTrue("fileManager should not be null.", fileManager != null);
        
        Out<NSError> error = new Out<NSError>();
        
        // "foo" and "bar" are bare relative names; the test relies on the source not existing, so
        // the copy fails and fills the holder.
        fileWasCopied = fileManager.copyItemAtPathToPathAndError("foo", "bar", error);             

        NSError errorValue;
        
        assertTrue("copyItemAtPathToPathAndError should have failed.", !fileWasCopied);
        
        errorValue = error.getValue();
        
        assertTrue("the error should be valid.", errorValue != null);
        // Only the domain is checked here; no error code is asserted for a failed copy.
        assertTrue("the error domain should be valid.", errorValue.getDomain().length() != 0);        
    }
}
