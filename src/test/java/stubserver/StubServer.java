// Test support: starts the SDK server stand-in (stubserver.SdkServer) in a child JVM, once per test JVM.
package stubserver;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class StubServer {
    /**
     * The log sits under the working directory and is rewritten each time this JVM starts a child
     * server.
     */
    private static final File LOG = new File(System.getProperty("user.dir"), "target/stub-server.log");
    private static boolean started;

    /** Starts the server unless one listens on 443 already; output to target/stub-server.log. */
    public static synchronized void start() throws Exception {
        // A server already on port 443, from this JVM or another, is used as it is.
        if (started || listening()) {
            started = true;
            return;
        }
        LOG.getParentFile().mkdirs();
        // The child runs stubserver.SdkServer on this JVM's classpath, with the log's grandparent
        // as its working directory and all its output sent to the log.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "stubserver.SdkServer")
                .directory(LOG.getParentFile().getParentFile())
                .redirectErrorStream(true).redirectOutput(LOG).start();
        // The child ends with the test JVM.
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        // Polls every 100 ms for at most 20 s, stopping early if the child exits.
        for (int i = 0; i < 200 && p.isAlive() && !listening(); i++) {
            Thread.sleep(100);
        }
        if (!listening()) {
            p.destroy();
            throw new IllegalStateException("stub server did not start, see " + LOG);
        }
        started = true;
    }

    private static boolean listening() {
        // A connection on the loopback address counts as listening, and closing the socket ends
        // the check.
        try (Socket s = new Socket(InetAddress.getLoopbackAddress(), 443)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static String log() throws IOException {
        // Before any server wrote a log, this gives an empty string.
        return LOG.exists() ? Files.readString(LOG.toPath()) : "";
    }

    /** The latest "SMS phone code" line's code, or null. */
    public static String smsCode(String phone) throws IOException {
        String code = null;
        // Later lines overwrite earlier ones, so the latest code for the phone wins.
        for (String line : log().split("\n")) {
            if (line.startsWith("SMS " + phone + " ")) {
                // The prefix is "SMS ", the phone and one space: for an 11-digit phone, 4 + 11 + 1
                // = 16 characters are skipped.
                code = line.substring(5 + phone.length()).trim();
            }
        }
        return code;
    }

    /** Replaces test mode, whitelist (uids) and activation codes (comma-separated). */
    public static void config(boolean testMode, String whitelist, String codes) throws Exception {
        String body = new JSONObject().put("testMode", testMode).put("whitelist", whitelist)
                .put("codes", codes).toString();
        HttpURLConnection c = (HttpURLConnection)
                new URL("http://memberstest.sdkvendor.example/stub/config").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Any answer other than 200 fails the calling test at setup.
        if (c.getResponseCode() != 200) {
            throw new IllegalStateException("stub config failed");
        }
    }
}
