/*
 * Shows one Bible chapter as a ListView of verses and lets the user select verses to highlight,
 * bookmark or copy. The chapter and the scroll target come from the "lastOpen" TinyDB entry,
 * stored as "book;chapter;verse" with "Mat;1;1" as the default. The constructor and
 * notifyDataSetChanged both load that chapter through MyDatabase and set the chapter button text.
 * The selection is kept as list positions in checkedItems, which setHighlight, setUnhighlight,
 * setBookmark and the copy methods read. setHighlight rewrites "lastOpen", so a later
 * notifyDataSetChanged reloads the chapter and scrolls to the highlighted verse.
 */
package dalvitia.bernardus.ekatolik.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.database.SQLException;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.helper.TinyDB;
import dalvitia.bernardus.ekatolik.model.dataAyat;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class AlkitabAdapter extends BaseAdapter {


    /**
     * Verses of the current chapter in display order; the positions in checkedItems index this
     * list.
     */
    List<dataAyat> data;

    Context context;
    ListView lv;
    MyDatabase mDbHelper;
    TinyDB userDb;
    String FbKey;
    String kitabtocopy;
    /**
     * Selected list positions, not verse numbers; only exitMultiMode drops them all at once.
     */
    private HashSet<Integer> checkedItems;
    private boolean multiMode;
    Button buttonPilihFirman;
    /**
     * The same map instance is handed to every getAllCustomStrBab call, across all reloads.
     */
    Map<Integer, String> warna;

    public AlkitabAdapter(Context context, ListView lv, MyDatabase myDbHelper, Button buttonFirman) {
        //Get the instance of android database helper class
        mDbHelper = myDbHelper;

        userDb = new TinyDB(context);

        this.context = context;
        this.lv = lv;

        this.checkedItems = new HashSet<Integer>();

        this.buttonPilihFirman = buttonFirman;
        warna = new HashMap<>();

        // Split on ";": index 0 is the book, 1 the chapter and 2 the verse that scrollToLastOpen
        // looks for.
        String[] lastOpen = userDb.getString("lastOpen", "Mat;1;1").split(";");
        // The chapter is loaded before the button or the list shows anything; Integer.parseInt
        // throws if the stored chapter is not a number.
        data = mDbHelper.getAllCustomStrBab(lastOpen[0]/*Kitab*/, Integer.parseInt(lastOpen[1])/*Bab*/, warna);

        buttonFirman.setText(lastOpen[0]+" "+lastOpen[1]);

        lv.setBackgroundResource(R.color.backgroundLight);
    }

    /**
     * Finds the first row whose verse number equals the stored verse, jumps to it, then
     * smooth-scrolls to it. If no row matches, i ends at data.size(), one past the last row.
     */
    public void scrollToLastOpen() {
        String[] lastOpen = userDb.getString("lastOpen", "Mat;1;1").split(";");
        int i;
        for (i = 0; i < data.size(); i++){
            if (data.get(i).getNo() == Integer.parseInt(lastOpen[2])) {
                break;
            }
        }
        lv.setSelection(i);
        lv.smoothScrollToPosition(i);
    }

    public int getCount() {
        return data.size();
    }

    public dataAyat getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        //We use the position as id
        return position;
    }

    public boolean hasStableIds(){
        return true;
    }

    /**
     * Picks a readable text colour for a highlight background from its perceived brightness,
     * weighting red 0.299, green 0.587 and blue 0.114 over 255. For pure yellow (255,255,0) the
     * brightness is about 0.886, so 1 - 0.886 = 0.114 is below 0.5 and the dark colour is
     * returned. For pure blue the brightness is 0.114, and the light colour is returned.
     */
    public int OpposeColor(int ColorToInvert)
    {
        int RGBMAX = 255;

        if ( 1 - ( 0.299 * Color.red(ColorToInvert) + 0.587 * Color.green(ColorToInvert) + 0.114 * Color.blue(ColorToInvert))/RGBMAX < 0.5){
            //dark font
            return Color.parseColor("#402a13");
        }else{
            //light font
            return Color.parseColor("#cccccc");
        }
    }

    /**
     * Binds one verse row in three steps: it reapplies the theme colours, builds the "[n] text "
     * string with a smaller number prefix and, for a highlighted verse, coloured spans over the
     * text, then shows or hides the section title.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.fragment_alkitab_listview_detail, parent, false);

            holder = new ViewHolder();
            holder.textTitle = (TextView) convertView.findViewById(R.id.textSeparator);
            holder.textNo = (TextView) convertView.findViewById(R.id.textNoAyat);
            holder.textAyat = (TextView) convertView.findViewById(R.id.textAyat);
            holder.viewLayout = (RelativeLayout) convertView.findViewById(R.id.viewLayout);
            holder.allFirmanListItemLayout = (LinearLayout) convertView.findViewById(R.id.allFirmanListItemLayout);

            // Text size is read only when a row is inflated, so recycled rows keep the size from
            // the time they were inflated.
            holder.textAyat.setTextSize(userDb.getInt("textSize", 18));
            holder.textTitle.setTextSize(userDb.getInt("textSize", 18));

            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder) convertView.getTag();
        }

        // The theme is applied on every bind, not only on inflation, because a recycled row may
        // still carry the plain text colour set for a highlighted verse below, and restoring the
        // colour state list undoes that. "TemaAlkitabTerang" equal to 1, the default, picks the
        // light resources.
        if (userDb.getInt("TemaAlkitabTerang", 1) == 1){
            holder.textAyat.setBackgroundResource(R.drawable.selectedlist);

            XmlResourceParser xpp = context.getResources().getXml(R.xml.selectedlist_text);

            // If the colour state list cannot be parsed, the row keeps its previous colour; the
            // parser is closed either way.
            try {
                ColorStateList cslTextNo = ColorStateList.createFromXml(context.getResources(), xpp);

                holder.textAyat.setTextColor(cslTextNo);
            } catch (Exception e) {

            }
            xpp.close();

            xpp = context.getResources().getXml(R.xml.selectedlist_title);

            try {
                ColorStateList cslTitle = ColorStateList.createFromXml(context.getResources(), xpp);

                holder.textTitle.setTextColor(cslTitle);
            } catch (Exception e) {

            }
            xpp.close();
        }else{
            holder.textAyat.setBackgroundResource(R.drawable.night_selectedlist);

            XmlResourceParser xpp = context.getResources().getXml(R.xml.night_selectedlist_text);

            try {
                ColorStateList cslTextNo = ColorStateList.createFromXml(context.getResources(), xpp);

                holder.textAyat.setTextColor(cslTextNo);
            } catch (Exception e) {

            }
            xpp.close();

            xpp = context.getResources().getXml(R.xml.night_selectedlist_title);

            try {
                ColorStateList cslTitle = ColorStateList.createFromXml(context.getResources(), xpp);

                holder.textTitle.setTextColor(cslTitle);
            } catch (Exception e) {

            }
            xpp.close();
        }

        dataAyat ayat = data.get(position);

        // "000000" marks a verse with no highlight; any other value is parsed as a hex RGB colour
        // after "#".
        if (!ayat.getWarna().equalsIgnoreCase("000000")) {
            Spannable txtNo = new SpannableString("["+ayat.getNo() + "] "+ ayat.getText() + " ");

            // Shrinks "[n]" to 70%. For verse 12 the prefix "[12]" is 2 + 2 = 4 characters long,
            // so the span covers indices 0 to 4 and leaves the following space unchanged.
            txtNo.setSpan(new RelativeSizeSpan(0.7f), 0, String.valueOf(ayat.getNo()).length()+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The background and the contrasting foreground start after "[n] " (index 5 for verse
            // 12) and run to the end, so the verse number is never highlighted.
            txtNo.setSpan(new BackgroundColorSpan(Color.parseColor("#"+ayat.getWarna())), ("["+ayat.getNo()+"] ").length(), txtNo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtNo.setSpan(new ForegroundColorSpan(OpposeColor(Color.parseColor("#"+ayat.getWarna()))), ("["+ayat.getNo()+"] ").length(), txtNo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.textAyat.setText(txtNo);

            // This plain colour shows only on text outside the foreground span, which is the verse
            // number prefix.
            if (userDb.getInt("TemaAlkitabTerang", 1) == 1){
                holder.textAyat.setTextColor(ContextCompat.getColor(context, R.color.textColorWhenLight));
            }else{
                holder.textAyat.setTextColor(ContextCompat.getColor(context, R.color.textColorWhenDark));
            }
        }else{
            //default without highlighting
            Spannable txtNo = new SpannableString("["+ayat.getNo() + "] "+ ayat.getText() + " ");

            // Unhighlighted rows shrink the number prefix further, to 50%.
            txtNo.setSpan(new RelativeSizeSpan(0.5f), 0, String.valueOf(ayat.getNo()).length()+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.textAyat.setText(txtNo);
        }

        // A non-null title marks the start of a section; GONE rather than INVISIBLE means untitled
        // rows reserve no space for it.
        if (ayat.getTitle() != null) {
            holder.textTitle.setText(ayat.getTitle());

            holder.textTitle.setVisibility(View.VISIBLE);
        }else{
            holder.textTitle.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Reloads the chapter named by "lastOpen" and scrolls to its stored verse. Change "lastOpen"
     * before calling this to switch chapters. Observers are notified after data is replaced.
     * checkedItems are not cleared, so old positions then index the new chapter.
     */
    public void notifyDataSetChanged() {
        try {
            lv.setBackgroundResource(R.color.backgroundLight);

            String[] lastOpen = userDb.getString("lastOpen", "Mat;1;1").split(";");
            data = mDbHelper.getAllCustomStrBab(lastOpen[0]/*Kitab*/, Integer.parseInt(lastOpen[1])/*Bab*/, warna);
            // Observers are told before the scroll so that the ListView knows the new row count
            // when setSelection runs.
            super.notifyDataSetChanged();
            int i;
            // Same search as scrollToLastOpen; an unmatched verse gives data.size().
            for (i = 0; i < data.size(); i++) {
                if (data.get(i).getNo() == Integer.parseInt(lastOpen[2])) {
                    break;
                }
            }
            lv.setSelection(i);
            lv.smoothScrollToPosition(i);

            buttonPilihFirman.setText(lastOpen[0] + " " + lastOpen[1]);
        }
        catch (SQLException e) {
            // On a database error the previous chapter stays in data and the button text is left
            // as it was.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void enterMultiMode(){
        multiMode = true;
    }

    /**
     * Leaving selection mode empties checkedItems.
     */
    public void exitMultiMode(){
        checkedItems.clear();
        multiMode = false;
    }

    /**
     * Adding a position already present or removing an absent one changes nothing, since
     * checkedItems is a set.
     */
    public void setChecked(int pos, boolean checked){
        if(checked){
            checkedItems.add(pos);
        }else{
            checkedItems.remove(pos);
        }
    }

    public boolean isChecked(int pos){
        return checkedItems.contains(pos);
    }

    /**
     * Flips the position's membership in checkedItems; the view argument does not affect the
     * result.
     */
    public void toggleChecked(int pos, View v) {
        TextView textAyat = (TextView) v.findViewById(R.id.textAyat);

        if(checkedItems.contains(pos)){
            checkedItems.remove(pos);
        }else{
            checkedItems.add(pos);
        }
    }

    public int getCheckedItemCount(){
        return checkedItems.size();
    }

    /**
     * Returns the verse at whichever position the HashSet yields first, which is not necessarily
     * the lowest; returns null when nothing is selected.
     */
    public dataAyat getFirstCheckedItem(){
        for(Integer i : checkedItems){
            return data.get(i);
        }
        return null;
    }

    /**
     * Returns the live set, so changes made by the caller change the adapter's selection.
     */
    public Set<Integer> getCheckedItems() {
        return checkedItems;
    }

    /**
     * Empties the verse list in place; getCount returns 0 until notifyDataSetChanged loads a
     * chapter again.
     */
    public void clear(){
        data.clear();
    }

    /* Static class to make access faster */
    static class ViewHolder {
        TextView textTitle;
        TextView textNo;
        TextView textAyat;
        RelativeLayout viewLayout;
        LinearLayout allFirmanListItemLayout;
     }

    /**
     * Stores the colour for each selected verse by its KitabID, then points "lastOpen" at the
     * verse of the last position iterated, in HashSet order. With nothing selected, pos stays 0
     * and "lastOpen" becomes the first verse of the chapter; an empty data list then throws.
     */
    public void setHighlight(String warna){
        int pos = 0;

        Iterator<Integer> iterator = checkedItems.iterator();
        String kitab;
        int bab;
        int ayat;

        while (iterator.hasNext()) {
            pos = iterator.next();
            mDbHelper.setHighlight(data.get(pos).getKitabID(), warna);
        }

        kitab = data.get(pos).getKitab();
        bab = data.get(pos).getBab();
        ayat = data.get(pos).getNo();
        userDb.putString("lastOpen", kitab+";"+bab+";"+ayat);
    }

    /**
     * Builds a reference such as "Mat 1:1-3,5" from the sorted selection and saves it with
     * mDbHelper.setBookmark. Labels are position + 1, not getNo(). Trace for positions {0,1,2,4}:
     * 0 adds ":1"; 1 equals ++prev, so "-" is added and a run starts; 2 continues the run and adds
     * nothing; 4 differs from ++prev = 3 while a run is open, so "3,5" closes it.
     */
    public void setBookmark(){
        TreeSet<Integer> sortedSet = new TreeSet<Integer>(checkedItems);

        Iterator<Integer> iterator = sortedSet.iterator();
        String[] lastOpen = userDb.getString("lastOpen", "Mat;1;1").split(";");

        // -1 means no position has been read yet; list positions are never negative.
        int prev = -1;
        String output = lastOpen[0]+" "+lastOpen[1]; //lastOpen
        boolean sekuen = false;
        while (iterator.hasNext()) {
            int me = iterator.next();
            // Once past this first test, the ++prev in the next test has already moved prev to the
            // position expected next, so the later branches compare against that value.
            if (prev == -1){
                //pola
                output += ":" +(me+1);
            }else if(me == ++prev && !sekuen){
                //tambah strip
                output += "-";

                sekuen = true;
            }
            else if(me != prev && sekuen){
                // prev now holds the expected next position, which equals the 1-based label of the
                // run's last verse.
                output += prev+","+(me+1);

                sekuen = false;
            }
            else if(me != prev && !sekuen){
                //tambah koma
                output += ","+(me+1);

                sekuen = false;
            }
            prev = me;
        }

        // Closes a run that reaches the last selected position: for {0,1} the output becomes "Mat
        // 1:1-2".
        if (sekuen){
            output += (prev+1);
        }

        mDbHelper.setBookmark(output);

    }

    /**
     * Clears the stored colour of each selected verse by KitabID; neither data nor checkedItems
     * changes, so the list shows the change only after notifyDataSetChanged reloads it.
     */
    public void setUnhighlight(){

        Iterator<Integer> iterator = checkedItems.iterator();

        while (iterator.hasNext()) {

            int pos = iterator.next();
            mDbHelper.setUnhighlight(data.get(pos).getKitabID());
        }

    }

    /**
     * Joins the selected verses' texts in ascending position order with no separator, then appends
     * the same reference format as setBookmark in parentheses, e.g. "text1text2 (Mat 1:1-2)". With
     * nothing selected it returns only " (book chapter)", built from "lastOpen".
     */
    public String getCopiedText() {
        TreeSet<Integer> sortedSet = new TreeSet<Integer>(checkedItems);

        Iterator<Integer> iterator = sortedSet.iterator();
        String[] lastOpen = userDb.getString("lastOpen", "Mat;1;1").split(";");

        int prev = -1;
        String output = lastOpen[0]+" "+lastOpen[1]; //lastOpen
        String fullText = "";
        boolean sekuen = false;
        while (iterator.hasNext()) {
            int me = iterator.next();
            fullText += data.get(me).getText();
            if (prev == -1){
                //pola
                output += ":" +(me+1);
            }else if(me == ++prev && !sekuen){
                //tambah strip
                output += "-";

                sekuen = true;
            }
            else if(me != prev && sekuen){
                output += prev+","+(me+1);

                sekuen = false;
            }
            else if(me != prev && !sekuen){
                //tambah koma
                output += ","+(me+1);

                sekuen = false;
            }
            prev = me;
        }

        if (sekuen){
            output += (prev+1);
        }

        fullText += " ("+output+")";

        return fullText;
    }

    /**
     * Builds the reference the same way as getCopiedText but returns only the reference, e.g. "Mat
     * 1:1-3,5".
     */
    public String getAyatCopiedText() {
        TreeSet<Integer> sortedSet = new TreeSet<Integer>(checkedItems);

        Iterator<Integer> iterator = sortedSet.iterator();
        String[] lastOpen = userDb.getString("lastOpen", "Mat;1;1").split(";");

        int prev = -1;
        String output = lastOpen[0]+" "+lastOpen[1]; //lastOpen
        String fullText = "";
        boolean sekuen = false;
        while (iterator.hasNext()) {
            int me = iterator.next();
            fullText += data.get(me).getText();
            if (prev == -1){
                //pola
                output += ":" +(me+1);
            }else if(me == ++prev && !sekuen){
                //tambah strip
                output += "-";

                sekuen = true;
            }
            else if(me != prev && sekuen){
                output += prev+","+(me+1);

                sekuen = false;
            }
            else if(me != prev && !sekuen){
                //tambah koma
                output += ","+(me+1);

                sekuen = false;
            }
            prev = me;
        }

        if (sekuen){
            output += (prev+1);
        }

        return output;
    }
}
