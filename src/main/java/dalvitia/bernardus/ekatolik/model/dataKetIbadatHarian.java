/*
 * Holds one record of six strings: tgl, masa, hari, masa2, keterangan and perubahan. The
 * constructor fills all six, and each field has its own plain getter and setter with no parsing,
 * defaults or validation.
 */
package dalvitia.bernardus.ekatolik.model;

public class dataKetIbadatHarian {

    String tgl;
    String masa;
    String hari;
    String masa2;
    String keterangan;
    String perubahan;

    /**
     * The arguments come in the order tgl, masa, hari, masa2, keterangan, perubahan. All six are
     * Strings, so swapping any two still compiles and silently stores them in the wrong fields.
     */
    public dataKetIbadatHarian(String tgl,String masa,String hari, String masa2, String keterangan ,String perubahan) {
        this.tgl = tgl;
        this.masa = masa;
        this.hari = hari;
        this.masa2 = masa2;
        this.keterangan = keterangan;
        this.perubahan = perubahan;

    }


    /**
     * Getters return stored values unchanged, null included.
     */
    public String getTgl() {
        return tgl;
    }

    public void setTgl(String tgl) {this.tgl = tgl;}

    public String getMasa() {
        return masa;
    }

    public void setMasa(String masa) {this.masa = masa;}

    public String getHari() {
        return hari;
    }

    public void setHari(String hari) {
        this.hari = hari;
    }

    public String getMasa2() { return masa2; }

    public void setMasa2(String masa2) { this.masa2 = masa2; }

    public String getKeterangan() {
        return keterangan;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }

    public String getPerubahan() {
        return perubahan;
    }

    public void setPerubahan(String perubahan) {
        this.perubahan = perubahan;
    }
}
