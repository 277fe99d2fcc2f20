package standin;

import static standin.SchoolServer.error;
import static standin.SchoolServer.obj;
import static standin.SchoolServer.ok;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.mockwebserver.MockResponse;

/**
 * Daily class attendance (a mark per student and date: masuk, izin, sakit or alpha) and subject
 * attendance (a status per student for a lesson of the weekly schedule on a date). The recap counts
 * come from the daily marks; the classes and subjects of a date come from the schedule.
 */
public final class AttendanceRoutes {
    /** Days of a recap page. */
    static final int PAGE = 7;
    private static final DateTimeFormatter DAY_MONTH_YEAR = DateTimeFormatter.ofPattern("d-M-uuuu");
    private static final DateTimeFormatter YEAR_MONTH_DAY = DateTimeFormatter.ofPattern("uuuu-M-d");
    private static final DateTimeFormatter RECAP_DATE = DateTimeFormatter.ofPattern("dd-MM-uuuu");

    /** Daily marks: date -> student id -> status ("masuk", "izin", "sakit", "alpha"). */
    public final Map<LocalDate, Map<String, String>> marks = new TreeMap<>();
    /** When each "masuk" mark was given: date -> student id -> the time the app sent. */
    public final Map<LocalDate, Map<String, String>> arrivals = new HashMap<>();
    /** The weekly schedule: day of week -> lessons. */
    public final Map<DayOfWeek, List<Lesson>> schedule = new EnumMap<>(DayOfWeek.class);
    /** Subject attendance by its id. */
    public final Map<String, SubjectMark> subjectMarks = new LinkedHashMap<>();
    private int nextSubjectMark = 1;
    /** When set, the recap's later pages and a lesson's students answer 500, as a failing server does. */
    public boolean failing;
    private final DemoSchool school;

    AttendanceRoutes(SchoolServer server) {
        school = server.school;
        seed();
        server.on("GET", "presensi/week/{kelas}/{bulan}", call -> recap(call, null));
        server.on("GET", "presensi/week/{kelas}/{bulan}/{tanggal}", call -> failing ? new MockResponse().setResponseCode(500) : recap(call, call.path("tanggal")));
        server.on("GET", "presensi/date/{kelas}/{tanggal}", call -> {
            if (call.account() == null || !school.classes.containsKey(call.path("kelas"))) {
                return error("Token tidak valid.");
            }
            Map<String, Object> day = recapDay(call.path("kelas"), LocalDate.parse(call.path("tanggal"), DAY_MONTH_YEAR));
            day.replaceAll((k, v) -> String.valueOf(v));
            return ok(day);
        });
        server.on("GET", "presensi/detail/{tanggal}/{kelas}", call -> {
            if (call.account() == null || !school.classes.containsKey(call.path("kelas"))) {
                return error("Token tidak valid.");
            }
            Map<String, String> day = marks.getOrDefault(LocalDate.parse(call.path("tanggal"), DAY_MONTH_YEAR), new HashMap<>());
            List<Object> students = new ArrayList<>();
            for (DemoSchool.Student student : students(call.path("kelas"))) {
                String status = day.getOrDefault(student.id, "belum");
                students.add(obj("id_siswa", student.id, "nama", student.name,
                        "presensi", status.equals("alpha") ? "Tanpa Keterangan" : status, "foto", ""));
            }
            return ok(students);
        });
        for (String status : new String[] {"masuk", "izin", "sakit", "alpha"}) {
            server.on("POST", "presensi/" + status, call -> mark(call, status));
        }
        server.on("POST", "presensi/delete", call -> {
            if (call.account() == null || student(call.field("id_siswa")) == null) {
                return error("Token tidak valid.");
            }
            LocalDate date = LocalDate.parse(call.field("tanggal"), DAY_MONTH_YEAR);
            marks.getOrDefault(date, new HashMap<>()).remove(call.field("id_siswa"));
            arrivals.getOrDefault(date, new HashMap<>()).remove(call.field("id_siswa"));
            return ok("Sukses Hapus Presensi");
        });

        server.on("GET", "presensi-mapel/list-kelas/{tanggal}", call -> {
            if (call.account() == null) {
                return error("Token tidak valid.");
            }
            Map<String, Object> classes = new LinkedHashMap<>();
            for (Lesson lesson : lessons(call, call.path("tanggal"))) {
                classes.putIfAbsent(lesson.classId, obj("id_kelas", lesson.classId, "nama", school.classes.get(lesson.classId).name));
            }
            return ok(new ArrayList<>(classes.values()));
        });
        server.on("GET", "presensi-mapel/list-mapel/{tanggal}/{kelas}", call -> {
            if (call.account() == null) {
                return error("Token tidak valid.");
            }
            List<Object> subjects = new ArrayList<>();
            for (Lesson lesson : lessons(call, call.path("tanggal"))) {
                if (lesson.classId.equals(call.path("kelas"))) {
                    subjects.add(obj("id_mapel_kalender", lesson.id, "nama_mapel", lesson.subject, "singkatan", lesson.abbreviation));
                }
            }
            return ok(subjects);
        });
        server.on("GET", "presensi-mapel/list-siswa/{tanggal}/{kelas}/{matpel}", call -> {
            if (failing) {
                return new MockResponse().setResponseCode(500);
            }
            if (call.account() == null) {
                return error("Token tidak valid.");
            }
            LocalDate date = LocalDate.parse(call.path("tanggal"), YEAR_MONTH_DAY);
            Lesson lesson = lesson(call.path("matpel"), date);
            if (lesson == null || !lesson.classId.equals(call.path("kelas"))) {
                return error("Jadwal tidak ditemukan.");
            }
            List<Object> students = new ArrayList<>();
            for (DemoSchool.Student student : students(lesson.classId)) {
                SubjectMark mark = subjectMark(lesson.id, student.id, date);
                students.add(obj("id_presensi_mapel", mark == null ? null : mark.id, "id_siswa", student.id, "foto", "",
                        "nis", student.nis, "nama", student.name, "status", mark == null ? null : mark.status));
            }
            return ok(students);
        });
        server.on("POST", "presensi-mapel/set-status", call -> {
            if (call.account() == null) {
                return error("Token tidak valid.");
            }
            LocalDate date = LocalDate.parse(call.field("tanggal"), YEAR_MONTH_DAY);
            Lesson lesson = lesson(call.field("id_mapel_kalender"), date);
            DemoSchool.Student student = student(call.field("id_siswa"));
            String status = call.field("status");
            if (lesson == null || student == null || !student.classId.equals(lesson.classId)
                    || status == null || !status.matches("[0-3]")) {
                return error("Data presensi tidak valid.");
            }
            SubjectMark mark = call.field("id_presensi_mapel") != null
                    ? subjectMarks.get(call.field("id_presensi_mapel")) : subjectMark(lesson.id, student.id, date);
            if (mark == null && call.field("id_presensi_mapel") != null) {
                return error("Presensi tidak ditemukan.");
            }
            if (mark == null) {
                mark = new SubjectMark(String.valueOf(nextSubjectMark++), lesson.id, student.id, date);
                subjectMarks.put(mark.id, mark);
            }
            mark.status = status;
            return ok("1");
        });
        server.on("DELETE", "presensi-mapel/hapus/{id}", call -> {
            if (call.account() == null) {
                return error("Token tidak valid.");
            }
            return subjectMarks.remove(call.path("id")) == null ? error("Presensi tidak ditemukan.") : ok("1");
        });
    }

