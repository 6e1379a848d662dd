/*
 * Adapts a list of PasienDataList objects to a ListView using the listview_item_pasien row.
 * getView is the only place rows are built: it lazily gets an inflater from the stored activity,
 * reuses convertView when given, and sets the thumbnail, the labelled fields and seven counters
 * from the item at that position. addListItemToAdapter adds to the shared list and notifies
 * observers so the new rows appear.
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
import com.calnora.aisyiyah.DataTerdugaActivity;
import com.calnora.aisyiyah.R;

import java.util.List;

public class PasienDataAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<PasienDataList> orderItems;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    /**
     * Both constructors store the arguments as given; a null list makes getCount fail with a
     * NullPointerException.
     */
    public PasienDataAdapter(FragmentActivity activity, List<PasienDataList> orderItems) {
        this.activity = activity;
        this.orderItems = orderItems;
    }

    public PasienDataAdapter(DataTerdugaActivity activity, List<PasienDataList> orderItems) {
        this.activity = activity;
        this.orderItems = orderItems;
    }

    /**
     * With an empty argument nothing is added, but the ListView is still told to refresh.
     */
    public void addListItemToAdapter(List<PasienDataList> list){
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
        // Returning the index means getItemId(2) is 2; appended items never shift these numbers.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PasienDataList item = orderItems.get(position);

        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated only when the ListView has no old row to recycle; otherwise the old row is
        // overwritten below.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.listview_item_pasien, null);

        // Gets the loader again if the field initializer received null.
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

        // String.valueOf converts each value so setText shows it as text rather than reading an
        // int as a resource id.
        satu.setText(String.valueOf(item.getSatu()));
        dua.setText(String.valueOf(item.getDua()));
        tiga.setText(String.valueOf(item.getTiga()));
        empat.setText(String.valueOf(item.getEmpat()));
        lima.setText(String.valueOf(item.getLima()));
        enam.setText(String.valueOf(item.getEnam()));
        tujuh.setText(String.valueOf(item.getTujuh()));

        thumbNail.setImageUrl(item.getThumbnailUrl(), imageLoader);
        title.setText(item.getTitle());
        rating.setText("Jenis Kelamin : "+item.getRating());
        // For a getGenre() of 7 this line shows "Usia : 7 tahun".
        genre.setText("Usia : "+item.getGenre()+" tahun");
        year.setText(String.valueOf(item.getYear()));
        bb.setText("Alamat: "+item.getTujuan());

        return convertView;
    }

}
