package dalvitia.bernardus.ekatolik.model;

/**
 * Bookmark holder like dataBookmark, with the extra isiAyat field. It is a separate class, so
 * changes to one do not reach the other.
 */
public class dataListBookmark {

    int bookmarkID; //ID BOOKMARK
    String ayat;
    String isiAyat; // Text dari Ayat
    String waktuBuat; //Waktu dibuatnya bookmark

    public String getWaktuBuat() {
        return waktuBuat;
    }

    public void setWaktuBuat(String waktuBuat) {
        this.waktuBuat = waktuBuat;
    }



    /**
     * Argument order is bookmarkID, ayat, isiAyat, waktuBuat. The three Strings can be swapped
     * without a compile error, which would put the verse text where ayat is expected.
     */
    public dataListBookmark(int bookmarkID, String ayat, String isiAyat, String waktuBuat) {
        this.bookmarkID = bookmarkID;
        this.ayat = ayat;
        this.isiAyat = isiAyat;
        this.waktuBuat = waktuBuat;
    }


    // getter BookmarkID
    public int getBookmarkID() {
        return this.bookmarkID;
    }
    // setter BookmarkID
    public void setBookmarkID(int bookmarkID) {
        this.bookmarkID = bookmarkID;
    }
    // getter ayat
    public String getAyat() {
        return this.ayat;
    }
    // setter ayat
    public void setAyat(String ayat) {
        this.ayat = ayat;
    }
    // getter text ayat
    public String getIsiAyat() {
        return this.isiAyat;
    }
    // setter text ayat
    public void setIsiAyat(String _isiAyat) {
        this.isiAyat = _isiAyat;
    }
}
