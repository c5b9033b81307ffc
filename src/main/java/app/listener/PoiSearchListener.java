/*
 * Callback that receives either a POI search result or an error message.
 */
package app.listener;

import com.amap.api.services.poisearch.PoiResult;

public interface PoiSearchListener {
    void onPoiResult(PoiResult poiResult);

    void onPoiError(String errMessage);
}
