/*
 * Describes one choosable subject entry with its teacher and class, plus a selected marker. Only
 * selected can change after construction, through setSelected, so a list of these can toggle
 * choices while the other fields stay fixed.
 */
package com.quateren.androidwali.model.local;

public class ModelPilihMapel {
    private String idSubTerkait;
    private String namaMapel;
    private String namaKelas;
    private String namaGuru;
    /**
     * Selection state kept as a String rather than a boolean, so any check must compare its text
     * with equals.
     */
    private String selected;

    public ModelPilihMapel(String idSubTerkait, String namaMapel, String namaKelas, String namaGuru, String selected) {
        this.idSubTerkait = idSubTerkait;
        this.namaMapel = namaMapel;
        this.namaKelas = namaKelas;
        this.namaGuru = namaGuru;
        this.selected = selected;
    }

    public String getIdSubTerkait() {
        return idSubTerkait;
    }

    public String getNamaGuru() {
        return namaGuru;
    }

    public String getNamaKelas() {
        return namaKelas;
    }

    public String getNamaMapel() {
        return namaMapel;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
