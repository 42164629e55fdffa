/*
 * Lists period records in reverse order, so the last record in the list is shown in the first row.
 * Each row shows the start date as yyyy-MM-dd, the number of days and the cycle length.
 */
package com.orange.anquanqi.ui.adapter;

import android.content.Context;

import lib.ui.adapter.list.CommonAdapter;
import lib.ui.adapter.list.ViewHolder;

import com.orange.anquanqi.bean.MenstruationBean;
import com.orange.anquanqi.util.DateFormatUtil;
import com.orange.rl.R;

import java.util.List;

public class MenstruationAdapter extends CommonAdapter<MenstruationBean> {
    private List<MenstruationBean> records;

    public MenstruationAdapter(Context context, List<MenstruationBean> data) {
        super(context, data, R.layout.slv_suggest_item);
        this.context = context;
        this.records = data;
    }

    @Override
    public void convert(ViewHolder viewHolder, int position, MenstruationBean item) {
        // The item argument is ignored. The index size-1-position reverses the order: with five
        // records, row 0 reads index 4 and row 4 reads index 0.
        viewHolder.setText(R.id.tv_date, DateFormatUtil.formatTimestampString(records.get(records.size() - 1 - position).beginTime + "", "yyyy-MM-dd"));
        viewHolder.setText(R.id.tv_number, records.get(records.size() - 1 - position).durationDay + "");
        viewHolder.setText(R.id.tv_cycle, records.get(records.size() - 1 - position).cycle + "");
    }
}
