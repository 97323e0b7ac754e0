/*
 * Opens the bundled SQLite file through SQLiteAssetHelper and answers the app's queries on it with
 * parameterized rawQuery calls, mapping each row into a model object by column position. Highlight
 * and bookmark calls pass through to a MyUserDatabase created in the constructor, and the history
 * and prayer lists also read TinyDB. Two private helpers, getSatuString and getListString, serve
 * the single-value and single-column lookups. Only pujisyukur, iklan and pengumuman are written
 * to, and every method closes its cursors before returning normally.
 */
package dalvitia.bernardus.ekatolik.databaselib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import dalvitia.bernardus.ekatolik.helper.TinyDB;
import dalvitia.bernardus.ekatolik.model.dataAyat;
import dalvitia.bernardus.ekatolik.model.dataBuku;
import dalvitia.bernardus.ekatolik.model.dataGereja;
import dalvitia.bernardus.ekatolik.model.dataHistory;
import dalvitia.bernardus.ekatolik.model.dataIklan;
import dalvitia.bernardus.ekatolik.model.dataKalender;
import dalvitia.bernardus.ekatolik.model.dataKetIbadatHarian;
import dalvitia.bernardus.ekatolik.model.dataKumpulanDoa;
import dalvitia.bernardus.ekatolik.model.dataListBookmark;
import dalvitia.bernardus.ekatolik.model.dataListHighlight;
import dalvitia.bernardus.ekatolik.model.dataOrangKudus;
import dalvitia.bernardus.ekatolik.model.dataPengumuman;
import dalvitia.bernardus.ekatolik.model.dataSearch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Database utama (Alkitab, doa, artikel, kalender liturgi, orang kudus, gereja, Puji Syukur, iklan,
 * pengumuman, ibadat harian), disalin dari assets/databases. Highlight, bookmark dan catatan ada di
 * MyUserDatabase: method dengan nama yang sama di sini meneruskan ke sana.
 */
public class MyDatabase extends SQLiteAssetHelper {

	/**
	 * SQLiteAssetHelper copies the asset file with this name on first open; it compares the
	 * version number when deciding on an upgrade.
	 */
	private static final String DATABASE_NAME = "ekatolik-v3.sqlite";
	private static final int DATABASE_VERSION = 1;

	// tanda iklan/pengumuman yang belum dibaca, dibaca oleh IklanAdapter dan PengumumanAdapter
	private static final String BELUM_DIBACA = " (belum dibaca)";

	private Context context;
	private MyUserDatabase userDatabase;

	public MyDatabase(Context context) {

		super(context, DATABASE_NAME, null, DATABASE_VERSION);

		this.context = context;
		// The user database receives this helper as well as the context.
		this.userDatabase = new MyUserDatabase(context, this);

	}

	// ===== Alkitab =====

	public String namaPendekToNamaPanjang(String namaPendek) {
		return getSatuString("select namaPanjang from daftarkitab where namaPendek=?", namaPendek);
	}

	public String namaPanjangToNamaPendek(String namaPanjang) {
		return getSatuString("select namaPendek from daftarkitab where namaPanjang=?", namaPanjang);
	}

	/**
	 * filter: 0 semua, 1 Perjanjian Lama, 2 Deuterokanonika, 3 Perjanjian Baru (urutan array "kitab",
	 * sama dengan kolom tipe). order: 0 urutan Alkitab, 1 nama A-Z. Isi: "namaPanjang;namaPendek".
	 */
	public Map<Integer, String> getMapAllStrNamaPanjang(int filter, int order, String search) {

		Map<Integer, String> map = new LinkedHashMap<Integer, String>();

		// The test (?='0' or tipe=?) lets one statement serve every filter. With filter 0 the
		// first test is true for every row. With filter 2 it reads '2'='0' or tipe='2', which
		// keeps only that group. The order column is spliced in, but only as one of two fixed
		// names.
		String selectQuery = "select namaPanjang,namaPendek from daftarkitab "
				+ "where (?='0' or tipe=?) and namaPanjang like ? "
				+ "order by " + (order == 1 ? "namaPanjang" : "urutan");

		Cursor cursor = getReadableDatabase().rawQuery(selectQuery,
				new String[]{"" + filter, "" + filter, "%" + search + "%"});

		while (cursor.moveToNext()) {
			// Keys run 0, 1, 2 and so on in row order, because each key is the map size before the
			// put, and LinkedHashMap iterates in insertion order.
			map.put(map.size(), cursor.getString(0) + ";" + cursor.getString(1));
		}

		cursor.close();

		return map;
	}

