// Stand-in for the AVOS cloud SDK: anonymous sign-in makes a user with a new uuid and keeps it
// as the current user.
package com.avos.avoscloud;

import java.util.UUID;

import org.json.JSONObject;

public class AVAnonymousUtils {
	public static void logIn(LogInCallback<AVUser> callback) {
		LocalStore.inBackground(() -> {
			String uuid = UUID.randomUUID().toString();
			JSONObject user = new JSONObject().put("objectId", LocalStore.newId()).put("uuid", uuid);
			LocalStore.write(LocalStore.file("user.json"), user.toString());
			return new AVUser(uuid);
		}, callback::done);
	}
}
