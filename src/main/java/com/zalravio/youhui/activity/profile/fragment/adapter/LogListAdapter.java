/*
 * Binds each UserLog in the list to one row: convert casts the raw item and hands it to bindLog,
 * which fills the type text, amount, balance and date views.
 */
package com.zalravio.youhui.activity.profile.fragment.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.format.DateFormat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravio.R;
import com.zalravio.youhui.api.model.UserLog;

import java.util.List;

public class LogListAdapter extends BaseQuickAdapter  {
    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        bindLog(helper, (UserLog) o);
    }

    public LogListAdapter(Context context, int layoutResId, @Nullable List<UserLog> data) {
        super(layoutResId, data);
        this.context = context;
    }

    protected void bindLog(BaseViewHolder helper, UserLog log) {
        helper.setText(R.id.type_text, log.getLogTypeText());
        // Amounts arrive in hundredths, so 1234 is divided by 100 as a float and printed as 12.34;
        // the float cast keeps the fraction.
        helper.setText(R.id.money, String.format("%.2f", (float)log.getMoney() / 100));
        helper.setText(R.id.balance, String.format("%.2f", (float)log.getBalance() / 100));
        helper.setText(R.id.log_time, DateFormat.format("yyyy/MM/dd", log.getLogTime()));
    }
}
