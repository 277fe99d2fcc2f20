package standin;

import static standin.SchoolServer.error;
import static standin.SchoolServer.obj;
import static standin.SchoolServer.ok;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * Messages between the teachers and the students' parents: the conversations, the threads (older
 * and newer than a message), sending text and files, and the files' download. Seeded relative to
 * now with conversations of the first two students of class 1.
 */
public final class ChatRoutes {
    /** How many messages one page of a thread holds. */
    public static final int PAGE = 10;

    public final List<Message> messages = new ArrayList<>();
    private final SchoolServer server;
    private long lastUnix;

    ChatRoutes(SchoolServer server) {
        this.server = server;
        seed();
        server.on("GET", "feedback/last-message", call -> call.account() == null ? error("Token tidak valid.")
                : ok(conversations(0)));
        server.on("GET", "feedback/last-message/{unix}", call -> call.account() == null ? error("Token tidak valid.")
                : ok(conversations(Long.parseLong(call.path("unix")))));
        server.on("GET", "feedback/list-siswa", call -> {
            DemoSchool.Account account = call.account();
            if (account == null) {
                return error("Token tidak valid.");
            }
            List<Object> students = new ArrayList<>();
            for (DemoSchool.Student student : server.school.students) {
                if (!account.classes.isEmpty() && student.classId.equals(account.classes.get(0).id)) {
                    students.add(obj("id_siswa", student.id, "nama", student.name, "nama_wali", parentOf(student)));
                }
            }
            return ok(students);
        });
        server.on("GET", "feedback/sebelum/{id_siswa}/{unix}", call -> call.account() == null ? error("Token tidak valid.")
                : ok(thread(call.path("id_siswa"), Long.parseLong(call.path("unix")), true)));
        server.on("GET", "feedback/setelah/{id_siswa}/{unix}", call -> call.account() == null ? error("Token tidak valid.")
                : ok(thread(call.path("id_siswa"), Long.parseLong(call.path("unix")), false)));
        server.on("POST", "feedback/kirim", call -> {
            DemoSchool.Account account = call.account();
            if (account == null) {
                return error("Token tidak valid.");
            }
            Map<String, List<SchoolServer.Part>> parts = call.parts();
            Message message = add(call.part("siswa"), call.part("pesan"), "0", account.name, account.id);
            List<SchoolServer.Part> files = parts.getOrDefault("file[]", new ArrayList<>());
            List<SchoolServer.Part> types = parts.getOrDefault("type[]", new ArrayList<>());
            for (int i = 0; i < files.size(); i++) {
                message.files.add(new Attachment(message.id, files.get(i).filename,
                        Integer.parseInt(types.get(i).text()), files.get(i).content, files.get(i).contentType));
            }
            return ok(obj("id_feedback", call.part("id_feedback"), "unix", String.valueOf(message.unix)));
        });
        server.on("GET", "feedback/file/{id}/{name}", call -> {
            for (Message message : messages) {
                for (Attachment file : message.files) {
                    if (String.valueOf(message.id).equals(call.path("id")) && file.title.equals(call.path("name"))) {
                        return new MockResponse().setHeader("Content-Type", file.contentType)
                                .setBody(new Buffer().write(file.content));
                    }
                }
            }
            return new MockResponse().setResponseCode(404);
        });
    }

    /** Parents write to the teachers: a message from the parent of that student, unread. */
    public Message fromParent(String idSiswa, String pesan) {
        return add(idSiswa, pesan, "1", parentOf(student(idSiswa)), null);
    }

    /** The class teacher writes to the parent of that student, as the app sends it. */
    public Message fromTeacher(String idSiswa, String pesan) {
        return add(idSiswa, pesan, "0", server.school.accounts.get("walikelas").name, "11");
    }

    /** The messages of one conversation, oldest first. */
    public List<Message> thread(String idSiswa) {
        List<Message> thread = new ArrayList<>();
        for (Message message : messages) {
            if (message.idSiswa.equals(idSiswa)) {
                thread.add(message);
            }
        }
        return thread;
    }

    private void seed() {
        long now = System.currentTimeMillis() / 1000;
        String andi = server.school.students.get(0).id;
        String teacher = server.school.accounts.get("walikelas").name;
        for (int i = 0; i < 12; i++) {
            // two days ago, yesterday and today, alternating parent and teacher, each read
            lastUnix = now - (2 - i / 4) * 86400 - 300 + i % 4;
            Message message = i % 2 == 0 ? fromParent(andi, "Pesan wali " + (i + 1))
                    : add(andi, "Balasan guru " + (i + 1), "0", teacher, "11");
            message.baca = "1";
        }
        lastUnix = now - 240;
        Message report = fromParent(andi, "");
        report.files.add(new Attachment(report.id, "rapor.pdf", 2, "%PDF-1.4 rapor Andi".getBytes(StandardCharsets.UTF_8),
                "application/pdf"));
        lastUnix = now - 230;
        Message photo = fromParent(andi, "Foto kegiatan");
        photo.files.add(new Attachment(photo.id, "kegiatan.jpg", 1, jpeg(), "image/jpeg"));
        lastUnix = now - 200;
        fromParent(server.school.students.get(1).id, "Selamat pagi, Bu");
    }

