/*
 * Binds RoDataList items to ListView rows built from listview_item_pasien, writing ten numbered
 * counters per row instead of the seven the other adapters fill. The list handed to a constructor
 * is kept as is and read by getCount, getItem and getView; addListItemToAdapter appends to it and
 * calls notifyDataSetChanged. getView inflates a row only when it cannot recycle one, then
 * overwrites every view it looks up from the item at that position.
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
import com.calnora.aisyiyah.DataRoKunjunganCariActivity;
import com.calnora.aisyiyah.R;

import java.util.List;

public class RoDataAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<RoDataList> orderItems;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    public RoDataAdapter(FragmentActivity activity, List<RoDataList> orderItems) {
        this.activity = activity;
        this.orderItems = orderItems;
    }

    /**
     * Apart from the declared activity type this is identical to the FragmentActivity constructor;
     * both keep the list without copying.
     */
    public RoDataAdapter(DataRoKunjunganCariActivity activity, List<RoDataList> orderItems) {
        this.activity = activity;
        this.orderItems = orderItems;
    }

    /**
     * Because orderItems is the caller's list, the caller sees these items too after this call.
     */
    public void addListItemToAdapter(List<RoDataList> list){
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
        // Ids match positions, so appending five items to a list of 20 gives them ids 20 to 24.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RoDataList item = orderItems.get(position);

        // Looked up once from the activity and kept for every later row.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // These three ids must exist in listview_item_pasien as well; if findViewById returned
        // null, the setText calls below would throw a NullPointerException.
        TextView delapan = convertView.findViewById(R.id.delapan);
        TextView sembilan = convertView.findViewById(R.id.sembilan);
        TextView sepuluh = convertView.findViewById(R.id.sepuluh);

        // All ten values go through String.valueOf so setText treats them as text and not as
        // resource ids.
        satu.setText(String.valueOf(item.getSatu()));
        dua.setText(String.valueOf(item.getDua()));
        tiga.setText(String.valueOf(item.getTiga()));
        empat.setText(String.valueOf(item.getEmpat()));
        lima.setText(String.valueOf(item.getLima()));
        enam.setText(String.valueOf(item.getEnam()));
        tujuh.setText(String.valueOf(item.getTujuh()));
        delapan.setText(String.valueOf(item.getDelapan()));
        sembilan.setText(String.valueOf(item.getSembilan()));
        sepuluh.setText(String.valueOf(item.getSepuluh()));

        thumbNail.setImageUrl(item.getThumbnailUrl(), imageLoader);
        title.setText(item.getTitle());
        rating.setText("Jenis Kelamin : "+item.getRating());
        // Concatenation gives, for example, "Usia : 65 tahun" when getGenre() returns 65.
        genre.setText("Usia : "+item.getGenre()+" tahun");
        year.setText(String.valueOf(item.getYear()));
        bb.setText("Alamat: "+item.getTujuan());

        return convertView;
    }

}
