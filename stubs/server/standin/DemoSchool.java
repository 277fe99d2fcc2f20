package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's state: a small seeded demo school with an account for each level the app
 * knows, its classes and students, and the sessions of those who logged in.
 */
public final class DemoSchool {
    public static final String CODE = "demo";
    public static final String NAME = "SMA Demo";
    public static final String PASSWORD = "rahasia";

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Account> sessions = new HashMap<>();
    public final Map<String, Kelas> classes = new LinkedHashMap<>();
    public final List<Student> students = new ArrayList<>();

    DemoSchool() {
        addClass("1", "X IPA 1");
        addClass("2", "X IPA 2");
        addClass("3", "XI IPS 1");
        addAccount("11", "walikelas", "wali_kelas", "Siti Aminah", "perempuan", "1", "2");
        addAccount("12", "guru", "guru", "Budi Santoso", "laki-laki", "1", "3");
        addAccount("13", "pegawai", "non_guru", "Rina Wati", "perempuan");
        addAccount("14", "admin", "admin", "Agus Salim", "laki-laki", "1", "2", "3");
        addAccount("15", "operator", "operator", "Dewi Lestari", "perempuan", "1", "2", "3");
        addAccount("16", "keuangan", "keuangan", "Hendra Wijaya", "laki-laki", "1", "2", "3");
        String[][] names = {{"Andi Pratama", "L"}, {"Bunga Citra", "P"}, {"Candra Wijaya", "L"}, {"Dina Marlina", "P"}};
        int nis = 1001;
        for (Kelas kelas : classes.values()) {
            for (String[] name : names) {
                students.add(new Student(String.valueOf(nis), String.valueOf(nis), name[0] + " " + kelas.id, name[1], kelas.id));
                nis++;
            }
        }
    }

    private void addClass(String id, String name) {
        classes.put(id, new Kelas(id, name));
    }

    private void addAccount(String id, String username, String level, String name, String gender, String... classIds) {
        Account account = new Account(id, username, level, name, gender);
        for (String classId : classIds) {
            account.classes.add(classes.get(classId));
        }
        accounts.put(username, account);
    }

    public static final class Account {
        public final String id;
        public final String username;
        public final String level;
        public final String name;
        public final String gender;
        public final List<Kelas> classes = new ArrayList<>();
        public String deviceId;

        Account(String id, String username, String level, String name, String gender) {
            this.id = id;
            this.username = username;
            this.level = level;
            this.name = name;
            this.gender = gender;
        }
    }

    public static final class Kelas {
        public final String id;
        public final String name;

        Kelas(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static final class Student {
        public final String id;
        public final String nis;
        public final String name;
        public final String gender;
        public final String classId;

        Student(String id, String nis, String name, String gender, String classId) {
            this.id = id;
            this.nis = nis;
            this.name = name;
            this.gender = gender;
            this.classId = classId;
        }
    }
}
