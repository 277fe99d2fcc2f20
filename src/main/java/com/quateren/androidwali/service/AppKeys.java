package com.quateren.androidwali.service;

/**
 * Keys of the values the app keeps in its preferences and passes in intents.
 */
public class AppKeys {
    /**
     * The string values are what is stored, so renaming one loses anything already saved under the
     * old name.
     */
    public static final String tokenKey = "token";
    // read under this name by some screens; it is the same stored token
    public static final String TOKEN = tokenKey;
    public static final String levelKey = "level";
    public static final String schoolKey = "sekolah";
    // the school is the subdomain of the school's hosts
    public static final String SUBDOMAIN = schoolKey;
    /**
     * These two are key names under which addresses are stored, not addresses themselves.
     */
    public static final String apiUrl = "apiUrl";
    public static final String baseUrl = "baseUrl";
    public static final String studentClassKey = "kelasSiswa";
    public static final String studentIdKey = "siswaId";
    public static final String studentNameKey = "namaSiswa";
    public static final String studentPhotoKey = "fotoSiswa";
    public static final String parentNameKey = "namaOrangTua";
    public static final String announcementIdKey = "idPengumuman";
    public static final String loadKey = "load";
    public static final String loadNewKey = "loadBaru";
    public static final String editMessageKey = "editPesan";
    public static final String monthAbsenceKey = "bulanAbsen";
    public static final String activityMonthKey = "bulanAktifitas";
    public static final String selectedMapelMonthKey = "bulanMapel";
    public static final String scheduleDayKey = "hariJadwal";
    public static final String scheduleDayTextKey = "teksHariJadwal";
    public static final String scheduleFilterKey = "filterJadwal";
    public static final String scheduleMonthKey = "bulanJadwal";
    public static final String scheduleWeekKey = "mingguJadwal";
}
