// Stand-in for the AVOS cloud SDK: the two cloud functions run against the local store.
// slogan_android answers {"title", "desc"} picked from assets avos/slogans.json; create_work
// records the work in avos/works/<objectId>.json and answers {"link", "cover"}, file URLs of
// the stored video (video_id) and cover (cover_id).
package com.avos.avoscloud;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class AVCloud {
	/** The local store has no test mode. */
	public static void setProductionMode(boolean production) {
	}

	@SuppressWarnings("unchecked")
	public static <T> void callFunctionInBackground(String name, Map<String, ?> params, FunctionCallback<T> callback) {
		Context context = AVOSCloud.context;
		Map<String, Object> args = new HashMap<String, Object>(params);
		LocalStore.inBackground(() -> (T) call(context, name, args), callback::done);
	}

	private static Object call(Context context, String name, Map<String, Object> args) throws Exception {
		HashMap<String, Object> answer = new HashMap<String, Object>();
		if ("slogan_android".equals(name)) {
			JSONArray slogans = new JSONArray(LocalStore.asset(context, "avos/slogans.json"));
			JSONObject slogan = slogans.getJSONObject(new Random().nextInt(slogans.length()));
			answer.put("title", slogan.getString("title"));
			answer.put("desc", slogan.getString("desc"));
		} else if ("create_work".equals(name)) {
			answer.put("link", Uri.fromFile(AVFile.stored(args.get("video_id"))).toString());
			answer.put("cover", Uri.fromFile(AVFile.stored(args.get("cover_id"))).toString());
			String id = LocalStore.newId();
			JSONObject work = new JSONObject(args).put("objectId", id);
			work.put("link", answer.get("link")).put("cover", answer.get("cover"));
			LocalStore.write(LocalStore.file("works/" + id + ".json"), work.toString());
		} else {
			// Any other name fails here, whereas the SDK would call the cloud function deployed
			// under that name on its server.
			throw new AVException("no cloud function " + name);
		}
		return answer;
	}
}
