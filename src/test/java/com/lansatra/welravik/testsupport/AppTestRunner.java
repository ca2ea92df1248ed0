package com.lansatra.welravik.testsupport;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, with org.apache.http left to the test class path. android-all holds a few
 * old classes of that package (its SSLSocketFactory among them) that don't fit httpclient 4.5, so
 * in the default sandbox the app's DefaultHttpClient fails on every https URL (tree T's uploads
 * and downloads). Tests whose path uses it run with {@code @RunWith(AppTestRunner.class)}.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Starts from the default configuration, so the only change is that org.apache.http is
		// loaded outside the sandbox, from the test class path.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				// Robolectric reuses a sandbox whose configuration is equal, and its equals leaves
				// the packages out: naming the class too keeps this sandbox apart from the default
				// one when tests of both runners share a JVM.
				.doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory").build();
	}
}
