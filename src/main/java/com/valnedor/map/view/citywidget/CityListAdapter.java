package com.valnedor.map.view.citywidget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valnedor.map.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 城市列表: 第一行是定位城市, 然后是热门城市, 最后是按拼音排好序的全部城市. A section title is shown
 * above the first row of each section ("热门城市", then one per initial letter).
 */
public class CityListAdapter extends BaseAdapter {
    private static final int VIEW_TYPE_LOCATE = 0;
    private static final int VIEW_TYPE_CITY = 1;

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Rows after the locate row: the hot cities, then every city.
     */
    private List<City> rows = new ArrayList<>();
    /**
     * Section of each row in rows: LETTER_HOT for the hot cities, otherwise the initial letter.
     */
    private List<String> rowLetters = new ArrayList<>();
    /**
     * Adapter position of the first row of each section.
     */
    private Map<String, Integer> letterIndexes = new HashMap<>();
    private int locateState = LocateState.INIT;
    private String locatedCity;
    private OnCityClickListener onCityClickListener;

    public CityListAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * cities must already be sorted by pinyin; the hot ones are repeated at the top.
     */
    public void setData(List<City> cities) {
        rows.clear();
        rowLetters.clear();
        letterIndexes.clear();
        letterIndexes.put(SideLetterBar.LETTER_LOCATE, 0);
        for (City city : cities) {
            if (city.isHot()) {
                addRow(city, SideLetterBar.LETTER_HOT);
            }
        }
        for (City city : cities) {
            addRow(city, getLetter(city.getPinyin()));
        }
        notifyDataSetChanged();
    }

    private void addRow(City city, String letter) {
        if (!letterIndexes.containsKey(letter)) {
            // +1 for the locate row in front of rows.
            letterIndexes.put(letter, rows.size() + 1);
        }
        rows.add(city);
        rowLetters.add(letter);
    }

    /**
     * "A".."Z" for pinyin starting with a letter, "#" for anything else.
     */
    private String getLetter(String pinyin) {
        if (!TextUtils.isEmpty(pinyin)) {
            char c = Character.toUpperCase(pinyin.charAt(0));
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            }
        }
        return "#";
    }

    /**
     * state is one of the LocateState values; city is shown only with LocateState.SUCCESS.
     */
    public void updateLocateState(int state, String city) {
        this.locateState = state;
        this.locatedCity = city;
        notifyDataSetChanged();
    }

    /**
     * Position of the first row of the letter's section, or -1 when no city has that letter.
     */
    public int getLetterPosition(String letter) {
        Integer position = letterIndexes.get(letter);
        return position == null ? -1 : position;
    }

    public void setOnCityClickListener(OnCityClickListener onCityClickListener) {
        this.onCityClickListener = onCityClickListener;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_LOCATE : VIEW_TYPE_CITY;
    }

    @Override
    public int getCount() {
        return rows.size() + 1;
    }

    @Override
    public City getItem(int position) {
        return position == 0 ? null : rows.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == VIEW_TYPE_LOCATE) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.cp_item_locate_city, parent, false);
            }
            bindLocate((TextView) convertView.findViewById(R.id.tv_located_city));
            return convertView;
        }
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cp_item_city_listview, parent, false);
        }
        TextView tvLetter = convertView.findViewById(R.id.tv_item_city_letter);
        TextView tvName = convertView.findViewById(R.id.tv_item_city_name);
        final City city = rows.get(position - 1);
        String letter = rowLetters.get(position - 1);
        // The title shows only above the first row of a section.
        boolean first = position == 1 || !letter.equals(rowLetters.get(position - 2));
        tvLetter.setVisibility(first ? View.VISIBLE : View.GONE);
        tvLetter.setText(SideLetterBar.LETTER_HOT.equals(letter) ? mContext.getString(R.string.cp_hot_city) : letter);
        tvName.setText(city.getName());
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCityClickListener != null) {
                    onCityClickListener.onCityClick(city.getName());
                }
            }
        });
        return convertView;
    }

    /**
     * A located city is picked like any other; a failed location asks for another try.
     */
    private void bindLocate(TextView tvLocated) {
        switch (locateState) {
            case LocateState.SUCCESS:
                tvLocated.setText(locatedCity);
                break;
            case LocateState.FAILED:
                tvLocated.setText(R.string.cp_located_failed);
                break;
            default:
                tvLocated.setText(R.string.cp_locating);
                break;
        }
        tvLocated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCityClickListener == null) {
                    return;
                }
                if (locateState == LocateState.SUCCESS && !TextUtils.isEmpty(locatedCity)) {
                    onCityClickListener.onCityClick(locatedCity);
                } else if (locateState == LocateState.FAILED) {
                    onCityClickListener.onLocateClick();
                }
            }
        });
    }

    public interface OnCityClickListener {
        void onCityClick(String name);

        void onLocateClick();
    }
}
