package com.ct.lbs;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import backend.Backend;

/**
 * The start command (README): starts the backend stand-in on a free loopback port, points the JVM proxy at
 * it, then runs the app in Robolectric from the manifest's launcher (StartRun) and prints each screen.
 *   mvn -B -q test-compile exec:java   (pom.xml: exec-maven-plugin, execution default-cli)
 */
public class Start {

	public static void main(String[] args) throws Exception {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Backend backend = Backend.start(0);
		TestBackend.useProxy(backend.port());
		System.out.println("backend stand-in on 127.0.0.1:" + backend.port());
		Result result = new JUnitCore().run(StartRun.class);
		backend.stop();
		for (Failure f : result.getFailures())
			System.out.println(f.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
