/*
 * Full-screen place search. Each change to the search text queries MapSearchLocationToLatLng by
 * name within the current city, and the results fill a PoiSerchAdapter list. The first result's
 * city becomes the current city. An optional itemEtx entry is placed at the top of every result
 * list. Tapping the city label opens CitySelectPopup and reruns the search for the chosen city.
 * Picking a result or cancelling reports through OnLocationSearchCallback and then dismisses the
 * popup.
 */
package com.valnedor.customer.Interface.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnedor.customer.R;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.map.MapSearchLocationToLatLng;
import com.valnedor.map.OnPoiSearchCallback;
import com.valnedor.map.bean.PoiSerchBean;
import com.valnedor.map.view.CitySelectPopup;
import com.valnedor.map.view.PoiSerchAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.FullScreenPopupView;

import java.util.List;

public class LocationSearchPopup extends FullScreenPopupView implements OnItemClickListener<PoiSerchBean>, View.OnClickListener, TextWatcher, OnPoiSearchCallback {

    private Context mContext;
    private EditText tvPoiName;
    private TextView tvCity;
    /**
     * City that the search is limited to. It starts out null and is then set from the results or
     * from the city picker.
     */
    private String mCity;
    private String mpname;
    private PoiSerchAdapter poiSerchAdapter;
    private OnLocationSearchCallback onLocationSearchCallback;
    /**
     * Optional text that is added as a result whose name and address are both this text. When it
     * is null or empty, nothing is added.
     */
    private String itemEtx;

    public LocationSearchPopup(@NonNull Context context, String pname, OnLocationSearchCallback onLocationSearchCallback) {
        super(context);
        this.mContext = context;
        mpname = pname;
        this.onLocationSearchCallback = onLocationSearchCallback;
    }

    public LocationSearchPopup(@NonNull Context context, String pname, OnLocationSearchCallback onLocationSearchCallback,String itemEtx) {
        super(context);
        this.mContext = context;
        mpname = pname;
        this.onLocationSearchCallback = onLocationSearchCallback;
        this.itemEtx = itemEtx;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tvCity = findViewById(R.id.tvCity);
        tvCity.setOnClickListener(this);
        tvPoiName = findViewById(R.id.tvPoiName);

        RecyclerView rvPoiSerch = findViewById(R.id.rvPoiSerch);
        rvPoiSerch.setLayoutManager(new LinearLayoutManager(mContext));
        poiSerchAdapter = new PoiSerchAdapter(mContext, this);
        rvPoiSerch.setAdapter(poiSerchAdapter);
        // The cancel click and the text watcher are attached in a posted runnable. So poiSearch
        // below fills the field before the watcher exists, and that first fill starts no search.
        post(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.tvCancle).setOnClickListener(LocationSearchPopup.this);
                tvPoiName.addTextChangedListener(LocationSearchPopup.this);
            }
        });
        poiSearch(mpname);
    }

    public void setCity(String city) {
        tvCity.setText(city);
        this.mCity = city;
    }

    public void poiSearch(String poiName) {
        // Puts the text in the field and toggles the soft keyboard. Once the watcher is attached,
        // this setText also starts a search through afterTextChanged.
        tvPoiName.setText(poiName);
        tvPoiName.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {

        String strInfo = s.toString();
        // Clearing the field empties the result list instead of searching.
        if (strInfo.isEmpty()) {
            poiSerchAdapter.getDatas().clear();
            poiSerchAdapter.refresh();
            return;
        }
        MapSearchLocationToLatLng.searchFromName(getContext(), strInfo, mCity, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvCancle) {
            if (onLocationSearchCallback != null) {
                onLocationSearchCallback.onCancle();
            }
            dismiss();
        } else if (v.getId() == R.id.tvCity) {
            XPopup.Builder builder = new XPopup.Builder(getContext());
            builder.hasStatusBarShadow(true)
                    .isViewMode(false)
                    .isDestroyOnDismiss(true)
                    .asCustom(new CitySelectPopup(getContext(), mCity, new CitySelectPopup.CloseCallback() {
                        @Override
                        public void callback(String aString) {
                            setCity(aString);
                            // Reruns the search for the current text in the chosen city. Unlike
                            // afterTextChanged, this path sends the text even when it is empty.
                            MapSearchLocationToLatLng.searchFromName(getContext(), tvPoiName.getText().toString(), aString, LocationSearchPopup.this);
                        }
                    }))
                    .show();
        }
    }

    @Override
    public void itemClick(PoiSerchBean data, int position, View view, RvBaseAdapter adapter) {
        if (onLocationSearchCallback != null) {
            onLocationSearchCallback.onPoiClick(data);
        }
        dismiss();
    }

    @Override
    public void onPoiSearch(List<PoiSerchBean> serchBeans) {
        // The first result's city replaces the search city, so later typing searches there; an
        // empty list leaves the city unchanged.
        if (!serchBeans.isEmpty()) {
            setCity(serchBeans.get(0).city);
        }
        // The itemEtx entry is inserted at index 0 of the list the search returned, so that list
        // must accept additions.
        if(!TextUtils.isEmpty(itemEtx)){
            PoiSerchBean poiSerchBean = new PoiSerchBean();
            poiSerchBean.name = itemEtx;
            poiSerchBean.address = itemEtx;
            serchBeans.add(0,poiSerchBean);
        }
        poiSerchAdapter.refreshNew(serchBeans);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.map_view_location_search2;
    }

    public interface OnLocationSearchCallback {
        void onCancle();

        void onPoiClick(PoiSerchBean bean);
    }
}
