// Stand-in for the AVOS cloud SDK: saving copies the file into the local store as
// avos/files/<objectId>/<name>.
package com.avos.avoscloud;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

public class AVFile {
	private final String name;
	private final File source;
	private String objectId;
	private volatile boolean cancelled;

	private AVFile(String name, File source) {
		this.name = new File(name).getName();
		this.source = source;
	}

	public static AVFile withAbsoluteLocalPath(String name, String absoluteLocalPath) throws FileNotFoundException {
		File source = new File(absoluteLocalPath);
		if (!source.isFile()) {
			throw new FileNotFoundException(absoluteLocalPath);
		}
		return new AVFile(name, source);
	}

	/** Null until the save has ended. */
	public String getObjectId() {
		return objectId;
	}

	/** A cancelled save copies nothing more and calls back no more. */
	public void cancel() {
		cancelled = true;
	}

	public void saveInBackground(SaveCallback callback) {
		LocalStore.inBackground(() -> {
			if (cancelled) {
				return null;
			}
			String id = LocalStore.newId();
			Files.copy(source.toPath(), LocalStore.file("files/" + id + "/" + name).toPath());
			objectId = id;
			return id;
		}, (id, e) -> {
			if (!cancelled) {
				callback.done(e);
			}
		});
	}

	/** The stored copy of the file with this object id. */
	static File stored(Object objectId) throws AVException {
		String id = String.valueOf(objectId);
		File[] files = id.matches("[0-9a-f]{24}") ? new File(LocalStore.file("files"), id).listFiles() : null;
		if (files == null || files.length != 1) {
			throw new AVException("no file " + id);
		}
		return files[0];
	}
}
