/*
 * Full-screen popup that lists cities for the user to pick one. onCreate runs initView, which
 * wires the list, the side letter bar and the close button. It then runs initData, which loads and
 * sorts the cities from the city.json asset and installs the click handlers. Last, it gives the
 * adapter the city passed to the constructor. A tapped city goes to the CloseCallback, and then
 * the popup dismisses itself.
 */
package com.valnedor.map.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valnedor.map.R;
import com.valnedor.map.view.citywidget.AreasBean;
import com.valnedor.map.view.citywidget.City;
import com.valnedor.map.view.citywidget.CityListAdapter;
import com.valnedor.map.view.citywidget.CityPickerBean;
import com.valnedor.map.view.citywidget.GsonUtil;
import com.valnedor.map.view.citywidget.PinyinUtils;
import com.valnedor.map.view.citywidget.ReadAssetsFileUtil;
import com.valnedor.map.view.citywidget.SideLetterBar;
import com.lxj.xpopup.impl.FullScreenPopupView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CitySelectPopup extends FullScreenPopupView {
    private ListView mListView;
    private SideLetterBar mLetterBar;
    private CityListAdapter mCityAdapter;
    private ImageView close;
    private Context mContext;
    private String mCity;
    private CloseCallback closeCallback;

    public CitySelectPopup(@NonNull Context context, String mCity, CloseCallback closeCallback) {
        super(context);
        this.mContext = context;
        this.mCity = mCity;
        this.closeCallback = closeCallback;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.cp_activity_city_list;
    }

    /**
     * The order matters. initView creates mCityAdapter, and both getCityData and the
     * updateLocateState call below use it. Running them first would hit a null adapter.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initData();
        mCityAdapter.updateLocateState(888, mCity);
    }

    protected void initView() {
        mListView = findViewById(R.id.listview_all_city);
        TextView tvLetterOverlay = findViewById(R.id.tv_letter_overlay);
        mLetterBar = findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(tvLetterOverlay);
        // A letter touch on the side bar asks the adapter where that letter's section begins and
        // scrolls the list there. The adapter can only answer once the sorted data is set.
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                int position = mCityAdapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });
        mCityAdapter = new CityListAdapter(mContext);
        mListView.setAdapter(mCityAdapter);
        close = findViewById(R.id.close);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    protected void initData() {
        getCityData();
        // A city tap reports the name first and then dismisses, so the callback runs while the
        // popup is still showing. A tap on the locate entry passes 111 and no city to the adapter,
        // and the popup stays open.
        mCityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String name) {
                if (closeCallback != null) {
                    closeCallback.callback(name);
                }
                dismiss();
            }

            @Override
            public void onLocateClick() {
                mCityAdapter.updateLocateState(111, null);
            }
        });
    }

    /**
     * Flattens the two-level area tree into one list of top-level areas and their children, each
     * marked hot when is_hot is 1. Entries go into a HashSet first, so duplicates are dropped as
     * far as City's equals and hashCode define them. The ideographic space U+3000 is stripped only
     * from top-level names, before they are converted to pinyin.
     */
    public void getCityData() {
        CityPickerBean bean = GsonUtil.getBean(ReadAssetsFileUtil.getJson(mContext, "city.json"), CityPickerBean.class);
        Set<City> set = new HashSet<>();
        for (AreasBean area : bean.data.areas) {
            String name = area.name.replace("\u3000", "");
            set.add(new City(area.id, name, PinyinUtils.getPinYin(name), area.is_hot == 1));
            for (AreasBean.ChildrenBeanX child : area.children) {
                set.add(new City(child.id, child.name, PinyinUtils.getPinYin(child.name), child.is_hot == 1));
            }
        }
        // Sorting uses String.compareTo on the pinyin strings, which orders by UTF-16 code units.
        // The letter positions the side bar asks for depend on this order.
        List<City> citys = new ArrayList<>(set);
        //对集合进行排序
        Collections.sort(citys, new Comparator<City>() {
            @Override
            public int compare(City lhs, City rhs) {
                return lhs.getPinyin().compareTo(rhs.getPinyin());
            }
        });
        mCityAdapter.setData(citys);
    }

    public interface CloseCallback {
        void callback(String city);
    }
}
