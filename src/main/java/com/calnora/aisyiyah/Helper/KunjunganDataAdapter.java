/*
 * Fills ListView rows from KunjunganDataList items using the same listview_item_pasien layout as
 * the patient lists, but with visit labels in place of the demographic ones. Data flows from the
 * list given to a constructor, through getCount and getItem, into getView, which builds or reuses
 * a row and writes the item's values into it. addListItemToAdapter grows that same list and
 * triggers a refresh.
 */
package com.calnora.aisyiyah.Helper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.calnora.aisyiyah.DataRoKunjunganActivity;
import com.calnora.aisyiyah.DataTerdugaActivity;
import com.calnora.aisyiyah.R;

import java.util.List;

public class KunjunganDataAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<KunjunganDataList> orderItems;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    public KunjunganDataAdapter(FragmentActivity activity, List<KunjunganDataList> orderItems) {
        this.activity = activity;
        this.orderItems = orderItems;
    }

    /**
     * Whichever overload is used, the activity is kept only so getView can obtain a LayoutInflater
     * from it.
     */
    public KunjunganDataAdapter(DataRoKunjunganActivity activity, List<KunjunganDataList> orderItems) {
        this.activity = activity;
        this.orderItems = orderItems;
    }

    public KunjunganDataAdapter(DataTerdugaActivity activity, List<KunjunganDataList> orderItems) {
        this.activity = activity;
        this.orderItems = orderItems;
    }

    /**
     * Appending rather than replacing means the rows already shown stay where they are and the new
     * ones appear at the end.
     */
    public void addListItemToAdapter(List<KunjunganDataList> list){
        //add more data to existing data
        orderItems.addAll(list);
        //notify data changes to list adapater
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orderItems.size();
    }

    @Override
    public Object getItem(int location) {
        return orderItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, e.g. 7 for the eighth row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        KunjunganDataList item = orderItems.get(position);

        // Fetched once from the activity and cached in the field for later rows.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.listview_item_pasien, null);

        // Covers the case where the field initializer got no loader from AppController.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        NetworkImageView thumbNail = convertView.findViewById(R.id.thumbnail);
        TextView title = convertView.findViewById(R.id.title);
        TextView rating = convertView.findViewById(R.id.rating);
        TextView genre = convertView.findViewById(R.id.genre);
        TextView year = convertView.findViewById(R.id.releaseYear);
        TextView bb = convertView.findViewById(R.id.tujuan);

        TextView satu = convertView.findViewById(R.id.satu);
        TextView dua = convertView.findViewById(R.id.dua);
        TextView tiga = convertView.findViewById(R.id.tiga);
        TextView empat = convertView.findViewById(R.id.empat);
        TextView lima = convertView.findViewById(R.id.lima);
        TextView enam = convertView.findViewById(R.id.enam);
        TextView tujuh = convertView.findViewById(R.id.tujuh);

        // All seven counters are rewritten on every call so a recycled row never keeps another
        // visit's numbers.
        satu.setText(String.valueOf(item.getSatu()));
        dua.setText(String.valueOf(item.getDua()));
        tiga.setText(String.valueOf(item.getTiga()));
        empat.setText(String.valueOf(item.getEmpat()));
        lima.setText(String.valueOf(item.getLima()));
        enam.setText(String.valueOf(item.getEnam()));
        tujuh.setText(String.valueOf(item.getTujuh()));

        // Setting the URL each time makes the NetworkImageView load this item's picture rather
        // than keep the one from the row's previous use.
        thumbNail.setImageUrl(item.getThumbnailUrl(), imageLoader);
        title.setText(item.getTitle());
        rating.setText("Tanggal Kunjungan : "+item.getRating());    //variabel rating untuk tanggal kunjungan
        genre.setText("Alasan : "+item.getGenre());    //variable genre == alasan
        year.setText(String.valueOf(item.getYear()));
        // No suffix follows here, unlike the age line of the other adapters; a null getTujuan()
        // shows as "Efek Samping: null".
        bb.setText("Efek Samping: "+item.getTujuan());

        return convertView;
    }

}
