package standin;

import com.google.gson.Gson;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the school's API (https://&lt;school&gt;.schoolapp.example/api-adm/): it answers the
 * endpoints the app calls from the state of a seeded demo school ({@link DemoSchool}) and from
 * what the requests send. Each feature registers its endpoints in its *Routes class, which also
 * holds the state the feature adds.
 */
public final class SchoolServer extends Dispatcher {
    private static final Gson GSON = new Gson();
    public final DemoSchool school = new DemoSchool();
    private final List<Route> routes = new ArrayList<>();
    // each feature's endpoints, with the state it keeps beside the demo school's
    public final AccountRoutes account = new AccountRoutes(this);
    public final PresenceRoutes presence = new PresenceRoutes(this);
    public final GradesRoutes grades = new GradesRoutes(this);
    public final PaymentsRoutes payments = new PaymentsRoutes(this);
    public final HomeRoutes home = new HomeRoutes(this);
    public final MediaRoutes media = new MediaRoutes(this);
    public final PengumumanRoutes pengumuman = new PengumumanRoutes(this);
    public final JurnalPegawaiRoutes jurnalPegawai = new JurnalPegawaiRoutes(this);
    public final AttendanceRoutes attendance = new AttendanceRoutes(this);
    public final JournalRoutes journal = new JournalRoutes(this);
    public final ChatRoutes chat = new ChatRoutes(this);

    /** The school's file host: its picture and the files uploaded to it, by the path the upload answered. */
    public static final String FILES = "https://" + DemoSchool.CODE + ".schools.example/";
    static final String LOGO = "logo.png";
    private static final byte[] LOGO_PNG = logo();

    /** The page that the help screen loads. */
    static final String HELP = """
            <!DOCTYPE html>
            <html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width"><title>Bantuan</title></head>
            <body>
            <h2>Bantuan</h2>
            <p><b>Beranda</b>: kehadiran kelas hari ini dan fitur sesuai jabatan Anda.</p>
            <p><b>Presensi</b> dan <b>Presensi Mapel</b>: catat masuk, izin, sakit atau alpha siswa per hari atau per pelajaran.</p>
            <p><b>Presensi Lokasi</b>: absen Anda sendiri dari lokasi Anda.</p>
            <p><b>Pesan</b>: percakapan dengan wali siswa, dengan foto dan dokumen.</p>
            <p><b>Pengumuman</b>: baca dan kirim pengumuman.</p>
            <p><b>Jurnal Mengajar</b> dan <b>Jurnal Aktivitas</b>: isi jurnal harian, dengan foto.</p>
            <p><b>Media Pembelajaran</b>: bagikan materi dan nilai tugas siswa. <b>Rapor</b>: nilai siswa.</p>
            <p><b>Pembayaran</b>: tagihan dan pembayaran siswa.</p>
            <p><b>Profil</b> dan <b>Pengaturan</b>: data diri, tentang aplikasi, dan keluar.</p>
            </body></html>
            """;

