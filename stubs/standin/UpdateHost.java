/*
 * Stand-in for the app's update host (down.updates.example: app_update.jsp, read by UpdateActivity
 * and AboutActivity), its second update page (download.example: update.jsp, read by
 * update.UpdateChecker) and Umeng's update service (update.umeng.example: check_update.jsp, read
 * by the Umeng update agent's stand-in). Not the real services: a *.jsp path answers the data.json
 * record the host is made with ("update", or "umengUpdate" for Umeng's) as JSON; a *.apk path
 * answers an update package, a zip whose AndroidManifest.xml names the app and the record's
 * version, signed (a signed jar, as an APK is) with the key the record's "signedBy" names. The
 * keys are made on first use by the JDK's keytool, one per name, into a keystore in a temporary
 * folder, and kept for the life of the JVM; signingCertificate(name) is the certificate of one,
 * e.g. for a test to have the running app report it as its signature.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import jdk.security.jarsigner.JarSigner;

public class UpdateHost implements HttpHandler {

	private static final char[] PASSWORD = "changeit".toCharArray();
	private static File keystore;

	private final JSONObject data;
	private final String record;

	public UpdateHost(StandInServer server, String record) {
		data = server.data;
		this.record = record;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			JSONObject update;
			synchronized (data) {
				update = new JSONObject(data.getJSONObject(record).toString());
			}
			if (path.endsWith(".jsp")) {
				StandInServer.send(exchange, 200, "application/json; charset=utf-8", update.toString());
			} else if (path.endsWith(".apk")) {
				StandInServer.send(exchange, 200, "application/vnd.android.package-archive", apk(update));
			} else {
				StandInServer.send(exchange, 404, "text/plain", "no such page");
			}
		} catch (Exception e) {
			StandInServer.send(exchange, 500, "text/plain", String.valueOf(e));
		}
	}

	/** The update package of the record, signed with the key it names. */
	private static byte[] apk(JSONObject update) throws Exception {
		File unsigned = File.createTempFile("update", ".apk");
		try {
			ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(unsigned));
			zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			zip.write(("<manifest package=\"com.talrinex.jiyouce\" versionCode=\"" + update.getInt("versionCode")
					+ "\" versionName=\"" + update.getString("versionName") + "\"/>").getBytes(StandardCharsets.UTF_8));
			zip.close();
			String signer = update.getString("signedBy");
			KeyStore store = keys(signer);
			JarSigner jarSigner = new JarSigner.Builder((PrivateKey) store.getKey(signer, PASSWORD),
					CertificateFactory.getInstance("X.509").generateCertPath(
							Arrays.asList(store.getCertificateChain(signer)))).build();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ZipFile in = new ZipFile(unsigned);
			try {
				jarSigner.sign(in, out);
			} finally {
				in.close();
			}
			return out.toByteArray();
		} finally {
			unsigned.delete();
		}
	}

	/** The certificate of the signing key of that name (made if it is not yet). */
	public static X509Certificate signingCertificate(String name) throws Exception {
		return (X509Certificate) keys(name).getCertificate(name);
	}

	/** The keystore, holding a key of that name: keytool makes one the first time it is asked for. */
	private static synchronized KeyStore keys(String name) throws Exception {
		if (keystore == null) {
			keystore = new File(Files.createTempDirectory("standin-keys").toFile(), "apk.p12");
			keystore.getParentFile().deleteOnExit();
			keystore.deleteOnExit();
		}
		KeyStore store = KeyStore.getInstance("PKCS12");
		if (keystore.exists()) {
			InputStream in = new FileInputStream(keystore);
			try {
				store.load(in, PASSWORD);
			} finally {
				in.close();
			}
			if (store.containsAlias(name)) {
				return store;
			}
		}
		Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
				"-genkeypair", "-alias", name, "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
				"-storetype", "PKCS12", "-keystore", keystore.getPath(), "-storepass", "changeit",
				"-keypass", "changeit", "-dname", "CN=" + name).redirectErrorStream(true).start();
		String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		if (keytool.waitFor() != 0) {
			throw new IOException("keytool: " + output);
		}
		return keys(name);
	}
}
