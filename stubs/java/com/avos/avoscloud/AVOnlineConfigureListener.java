// Stand-in for the AVOS cloud SDK: receives the online config (read from assets avos/config.json).
package com.avos.avoscloud;

import org.json.JSONObject;

public interface AVOnlineConfigureListener {
	void onDataReceived(JSONObject data);
}
