/*
 * Holds a selectable list of bulan entries whose selected column is text, with "pilih" marking a
 * chosen entry and "not" an unchosen one. Selection changes through table-wide updates: notSelect
 * clears every row and setSelectedBulan marks the rows with a given idbulan. Calling them in that
 * order leaves only that entry chosen.
 */
package com.quateren.androidwali.model.local;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;

import java.util.List;

/**
 * The idBulan field is mapped to the idbulan column, so queries must use "idbulan".
 */
@Table(name = "LocalListBulan")
public class LocalListBulan extends Model {
	@Column(name = "idbulan")
	private String idBulan;
	@Column(name = "nama")
	private String nama;
	@Column(name = "selected")
	private String selected;
	
	public LocalListBulan() {
		super();
	}

	public static List<LocalListBulan> findByselected(String id) {
		return new Select().from(LocalListBulan.class).where("idbulan =?", id)
				.execute();

	}
	
	

	public static List<LocalListBulan> getAllListBulan() {
		// Sorting "selected" descending compares text, and 'p' sorts after 'n', so "pilih" rows
		// come before "not" rows and the chosen entry is listed first.
		return new Select().from(LocalListBulan.class).orderBy("selected DESC")
				.execute();
	}

	public static void setSelectedBulan(String id) {
		new Update(LocalListBulan.class).set("selected =?", "pilih")
				.where("idbulan =?", id).execute();
	}
	
	public static void notSelect() {
		new Update(LocalListBulan.class).set("selected =?", "not").execute();
	}

	public static void deleteAllListBulan() {
		new Delete().from(LocalListBulan.class).execute();
	}

	public String getIdBulan() {
		return idBulan;
	}

	public String getNama() {
		return nama;
	}

	public String getSelected() {
		return selected;
	}
	public void setSelected(String selected){
		this.selected=selected;
	}
}
