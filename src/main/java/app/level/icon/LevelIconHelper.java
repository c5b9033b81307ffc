/*
 * Maps the level stored in preferences under "level" to one of seven ranking badges and sets it on
 * the given ImageView. Values above 7 share the level 7 badge, and values below 1 fall back to the
 * level 1 badge.
 */
package app.level.icon;

import android.text.TextUtils;
import android.widget.ImageView;

import com.dalvera.rider.R;

import app.util.GeoBitmapUtil;

public class LevelIconHelper {

    public static void showLevelIcon(ImageView levelImage) {
        int levelInt = 1;
        // The default "1" makes a missing key read as level 1. Only a stored empty string skips
        // parsing, and any stored value must be numeric for parseInt to succeed.
        if (!TextUtils.isEmpty(GeoBitmapUtil.PrefsStore.getString("level", "1"))) {
            levelInt = Integer.parseInt(GeoBitmapUtil.PrefsStore.getString("level", "1"));
        }
        if (levelInt == 1) {
            levelImage.setImageResource(R.drawable.ranking_level_1);
        } else if (levelInt == 2) {
            levelImage.setImageResource(R.drawable.ranking_level_2);
        } else if (levelInt == 3) {
            //如果是等级3的话
            levelImage.setImageResource(R.drawable.ranking_level_3);
        } else if (levelInt == 4) {
            //如果是等级为4的话
            levelImage.setImageResource(R.drawable.ranking_level_4);
        } else if (levelInt == 5) {
            //如果是等级为5的话
            levelImage.setImageResource(R.drawable.ranking_level_5);
        } else if (levelInt == 6) {
            //如果是等级为6的话
            levelImage.setImageResource(R.drawable.ranking_level_6);
        } else if (levelInt == 7) {
            //如果是等级为7的话
            levelImage.setImageResource(R.drawable.ranking_level_7);
        } else if(levelInt > 7) {
            //如果是大于7的话
            levelImage.setImageResource(R.drawable.ranking_level_7);
        } else  {
            levelImage.setImageResource(R.drawable.ranking_level_1);
        }

    }



}