    /** The school's picture: a plain square in one colour. */
    private static byte[] logo() {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), 0x1565C0);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    /** Answers one request: a MockResponse as it is, anything else as JSON. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    void on(String method, String path, Handler handler) {
        routes.add(new Route(method, "/api-adm/" + path, handler));
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String host = request.getHeader("Host");
        if ("help.example".equals(host)) {
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(HELP);
        }
        if (host == null || !host.startsWith(DemoSchool.CODE + ".")) {
            return new MockResponse().setResponseCode(404);
        }
        String path = request.getRequestUrl().encodedPath();
        if (FILES.equals("https://" + host + "/")) {
            byte[] file = path.equals("/" + LOGO) ? LOGO_PNG : journal.photos.get(path.substring(1));
            return file == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(new Buffer().write(file));
        }
        for (Route route : routes) {
            Map<String, String> params = route.match(request.getMethod(), path);
            if (params != null) {
                try {
                    Object answer = route.handler.handle(new Call(this, request, params));
                    return answer instanceof MockResponse ? (MockResponse) answer
                            : new MockResponse().setHeader("Content-Type", "application/json").setBody(GSON.toJson(answer));
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
                }
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    /** {"error": false, "data": data} */
    static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", false);
        answer.put("data", data);
        return answer;
    }

    /** {"error": true, "error_message": message} */
    static Map<String, Object> error(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", true);
        answer.put("error_message", message);
        return answer;
    }

    /** Builds a JSON object from name, value pairs. */
    static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> object = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            object.put((String) pairs[i], pairs[i + 1]);
        }
        return object;
    }

    /** One request as the handlers read it. */
    static final class Call {
        final SchoolServer server;
        final RecordedRequest request;
        private final Map<String, String> params;
        private Map<String, List<String>> form;

        Call(SchoolServer server, RecordedRequest request, Map<String, String> params) {
            this.server = server;
            this.request = request;
            this.params = params;
        }

        /** A {name} part of the path. */
        String path(String name) {
            return params.get(name);
        }

        String query(String name) {
            return request.getRequestUrl().queryParameter(name);
        }

        /** A field of a url-encoded form; null when it was not sent. */
        String field(String name) {
            List<String> values = fields(name);
            return values.isEmpty() ? null : values.get(0);
        }

        /** Every value sent under a name, e.g. "kelas[]". */
        List<String> fields(String name) {
            if (form == null) {
                form = new HashMap<>();
                String body = request.getBody().clone().readUtf8();
                for (String pair : body.split("&")) {
                    if (pair.isEmpty()) {
                        continue;
                    }
                    int eq = pair.indexOf('=');
                    String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                    form.computeIfAbsent(key, k -> new ArrayList<>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            return form.getOrDefault(name, new ArrayList<>());
        }

        /** The parts of a multipart/form-data body by name, in the order sent. */
        Map<String, List<Part>> parts() {
            String type = request.getHeader("Content-Type");
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            String body = request.getBody().clone().readString(StandardCharsets.ISO_8859_1);
            Map<String, List<Part>> parts = new LinkedHashMap<>();
            for (String section : body.split(Pattern.quote(boundary))) {
                int split = section.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String headers = section.substring(0, split);
                String content = section.substring(split + 4, section.length() - 2);
                Matcher contentType = Pattern.compile("(?i)content-type: *([^\r\n]+)").matcher(headers);
                parts.computeIfAbsent(attribute(headers, "name"), k -> new ArrayList<>()).add(new Part(attribute(headers, "filename"),
                        content.getBytes(StandardCharsets.ISO_8859_1), contentType.find() ? contentType.group(1).trim() : "text/plain"));
            }
            return parts;
        }

        /** The text of the first part of that name in a multipart body, or null. */
        String part(String name) {
            List<Part> values = parts().get(name);
            return values == null ? null : values.get(0).text();
        }

        private static String attribute(String headers, String name) {
            Matcher value = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
            return value.find() ? value.group(1) : null;
        }

        /** The account whose token the request carries, or null. */
        DemoSchool.Account account() {
            return server.school.sessions.get(request.getHeader("Authorization"));
        }

        private static String decode(String text) {
            try {
                return URLDecoder.decode(text, StandardCharsets.UTF_8.name());
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** One part of a multipart body: a file (with its name) or a text field. */
    static final class Part {
        final String filename;
        final byte[] content;
        final String contentType;

        Part(String filename, byte[] content, String contentType) {
            this.filename = filename;
            this.content = content;
            this.contentType = contentType;
        }

        String text() {
            return new String(content, StandardCharsets.UTF_8);
        }
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.parts = path.split("/");
            this.handler = handler;
        }

        /** The {name} values of a matching path, or null. */
        Map<String, String> match(String method, String path) {
            String[] given = path.split("/");
            if (!this.method.equals(method) || given.length != parts.length) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) {
                    params.put(parts[i].substring(1, parts[i].length() - 1), Call.decode(given[i]));
                } else if (!parts[i].equals(given[i])) {
                    return null;
                }
            }
            return params;
        }
    }
}
