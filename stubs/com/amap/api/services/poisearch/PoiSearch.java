// Stand-in for AMap's PoiSearch (no search service here): answers from the query's keyword and the bound's centre.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {

        private final String keyword;
        private int pageSize = 20;
        private int pageNum = 1;

        /**
         * Category and city are ignored here; only the keyword is kept, to title the single
         * result.
         */
        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {

        private final LatLonPoint center;

        /**
         * The radius is ignored and only the centre is kept, unlike the real bound, which limits
         * the search area.
         */
        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /**
     * Answers on the main thread. With no place data here, the first page holds one place at the
     * bound's centre, named by the keyword (or by its coordinates when the keyword is empty); later
     * pages are empty. Without a bound there is nothing to search around.
     */
    public void searchPOIAsyn() {
        final SearchBound searchBound = bound;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (searchBound == null || searchBound.center == null) {
                    listener.onPoiSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                    return;
                }
                List<PoiItem> pois = new ArrayList<>();
                // With pageNum 2 or a pageSize of 0, the listener still gets success, but with an
                // empty list.
                if (query.pageNum <= 1 && query.pageSize > 0) {
                    LatLonPoint center = searchBound.center;
                    String place = String.format(Locale.US, "%.6f,%.6f", center.getLatitude(), center.getLongitude());
                    String title = query.keyword == null || query.keyword.isEmpty() ? place : query.keyword;
                    pois.add(new PoiItem(place, center, title, place));
                }
                listener.onPoiSearched(new PoiResult(query, pois), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
