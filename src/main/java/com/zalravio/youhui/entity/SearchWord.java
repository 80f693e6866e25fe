package com.zalravio.youhui.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class SearchWord {
    @Id(autoincrement = true)
    private Long id;
    private String word;

    @Generated(hash = 1401211981)
    public SearchWord(Long id, String word) {
        this.id = id;
        this.word = word;
    }

    @Generated(hash = 394525043)
    public SearchWord() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getWord() {
        return this.word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
