// Stand-in for AMap search SDK (com.amap.api.services), which needs native code and a server: keyword / nearby search over the bundled place list, answered on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.PlaceData;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Searches the bundled place list, not AMap's server, and answers on the main looper. Query and
 * bound are read at the call, and the listener when the task runs. A null query gives 1901;
 * otherwise matching places are filtered, sorted nearest first under a centred bound, and cut to
 * the requested page.
 */
public class PoiSearch {
    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_INVALID_PARAMS = 1901;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** Keyword (matched against name, address and type), category (matched against type) and city or adcode. */
    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString == null ? "" : queryString;
            this.category = category == null ? "" : category;
            this.city = city == null ? "" : city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize <= 0 ? 20 : pageSize;
        }

        /** Pages count from 1; 0 is taken as the first page too. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }
    }

    /** A circle (centre, radius in metres) that results must lie in; results are then sorted nearest first. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return radiusInMeters;
        }
    }

    public PoiSearch(Context context, Query query) throws AMapException {
        if (context == null) throw new AMapException("context is null");
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        final SearchBound b = bound;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnPoiSearchListener l = listener;
                if (l == null) return;
                if (q == null) {
                    l.onPoiSearched(null, CODE_INVALID_PARAMS);
                    return;
                }
                l.onPoiSearched(search(q, b), CODE_SUCCESS);
            }
        });
    }

    private static PoiResult search(Query q, SearchBound b) {
        List<PoiItem> matches = new ArrayList<>();
        String keyword = q.getQueryString().trim();
        String category = q.getCategory().trim();
        for (PlaceData.Place p : PlaceData.places()) {
            if (!keyword.isEmpty() && !p.name.contains(keyword) && !p.address.contains(keyword) && !p.type.contains(keyword)) {
                continue;
            }
            if (!category.isEmpty() && !p.type.contains(category)) continue;
            int distance = -1;
            if (b != null && b.getCenter() != null) {
                double d = PlaceData.distance(b.getCenter().getLatitude(), b.getCenter().getLongitude(), p.lat, p.lng);
                if (d > b.getRange()) continue;
                distance = (int) Math.round(d);
            } else if (!PlaceData.inArea(p, q.getCity())) {
                continue;
            }
            matches.add(PlaceData.toPoiItem(p, distance));
        }
        if (b != null && b.getCenter() != null) {
            Collections.sort(matches, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem x, PoiItem y) {
                    return Integer.compare(x.getDistance(), y.getDistance());
                }
            });
        }
        int size = q.getPageSize();
        int page = Math.max(1, q.getPageNum());
        int from = Math.min(matches.size(), (page - 1) * size);
        int to = Math.min(matches.size(), from + size);
        return new PoiResult(new ArrayList<>(matches.subList(from, to)));
    }
}
