/*
 * Reads DailyFreshJuice.xml from the app's files with an XmlPullParser and turns each item element
 * into a StackSite. The loop walks the events in order: an item start tag creates a new object,
 * each text event is stored, and each closing child tag copies the last stored text into the
 * matching setter. An object joins the list only at its closing item tag. Any exception is
 * printed, and the list built so far is returned, so the caller gets an empty or partial list
 * rather than an error.
 */
package dalvitia.bernardus.ekatolik.xmlparser;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SitesXmlPullParser {
 
    // All static variables
    static final String KEY_SITE = "item"; // parent node
    static final String KEY_NAME = "keterangan";
    static final String KEY_LINK_HQ = "url";
    static final String KEY_LINK_LQ = "url_audio_ukuran_kecil";
    static final String KEY_DURASI = "second";
    static final String KEY_PEMBAWA = "pembawa_renungan";
    static final String KEY_BACAAN = "bacaan";
    static final String KEY_JUDUL = "judul";
    
    public static List<StackSite> getStackSitesFromFile(Context ctx) {
        // List of StackSites
        List<StackSite> StackSiteList = new ArrayList<>();
        FileInputStream fis = null;
        try {
            // XmlPullParser instance
            XmlPullParserFactory pullParserFactory;

            pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();

            // openFileInput reads from the app's own internal storage, so the file must have been
            // written there before this call.
            fis = ctx.openFileInput("DailyFreshJuice.xml");

            // Read the XML from the app's private storage
            parser.setInput(new BufferedReader(new InputStreamReader(fis)));
            // parse the XML
            StackSite StackSite = null;
            int eventType = parser.getEventType();
            // Holds the most recent text event and is never cleared, so a closing tag takes
            // whatever text came last before it.
            String text = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                switch (eventType){
                    
                    case XmlPullParser.START_TAG:
                    // Tag names are matched ignoring case, so ITEM and item both start a new
                    // object.
                    if (name.equalsIgnoreCase(KEY_SITE)){
                        StackSite = new StackSite();
                    }
                    break;
                
                    case XmlPullParser.TEXT:
                    text = parser.getText();
                    break;
                
                    case XmlPullParser.END_TAG:
                    // Child tags not named by the keys above are ignored, and their text is simply
                    // overwritten by the next text event.
                    if (name.equalsIgnoreCase(KEY_SITE)) {
                        // add StackSite object to list
                        StackSiteList.add(StackSite);
                    }else if (name.equalsIgnoreCase(KEY_NAME)){
                        StackSite.setDeskripsi(text);
                    }else if (name.equalsIgnoreCase(KEY_LINK_HQ)){
                        StackSite.setLinkHQ(text);
                    }else if (name.equalsIgnoreCase(KEY_LINK_LQ)){
                        StackSite.setLinkLQ(text);
                    }else if (name.equalsIgnoreCase(KEY_PEMBAWA)){
                        StackSite.setPembawa(text);
                    }else if (name.equalsIgnoreCase(KEY_BACAAN)){
                        StackSite.setBacaan(text);
                    }else if (name.equalsIgnoreCase(KEY_JUDUL)){
                        StackSite.setJudul(text);
                    }else if (name.equalsIgnoreCase(KEY_DURASI)){
                        // The second element holds a number such as 3.5. Text that does not parse
                        // throws, which ends the whole parse through the catch below.
                        StackSite.setDurasi(Float.parseFloat(text));
                    }
                    break;
                }
                eventType = parser.next();
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The file is closed whether parsing ended or failed.
            try {
                if (fis != null) fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        // return StackSite list
        return StackSiteList;
    }
}
