/*
 * Checks the home screen's single tab and the protected-days line that the home fragment builds
 * from AppConfig's install date. The count includes the day of install, and only its first digit
 * is coloured.
 */
package com.dorratia.easyclearassistant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dorratia.easyclearassistant.config.AppConfig;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

/** Job 3: the home screen's tab and the days since install. */
public class HomeTest extends AppTestSupport {

    @Test
    public void showsOneTabAndTheDaysSinceInstallWithTheirFirstDigitColoured() {
        // The install date is 1 January of this year at the current time of day, so the expected
        // count equals today's day of the year: on 1 February, day 32, after 31 days have passed.
        Calendar firstDayOfYear = Calendar.getInstance();
        firstDayOfYear.set(Calendar.DAY_OF_YEAR, 1);
        AppConfig.INSTANCE.setInstallDate(firstDayOfYear.getTimeInMillis());
        int days = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.main_tab_layout);
        // Exactly one tab, with the clean tab's name and icon, and a pager with one page.
        assertEquals(1, tabs.getTabCount());
        TextView tabName = tabs.getTabAt(0).getCustomView().findViewById(R.id.home_tab_tv_tab);
        assertEquals("清理", tabName.getText().toString());
        ImageView tabIcon = tabs.getTabAt(0).getCustomView().findViewById(R.id.home_tab_iv_icon);
        assertEquals(R.drawable.nav_clean_pre, shadowOf(tabIcon.getDrawable()).getCreatedFromResId());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_view_pager)).getAdapter().getCount());

        TextView protect = home(main).getView().findViewById(R.id.frag_clear_protect);
        assertEquals("已为您守护" + days + "天", protect.getText().toString());
        Spanned text = (Spanned) protect.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Color.parseColor("#1CD28B"), spans[0].getForegroundColor());
        // The text before the number is five characters long, so the range 5 to 6 covers only the
        // count's first digit.
        assertEquals(5, text.getSpanStart(spans[0]));
        assertEquals(6, text.getSpanEnd(spans[0]));
    }

    @Test
    public void countsTheDaysAcrossTheTurnOfTheYear() {
        Calendar installed = Calendar.getInstance();
        // 400 days back always crosses a new year, so a day-of-year difference would be wrong;
        // counting the install day gives 401.
        installed.add(Calendar.DAY_OF_YEAR, -400);
        AppConfig.INSTANCE.setInstallDate(installed.getTimeInMillis());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView protect = home(main).getView().findViewById(R.id.frag_clear_protect);
        assertEquals("已为您守护401天", protect.getText().toString());
    }
}
