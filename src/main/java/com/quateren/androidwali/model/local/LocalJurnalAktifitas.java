/*
 * Stores activity journal entries locally, grouped by the bulan column, which is text like every
 * other field here. Entries are listed and deleted per bulan, or all cleared at once, so bulan
 * must be passed in exactly the form it was saved with for the equality filters to match.
 */
package com.quateren.androidwali.model.local;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "LocalJurnalAktifitas")
public class LocalJurnalAktifitas extends Model {

	@Column(name = "id_jurnal")
	private String id_jurnal;

	@Column(name = "tanggal")
	private String tanggal;

	@Column(name = "bulan")
	private String bulan;

	@Column(name = "nama_kegiatan")
	private String nama_kegiatan;

	@Column(name = "tempat_kegiatan")
	private String tempat_kegiatan;

	public LocalJurnalAktifitas(String id_jurnal, String tanggal, String bulan, String nama_kegiatan,
			String tempat_kegiatan) {
		super();
		this.id_jurnal = id_jurnal;
		this.tanggal = tanggal;
		this.bulan = bulan;
		this.nama_kegiatan = nama_kegiatan;
		this.tempat_kegiatan = tempat_kegiatan;
	}

	/**
	 * ActiveAndroid needs this constructor to instantiate the rows loaded by getJurnalAktifitas.
	 */
	public LocalJurnalAktifitas() {
		super();
	}

	/**
	 * Lookup is an exact text match, so values that differ only in leading zeros, such as "3" and
	 * "03", do not match each other.
	 */
	public static List<LocalJurnalAktifitas> getJurnalAktifitas(String bln) {
		return new Select().from(LocalJurnalAktifitas.class).where("bulan=?", bln).execute();

	}

	public static void deleteJurnalAktifitas() {
		new Delete().from(LocalJurnalAktifitas.class).execute();
	}

	/**
	 * Unlike the no-argument overload, this removes only the rows of one bulan, so other groups
	 * stay cached.
	 */
	public static void deleteJurnalAktifitas(String bln) {
		new Delete().from(LocalJurnalAktifitas.class).where("bulan=?", bln).execute();
	}

	public String getBulan() {
		return bulan;
	}

	public String getId_jurnal() {
		return id_jurnal;
	}

	public String getNama_kegiatan() {
		return nama_kegiatan;
	}

	public String getTanggal() {
		return tanggal;
	}

	public String getTempat_kegiatan() {
		return tempat_kegiatan;
	}

}
