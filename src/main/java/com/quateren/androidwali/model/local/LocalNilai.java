/*
 * Stores one row per student and subject, holding the student's id, nis, name and kelas alongside
 * the uts, uas and final grade values. getAllNilai reads one subject's rows, while deleteAllNilai
 * clears every subject at once because there is no per-subject delete.
 */
package com.quateren.androidwali.model.local;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * Grades cached as text, each tied to its subject by idMapel; the nis field is stored in the column
 * named "inis".
 */
@Table(name = "LocalNilai")
public class LocalNilai extends Model {
	@Column(name = "idSiswa")
	private String idSiswa;

	@Column(name = "inis")
	private String nis;

	@Column(name = "nama")
	private String nama;

	@Column(name = "kelas")
	private String kelas;

	/**
	 * Grades are text, so any ordering done on them compares characters, and "100" sorts before
	 * "90".
	 */
	@Column(name = "uts")
	private String uts;

	@Column(name = "uas")
	private String uas;

	@Column(name = "nilaiAkhir")
	private String nilaiAkhir;

	@Column(name = "idMapel")
	private String idMapel;

	public LocalNilai() {
		super();
	}

	/**
	 * Arguments follow column order, except that nis is stored in the "inis" column. All eight
	 * parameters are String, so swapping two arguments compiles without any warning.
	 */
	public LocalNilai(String idSiswa, String nis, String nama, String kelas, String uts, String uas, String nilaiAkhir, String idMapel) {
		super();

		this.idSiswa = idSiswa;
		this.nis = nis;
		this.nama = nama;
		this.kelas = kelas;
		this.uts = uts;
		this.uas = uas;
		this.nilaiAkhir = nilaiAkhir;
		this.idMapel = idMapel;
	}

	/**
	 * Returns the subject's grades for every student from every class.
	 */
	public static List<LocalNilai> getAllNilai(String idMapel) {
		return new Select().from(LocalNilai.class).where("idMapel = ?", idMapel).execute();
	}

	public static void deleteAllNilai() {
		new Delete().from(LocalNilai.class).execute();
	}

	public String getIdSiswa() {
		return idSiswa;
	}

	public String getKelas() {
		return kelas;
	}

	public String getNama() {
		return nama;
	}

	public String getNilaiAkhir() {
		return nilaiAkhir;
	}

	public String getNis() {
		return nis;
	}

	public String getUas() {
		return uas;
	}

	public String getUts() {
		return uts;
	}

}
