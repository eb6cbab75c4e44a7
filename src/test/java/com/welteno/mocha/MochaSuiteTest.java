package com.welteno.mocha;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.test.AndroidTestCase;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestFailure;
import junit.framework.TestResult;
import junit.framework.TestSuite;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.RuntimeEnvironment;

import web.StaticWebServer;

/**
 * Runs the mocha library's own test suite (com.welteno.mocha.tests, JUnit 3 AndroidTestCases) as
 * Android's instrumentation runner runs it on a device: each class that is compiled, in name order,
 * each test handed the application's Context. One result per class.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class MochaSuiteTest {
	private static final String PACKAGE = "com.welteno.mocha.tests";

	private final String className;

	public MochaSuiteTest(String className) {
		this.className = className;
	}

	@Parameters(name = "{0}")
	public static List<Object[]> testClasses() throws Exception {
		// a set: inside the sandbox the class loader gives the directory once for itself and once for its parent
		Set<String> names = new TreeSet<String>();
		Enumeration<URL> directories = MochaSuiteTest.class.getClassLoader().getResources(PACKAGE.replace('.', '/'));
		while (directories.hasMoreElements()) {
			for (String file : new File(directories.nextElement().toURI()).list()) {
				if (file.endsWith("Tests.class")) {
					names.add(file.substring(0, file.length() - ".class".length()));
				}
			}
		}
		List<Object[]> classes = new ArrayList<Object[]>();
		for (String name : names) {
			classes.add(new Object[] { name });
		}
		return classes;
	}

	private StaticWebServer web;

	/**
	 * Starts the stand-in for the outside web sites that some tests fetch, on the page in www/, and
	 * makes it the HTTP proxy.
	 */
	@Before
	public void startWebServer() throws Exception {
		web = new StaticWebServer(new File(MochaSuiteTest.class.getResource("/www").toURI()));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(web.port()));
	}

	@After
	public void stopWebServer() throws Exception {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		web.stop();
	}

	@org.junit.Test
	public void runsItsTests() throws Exception {
		Class<?> testClass = Class.forName(PACKAGE + "." + className);
		assertTrue(className + " is no JUnit 3 TestCase", TestCase.class.isAssignableFrom(testClass));
		// A file of the device's user on external storage, which the tests must leave alone.
		File userFile = new File("/sdcard/MochaSuiteTest-user.txt");
		userFile.createNewFile();
		TestResult result = new TestResult();
		for (Enumeration<Test> tests = new TestSuite(testClass).tests(); tests.hasMoreElements();) {
			Test test = tests.nextElement();
			if (test instanceof AndroidTestCase) {
				((AndroidTestCase)test).setContext(RuntimeEnvironment.getApplication());
			}
			test.run(result);
		}
		StringBuilder failures = new StringBuilder();
		List<TestFailure> all = Collections.list(result.failures());
		all.addAll(Collections.list(result.errors()));
		for (TestFailure failure : all) {
			failures.append("\n").append(failure.failedTest()).append(": ").append(failure.thrownException());
		}
		if (failures.length() > 0) {
			fail(className + " failed:" + failures);
		}
		assertTrue(className + " ran no tests", result.runCount() > 0);
		assertTrue(className + " removed a file on /sdcard that it did not write", userFile.delete());
	}
}
