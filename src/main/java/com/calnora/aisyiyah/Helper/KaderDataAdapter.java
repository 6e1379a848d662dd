/*
 * Turns a list of KaderDataList items into ListView rows. The constructors keep the caller's list
 * itself, which getCount, getItem and getView read and addListItemToAdapter extends before asking
 * the view to redraw. getView builds or recycles a listview_item_pasien row and copies the item's
 * fields into it, the thumbnail URL included.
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

public class KaderDataAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<KaderDataList> orderItems;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    /**
     * Only stores references: orderItems must be non-null, since getCount calls size() on it, and
     * the activity is needed later to fetch the inflater.
     */
    public KaderDataAdapter(FragmentActivity activity, List<KaderDataList> orderItems) {
        this.activity = activity;
        this.orderItems = orderItems;
    }

    public KaderDataAdapter(DataTerdugaActivity activity, List<KaderDataList> orderItems) {
        this.activity = activity;
        this.orderItems = orderItems;
    }

    /**
     * New items go after the existing ones, so a list of 10 plus 5 more keeps rows 0 to 9 and adds
     * rows 10 to 14.
     */
    public void addListItemToAdapter(List<KaderDataList> list){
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
        // Ids equal positions; because items are only appended, an existing row keeps its id when
        // more arrive.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        KaderDataList item = orderItems.get(position);

        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row still holds the previous item's data, which is why every view looked up
        // below is written on each call.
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

        // String.valueOf makes text of each value; handing setText a bare int would make it look
        // up a string resource with that id instead.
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
        // The label is joined by plain concatenation, so getGenre() returning 42 shows "Usia : 42
        // tahun" and a null value shows the word null.
        genre.setText("Usia : "+item.getGenre()+" tahun");
        year.setText(String.valueOf(item.getYear()));
        bb.setText("Alamat: "+item.getTujuan());

        return convertView;
    }

}
