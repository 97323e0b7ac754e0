package dalvitia.bernardus.ekatolik.model;

/**
 * Holder for one bookmark: bookmarkID, ayat and waktuBuat. The time stays a String and is never
 * parsed here.
 */
public class dataBookmark {
    /**
     * Fields are package-private, so classes in this package can bypass the setters.
     */
    int bookmarkID;
    String ayat;
    String waktuBuat;

    public dataBookmark(int bookmarkID, String ayat, String waktuBuat) {
        this.bookmarkID = bookmarkID;
        this.ayat = ayat;
        this.waktuBuat = waktuBuat;
    }

    // getter method bookmarkID
    public int getBookmarkID() {
        return this.bookmarkID;
    }
    //setter method bookmarkID
    public void setBookmarkID(int bookmarkID) {
        this.bookmarkID = bookmarkID;
    }
    // getter method ayat
    public String getAyat() {
        return this.ayat;
    }
    //setter method ayat
    public void setAyat(String ayat) {
        this.ayat = ayat;
    }
    // getter method waktuBuat
    public String getWaktuBuat() {
        return this.waktuBuat;
    }
    //setter method waktuBuat
    public void setWaktuBuat(String waktuBuat) {
        this.waktuBuat = waktuBuat;
    }
}
