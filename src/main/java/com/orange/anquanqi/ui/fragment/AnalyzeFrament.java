/*
 * Shows stored menstruation records as a histogram: initData opens a MenstruationDao on the host
 * activity, queries it and hands the resulting list straight to the bound HistogramView. The other
 * lifecycle hooks are left empty, and the list is neither filtered nor sorted here.
 */
package com.orange.anquanqi.ui.fragment;

import butterknife.BindView;

import com.orange.anquanqi.bean.MenstruationBean;
import com.orange.anquanqi.db.MenstruationDao;
import com.orange.anquanqi.view.HistogramView;
import com.orange.base.BaseFragment;
import com.orange.rl.R;

import java.util.List;

public class AnalyzeFrament extends BaseFragment {
    @BindView(R.id.hv)
    HistogramView hv;
    private MenstruationDao dataSource;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_analyze;
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initData() {
        dataSource = new MenstruationDao(getActivity());
        List<MenstruationBean> list = dataSource.queryMenstruations(0L, 0L);
        hv.setHistogramList(list);
    }

    @Override
    public void setListeners() {

    }

    @Override
    public void initViews() {

    }

}
