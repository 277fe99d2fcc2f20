package standin;

import static standin.SchoolServer.error;
import static standin.SchoolServer.obj;
import static standin.SchoolServer.ok;

import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * Learning media and student submissions: the subjects each teacher teaches (by weekday), the
 * media they post, the files uploaded and the students' submissions with grades and revisions.
 */
public final class MediaRoutes {
    static final String FILES = "file/media_pembelajaran/";

    public final List<Subject> subjects = new ArrayList<>();
    public final Map<String, Media> media = new LinkedHashMap<>();
    public final Map<String, Submission> submissions = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    /** When false, files are served without a Content-Type header. */
    public boolean typedFiles = true;
    private final DemoSchool school;
    private final String host;
    private int nextId = 100;

    MediaRoutes(SchoolServer server) {
        school = server.school;
        host = "https://" + DemoSchool.CODE + ".schoolapp.example/";
        seed();
        server.on("GET", "media-pembelajaran/list-media-pembelajaran/{tgl_awal}/{tgl_akhir}", call -> {
            DemoSchool.Account teacher = call.account();
            if (teacher == null) {
                return error("Token tidak valid.");
            }
            LocalDate from = date(call.path("tgl_awal"));
            LocalDate to = date(call.path("tgl_akhir"));
            String ids = call.query("id_sub_terkait");
            List<String> wanted = ids == null || ids.isEmpty() ? null : Arrays.asList(ids.split(","));
            List<Object> rows = new ArrayList<>();
            for (Media item : media.values()) {
                LocalDate day = date(item.tanggal);
                if (item.teacher == teacher && !day.isBefore(from) && !day.isAfter(to)
                        && (wanted == null || wanted.contains(item.subject.id))) {
                    rows.add(row(item));
                }
            }
            return ok(rows);
        });
        server.on("GET", "media-pembelajaran/kelas-mapel-per-hari/{hari}", call -> subjectsOf(call.account(), call.path("hari")));
        server.on("GET", "media-pembelajaran/kelas-mapel", call -> subjectsOf(call.account(), null));
        server.on("POST", "media-pembelajaran/upload-file", call -> {
            if (call.account() == null) {
                return error("Token tidak valid.");
            }
            List<SchoolServer.Part> parts = call.parts().get("file");
            SchoolServer.Part file = parts == null ? null : parts.get(0);
            if (file == null || file.filename == null || file.content.length == 0) {
                return error("File kosong.");
            }
            String name = (nextId++) + "-" + file.filename.replaceAll("[^A-Za-z0-9._-]", "_");
            files.put(name, file.content);
            return ok("api-adm/" + FILES + name);
        });
        server.on("POST", "media-pembelajaran/tambah-media-pembelajaran", call -> save(call, null));
        server.on("POST", "media-pembelajaran/edit-media-pembelajaran", call -> {
            Media item = media.get(call.field("id"));
            return item == null || item.teacher != call.account() ? error("Media tidak ditemukan.") : save(call, item);
        });
        server.on("POST", "media-pembelajaran/aktifkan", call -> publish(call, "1"));
        server.on("POST", "media-pembelajaran/tidak-aktifkan", call -> publish(call, "0"));
        server.on("DELETE", "media-pembelajaran/hapus/{id}", call -> {
            Media item = media.get(call.path("id"));
            if (item == null || item.teacher != call.account()) {
                return error("Media tidak ditemukan.");
            }
            media.remove(item.id);
            submissions.values().removeIf(submission -> submission.media == item);
            return ok("1");
        });
        server.on("GET", "media-pembelajaran/list-siswa/{id}", call -> {
            Media item = media.get(call.path("id"));
            if (item == null || item.teacher != call.account()) {
                return error("Media tidak ditemukan.");
            }
            List<Object> rows = new ArrayList<>();
            for (DemoSchool.Student student : school.students) {
                if (student.classId.equals(item.subject.kelas.id)) {
                    Submission s = submissionOf(item, student);
                    rows.add(obj("id_media_pembelajaran", item.id, "id_media_pembelajaran_siswa", s.id,
                            "id_siswa", student.id, "tanggal_pengumpulan", item.tanggalPengumpulan,
                            "waktu_pengumpulan", item.waktuPengumpulan, "nama", student.name,
                            "keterangan", s.keterangan, "file_tugas", s.fileTugas, "status_kirim_guru", s.statusKirimGuru,
                            "status_kirim_siswa", s.fileTugas.isEmpty() ? "0" : "1", "status_revisi", s.statusRevisi,
                            "file_revisi", s.fileRevisi, "nilai_media", s.nilai, "nama_pegawai", item.teacher.name,
                            "kategori", item.kategori, "judul", item.judul, "nama_kelas", item.subject.kelas.name,
                            "nama_mapel", item.subject.mapel, "date_add", s.dateAdd));
                }
            }
            return ok(rows);
        });
        server.on("GET", "media-pembelajaran/download-siswa/{id}", call -> link(call, false));
        server.on("GET", "media-pembelajaran/download-revisi-siswa/{id}", call -> link(call, true));
        server.on("POST", "media-pembelajaran/tambah-nilai-media", call -> {
            Submission s = submissionFor(call, call.field("id"));
            String nilai = call.field("nilai_media");
            if (s == null || nilai == null || !nilai.matches("\\d{1,3}")) {
                return error("Data tidak valid.");
            }
            if (nilai.equals(s.nilai)) {
                return ok("Tidak ada perubahan");
            }
            s.nilai = nilai;
            return ok("1");
        });
        server.on("POST", "media-pembelajaran/aktifkan-revisi", call -> revision(call, "1"));
        server.on("POST", "media-pembelajaran/tidak-aktifkan-revisi", call -> revision(call, "0"));
        server.on("GET", FILES + "{name}", call -> {
            byte[] bytes = files.get(call.path("name"));
            if (bytes == null) {
                return new MockResponse().setResponseCode(404).setHeader("Content-Type", "text/html").setBody("<html>404</html>");
            }
            MockResponse file = new MockResponse().setBody(new Buffer().write(bytes));
            return typedFiles ? file.setHeader("Content-Type", "application/octet-stream") : file;
        });
    }