    /** Marks seeded for today and yesterday, and a Monday-to-Saturday schedule. */
    private void seed() {
        LocalDate today = LocalDate.now();
        setMark(today, "1001", "masuk");
        setMark(today, "1002", "sakit");
        setMark(today, "1005", "masuk");
        setMark(today.minusDays(1), "1001", "masuk");
        setMark(today.minusDays(1), "1002", "masuk");
        setMark(today.minusDays(1), "1003", "izin");
        setMark(today.minusDays(1), "1004", "alpha");
        // teacher, class, subject, abbreviation, hour for each day
        lesson(DayOfWeek.MONDAY, "guru", "1", "Matematika", "MTK", "07:00");
        lesson(DayOfWeek.MONDAY, "guru", "3", "Fisika", "FIS", "09:00");
        lesson(DayOfWeek.MONDAY, "walikelas", "1", "Bahasa Indonesia", "B.IND", "10:30");
        lesson(DayOfWeek.TUESDAY, "guru", "1", "Fisika", "FIS", "07:00");
        lesson(DayOfWeek.TUESDAY, "guru", "3", "Matematika", "MTK", "09:00");
        lesson(DayOfWeek.TUESDAY, "walikelas", "2", "Bahasa Indonesia", "B.IND", "10:30");
        lesson(DayOfWeek.WEDNESDAY, "guru", "3", "Matematika", "MTK", "07:00");
        lesson(DayOfWeek.WEDNESDAY, "walikelas", "1", "Bahasa Indonesia", "B.IND", "09:00");
        lesson(DayOfWeek.THURSDAY, "guru", "1", "Matematika", "MTK", "07:00");
        lesson(DayOfWeek.THURSDAY, "guru", "1", "Fisika", "FIS", "09:00");
        lesson(DayOfWeek.THURSDAY, "walikelas", "2", "Bahasa Indonesia", "B.IND", "10:30");
        lesson(DayOfWeek.FRIDAY, "guru", "3", "Fisika", "FIS", "07:00");
        lesson(DayOfWeek.FRIDAY, "walikelas", "1", "Bahasa Indonesia", "B.IND", "09:00");
        lesson(DayOfWeek.SATURDAY, "guru", "1", "Matematika", "MTK", "07:00");
    }

    private void setMark(LocalDate date, String studentId, String status) {
        marks.computeIfAbsent(date, d -> new HashMap<>()).put(studentId, status);
    }

