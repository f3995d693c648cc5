/* Stub server op 408: the latest app version, from the seed's appVersion row. */
package server;

import com.ideal2.base.gson.CommonReq;
import com.selmeria.tyhealth.yuhang.response.AppVersionRes;

import java.nio.charset.StandardCharsets;

class VersionOps {

	static void register(final StubServer s) {
		final AppVersionRes version = s.table("appVersion", AppVersionRes.class).get(0);
		// a placeholder package to download (nothing installs it)
		s.files.put(version.getDownloadUrl(), "stub apk".getBytes(StandardCharsets.UTF_8));
		s.op("408", CommonReq.class, req -> version);
	}
}