    /** Each teacher's subjects (taught on some weekdays), two seeded media and the submissions to the assignment. */
    private void seed() {
        DemoSchool.Account guru = school.accounts.get("guru");
        DemoSchool.Account wali = school.accounts.get("walikelas");
        DayOfWeek[] all = DayOfWeek.values();
        subjects.add(new Subject("1", guru, school.classes.get("1"), "Matematika", all));
        subjects.add(new Subject("2", guru, school.classes.get("3"), "Biologi", DayOfWeek.MONDAY, DayOfWeek.WEDNESDAY));
        subjects.add(new Subject("3", wali, school.classes.get("1"), "Fisika", all));
        subjects.add(new Subject("4", wali, school.classes.get("2"), "Kimia", DayOfWeek.TUESDAY));
        LocalDate today = LocalDate.now();
        Media tugas = add(new Media("1", guru, subjects.get(0), "Latihan Aljabar", "Kerjakan nomor 1-10", "tugas",
                today.toString(), today.plusDays(7).toString(), "10:00", seedFile("soal-aljabar.pdf"), "1"));
        add(new Media("2", guru, subjects.get(1), "Sel dan Jaringan", "Bacalah bab 2", "materi",
                today.minusDays(40).toString(), "", "", seedFile("sel.pdf"), "0"));
        int i = 0;
        for (DemoSchool.Student student : school.students) {
            if (student.classId.equals("1") && i < 2) {
                Submission s = submissionOf(tugas, student);
                s.fileTugas = seedFile("tugas-" + student.nis + ".pdf");
                s.keterangan = "Sudah selesai";
                if (i++ == 0) {
                    s.statusRevisi = "1";
                    s.fileRevisi = seedFile("revisi-" + student.nis + ".pdf");
                    s.nilai = "70";
                }
            }
        }
    }

    private String seedFile(String name) {
        files.put(name, ("%PDF-1.4 " + name).getBytes(StandardCharsets.ISO_8859_1));
        return "api-adm/" + FILES + name;
    }

    private Media add(Media item) {
        media.put(item.id, item);
        return item;
    }

    private Object subjectsOf(DemoSchool.Account teacher, String day) {
        if (teacher == null) {
            return error("Token tidak valid.");
        }
        List<Object> rows = new ArrayList<>();
        for (Subject subject : subjects) {
            if (subject.teacher == teacher && (day == null || subject.taughtOn(day))) {
                rows.add(obj("id_sub_terkait", subject.id, "nama_mapel", subject.mapel, "nama_guru", teacher.name,
                        "nama_kelas", subject.kelas.name));
            }
        }
        return ok(rows);
    }

    private Object save(SchoolServer.Call call, Media item) {
        DemoSchool.Account teacher = call.account();
        Subject subject = null;
        for (Subject s : subjects) {
            if (s.teacher == teacher && s.id.equals(call.field("kelas_mapel"))) {
                subject = s;
            }
        }
        String kategori = call.field("kategori") == null ? "" : call.field("kategori").toLowerCase(Locale.ROOT);
        String file = call.field("file") == null ? "" : call.field("file");
        if (teacher == null || subject == null || blank(call.field("judul")) || blank(call.field("tanggal"))
                || !(kategori.equals("tugas") || kategori.equals("materi"))
                || !files.containsKey(file.substring(file.lastIndexOf('/') + 1))) {
            return error("Data tidak lengkap.");
        }
        String tanggal = date(call.field("tanggal")).toString();
        boolean tugas = kategori.equals("tugas");
        String deadline = tugas && !blank(call.field("tanggal_pengumpulan")) ? date(call.field("tanggal_pengumpulan")).toString() : "";
        String time = tugas && call.field("waktu_pengumpulan") != null ? call.field("waktu_pengumpulan") : "";
        if (item == null) {
            add(new Media(String.valueOf(nextId++), teacher, subject, call.field("judul"), call.field("keterangan"),
                    kategori, tanggal, deadline, time, file, "0"));
        } else {
            item.subject = subject;
            item.judul = call.field("judul");
            item.keterangan = call.field("keterangan");
            item.kategori = kategori;
            item.tanggal = tanggal;
            item.tanggalPengumpulan = deadline;
            item.waktuPengumpulan = time;
            item.file = file;
        }
        return ok("1");
    }

