/*
 * Caches the subject list, each subject with its id, full name and abbreviation. The list is read
 * back in full and cleared in full, with no per-item update or delete.
 */
package com.quateren.androidwali.model.local;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "LocalMatpel")
public class LocalMatpel extends Model {
	@Column(name = "idMapel")
	private String idMapel;
	@Column(name = "mapel")
	private String mapel;
	@Column(name = "singkatan")
	private String singkatan;

	/**
	 * ActiveAndroid requires this constructor to rebuild objects from the rows returned by
	 * getAllmatpel.
	 */
	public LocalMatpel() {
		super();
	}

	public LocalMatpel(String idMapel, String mapel, String singkatan) {
		super();
		this.idMapel = idMapel;
		this.mapel = mapel;
		this.singkatan = singkatan;
	}

	/**
	 * No filter or ORDER BY is applied, so SQLite gives no guarantee about the order of the
	 * subjects.
	 */
	public static List<LocalMatpel> getAllmatpel() {
		return new Select().from(LocalMatpel.class).execute();

	}

	public static void deleteAllMatpel() {
		new Delete().from(LocalMatpel.class).execute();
	}

	public String getIdMapel() {
		return idMapel;
	}

	public String getMapel() {
		return mapel;
	}

	public String getSingkatan() {
		return singkatan;
	}

	
}
