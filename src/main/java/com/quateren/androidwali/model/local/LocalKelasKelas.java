/*
 * Caches a list of classes per tanggal, each row carrying a terpilih flag held as text. Rows are
 * read back for one tanggal and cleared all together. setTerpilih changes only the in-memory
 * object, so the change reaches the table only when save() from ActiveAndroid's Model is called.
 */
package com.quateren.androidwali.model.local;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "LocalKelasKelas")
public class LocalKelasKelas extends Model {
	@Column(name = "idkelas")
	private String idkelas;
	@Column(name = "kelas")
	private String kelas;
	@Column(name = "terpilih")
	private String terpilih;
	@Column(name = "tanggal")
	private String tanggal;

	public LocalKelasKelas() {
		super();
	}

	public LocalKelasKelas(String idkelas, String kelas, String terpilih,
			String tanggal) {
		super();
		this.idkelas = idkelas;
		this.kelas = kelas;
		this.terpilih = terpilih;
		this.tanggal = tanggal;
	}

	/**
	 * Matches tanggal by exact text, so rows cached under any other tanggal value are left out.
	 */
	public static List<LocalKelasKelas> getAllKelas(String tgl) {
		return new Select().from(LocalKelasKelas.class).where("tanggal =?", tgl)
				.execute();

	}

	public static void deleteAllKelas() {
		new Delete().from(LocalKelasKelas.class).execute();
	}

	public String getIdkelas() {
		return idkelas;
	}

	public String getKelas() {
		return kelas;
	}

	public String getTerpilih() {
		return terpilih;
	}

	public void setTerpilih(String terpilih) {
		this.terpilih = terpilih;
	}

}
