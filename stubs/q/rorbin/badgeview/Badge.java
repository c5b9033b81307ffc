// Stand-in for BadgeView's Badge (q.rorbin, not served): the calls the app makes on a badge.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {

    Badge bindTarget(View view);

    Badge setBadgeNumber(int badgeNumber);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    Badge setBadgeBackgroundColor(int color);

    Badge setBadgeGravity(int gravity);

    Badge setShowShadow(boolean showShadow);
}