	public List<String> getNoBabFromNamaPanjang(String namaPanjang) {
		// The subquery turns the long name into its short name, so a long name missing from
		// daftarkitab gives an empty list.
		return getListString("select distinct bab from kitab "
				+ "where namaPendek=(select namaPendek from daftarkitab where namaPanjang=?) order by bab", namaPanjang);
	}

	public List<String> getNoAyatFromNamaPendek(String namaPendek, String bab) {
		return getListString("select ayat from kitab where namaPendek=? and bab=? order by ayat", namaPendek, bab);
	}

	/**
	 * namaPendek -> daftar bab dipisah koma, satu isi per bab ("1,2,3").
	 */
	public Map<String, String> indexFromNamaPendek() {

		Map<String, String> index = new HashMap<String, String>();

		// The inner distinct select feeds group_concat one entry per chapter. Books with no rows
		// in kitab are missing from the map, so get returns null for them.
		Cursor cursor = getReadableDatabase().rawQuery("select namaPendek,group_concat(bab) "
				+ "from (select distinct namaPendek,bab from kitab order by namaPendek,bab) group by namaPendek", null);

		while (cursor.moveToNext()) {
			index.put(cursor.getString(0), cursor.getString(1));
		}

		cursor.close();

		return index;
	}

	/**
	 * lastOpen "Mat;1;1" -> kitabID ayat itu sebagai teks ("" bila tidak ada).
	 */
	public String getKitabID(String lastOpen) {
		// lastOpen must split on ';' into at least three parts (short name, chapter, verse); fewer
		// parts end in an index exception.
		String[] pos = lastOpen.split(";");
		String kitabID = getSatuString("select kitabID from kitab where namaPendek=? and bab=? and ayat=?",
				pos[0], pos[1], pos[2]);
		// Turns the null that getSatuString returns for a missing row into the empty string.
		return kitabID == null ? "" : kitabID;
	}

	/**
	 * Ayat-ayat satu bab dengan judul perikop; warna diisi dengan semua highlight (kitabID -> warna),
	 * ayat tanpa highlight mendapat "000000".
	 */
	public List<dataAyat> getAllCustomStrBab(String kitab, int bab, Map<Integer, String> warna) {

		List<dataAyat> listAyat = new ArrayList<dataAyat>();

		// The caller's map is cleared and refilled with all highlights, so it is both the lookup
		// used below and output that the caller keeps.
		warna.clear();
		warna.putAll(userDatabase.getWarna());

		Cursor cursor = getReadableDatabase().rawQuery("select kitabID,namaPendek,bab,ayat,firman,judul "
				+ "from kitab where namaPendek=? and bab=? order by ayat", new String[]{kitab, "" + bab});

		while (cursor.moveToNext()) {
			// The map is looked up by the verse's kitabID; the int column value boxes to an
			// Integer that matches the map's key type.
			String warnaAyat = warna.get(cursor.getInt(0));
			listAyat.add(new dataAyat(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3),
					cursor.getString(4), cursor.getString(5), warnaAyat == null ? "000000" : warnaAyat));
		}

		cursor.close();

