// Stand-in for the AVOS cloud SDK (com.avos.avoscloud): the small local back end behind it.
// Everything is kept under <files dir>/avos; work runs on one background thread and the
// answer is posted to the main thread.
package com.avos.avoscloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;

final class LocalStore {
	private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "avos-standin");
		t.setDaemon(true);
		return t;
	});

	private LocalStore() {
	}

	/** Runs work in the background, then done(result, null) or done(null, error) on the main thread. */
	static <T> void inBackground(Callable<T> work, BiConsumer<T, AVException> done) {
		WORKER.execute(() -> {
			T result = null;
			AVException error = null;
			try {
				result = work.call();
			} catch (Exception e) {
				error = e instanceof AVException ? (AVException) e : new AVException(e.toString());
			}
			T r = result;
			AVException err = error;
			new Handler(Looper.getMainLooper()).post(() -> done.accept(r, err));
		});
	}

	/** A file of the store; its folder is made on the way. */
	static File file(String name) {
		if (AVOSCloud.context == null) {
			throw new IllegalStateException("AVOSCloud.initialize was not called");
		}
		File f = new File(AVOSCloud.context.getFilesDir(), "avos/" + name);
		f.getParentFile().mkdirs();
		return f;
	}

	/** A new object id: 24 hex digits. */
	static String newId() {
		return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
	}

	static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	static void write(File f, String text) throws IOException {
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	static String asset(Context context, String name) throws IOException {
		try (InputStream in = context.getAssets().open(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
