package standin;

import static standin.SchoolServer.error;
import static standin.SchoolServer.obj;
import static standin.SchoolServer.ok;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** Log-in, the account's biodata and its classes. */
public final class AccountRoutes {
    /** Set by a test: the biodata answers an empty list. */
    public boolean noBiodata;
    /** Set by a test: the class list answers an error. */
    public boolean classListFails;

    AccountRoutes(SchoolServer server) {
        DemoSchool school = server.school;
        server.on("POST", "login", call -> {
            DemoSchool.Account account = school.accounts.get(call.field("username"));
            if (call.field("device_id") == null || call.field("device_id").isEmpty()) {
                return error("device_id diperlukan.");
            }
            if (account == null || !DemoSchool.PASSWORD.equals(call.field("password"))) {
                return error("Username atau password salah.");
            }
            account.deviceId = call.field("device_id");
            String token = UUID.randomUUID().toString();
            school.sessions.put(token, account);
            return ok(obj("token", token, "status", "aktif", "level", account.level, "device_id", account.deviceId));
        });
        server.on("GET", "biodata", call -> {
            DemoSchool.Account account = call.account();
            if (account == null) {
                return error("Token tidak valid.");
            }
            if (noBiodata) {
                return ok(new ArrayList<>());
            }
            return ok(Collections.singletonList(obj("id", account.id, "level", account.level, "nama", account.name,
                    "nip", "19800101" + account.id, "nuptk", "55" + account.id, "jenis_kelamin", account.gender,
                    "no_telp", "0812000" + account.id, "email", account.username + "@demo.sch.id",
                    "sekolah", obj("nama_sekolah", DemoSchool.NAME, "logo_sekolah", SchoolServer.FILES + SchoolServer.LOGO),
                    // the server's link for an account without a photo is the portal's bare root
                    "foto", "https://" + DemoSchool.CODE + ".school-portal.example/")));
        });
        server.on("GET", "kelas/list-kelas", call -> {
            DemoSchool.Account account = call.account();
            if (account == null) {
                return error("Token tidak valid.");
            }
            if (classListFails) {
                return error("Gagal memuat kelas.");
            }
            List<Object> classes = new ArrayList<>();
            for (DemoSchool.Kelas kelas : account.classes) {
                classes.add(obj("id_kelas", kelas.id, "nama", kelas.name));
            }
            return ok(classes);
        });
    }
}
