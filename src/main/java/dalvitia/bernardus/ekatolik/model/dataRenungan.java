/*
 * Holds one reflection as set in the constructor. Only judul and tanggal have getters, and the
 * fields are package-private, so other classes in this package can read them directly.
 */
package dalvitia.bernardus.ekatolik.model;

/**
 * Holder for one daily reflection: renunganID, judul, tanggal (yyyy-MM-dd) and isiRenungan.
 */
public class dataRenungan {

    int renunganID;
    String judul;
    String tanggal;
    String isiRenungan;

    public dataRenungan(int renunganID, String judul, String tanggal, String isiRenungan) {
        this.renunganID = renunganID;
        this.judul = judul;
        this.tanggal = tanggal;
        this.isiRenungan = isiRenungan;
    }

    public String getJudul() {
        return judul;
    }

    public String getTanggal() {
        return tanggal;
    }
}
