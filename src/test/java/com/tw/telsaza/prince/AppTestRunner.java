package com.tw.telsaza.prince;

import java.io.File;
import java.lang.reflect.Method;
import java.net.Socket;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * The host set-up of a phone's storage: makes the device paths the app spells out and clears
 * data.db and mall.db before the Application starts, then waits for the backend stand-in.
 */
public class AppTestRunner extends RobolectricTestRunner {
	static final File DATABASES = new File("/data/data/com.tw.telsaza.prince/databases");
	static final File DOWNLOAD = new File("/mnt/sdcard/Download");

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		DATABASES.mkdirs();
		DOWNLOAD.mkdirs();
		for (File dir : new File[] { DATABASES, DOWNLOAD }) {
			for (File f : dir.listFiles()) {
				if (f.getName().startsWith("data.db") || f.getName().startsWith("mall.db")) f.delete();
			}
		}
		waitForServer();
		super.beforeTest(sandbox, method, bootstrappedMethod);
	}

	private static void waitForServer() throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			try (Socket s = new Socket("127.0.0.1", 443)) {
				return;
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("the backend stand-in (stubs/server) is not listening on 443");
	}
}
