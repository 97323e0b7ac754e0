/*
 * Plain holder for one parsed item, with the text fields deskripsi, linkHQ, linkLQ, pembawa,
 * bacaan and judul plus durasi as a float, each read and set through a matching accessor pair.
 */
package dalvitia.bernardus.ekatolik.xmlparser;

public class StackSite {
    // Attributes
    private String deskripsi;
    private String linkHQ;
    private String linkLQ;
    private String pembawa;
    private String bacaan;
    private String judul;
    /**
     * Stays 0 when no second element was read for the item, since float fields default to zero.
     */
    private float durasi;
    
    /**
	 * @return the durasi
	 */
	public float getDurasi() {
		return durasi;
	}

	/**
	 * @param durasi the durasi to set
	 */
	public void setDurasi(float durasi) {
		this.durasi = durasi;
	}

	public String getDeskripsi() {
        return deskripsi;
    }

    public void setDeskripsi(String deskripsi) {
        this.deskripsi = deskripsi;
    }

    public String getLinkHQ() {
        return linkHQ;
    }

    public void setLinkHQ(String linkHQ) {
        this.linkHQ = linkHQ;
    }
    
    public String getLinkLQ(){
    	return linkLQ;
    }
    
    public void setLinkLQ(String linkLQ){
    	this.linkLQ = linkLQ;
    }
    
    public String getPembawa(){
    	return pembawa;
    }
    
    public void setPembawa(String pembawa){
    	this.pembawa = pembawa;
    }
    
    public String getBacaan(){
    	return bacaan;
    }
    
    public void setBacaan(String bacaan){
    	this.bacaan = bacaan;
    }
    
    public String getJudul(){
    	return judul;
    }

    public void setJudul(String judul){
    	this.judul = judul;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("StackSite [deskripsi=");
        sb.append(deskripsi);
        sb.append(", url=");
        sb.append(linkHQ);
        sb.append("]");
        return sb.toString();
    }
}
