package dalvitia.bernardus.ekatolik.model;

/**
 * Holder for kitabID, namaPendek, bab, ayat and firman.
 */
public class dataHistory {
    int kitabID;
    String namaPendek;
    int bab;
    int ayat;
    String firman;

    /**
     * bab and ayat are both ints, so swapping them compiles and stores each in the other's field.
     */
    public dataHistory(int kitabID, String namaPendek, int bab, int ayat,String firman) {
        this.kitabID = kitabID;
        this.namaPendek = namaPendek;
        this.bab = bab;
        this.ayat = ayat;
        this.firman = firman;
    }

    /**
     * Leaves the int fields at 0 and the String fields null until the setters fill them.
     */
    public dataHistory(){

    }

    // getter method kitabID
    public int getKitab() {
        return this.kitabID;
    }
    //setter method kitabID
    public void setKitab(int kitabID) {
        this.kitabID = kitabID;
    }
    //getter method namaPendek
    public String getNamaPendek() {
        return this.namaPendek;
    }
    //setter method namaPendek
    public void setNamaPendek(String _namaPendek) {
        this.namaPendek = _namaPendek;
    }
    //getter method bab
    public int getBab() {
        return this.bab;
    }
    //setter method bab
    public void setBab(int bab) {
        this.bab = bab;
    }
    //getter method ayat
    public int getAyat() {
        return this.ayat;
    }
    //setter method ayat
    public void setAyat(int ayat) {
        this.ayat = ayat;
    }

    //getter method firman
    public String getFirman() {
        return this.firman;
    }
    //setter method firman
    public void setFirman(String firman) {
        this.firman = firman;
    }

}