    /** Seeded messages take lastUnix as it is set; later ones the current second, after the last. */
    private Message add(String idSiswa, String pesan, String keAdmin, String dari, String idPegawai) {
        long unix = messages.isEmpty() || lastUnix > messages.get(messages.size() - 1).unix ? lastUnix
                : Math.max(lastUnix + 1, System.currentTimeMillis() / 1000);
        lastUnix = unix;
        Message message = new Message(messages.size() + 1, idSiswa, pesan, keAdmin, dari, idPegawai, unix);
        messages.add(message);
        return message;
    }

    /** One entry a conversation whose last message is newer than since. */
    private List<Object> conversations(long since) {
        Map<String, Message> last = new LinkedHashMap<>();
        Map<String, Integer> unread = new LinkedHashMap<>();
        for (Message message : messages) {
            last.put(message.idSiswa, message);
            unread.merge(message.idSiswa, message.keAdmin.equals("1") && message.baca.equals("0") ? 1 : 0, Integer::sum);
        }
        List<Object> answer = new ArrayList<>();
        for (Message message : last.values()) {
            if (message.unix > since) {
                DemoSchool.Student student = student(message.idSiswa);
                answer.add(obj("id_siswa", student.id, "nama_wali", parentOf(student), "foto", "", "nama", student.name,
                        "waktu", message.waktu, "unix", String.valueOf(message.unix),
                        "unread", String.valueOf(unread.get(message.idSiswa)), "pesan", message.pesan));
            }
        }
        return answer;
    }

    /**
     * A page of the thread before unix (the newest page for 0), or everything after it; the
     * parent's messages handed out are read.
     */
    private List<Object> thread(String idSiswa, long unix, boolean before) {
        List<Message> chosen = new ArrayList<>();
        for (Message message : thread(idSiswa)) {
            if (before ? unix == 0 || message.unix < unix : message.unix > unix) {
                chosen.add(message);
            }
        }
        if (before && chosen.size() > PAGE) {
            chosen = chosen.subList(chosen.size() - PAGE, chosen.size());
        }
        List<Object> answer = new ArrayList<>();
        for (Message message : chosen) {
            if (message.keAdmin.equals("1")) {
                message.baca = "1";
            }
            List<Object> files = new ArrayList<>();
            for (Attachment file : message.files) {
                files.add(obj("title", file.title, "url", file.url, "type", file.type, "status", 1));
            }
            answer.add(obj("id_feedback", String.valueOf(message.id), "id_siswa", message.idSiswa,
                    "id_pegawai", message.idPegawai, "waktu", message.waktu, "pesan", message.pesan,
                    "ke_admin", message.keAdmin, "dari", message.dari, "baca", message.baca,
                    "unix", String.valueOf(message.unix), "group_feedback", "3", "files", files));
        }
        return answer;
    }

    private DemoSchool.Student student(String id) {
        for (DemoSchool.Student student : server.school.students) {
            if (student.id.equals(id)) {
                return student;
            }
        }
        throw new IllegalArgumentException("no student " + id);
    }

    private static byte[] jpeg() {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String parentOf(DemoSchool.Student student) {
        return "Wali " + student.name;
    }

    /** One message of a conversation. */
    public static final class Message {
        public final long id;
        public final String idSiswa;
        public final String pesan;
        /** "1" from the parent, "0" from the school. */
        public final String keAdmin;
        public final String dari;
        public final String idPegawai;
        public final long unix;
        public final String waktu;
        public String baca = "0";
        public final List<Attachment> files = new ArrayList<>();

        Message(long id, String idSiswa, String pesan, String keAdmin, String dari, String idPegawai, long unix) {
            this.id = id;
            this.idSiswa = idSiswa;
            this.pesan = pesan;
            this.keAdmin = keAdmin;
            this.dari = dari;
            this.idPegawai = idPegawai;
            this.unix = unix;
            this.waktu = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(unix * 1000));
        }
    }

    /** A file sent with a message, downloaded from its url. */
    public static final class Attachment {
        public final String title;
        /** 1 an image, 2 a document. */
        public final int type;
        public final byte[] content;
        public final String contentType;
        public final String url;

        public Attachment(long messageId, String title, int type, byte[] content, String contentType) {
            this.title = title;
            this.type = type;
            this.content = content;
            this.contentType = contentType;
            this.url = "api-adm/feedback/file/" + messageId + "/" + title;
        }
    }
}
