/*
 * Holds one row of text and where it sits: a kitabID, a namaPendek string, bab and ayat numbers
 * and the firman string. The constructor sets all five together, and the getters and setters then
 * read or replace them one field at a time.
 */
package dalvitia.bernardus.ekatolik.model;

public class dataListHighlight {
    int kitabID;
    String namaPendek;
    int bab, ayat;
    String firman;

    /**
     * Keeps each argument as given with no checks, so null strings and zero or negative numbers
     * pass straight through.
     */
    public dataListHighlight(int kitabID, String namaPendek, int bab, int ayat, String firman) {
        this.kitabID = kitabID;
        this.namaPendek = namaPendek;
        this.bab = bab;
        this.ayat = ayat;
        this.firman = firman;
    }

    public int getKitabID() {
        return kitabID;
    }

    public void setKitabID(int kitabID) {
        this.kitabID = kitabID;
    }

    public String getNamaPendek() {
        return namaPendek;
    }

    public void setNamaPendek(String namaPendek) {
        this.namaPendek = namaPendek;
    }

    public int getBab() {
        return bab;
    }

    public void setBab(int bab) {
        this.bab = bab;
    }

    public int getAyat() {
        return ayat;
    }

    public void setAyat(int ayat) {
        this.ayat = ayat;
    }

    public String getFirman() {
        return firman;
    }

    public void setFirman(String firman) {
        this.firman = firman;
    }
}
