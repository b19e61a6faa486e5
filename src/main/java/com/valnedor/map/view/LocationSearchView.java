/*
 * Search panel for places on the map. It has a city label, a text box and a result list. Each edit
 * of the text box starts a place search by name in the current city through
 * MapSearchLocationToLatLng. Results come back to onPoiSearch, which fills the PoiSerchAdapter
 * list. Tapping the city label opens CitySelectPopup, and picking a city changes the search city
 * and re-runs the current query. A result tap and the cancel button are passed to the
 * OnLocationSearchCallback.
 */
package com.valnedor.map.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.map.MapSearchLocationToLatLng;
import com.valnedor.map.OnPoiSearchCallback;
import com.valnedor.map.R;
import com.valnedor.map.bean.PoiSerchBean;
import com.lxj.xpopup.XPopup;

import java.util.List;

public class LocationSearchView extends RelativeLayout implements OnItemClickListener<PoiSerchBean>, View.OnClickListener, TextWatcher, OnPoiSearchCallback {
    private Context mContext;
    private EditText tvPoiName;
    private PoiSerchAdapter poiSerchAdapter;
    private TextView tvCity;
    private String mCity;
    private OnLocationSearchCallback onLocationSearchCallback;

    public LocationSearchView(@NonNull Context context) {
        this(context, null);
        this.mContext = context;
    }

    public LocationSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.mContext = context;
    }

    /**
     * The layout is inflated into this view itself, so the findViewById lookups below search the
     * panel's own children.
     */
    public LocationSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.map_view_location_search, LocationSearchView.this, true);
        tvCity = (TextView) findViewById(R.id.tvCity);
        tvCity.setOnClickListener(this);
        tvPoiName = (EditText) findViewById(R.id.tvPoiName);
        RecyclerView rvPoiSerch = (RecyclerView) findViewById(R.id.rvPoiSerch);
        rvPoiSerch.setLayoutManager(new LinearLayoutManager(context));
        poiSerchAdapter = new PoiSerchAdapter(context, this);
        rvPoiSerch.setAdapter(poiSerchAdapter);
        // The cancel listener and the text watcher are only attached when this posted runnable
        // runs on the UI thread. Text set before then does not start a search.
        post(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.tvCancle).setOnClickListener(LocationSearchView.this);
                tvPoiName.addTextChangedListener(LocationSearchView.this);
            }
        });
    }

    public void setOnLocationSearchCallback(OnLocationSearchCallback onLocationSearchCallback) {
        this.onLocationSearchCallback = onLocationSearchCallback;
    }

    /**
     * Besides the label, mCity is the city that every later search in afterTextChanged uses.
     */
    public void setCity(String city) {
        tvCity.setText(city);
        mCity = city;
    }

    /**
     * Setting the text goes through afterTextChanged and starts a search, once the text watcher is
     * attached. toggleSoftInput shows the keyboard if it is hidden and hides it if it is already
     * showing.
     */
    public void poiSearch(String text) {
        tvPoiName.setText(text);
        tvPoiName.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void itemClick(PoiSerchBean data, int position, View view, RvBaseAdapter adapter) {
        if (onLocationSearchCallback != null) {
            onLocationSearchCallback.onPoiClick(data);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvCancle) {
            if (onLocationSearchCallback != null) {
                onLocationSearchCallback.onCancle();
            }
        } else if (v.getId() == R.id.tvCity) {
            // The popup is destroyed on dismiss, so each tap on the city label builds a new
            // CitySelectPopup. Picking a city updates the label and mCity, and then re-searches
            // the current text in that city.
            new XPopup.Builder(getContext())
                    .hasStatusBarShadow(true)
                    .isDestroyOnDismiss(true)
                    .asCustom(new CitySelectPopup(getContext(), mCity, new CitySelectPopup.CloseCallback() {
                        @Override
                        public void callback(String city) {
                            setCity(city);
                            MapSearchLocationToLatLng.searchFromName(getContext(), tvPoiName.getText().toString(), city, LocationSearchView.this);
                        }
                    }))
                    .show();
        }
    }

    // 搜索框文字改变实时搜索地点
    @Override
    public void afterTextChanged(Editable s) {
        String name = s.toString();
        if (name.isEmpty()) {
            poiSerchAdapter.getDatas().clear();
            poiSerchAdapter.refresh();
            return;
        }
        MapSearchLocationToLatLng.searchFromName(getContext(), name, mCity, LocationSearchView.this);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * When there are results, the label and mCity take the first result's city. Later searches
     * then run in that city, even if the user picked another one. refreshNew then replaces the
     * list contents, including with an empty list.
     */
    @Override
    public void onPoiSearch(List<PoiSerchBean> poiSerchBeans) {
        if (!poiSerchBeans.isEmpty()) {
            setCity(poiSerchBeans.get(0).city);
        }
        poiSerchAdapter.refreshNew(poiSerchBeans);
    }

    public interface OnLocationSearchCallback {
        void onCancle();

        void onPoiClick(PoiSerchBean poiSerchBean);
    }
}
