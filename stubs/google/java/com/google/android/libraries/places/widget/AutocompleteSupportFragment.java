/*
 * Stand-in (stubs/google) for the Places SDK's AutocompleteSupportFragment: a search field whose
 * text is looked up with android's Geocoder when the search key is pressed; the first address
 * found goes to the listener as a Place, and no address is an error.
 */
package com.google.android.libraries.places.widget;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AutocompleteSupportFragment extends Fragment {
    private List<Place.Field> placeFields = new ArrayList<>();
    private PlaceSelectionListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditText search = new EditText(inflater.getContext());
        search.setHint("Cari lokasi");
        search.setSingleLine(true);
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                search(String.valueOf(view.getText()));
                return true;
            }
        });
        return search;
    }

    public void setPlaceFields(List<Place.Field> placeFields) {
        this.placeFields = placeFields;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    private void search(String query) {
        if (listener == null) {
            return;
        }
        List<Address> found;
        try {
            found = new Geocoder(requireContext()).getFromLocationName(query, 1);
        } catch (IOException e) {
            listener.onError(new Status(1, e.getMessage()));
            return;
        }
        if (found == null || found.isEmpty()) {
            listener.onError(new Status(1, "Tempat tidak ditemukan: " + query));
            return;
        }
        Address address = found.get(0);
        LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
        listener.onPlaceSelected(new Place(placeFields, latLng.latitude + "," + latLng.longitude,
                address.getFeatureName() != null ? address.getFeatureName() : query, latLng));
    }
}
