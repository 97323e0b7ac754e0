/*
 * Mutable holder for one text match: kitabID, namaPendek, bab, ayat and firman. It is filled
 * either all at once by the full constructor, or field by field through the setters after the
 * empty constructor.
 */
package dalvitia.bernardus.ekatolik.model;

public class dataSearch {

    int kitabID;
    String namaPendek;
    int bab, ayat;
    String firman;

    public dataSearch(int kitabID, String namaPendek, int bab, int ayat, String firman) {
        this.kitabID = kitabID;
        this.namaPendek = namaPendek;
        this.bab = bab;
        this.ayat = ayat;
        this.firman = firman;
    }

    /**
     * Leaves kitabID, bab and ayat at 0 and both strings null until the setters run.
     */
    public dataSearch() {

    }

    /**
     * Reads kitabID, although this getter and setter pair is named getKitab and setKitab rather
     * than after the field.
     */
    public int getKitab() {
        return kitabID;
    }

    public void setKitab(int kitabID) {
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
