package standin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import org.conscrypt.Conscrypt;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Stand-in for the school's servers (the app's *.example hosts): one MockWebServer that acts as
 * an HTTPS CONNECT proxy and then terminates TLS itself with a wildcard certificate signed by a
 * throw-away CA that is written to a trust store file for the JVM. What it answers comes from
 * {@link SchoolServer}.
 */
public final class StandInServer implements AutoCloseable {
    public static final String[] DOMAINS = {
        "schoolapp.example", "demoschool.example", "school.example", "portal.example", "schoolbook.example",
        "schools.example", "school-portal.example", "help.example"};
    public static final String TRUSTSTORE_PASSWORD = "changeit";

    private final MockWebServer server = new MockWebServer();
    private final File trustStore;

    private StandInServer(Dispatcher app) throws Exception {
        HeldCertificate ca = new HeldCertificate.Builder()
                .certificateAuthority(0).commonName("stand-in test CA").build();
        HeldCertificate.Builder leaf = new HeldCertificate.Builder().signedBy(ca).commonName("stand-in");
        for (String d : DOMAINS) {
            leaf.addSubjectAlternativeName(d).addSubjectAlternativeName("*." + d);
        }
        HandshakeCertificates serverCerts = new HandshakeCertificates.Builder()
                .heldCertificate(leaf.build(), ca.certificate()).build();

        this.trustStore = File.createTempFile("standin-ca", ".p12");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setCertificateEntry("standin-ca", ca.certificate());
        try (OutputStream out = new FileOutputStream(this.trustStore)) {
            ks.store(out, TRUSTSTORE_PASSWORD.toCharArray());
        }

        // Server-side TLS pinned to Conscrypt (see notes: a SunJSSE context created before Robolectric
        // puts Conscrypt first and used after it breaks SunJSSE for the whole JVM).
        SSLContext tls = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        tls.init(new KeyManager[] {serverCerts.keyManager()}, null, null);

        server.setProtocolNegotiationEnabled(false); // plain HTTP/1.1 inside the tunnel
        server.setDispatcher(new TunnelDispatcher(app));
        server.useHttps(tls.getSocketFactory(), true);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    /** Starts on a free port of this machine and points the JVM's HTTPS at it. */
    public static StandInServer startAndInstall(Dispatcher app) throws Exception {
        StandInServer s = new StandInServer(app);
        s.installSystemProperties();
        return s;
    }

    public MockWebServer mockWebServer() { return server; }

    /** Answers from now on with another app dispatcher, e.g. a new school for each test. */
    public void serve(Dispatcher app) {
        server.setDispatcher(new TunnelDispatcher(app));
    }

    /** The JVM-wide settings; must run before the app's first HTTPS call. */
    public void installSystemProperties() {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", Integer.toString(server.getPort()));
        System.setProperty("javax.net.ssl.trustStore", trustStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", TRUSTSTORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    @Override public void close() throws IOException {
        server.shutdown();
    }

    /** Answers the proxy's CONNECT itself, hands everything else (after TLS) to the app dispatcher. */
    static final class TunnelDispatcher extends Dispatcher {
        private final Dispatcher app;
        TunnelDispatcher(Dispatcher app) { this.app = app; }

        @Override public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
            if ("CONNECT".equals(request.getMethod())) {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
            return app.dispatch(request);
        }

        // MockWebServer.createTunnel() consults peek() *before* reading the CONNECT; it must say
        // UPGRADE_TO_SSL_AT_END or the server keeps reading plaintext requests from the raw socket.
        @Override public MockResponse peek() {
            return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
        }
    }
}