    private void lesson(DayOfWeek day, String teacher, String classId, String subject, String abbreviation, String hour) {
        int number = 0;
        for (List<Lesson> lessons : schedule.values()) {
            number += lessons.size();
        }
        schedule.computeIfAbsent(day, d -> new ArrayList<>())
                .add(new Lesson(String.valueOf(101 + number), teacher, classId, subject, abbreviation, hour));
    }

    /** A page of the month's days (from the 1st, or after the given date), with their counts. */
    private Object recap(SchoolServer.Call call, String after) {
        if (call.account() == null || !school.classes.containsKey(call.path("kelas"))) {
            return error("Token tidak valid.");
        }
        int month = Integer.parseInt(call.path("bulan"));
        LocalDate day = LocalDate.now().withDayOfMonth(1).withMonth(month);
        if (after != null) {
            day = LocalDate.parse(after, DAY_MONTH_YEAR).plusDays(1);
        }
        List<Object> days = new ArrayList<>();
        for (; day.getMonthValue() == month && days.size() < PAGE; day = day.plusDays(1)) {
            days.add(recapDay(call.path("kelas"), day));
        }
        return ok(days);
    }

    private Map<String, Object> recapDay(String classId, LocalDate date) {
        int masuk = 0;
        int sakit = 0;
        int izin = 0;
        List<DemoSchool.Student> students = students(classId);
        for (DemoSchool.Student student : students) {
            String status = marks.getOrDefault(date, new HashMap<>()).getOrDefault(student.id, "");
            masuk += status.equals("masuk") ? 1 : 0;
            sakit += status.equals("sakit") ? 1 : 0;
            izin += status.equals("izin") ? 1 : 0;
        }
        return obj("tanggal", date.format(RECAP_DATE), "hari", date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH),
                "total", students.size(), "masuk", masuk, "sakit", sakit, "izin", izin);
    }

    /** Sets a student's mark for a date: "1" when it is new, "2" when it replaces another. */
    private Object mark(SchoolServer.Call call, String status) {
        if (call.account() == null || student(call.field("id_siswa")) == null) {
            return error("Token tidak valid.");
        }
        LocalDate date = LocalDate.parse(call.field("tanggal"), DAY_MONTH_YEAR);
        String before = marks.computeIfAbsent(date, d -> new HashMap<>()).put(call.field("id_siswa"), status);
        if (status.equals("masuk")) {
            arrivals.computeIfAbsent(date, d -> new HashMap<>()).put(call.field("id_siswa"), call.field("masuk"));
        }
        return ok(before == null ? "1" : "2");
    }

    /** The caller's lessons on a date given as year-month-day. */
    private List<Lesson> lessons(SchoolServer.Call call, String date) {
        List<Lesson> lessons = new ArrayList<>();
        for (Lesson lesson : schedule.getOrDefault(LocalDate.parse(date, YEAR_MONTH_DAY).getDayOfWeek(), new ArrayList<>())) {
            if (lesson.teacher.equals(call.account().username)) {
                lessons.add(lesson);
            }
        }
        return lessons;
    }

    /** The lesson with this id when it is held on the date's day, or null. */
    private Lesson lesson(String id, LocalDate date) {
        for (Lesson lesson : schedule.getOrDefault(date.getDayOfWeek(), new ArrayList<>())) {
            if (lesson.id.equals(id)) {
                return lesson;
            }
        }
        return null;
    }

    private SubjectMark subjectMark(String lessonId, String studentId, LocalDate date) {
        for (SubjectMark mark : subjectMarks.values()) {
            if (mark.lessonId.equals(lessonId) && mark.studentId.equals(studentId) && mark.date.equals(date)) {
                return mark;
            }
        }
        return null;
    }

    private List<DemoSchool.Student> students(String classId) {
        List<DemoSchool.Student> students = new ArrayList<>();
        for (DemoSchool.Student student : school.students) {
            if (student.classId.equals(classId)) {
                students.add(student);
            }
        }
        return students;
    }

    private DemoSchool.Student student(String id) {
        for (DemoSchool.Student student : school.students) {
            if (student.id.equals(id)) {
                return student;
            }
        }
        return null;
    }

    /** A lesson of the weekly schedule; its id is what the app sends as id_mapel_kalender. */
    public static final class Lesson {
        public final String id;
        public final String teacher;
        public final String classId;
        public final String subject;
        public final String abbreviation;
        public final String hour;

        Lesson(String id, String teacher, String classId, String subject, String abbreviation, String hour) {
            this.id = id;
            this.teacher = teacher;
            this.classId = classId;
            this.subject = subject;
            this.abbreviation = abbreviation;
            this.hour = hour;
        }
    }

    /** A student's status for a lesson on a date: "0" alpha, "1" masuk, "2" sakit, "3" izin. */
    public static final class SubjectMark {
        public final String id;
        public final String lessonId;
        public final String studentId;
        public final LocalDate date;
        public String status;

        SubjectMark(String id, String lessonId, String studentId, LocalDate date) {
            this.id = id;
            this.lessonId = lessonId;
            this.studentId = studentId;
            this.date = date;
        }
    }
}
