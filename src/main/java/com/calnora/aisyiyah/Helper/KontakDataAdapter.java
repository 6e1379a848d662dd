/*
 * Backs a ListView of KontakDataList entries shown with the listview_item_pasien row layout. The
 * caller's list is held directly: size and lookups read it, and addListItemToAdapter appends to it
 * and then calls notifyDataSetChanged so the ListView rebuilds its rows. Each getView call fills
 * one row, reusing a discarded row when the ListView offers one.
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

public class KontakDataAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<KontakDataList> orderItems;
    /**
     * Taken from the AppController singleton at construction; getView asks again if this is null.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    /**
     * The three constructors differ only in the declared activity type and do the same thing: keep
     * the activity for the inflater lookup and keep the list without copying it.
     */
    public KontakDataAdapter(FragmentActivity activity, List<KontakDataList> orderItems) {
        this.activity = activity;
        this.orderItems = orderItems;
    }

    public KontakDataAdapter(DataRoKunjunganActivity activity, List<KontakDataList> orderItems) {
        this.activity = activity;
        this.orderItems = orderItems;
    }

    public KontakDataAdapter(DataTerdugaActivity activity, List<KontakDataList> orderItems) {
        this.activity = activity;
        this.orderItems = orderItems;
    }

    /**
     * The added items end up in the caller's original list too, because orderItems is that same
     * object.
     */
    public void addListItemToAdapter(List<KontakDataList> list){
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
        // Valid positions run from 0 to getCount()-1; List.get throws IndexOutOfBoundsException
        // outside that range.
        return orderItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        KontakDataList item = orderItems.get(position);

        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The ListView hands back an old row when one scrolls off screen; a new one is inflated
        // only when none is available.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.listview_item_pasien, null);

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

        // Each numbered field goes through String.valueOf so setText receives text, not a number
        // it would treat as a resource id.
        satu.setText(String.valueOf(item.getSatu()));
        dua.setText(String.valueOf(item.getDua()));
        tiga.setText(String.valueOf(item.getTiga()));
        empat.setText(String.valueOf(item.getEmpat()));
        lima.setText(String.valueOf(item.getLima()));
        enam.setText(String.valueOf(item.getEnam()));
        tujuh.setText(String.valueOf(item.getTujuh()));

        thumbNail.setImageUrl(item.getThumbnailUrl(), imageLoader);
        title.setText(item.getTitle());
        // A getRating() of null still shows the label followed by null, because Java string
        // concatenation prints null references that way.
        rating.setText("Jenis Kelamin : "+item.getRating());
        genre.setText("Usia : "+item.getGenre()+" tahun");
        year.setText(String.valueOf(item.getYear()));
        bb.setText("Alamat: "+item.getTujuan());

        return convertView;
    }

}
