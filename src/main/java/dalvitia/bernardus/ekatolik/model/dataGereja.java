package dalvitia.bernardus.ekatolik.model;

/**
 * Holder for a gereja record. Most text getters show "-" in place of an empty value.
 */
public class dataGereja {


	int gerejaID;
	String jenis;
	String nama;
	String kota;
	String alamat;
	String telp;
	String fax;
	String keterangan;
	String latitude;
	String longitude;
	String url;
	String jadwal;

	/**
	 * Parameter order is nama, alamat, kota, which differs from the field order. Ten String
	 * arguments follow one another, so a shifted argument compiles and lands in the wrong field.
	 */
	public dataGereja(int gerejaID, String jenis,
	                  String nama, String alamat,
	                  String kota,
	                  String telp,
	                  String fax,
	                  String keterangan,
	                  String latitude,
	                  String longitude,
	                  String url,
	                  String jadwal) {
		this.gerejaID = gerejaID;
		this.jenis = jenis;
		this.kota = kota;
		this.nama = nama;
		this.alamat = alamat;
		this.telp = telp;
		this.fax = fax;
		this.keterangan = keterangan;
		this.latitude = latitude;
		this.longitude = longitude;
		this.url = url;
		this.jadwal = jadwal;
	}

	/**
	 * @return the gerejaID
	 */
	public int getGerejaID() {
		return gerejaID;
	}
	/**
	 * @param gerejaID the gerejaID to set
	 */
	public void setGerejaID(int gerejaID) {
		this.gerejaID = gerejaID;
	}
	/**
	 * @return the jenis
	 */
	public String getJenis() {
		return jenis;
	}
	/**
	 * @param jenis the jenis to set
	 */
	public void setJenis(String jenis) {
		this.jenis = jenis;
	}
	/**
	 * @return the kota
	 */
	public String getKota() {
		// isEmpty needs a non-null value. A null kota throws NullPointerException here rather than
		// becoming "-". The same holds for the other "-" getters.
		if(!(kota.isEmpty())){
			return kota;
		}else{
			return "-";
		}
	}
	/**
	 * @param kota the kota to set
	 */
	public void setKota(String kota) {
		this.kota = kota;
	}
	/**
	 * @return the nama
	 */
	public String getNama() {
		if(!nama.isEmpty()){
			return nama;
		}else{
			return "-";
		}
	}
	/**
	 * @param nama the nama to set
	 */
	public void setNama(String nama) {
		this.nama = nama;
	}
	/**
	 * @return the alamat
	 */
	public String getAlamat() {
		if(!alamat.isEmpty()){
			return alamat;
		}else{
			return "-";
		}
	}
	/**
	 * @param alamat the alamat to set
	 */
	public void setAlamat(String alamat) {
		this.alamat = alamat;
	}
	/**
	 * @return the telp
	 */
	public String getTelp() {
		if(!telp.isEmpty()){
			return telp;
		}else{
			return "-";
		}
	}
	/**
	 * @param telp the telp to set
	 */
	public void setTelp(String telp) {
		this.telp = telp;
	}
	/**
	 * @return the fax
	 */
	public String getFax() {
		if(!fax.isEmpty()){
			return fax;
		}else{
			return "-";
		}
	}
	/**
	 * @param fax the fax to set
	 */
	public void setFax(String fax) {
		this.fax = fax;
	}
	/**
	 * @return the keterangan
	 */
	public String getKeterangan() {
		if(!keterangan.isEmpty()){
			return keterangan;
		}else{
			return "-";
		}
	}
	/**
	 * @param keterangan the keterangan to set
	 */
	public void setKeterangan(String keterangan) {
		this.keterangan = keterangan;
	}

	/**
	 * @return the latitude
	 */
	public String getLatitude() {
		// latitude and longitude come back raw, with no "-" substitution, so an empty value stays
		// empty.
		return latitude;
	}
	/**
	 * @param latitude the latitude to set
	 */
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * @return the longitude
	 */
	public String getLongitude() {
		return longitude;
	}
	/**
	 * @param longitude the longitude to set
	 */
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	/**
	 * @return the url
	 */
	public String getUrl() {
		// An empty url is returned as "-", so a caller checking for no url must compare against
		// "-", not test isEmpty.
		if(!url.isEmpty()){
			return url;
		}else{
			return "-";
		}
	}
	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * @return the jadwal
	 */
	public String getJadwal() {
		if(!jadwal.isEmpty()){
			return jadwal;
		}else{
			return "-";
		}
	}
	/**
	 * @param jadwal the jadwal to set
	 */
	public void setJadwal(String jadwal) {
		this.jadwal = jadwal;
	}

}
