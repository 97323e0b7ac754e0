/*
 * Holds one prayer-list entry as a mutable record: an int doaID and urutan plus nama and isi
 * strings, all set by the constructor and exposed through plain getters and setters.
 */
package dalvitia.bernardus.ekatolik.model;

public class dataKumpulanDoa {

    int doaID;
    String nama;
    int urutan;
    String isi;

    /**
     * doaID and urutan are both ints, and nama and isi are both Strings, so swapping either pair
     * still compiles silently.
     */
    public dataKumpulanDoa(int doaID, String nama, int urutan, String isi) {
        this.doaID = doaID;
        this.nama = nama;
        this.urutan = urutan;
        this.isi = isi;
    }

    public int getDoaID() {
        return doaID;
    }

    public void setDoaID(int doaID) {
        this.doaID = doaID;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public int getUrutan() {
        return urutan;
    }

    public void setUrutan(int urutan) {
        this.urutan = urutan;
    }

    public String getIsi() {
        return isi;
    }

    public void setIsi(String isi) {
        this.isi = isi;
    }
}