    private Object publish(SchoolServer.Call call, String status) {
        Media item = media.get(call.field("id_media_pembelajaran"));
        if (item == null || item.teacher != call.account()) {
            return error("Media tidak ditemukan.");
        }
        item.statusPublish = status;
        return ok("1");
    }

    private Object link(SchoolServer.Call call, boolean revision) {
        Submission s = submissionFor(call, call.path("id"));
        if (s == null) {
            return error("Data tidak ditemukan.");
        }
        String file = revision ? s.fileRevisi : s.fileTugas;
        if (!revision && !file.isEmpty()) {
            s.statusKirimGuru = "1";
        }
        return ok(file.isEmpty() ? "" : host + file);
    }

    private Object revision(SchoolServer.Call call, String status) {
        Submission s = submissionFor(call, call.field("id_media_pembelajaran_siswa"));
        if (s == null) {
            return error("Data tidak ditemukan.");
        }
        s.statusRevisi = status;
        return ok("1");
    }

    /** The submission of that id when it belongs to the caller's media, or null. */
    private Submission submissionFor(SchoolServer.Call call, String id) {
        Submission s = id == null ? null : submissions.get(id);
        return s == null || s.media.teacher != call.account() ? null : s;
    }

    private Submission submissionOf(Media item, DemoSchool.Student student) {
        for (Submission s : submissions.values()) {
            if (s.media == item && s.student == student) {
                return s;
            }
        }
        Submission s = new Submission(String.valueOf(nextId++), item, student);
        submissions.put(s.id, s);
        return s;
    }

    private Map<String, Object> row(Media item) {
        int total = 0;
        int uploaded = 0;
        for (DemoSchool.Student student : school.students) {
            if (student.classId.equals(item.subject.kelas.id)) {
                total++;
            }
        }
        for (Submission s : submissions.values()) {
            if (s.media == item && !s.fileTugas.isEmpty()) {
                uploaded++;
            }
        }
        return obj("id_media_pembelajaran", item.id, "nama_mapel", item.subject.mapel, "id_sub_terkait", item.subject.id,
                "tanggal_pengumpulan", item.tanggalPengumpulan, "waktu_pengumpulan", item.waktuPengumpulan,
                "kategori", item.kategori, "nama_guru", item.teacher.name, "judul", item.judul,
                "nama_kelas", item.subject.kelas.name, "keterangan", item.keterangan, "file", item.file,
                "tanggal", item.tanggal, "siswa_upload", String.valueOf(uploaded), "total_siswa", String.valueOf(total),
                "status_publish", item.statusPublish);
    }

    /** "2024-3-5" or "2024-03-05". */
    static LocalDate date(String text) {
        String[] parts = text.trim().split("-");
        return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }

    private static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static final class Subject {
        public final String id;
        public final DemoSchool.Account teacher;
        public final DemoSchool.Kelas kelas;
        public final String mapel;
        final List<DayOfWeek> days;

        Subject(String id, DemoSchool.Account teacher, DemoSchool.Kelas kelas, String mapel, DayOfWeek... days) {
            this.id = id;
            this.teacher = teacher;
            this.kelas = kelas;
            this.mapel = mapel;
            this.days = Arrays.asList(days);
        }

        /** The day as the app sends it, e.g. "Mon". */
        boolean taughtOn(String day) {
            for (DayOfWeek d : days) {
                if (d.getDisplayName(TextStyle.SHORT, Locale.ENGLISH).equalsIgnoreCase(day)) {
                    return true;
                }
            }
            return false;
        }
    }

    public static final class Media {
        public final String id;
        public final DemoSchool.Account teacher;
        public Subject subject;
        public String judul;
        public String keterangan;
        public String kategori;
        public String tanggal;
        public String tanggalPengumpulan;
        public String waktuPengumpulan;
        public String file;
        public String statusPublish;

        Media(String id, DemoSchool.Account teacher, Subject subject, String judul, String keterangan, String kategori,
              String tanggal, String tanggalPengumpulan, String waktuPengumpulan, String file, String statusPublish) {
            this.id = id;
            this.teacher = teacher;
            this.subject = subject;
            this.judul = judul;
            this.keterangan = keterangan;
            this.kategori = kategori;
            this.tanggal = tanggal;
            this.tanggalPengumpulan = tanggalPengumpulan;
            this.waktuPengumpulan = waktuPengumpulan;
            this.file = file;
            this.statusPublish = statusPublish;
        }
    }

    public static final class Submission {
        public final String id;
        public final Media media;
        public final DemoSchool.Student student;
        public String fileTugas = "";
        public String fileRevisi = "";
        public String keterangan = "";
        public String nilai = "";
        public String statusKirimGuru = "0";
        public String statusRevisi = "0";
        public final String dateAdd = LocalDate.now().toString();

        Submission(String id, Media media, DemoSchool.Student student) {
            this.id = id;
            this.media = media;
            this.student = student;
        }
    }
}
