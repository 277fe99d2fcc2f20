package standin;

import static standin.SchoolServer.error;
import static standin.SchoolServer.obj;
import static standin.SchoolServer.ok;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The staff's activity journal: each account's entries, listed by month and added or edited
 * through one endpoint (an "id" marks an edit). Seeded with entries of today and a month ago.
 */
public final class JurnalPegawaiRoutes {
    public final List<Entry> entries = new ArrayList<>();
    private int nextId = 1;

    JurnalPegawaiRoutes(SchoolServer server) {
        for (DemoSchool.Account account : server.school.accounts.values()) {
            Calendar today = Calendar.getInstance();
            add(account, at(today, 7, 30), "Apel pagi", "Sekolah");
            add(account, at(today, 10, 0), "Rapat koordinasi", "Ruang guru");
            Calendar monthAgo = Calendar.getInstance();
            monthAgo.add(Calendar.MONTH, -1);
            add(account, at(monthAgo, 9, 0), "Pelatihan kurikulum", "Aula");
        }

        server.on("GET", "jurnal-pegawai/list/{bulan}", call -> {
            DemoSchool.Account account = call.account();
            if (account == null) {
                return error("Token tidak valid.");
            }
            int month = Integer.parseInt(call.path("bulan"));
            List<Entry> inMonth = new ArrayList<>();
            for (Entry e : entries) {
                if (e.account == account && Integer.parseInt(e.tanggal.substring(5, 7)) == month) {
                    inMonth.add(e);
                }
            }
            inMonth.sort((a, b) -> b.tanggal.compareTo(a.tanggal));
            List<Object> data = new ArrayList<>();
            for (Entry e : inMonth) {
                data.add(obj("id_jurnal_pegawai", String.valueOf(e.id), "tanggal", e.tanggal,
                        "nama_kegiatan", e.namaKegiatan, "tempat_kegiatan", e.tempatKegiatan));
            }
            return ok(data);
        });
        server.on("POST", "jurnal-pegawai/tambah-jurnal-pegawai", call -> {
            DemoSchool.Account account = call.account();
            if (account == null) {
                return error("Token tidak valid.");
            }
            String nama = call.field("nama_kegiatan");
            String tempat = call.field("tempat_kegiatan");
            String tanggal;
            try {
                tanggal = STORED.format(new SimpleDateFormat("yyyy-M-d HH:mm", Locale.US).parse(call.field("tanggal")));
            } catch (ParseException | NullPointerException e) {
                return error("Tanggal tidak valid.");
            }
            if (nama == null || nama.trim().isEmpty() || tempat == null || tempat.trim().isEmpty()) {
                return error("Kegiatan dan tempat wajib diisi.");
            }
            if (call.field("id") == null) {
                add(account, tanggal, nama, tempat);
                return ok("1");
            }
            for (Entry e : entries) {
                if (e.account == account && String.valueOf(e.id).equals(call.field("id"))) {
                    e.tanggal = tanggal;
                    e.namaKegiatan = nama;
                    e.tempatKegiatan = tempat;
                    return ok("1");
                }
            }
            return error("Jurnal tidak ditemukan.");
        });
    }

    private static final SimpleDateFormat STORED = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private static String at(Calendar day, int hour, int minute) {
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        return STORED.format(c.getTime());
    }

    private void add(DemoSchool.Account account, String tanggal, String nama, String tempat) {
        entries.add(new Entry(nextId++, account, tanggal, nama, tempat));
    }

    /** One journal entry as the server keeps it. */
    public static final class Entry {
        public final int id;
        public final DemoSchool.Account account;
        public String tanggal;
        public String namaKegiatan;
        public String tempatKegiatan;

        Entry(int id, DemoSchool.Account account, String tanggal, String namaKegiatan, String tempatKegiatan) {
            this.id = id;
            this.account = account;
            this.tanggal = tanggal;
            this.namaKegiatan = namaKegiatan;
            this.tempatKegiatan = tempatKegiatan;
        }
    }
}
