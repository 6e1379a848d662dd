package com.calnora.aisyiyah.Helper;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.calnora.aisyiyah.R;

/**
 *
 * ViewPagerAdapter adalah class turunan dari PagerAdapter
 * class ini digunakan untuk menjembatani antara activity dan layout untuk ViewPager
 *
 * di fungsi instantiateItem terjadi pembacaan setiap gambar (terdapat di var images)
 * lalu di load ke dalam layout imageView
 * setelah ditampilkan pada layout, layout pun di-return
 *
 * var images adalah url image yang akan ditampilkan
 *
 * */
public class ViewPagerAdapter extends PagerAdapter {

    /**
     * There are three fixed slide URLs, and getCount returns their number, so valid positions are
     * 0 to 2.
     */
    private String[] images = new String[]{
            AppConfig.URL_SERVER + "data/img-slider/sld1.jpg",
            AppConfig.URL_SERVER + "data/img-slider/sld2.jpg",
            AppConfig.URL_SERVER + "data/img-slider/sld3.jpg"
    };
    private Context context;
    private LayoutInflater layoutInflater;

    //int currentPage untuk debug/indikator saja
    private int currentPage;

    public ViewPagerAdapter(Context context){
        this.context = context;
    }

    /**
     * The page count is always the length of images.
     */
    @Override
    public int getCount() {
        Log.d("", "ddddddd"+images.length);
        return images.length;
    }

    @Override
    public int getItemPosition(Object item) {
        Log.d("", "ddddddd"+images.length);
        return super.getItemPosition(item);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page View itself as its key object, so the key and the view
        // are compared by identity.
        return (view == object);
    }

    /**
     * Builds one slide page, starts loading its image through the shared Volley loader, and adds
     * the page to the pager.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageLoader imgLoader = AppController.getInstance().getImageLoader();

        // The inflater is fetched again for every page and not cached.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.custom_layout, null);

        NetworkImageView imageView = view.findViewById(R.id.imageView);
        // The position must be lower than images.length, or the array access throws.
        imageView.setImageUrl(images[position], imgLoader);
        Log.d("", "ddddddd"+position);
        container.addView(view, 0);
        return view;
    }

    /**
     * This is not a PagerAdapter callback and nothing in the class calls it. It only records the
     * page in currentPage.
     */
    public void onPageSelected(int position){
        Log.i("",  "page selected "+position);
        currentPage = position;
    }

    /**
     * Removes the same View object that instantiateItem returned for this page.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
