/*
 * Checks that the in-app browser downloads a tapped media link into Download and that the music
 * picker then lists it first. A local HttpServer on a free port serves the bytes of a generated
 * mp3. The explorer's result is passed back to the picker by hand with receiveResult.
 */
package cn.obnora.shanshi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.obnora.shanshi.bean.PoeMusic;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
	private HttpServer server;

	@Before
	public void setUp() {
		Host.prepare();
		// Drops the static music list that earlier tests may have left.
		ActivityMain.musics = null;
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	public void aTappedMediaLinkIsDownloadedAndListedFirst() throws Exception {
		File storage = Environment.getExternalStorageDirectory();
		new File(storage, "Download").mkdirs();
		// Dated an hour back so the downloaded song, written now, sorts ahead of it.
		MusicTest.mp3(new File(storage, "Music/old.mp3"), "Old", "Anna").setLastModified(System.currentTimeMillis() - 3600000);
		File served = new File(RuntimeEnvironment.getApplication().getCacheDir(), "served.mp3");
		byte[] song = Files.readAllBytes(MusicTest.mp3(served, "Fetched", "Bert").toPath());
		// Port 0 lets the system choose a free port, which is read back below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/song.mp3", exchange -> {
			exchange.sendResponseHeaders(200, song.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(song);
			}
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();

		ActivityRingdroidSelect select = MusicTest.loaded(new Intent(Intent.ACTION_VIEW), 1);
		select.findViewById(R.id.linearBaidu).performClick();
		Intent opened = shadowOf(select).getNextStartedActivityForResult().intent;
		ActivityExplore explore = Robolectric.buildActivity(ActivityExplore.class, opened).setup().get();
		WebView page = explore.findViewById(R.id.webviewOfExpore);
		WebViewClient client = shadowOf(page).getWebViewClient();
		// A page link stays in the WebView and shows no progress dialog; an mp3 link is taken over
		// and downloaded.
		assertFalse(client.shouldOverrideUrlLoading(page, base + "/index.html"));
		assertNull(explore.progressDialog);
		assertTrue(client.shouldOverrideUrlLoading(page, base + "/song.mp3"));
		// The download finishes later, so the activity's finishing is polled for up to 10 s.
		assertTrue(Host.waitFor(explore::isFinishing, 10000));

		// Code 105 comes back with the saved path, and the file's bytes must equal what was
		// served.
		assertEquals(105, shadowOf(explore).getResultCode());
		Intent result = shadowOf(explore).getResultIntent();
		File saved = new File(result.getStringExtra("path"));
		assertEquals(new File(storage, "Download"), saved.getParentFile());
		assertArrayEquals(song, Files.readAllBytes(saved.toPath()));
		shadowOf(select).receiveResult(opened, 105, result);
		// The old song plus the fetched one, with the newest first.
		assertEquals(2, select.getListAdapter().getCount());
		PoeMusic first = (PoeMusic) select.getListAdapter().getItem(0);
		assertEquals("Fetched", first.getSongName());
		assertEquals("Bert", first.getArtist());
		// A freshly opened picker also puts it first, so the file on disk is found again and not
		// only added in memory.
		assertEquals("Fetched", ((PoeMusic) MusicTest.loaded(new Intent(Intent.ACTION_VIEW), 2).getListAdapter().getItem(0)).getSongName());
	}
}
