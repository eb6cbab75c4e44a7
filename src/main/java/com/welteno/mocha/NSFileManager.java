package com.welteno.mocha;

import com.welteno.mocha.support.Out;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.Arrays;

/**
 * Works on files and directories by path.
 */
public class NSFileManager {
	/** The domain of file errors, with Cocoa's codes. */
	private static final String NSCocoaErrorDomain = "NSCocoaErrorDomain";
	/**
	 * The codes are stored in the NSError and read by callers, so each must keep its number.
	 */
	private static final int NSFileNoSuchFileError = 4;
	private static final int NSFileReadUnknownError = 256;
	private static final int NSFileWriteUnknownError = 512;

	/**
	 * The class keeps no per-instance state, so one shared instance serves every caller.
	 */
	private static final NSFileManager sDefaultManager = new NSFileManager();

	public static NSFileManager defaultManager() {
		return sDefaultManager;
	}

	/**
	 * @return true if the directory was created; its parent must exist
	 */
	public boolean createDirectoryAtPath(String path) {
		// Creates only the last name in the path; false when it already exists or its parent is
		// missing.
		return new File(path).mkdir();
	}

	public boolean fileExistsAtPath(String path) {
		return new File(path).exists();
	}

	public boolean fileExistsAtPathAndIsDirectory(String path) {
		return new File(path).isDirectory();
	}

	/**
	 * Removes a file, or a directory with all it holds.
	 *
	 * @return true if all was removed
	 */
	public boolean removeItemAtPathAndError(String path, Out<NSError> error) {
		File file = new File(path);
		// Checked first so that a missing path reports the no-such-file code rather than the write
		// code.
		if (!file.exists()) {
			return fail(error, NSFileNoSuchFileError, path);
		}
		// fail always returns false, so this is true only when everything was removed; otherwise
		// the error is set.
		return remove(file) || fail(error, NSFileWriteUnknownError, path);
	}

	private static boolean remove(File file) {
		boolean removed = true;
		// a link to a directory is removed, not what it links to
		File[] children = Files.isSymbolicLink(file.toPath()) ? null : file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			// Removal goes on after a failed child so that as much as possible is removed, and &=
			// keeps the failure.
			removed &= remove(children[i]);
		}
		// delete is tried even when a child failed; a directory that still holds entries is not
		// deleted, and false is returned.
		return file.delete() && removed;
	}

	public boolean moveItemAtPathToPath(String sourcePath, String destinationPath) {
		try {
			// Without options the move fails when the destination exists; every failure gives
			// false with no detail.
			Files.move(new File(sourcePath).toPath(), new File(destinationPath).toPath());
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * @return the names of the entries of the directory, or null if it cannot be read
	 */
	public NSArray contentsOfDirectoryAtPathAndError(String path, Out<NSError> error) {
		String[] names = new File(path).list();
		if (names == null) {
			// list() gives null for a missing path, an unreadable directory and a plain file, so
			// exists() tells them apart.
			fail(error, new File(path).exists() ? NSFileReadUnknownError : NSFileNoSuchFileError, path);
			return null;
		}
		return NSArray.arrayWithCollection(Arrays.asList(names));
	}

	/**
	 * Copies a file.
	 */
	public boolean copyItemAtPathToPathAndError(String sourcePath, String destinationPath, Out<NSError> error) {
		try {
			// No existing destination is replaced: one that exists throws, which reports the write
			// code against the destination.
			Files.copy(new File(sourcePath).toPath(), new File(destinationPath).toPath());
			return true;
		} catch (NoSuchFileException e) {
			return fail(error, NSFileNoSuchFileError, sourcePath);
		} catch (IOException e) {
			return fail(error, NSFileWriteUnknownError, destinationPath);
		}
	}

	/**
	 * Stores an error of the code about the path in the out-parameter, if there is one.
	 *
	 * @return false
	 */
	private static boolean fail(Out<NSError> error, int code, String path) {
		// A null out-parameter means the caller wants only the boolean.
		if (error != null) {
			error.setValue(NSError.errorWithDomainCodeAndUserInfo(NSCocoaErrorDomain, code,
				NSDictionary.dictionaryWithObjectForKey(path, "NSFilePath")));
		}
		return false;
	}
}
