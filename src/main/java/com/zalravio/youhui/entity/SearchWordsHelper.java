/*
 * Stores search words through the application's shared DAO session, skipping a word already
 * stored, and reads all words back or deletes them all.
 */
package com.zalravio.youhui.entity;

import com.zalravio.Application;
import com.zalravio.youhui.greendao.SearchWordDao;

import java.util.ArrayList;
import java.util.List;

public class SearchWordsHelper {
    public static void addWord(String word) {
        // A word already stored is left untouched, so a word added only through this method is
        // stored once.
        if (!hasWord(word)) {
            SearchWord searchWord = new SearchWord();
            searchWord.setWord(word);
            Application.getDaoSession().insert(searchWord);
        }
    }

    public static List<String> getWords() {
        // Words come back in the order loadAll returns the rows; an empty table yields an empty
        // list.
        List<SearchWord> searchWords = Application.getDaoSession().loadAll(SearchWord.class);
        List<String> words = new ArrayList<>();
        for (SearchWord word : searchWords) {
            words.add(word.getWord());
        }

        return words;
    }

    public static void removeAll() {
        Application.getDaoSession().deleteAll(SearchWord.class);
    }


    private static boolean hasWord(String word) {
        // unique() yields null when no row has this word, which makes the check false.
        return Application.getDaoSession().queryBuilder(SearchWord.class)
                .where(SearchWordDao.Properties.Word.eq(word))
                .build()
                .unique() != null;
    }
}