		return listAyat;
	}

	/**
	 * Ayat-ayat di TinyDB "history" (kitabID, terbaru di depan), dalam urutan itu.
	 */
	public List<dataHistory> getAllCustomHistory() {

		List<dataHistory> listHistory = new ArrayList<dataHistory>();

		// Runs one query per stored kitabID and keeps the stored order. An ID that no longer has a
		// row in kitab is skipped rather than added as an empty entry.
		for (String kitabID : new TinyDB(context).getListString("history")) {

			Cursor cursor = getReadableDatabase().rawQuery("select kitabID,namaPendek,bab,ayat,firman "
					+ "from kitab where kitabID=?", new String[]{kitabID});

			if (cursor.moveToFirst()) {
				listHistory.add(new dataHistory(cursor.getInt(0), cursor.getString(1), cursor.getInt(2),
						cursor.getInt(3), cursor.getString(4)));
			}

			cursor.close();
		}

		return listHistory;
	}

	public List<dataSearch> getAllCustomSearch(String kata, boolean perjBaru, boolean deutero, boolean perjLama) {

		List<dataSearch> listSearch = new ArrayList<dataSearch>();

		// tipe: 1 Perjanjian Lama, 2 Deuterokanonika, 3 Perjanjian Baru
		String tipe = "0" + (perjLama ? ",1" : "") + (deutero ? ",2" : "") + (perjBaru ? ",3" : "");

		Cursor cursor = getReadableDatabase().rawQuery("select kitabID,kitab.namaPendek,bab,ayat,firman "
				+ "from kitab,daftarkitab where kitab.namaPendek=daftarkitab.namaPendek "
				+ "and firman like ? and tipe in (" + tipe + ") "
				+ "order by urutan,bab,ayat", new String[]{"%" + kata + "%"});

		while (cursor.moveToNext()) {
			listSearch.add(new dataSearch(cursor.getInt(0), cursor.getString(1), cursor.getInt(2),
					cursor.getInt(3), cursor.getString(4)));
		}

		cursor.close();

		return listSearch;
	}

	/**
	 * Teks dari referensi seperti "Mat 1:2-4,7" (ayat digabung dengan spasi); tanpa ":" seluruh bab.
	 */
	public String textAlkitabdariAyat(String ayat) {

		// For "Mat 1:2-4,7" the text before ':' splits on the space into book "Mat" and chapter
		// "1", and the text after it splits on commas into "2-4" and "7".
		String[] kitabBab = ayat.split(":")[0].split(" ");
		// Without ':' the range 1-999 is used, which takes the whole chapter.
		String[] bagian = ayat.contains(":") ? ayat.split(":")[1].split(",") : new String[]{"1-999"};
		String text = "";

		for (String b : bagian) {

			// "2-4" gives 2 to 4. A single "7" gives one element, so using the last element as the
			// upper bound makes the range 7 to 7.
			String[] dariSampai = b.split("-");

			Cursor cursor = getReadableDatabase().rawQuery("select firman from kitab "
					+ "where namaPendek=? and bab=? and ayat between ? and ? order by ayat",
					new String[]{kitabBab[0], kitabBab[1], dariSampai[0], dariSampai[dariSampai.length - 1]});

			while (cursor.moveToNext()) {
				// Verses from all ranges are joined with single spaces, with none before the
				// first.
				text += (text.isEmpty() ? "" : " ") + cursor.getString(0);
			}

			cursor.close();
		}

		return text;
	}

	// ===== Highlight dan bookmark: diteruskan ke MyUserDatabase =====

	public void setHighlight(int kitabID, String warna) {
		userDatabase.setHighlight(kitabID, warna);
	}

	public void setUnhighlight(int kitabID) {
		userDatabase.setUnhighlight(kitabID);
	}

	public void setBookmark(String ayat) {
		userDatabase.setBookmark(ayat);
	}

	public void setUnbookmark(int bookmarkID) {
		userDatabase.setUnbookmark(bookmarkID);
	}

	public List<dataListBookmark> getAllCustomBookmark() {
		return userDatabase.getAllCustomBookmark();
	}

	public List<dataListHighlight> getAllCustomHighlight() {
		return userDatabase.getAllCustomHighlight();
	}

	/**
	 * Mengisi index (kitabID, terbaru di depan) dan data (kitabID -> warna) lalu memberi daftar
	 * highlight.
	 */
	public List<dataListHighlight> getAllCustomHighlightFromFirebase(ArrayList<String> index, Map<Integer, String> data) {
		// Both arguments are cleared and refilled in place, so the caller's own list and map hold
		// the result; the returned list is a separate query on the same user database.
		index.clear();
		index.addAll(userDatabase.getIndexDataHighlight());
		data.clear();
		data.putAll(userDatabase.getDataHighlight());
		return userDatabase.getAllCustomHighlight();
	}

	// ===== Doa dan artikel =====

	public String getArtikelDariJudul(String judul) {
		// A missing title yields "" rather than null.
		String isi = getSatuString("select isi from artikel where judul=?", judul);
		return isi == null ? "" : isi;
	}

	/**
	 * Returns null when doaID has no row, as do the two lookups that follow.
	 */
	public String getIsiDoa(String doaID) {
		return getSatuString("select isi from doa where doaID=?", doaID);
	}

	public String getJudulDoa(String doaID) {
		return getSatuString("select nama from doa where doaID=?", doaID);
	}

	public String getDoaIDDariNama(String nama) {
		return getSatuString("select doaID from doa where nama=?", nama);
	}

	/**
	 * Doa yang namanya memuat filter (null = semua), favorit (TinyDB "FavKumpulanDoa") di depan
	 * dengan isi "fave", lalu yang lain, masing-masing menurut urutan.
	 */
	public List<dataKumpulanDoa> getAllCustomDoa(String filter) {

		List<dataKumpulanDoa> listFave = new ArrayList<dataKumpulanDoa>();
		List<dataKumpulanDoa> listLain = new ArrayList<dataKumpulanDoa>();
		// The stored string is split on commas into the favorite doaIDs.
		List<String> fave = Arrays.asList(new TinyDB(context).getString("FavKumpulanDoa", "").split(","));

		Cursor cursor = getReadableDatabase().rawQuery("select doaID,nama,urutan from doa "
				+ "where nama like ? order by urutan", new String[]{"%" + (filter == null ? "" : filter) + "%"});

		while (cursor.moveToNext()) {
			// doaID is read as text so it can be compared with the stored strings.
			if (fave.contains(cursor.getString(0))) {
				listFave.add(new dataKumpulanDoa(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), "fave"));
			} else {
				listLain.add(new dataKumpulanDoa(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), ""));
			}
		}

		cursor.close();

		// Favorites come first and the rest after, each group in the urutan order from the query.
		listFave.addAll(listLain);

		return listFave;
	}

	// ===== Kalender liturgi dan orang kudus =====

	/**
	 * Kalender satu tanggal (yyyy-MM-dd), null bila tidak ada.
	 */
	public dataKalender getCustomKalenderDetail(String tanggal) {

		// Stays null unless a row exists for the date.
		dataKalender kalender = null;

		Cursor cursor = getReadableDatabase().rawQuery("select tanggal,judulMinggu,ketMinggu,peringatan,"
				+ "bacaanPertama,judulBacaanPertama,teksBacaanPertama,mazmurTanggapan,mazmurRefren,mazmurTeksRefren,"
				+ "teksMazmur,bacaanKedua,judulBacaanKedua,teksBacaanKedua,baitPengantarInjil,teksPengantarInjil,"
				+ "bacaanInjil,judulBacaanInjil,teksBacaanInjil,hariIndo,formattedTanggal,warna "
				+ "from kalender where tanggal=?", new String[]{tanggal});

		if (cursor.moveToFirst()) {
			// Column positions 0 to 21 follow the select list and must stay in the same order as
			// the dataKalender constructor's parameters.
			kalender = new dataKalender(cursor.getString(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
					cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10),
					cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getString(14),
					cursor.getString(15), cursor.getString(16), cursor.getString(17), cursor.getString(18),
					cursor.getString(19), cursor.getString(20), cursor.getString(21));
		}

		cursor.close();

		return kalender;
	}

	/**
	 * tanggal (yyyy-MM-dd) -> warna liturgi ("Hijau", "Merah", "Ungu", "Putih").
	 */
	public Map<String, String> getAllWarnaKalenderLiturgi() {

		Map<String, String> warna = new HashMap<String, String>();

		// Loads every date in one pass; if a tanggal appears twice, the color from the later row
		// wins.
		Cursor cursor = getReadableDatabase().rawQuery("select tanggal,warna from kalender", null);

		while (cursor.moveToNext()) {
			warna.put(cursor.getString(0), cursor.getString(1));
		}

		cursor.close();

		return warna;
	}

	/**
	 * Orang kudus yang diperingati pada tgl dan bulan ("dd", "MM").
	 */
	public List<dataOrangKudus> getAllOrangKudus(String tgl, String bulan) {
		return getListOrangKudus("where tgl=? and bulan=? order by orangKudusID", tgl, bulan);
	}

	/**
	 * Orang kudus yang namanya memuat filter, menurut nama.
	 */
	public List<dataOrangKudus> getAllRiwayatOrangKudus(String filter) {
		// The filter is wrapped as %filter%; the adapter passes "" to list every saint.
		return getListOrangKudus("where nama like ? order by nama", "%" + filter + "%");
	}

	public dataOrangKudus getRiwayatOrangKudus(int orangKudusID) {
		List<dataOrangKudus> list = getListOrangKudus("where orangKudusID=?", "" + orangKudusID);
		// Gives the first matching row, or null when the ID is absent.
		return list.isEmpty() ? null : list.get(0);
	}

	private List<dataOrangKudus> getListOrangKudus(String where, String... args) {

		List<dataOrangKudus> listOrangKudus = new ArrayList<dataOrangKudus>();

		// The where text is appended to a fixed select and args are bound to its placeholders, so
		// each caller must pass one argument per '?'.
		Cursor cursor = getReadableDatabase().rawQuery("select orangKudusID,nama,riwayat from orangkudus " + where, args);

		while (cursor.moveToNext()) {
			listOrangKudus.add(new dataOrangKudus(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
		}

		cursor.close();

		return listOrangKudus;
	}

	/**
	 * Keterangan ibadat harian satu tanggal (yyyy-MM-dd), null bila tidak ada.
	 */
	public dataKetIbadatHarian getKetIbadatHarian(String tgl) {

		dataKetIbadatHarian ket = null;

		Cursor cursor = getReadableDatabase().rawQuery("select tgl,masa,hari,masa2,keterangan,perubahan "
				+ "from ibadatharian where tgl=?", new String[]{tgl});

		if (cursor.moveToFirst()) {
			ket = new dataKetIbadatHarian(cursor.getString(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4), cursor.getString(5));
		}

		cursor.close();

		return ket;
	}

	// ===== Gereja =====

	/**
	 * Gereja yang nama atau kotanya memuat filter (null = semua), dikelompokkan per kota.
	 */
	public List<dataGereja> getAllGereja(String filter) {
		String f = "%" + (filter == null ? "" : filter) + "%";
		// The same pattern fills both placeholders, so a match on either the name or the city
		// keeps the row.
		return getListGereja("where nama like ? or kota like ? order by kota,nama", f, f);
	}

	public dataGereja getInfoGereja(String gerejaID) {
		List<dataGereja> list = getListGereja("where gerejaID=?", gerejaID);
		return list.isEmpty() ? null : list.get(0);
	}

	private List<dataGereja> getListGereja(String where, String... args) {

		List<dataGereja> listGereja = new ArrayList<dataGereja>();

		Cursor cursor = getReadableDatabase().rawQuery("select gerejaID,jenis,nama,alamat,kota,telp,fax,"
				+ "keterangan,latitude,longitude,url,jadwal from gereja " + where, args);

		while (cursor.moveToNext()) {
			listGereja.add(new dataGereja(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
					cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10),
					cursor.getString(11)));
		}

		cursor.close();

		return listGereja;
	}

	// ===== Puji Syukur =====

	public void resetPujiSyukur() {
		// Deletes every row; callers then refill the table with simpanBaruPujiSyukur, one song per
		// call.
		getWritableDatabase().delete("pujisyukur", null, null);
	}

	public void simpanBaruPujiSyukur(int bukuID, String no, String judul, String kategori) {

		ContentValues cv = new ContentValues();

		cv.put("bukuID", bukuID);
		cv.put("no", no);
		cv.put("judul", judul);
		cv.put("kategori", kategori);

		getWritableDatabase().insert("pujisyukur", null, cv);
	}

	/**
	 * Lagu yang nomor atau judulnya memuat filter (null = semua), dikelompokkan per kategori.
	 */
	public List<dataBuku> getAllCustomPujiSyukur(String filter) {

		List<dataBuku> listBuku = new ArrayList<dataBuku>();
		// A null filter is treated as empty, so every song matches.
		String f = "%" + (filter == null ? "" : filter) + "%";

		Cursor cursor = getReadableDatabase().rawQuery("select bukuID,no,judul,kategori from pujisyukur "
				+ "where no like ? or judul like ? order by kategori,bukuID", new String[]{f, f});

		while (cursor.moveToNext()) {
			listBuku.add(new dataBuku(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
		}

		cursor.close();

		return listBuku;
	}

	// ===== Iklan dan pengumuman =====

	/**
	 * Iklan terbaru di depan; judul yang belum dibaca diakhiri " (belum dibaca)".
	 */
	public List<dataIklan> getAllIklan() {

		List<dataIklan> listIklan = new ArrayList<dataIklan>();

		Cursor cursor = getReadableDatabase().rawQuery("select iklanID,judul,dibaca from iklan order by iklanID desc", null);

		while (cursor.moveToNext()) {
			// dibaca 0 marks an unread entry, so the suffix is added to the title the list shows;
			// for example, "Retret" becomes "Retret (belum dibaca)".
			listIklan.add(new dataIklan(cursor.getInt(0), cursor.getString(1) + (cursor.getInt(2) == 0 ? BELUM_DIBACA : "")));
		}

		cursor.close();

		return listIklan;
	}

	public String getIsiIklan(int iklanID) {
		return getSatuString("select isi from iklan where iklanID=?", "" + iklanID);
	}

	public void setIklanDibaca(int iklanID) {
		// Sets the flag that getAllIklan checks, so the suffix is gone on the next load.
		getWritableDatabase().execSQL("update iklan set dibaca=1 where iklanID=?", new Object[]{iklanID});
	}

	/**
	 * Pengumuman terbaru di depan; judul yang belum dibaca diakhiri " (belum dibaca)".
	 */
	public List<dataPengumuman> getAllPengumuman() {

		List<dataPengumuman> listPengumuman = new ArrayList<dataPengumuman>();

		Cursor cursor = getReadableDatabase().rawQuery("select pengumumanID,judul,dibaca from pengumuman order by pengumumanID desc", null);

		while (cursor.moveToNext()) {
			listPengumuman.add(new dataPengumuman(cursor.getInt(0), cursor.getString(1) + (cursor.getInt(2) == 0 ? BELUM_DIBACA : "")));
		}

		cursor.close();

		return listPengumuman;
	}

	public String getIsiPengumuman(int pengumumanID) {
		return getSatuString("select isi from pengumuman where pengumumanID=?", "" + pengumumanID);
	}

	public void setPengumumanDibaca(int pengumumanID) {
		// Same as for iklan: getAllPengumuman stops adding the suffix once this row has dibaca=1.
		getWritableDatabase().execSQL("update pengumuman set dibaca=1 where pengumumanID=?", new Object[]{pengumumanID});
	}

	// ===== bantuan =====

	// kolom pertama baris pertama, null bila tidak ada
	private String getSatuString(String selectQuery, String... args) {
		Cursor cursor = getReadableDatabase().rawQuery(selectQuery, args);
		// With no row the result is null; each caller decides whether to turn it into "".
		String hasil = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return hasil;
	}

	/**
	 * Collects column 0 of every row in query order; a query with no rows gives an empty list.
	 */
	private List<String> getListString(String selectQuery, String... args) {
		List<String> list = new ArrayList<String>();
		Cursor cursor = getReadableDatabase().rawQuery(selectQuery, args);
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		cursor.close();
		return list;
	}

}
