/*
 * Drives SearchActivity through keyword entry, history and hot-word tags, mall tabs, sort buttons,
 * paging and failures, checking the rows the result list shows. Rows are read by measuring and
 * laying the RecyclerView out at a fixed 1080 by 1920 size and collecting each row's title text.
 * The activity is kept in a field set by open, which every helper reads. SearchWordsHelper holds
 * the saved words the history tags come from, and tests seed or check it directly.
 */
package com.zalravio.youhui;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zalravio.R;
import com.zalravio.youhui.activity.SearchActivity;
import com.zalravio.youhui.activity.WebActivity;
import com.zalravio.youhui.entity.SearchWordsHelper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SearchActivityTest extends AppTest {
    private SearchActivity activity;

    /**
     * A null word leaves the extra out and opens the screen idle; with a word, even a blank one,
     * the search runs at once.
     */
    private SearchActivity open(String word) {
        Intent intent = new Intent();
        if (word != null) {
            intent.putExtra("search_word", word);
        }
        return activity = start(SearchActivity.class, intent);
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.item_list_view);
    }

    /** Lays the result list out and returns the titles of its rows on screen. */
    private List<String> titles() {
        // The explicit measure and layout pass binds the visible rows before they are read.
        RecyclerView list = list();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.item_title);
            // Rows without item_title, such as the single empty-state row, are read from their
            // first child instead.
            titles.add(title == null ? ((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getText().toString()
                    : title.getText().toString());
        }
        return titles;
    }

    /**
     * Passes only when the result area is visible and the rows match exactly, order included.
     */
    private void waitTitles(String... expected) {
        waitFor(() -> activity.findViewById(R.id.list_content_wrap).getVisibility() == View.VISIBLE
                && titles().equals(Arrays.asList(expected)));
    }

    /**
     * Checks only the first row; the sort tests use it where the rest of the order isn't asserted.
     */
    private void waitFirst(String expected) {
        waitFor(() -> !titles().isEmpty() && titles().get(0).equals(expected));
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        waitFor(() -> true);
    }

    /**
     * Sets the text and then fires the keyboard's search action the way an IME would.
     */
    private void imeSearch(String word) {
        EditText text = activity.findViewById(R.id.search_text);
        text.setText(word);
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Matches on the text of the group's direct children and fails the test if no tag matches.
     */
    private void tapTag(int groupId, String tag) {
        ViewGroup group = activity.findViewById(groupId);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (tag.equals(((TextView) group.getChildAt(i)).getText().toString())) {
                group.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no tag " + tag);
    }

    /** Scrolls to the end of the results and pulls the list up. */
    private void pullUp() {
        // Moving to the last row and laying out first puts the list at its end, so the upward pull
        // reaches the load-more point.
        list().scrollToPosition(list().getAdapter().getItemCount() - 1);
        titles();
        pull(list(), -200);
    }

    @Test
    public void keywordSearchSavesWordShowsResultsOrEmptyView() {
        open(null);
        // A keyword search records the word in history.
        imeSearch("连衣裙");
        waitTitles("tb长袖收腰连衣裙", "tm法式碎花连衣裙 雪纺短袖夏季", "jd针织连衣裙女 秋冬打底裙");
        assertEquals(Collections.singletonList("连衣裙"), SearchWordsHelper.getWords());
        // An unmatched word shows the single empty-state row and is still appended after the first
        // word.
        imeSearch("没有这种东西");
        waitTitles("暂无数据");
        assertEquals(Arrays.asList("连衣裙", "没有这种东西"), SearchWordsHelper.getWords());
    }

    @Test
    public void outsideSearchWordSearchesAtOnceAndLoadsMorePages() {
        // Results come ten per page, so the counts go 10, then 20, then 24 after a short last page
        // of 4.
        open(" ");
        waitFor(() -> list().getAdapter().getItemCount() == 10);
        pullUp();
        waitFor(() -> list().getAdapter().getItemCount() == 20);
        pullUp();
        waitFor(() -> list().getAdapter().getItemCount() == 24);
    }

    @Test
    public void historyTagSearchesAndDeleteClearsHistory() {
        // Seeded before open so the history tag exists when the screen builds its tags.
        SearchWordsHelper.addWord("耳机");
        open(null);
        tapTag(R.id.search_his_keyword, "耳机");
        waitTitles("tb蓝牙耳机 真无线入耳式运动", "tm头戴式降噪耳机 无线蓝牙");
        tap(R.id.delete_his_btn);
        // Delete empties both the tag group and the stored words, then shows a toast.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.search_his_keyword)).getChildCount());
        assertTrue(SearchWordsHelper.getWords().isEmpty());
        assertEquals("历史记录已删除", toast());
    }

    @Test
    public void hotWordTagSearches() {
        open(null);
        ViewGroup hot = activity.findViewById(R.id.search_hot_keyword);
        // Hot words load after the screen opens, so the test waits for tags before tapping one.
        waitFor(() -> hot.getChildCount() > 0);
        tapTag(R.id.search_hot_keyword, "面膜");
        waitTitles("tm补水面膜20片", "tb清洁泥膜面膜 去黑头");
    }

    @Test
    public void mallTabRerunsQueryForThatMall() {
        open("连衣裙");
        TabLayout mallTabs = activity.findViewById(R.id.mallTabLayout);
        // The all-malls tab is selected when the screen opens.
        assertEquals("全部", mallTabs.getTabAt(mallTabs.getSelectedTabPosition()).getText().toString());
        String[] all = {"tb长袖收腰连衣裙", "tm法式碎花连衣裙 雪纺短袖夏季", "jd针织连衣裙女 秋冬打底裙"};
        waitTitles(all);
        // The TabLayout's first child holds one view per tab, so tabs are clicked by index 0 to 3.
        // Tab 3 has no rows and shows the empty row.
        ViewGroup tabs = (ViewGroup) mallTabs.getChildAt(0);
        tabs.getChildAt(1).performClick();
        waitTitles("tb长袖收腰连衣裙", "tm法式碎花连衣裙 雪纺短袖夏季");
        tabs.getChildAt(2).performClick();
        waitTitles("jd针织连衣裙女 秋冬打底裙");
        tabs.getChildAt(3).performClick();
        waitTitles("暂无数据");
        tabs.getChildAt(0).performClick();
        waitTitles(all);
    }

    @Test
    public void sortButtonsRerunSearchInTheirOrder() {
        // The three items fall in a different order for each sort. Ascending price gives CASE,
        // OLD, PHONE; descending gives the reverse; volume gives CASE, PHONE, OLD.
        String PHONE = "jd5g手机 8+256g", OLD = "pd老人手机 大字大声超长待机", CASE = "pd透明硅胶手机壳 防摔";
        open("手机");
        waitFirst(PHONE);
        TextView price = activity.findViewById(R.id.sort_price);
        price.performClick();
        waitTitles(CASE, OLD, PHONE);
        assertEquals("价格↑", price.getText().toString());
        // A second tap on price flips its direction; picking another sort then resets the price
        // label.
        price.performClick();
        waitTitles(PHONE, OLD, CASE);
        assertEquals("价格↓", price.getText().toString());
        tap(R.id.sort_volume);
        waitTitles(CASE, PHONE, OLD);
        assertEquals("价格", price.getText().toString());
        tap(R.id.sort_recommend);
        waitFirst(PHONE);
    }

    @Test
    public void tappingFieldShowsKeywordsOnlyWhenNotLoading() {
        open(null);
        View keywords = activity.findViewById(R.id.search_sg);
        imeSearch("连衣裙");
        // While the search is still loading, tapping the field leaves the keyword panel hidden.
        tap(R.id.search_text);
        assertEquals(View.GONE, keywords.getVisibility());
        waitFirst("tb长袖收腰连衣裙");
        // Once results have arrived, the same tap shows the keywords and hides the result area.
        tap(R.id.search_text);
        assertEquals(View.VISIBLE, keywords.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.list_content_wrap).getVisibility());
    }

    @Test
    public void failedSearchEndsLoading() {
        open(null);
        // Set after open, so only the search fails; the screen still ends on the empty row with
        // the loading view hidden.
        server.down = true;
        imeSearch("连衣裙");
        waitTitles("暂无数据");
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
        tap(R.id.search_text);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_sg).getVisibility());
    }

    @Test
    public void helpOpensCopyTitlePageAndCancelFinishes() {
        open(null);
        tap(R.id.help_copy);
        Intent intent = next(activity);
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("/help/copy-title", intent.getStringExtra("url"));
        tap(R.id.cancel_btn);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchWordsAreKeptOncePerWordInOrderUntilRemoved() {
        // Adding a word already present neither duplicates nor moves it, so the first insertion
        // order stays.
        SearchWordsHelper.addWord("面膜");
        SearchWordsHelper.addWord("耳机");
        SearchWordsHelper.addWord("面膜");
        assertEquals(Arrays.asList("面膜", "耳机"), SearchWordsHelper.getWords());
        SearchWordsHelper.removeAll();
        assertTrue(SearchWordsHelper.getWords().isEmpty());
    }
}
