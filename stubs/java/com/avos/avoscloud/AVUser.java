// Stand-in for the AVOS cloud SDK: the current user is the one kept in avos/user.json
// ({"objectId", "uuid"}), so it stays across launches.
package com.avos.avoscloud;

import java.io.File;

import org.json.JSONObject;

public class AVUser {
	private final String uuid;

	AVUser(String uuid) {
		this.uuid = uuid;
	}

	public String getUuid() {
		return uuid;
	}

	/** Null before the first sign-in. */
	public static AVUser getCurrentUser() {
		File f = LocalStore.file("user.json");
		if (!f.isFile()) {
			return null;
		}
		try {
			return new AVUser(new JSONObject(LocalStore.read(f)).getString("uuid"));
		} catch (Exception e) {
			return null;
		}
	}
}
