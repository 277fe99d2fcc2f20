/*
 * Caches the subjects offered to each class, keyed by idkelas and tanggal, with a short name and a
 * terpilih flag per subject. getAllMapel reads the cached subjects back. deleteAllKelasMapel
 * clears every class at once, since there is no per-class delete.
 */
package com.quateren.androidwali.model.local;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "LocalKelasMapel")
public class LocalKelasMapel extends Model {
	@Column(name = "idkelas")
	private String idkelas;
	@Column(name = "idmapel")
	private String idmapel;
	@Column(name = "mapel")
	private String mapel;
	@Column(name = "singkatan")
	private String singkatan;
	@Column(name = "terpilih")
	private String terpilih;
	@Column(name = "tanggal")
	private String tanggal;

	public LocalKelasMapel() {
		super();
	}

	public LocalKelasMapel(String idkelas, String idmapel, String mapel, String singkatan,
			String terpilih, String tanggal) {
		super();
		this.idkelas = idkelas;
		this.idmapel = idmapel;
		this.mapel = mapel;
		this.singkatan = singkatan;
		this.terpilih = terpilih;
		this.tanggal=tanggal;
	}

	/**
	 * Both arguments are compared as exact text against the saved idkelas and tanggal values, so
	 * they must match the stored strings character for character.
	 */
	public static List<LocalKelasMapel> getAllMapel(String idKls, String tgl) {
		return new Select().from(LocalKelasMapel.class).where("idkelas =?", idKls)
				.where("tanggal =?", tgl).execute();

	}

	public static void deleteAllKelasMapel() {
		new Delete().from(LocalKelasMapel.class).execute();
	}

	public String getIdkelas() {
		return idkelas;
	}

	public String getIdmapel() {
		return idmapel;
	}

	public String getMapel() {
		return mapel;
	}

	public String getSingkatan() {
		return singkatan;
	}

	public String getTanggal() {
		return tanggal;
	}

	/**
	 * Changes only this object; the stored row keeps its old terpilih until save() is called on
	 * it.
	 */
	public void setTerpilih(String terpilih) {
		this.terpilih = terpilih;
	}

	public String getTerpilih() {
		return terpilih;
	}
}
