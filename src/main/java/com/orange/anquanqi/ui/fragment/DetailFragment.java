/*
 * Shows in a ListView the records that the DAO returns for queryMenstruations(0, 0), loaded once
 * when the data is initialised. The view setup, listener and parameter hooks do nothing, and the
 * list is not refreshed afterwards.
 */
package com.orange.anquanqi.ui.fragment;

import android.widget.ListView;

import butterknife.BindView;

import com.orange.anquanqi.bean.MenstruationBean;
import com.orange.anquanqi.db.MenstruationDao;
import com.orange.anquanqi.ui.adapter.MenstruationAdapter;
import com.orange.base.BaseFragment;
import com.orange.rl.R;

import java.util.List;

public class DetailFragment extends BaseFragment {

    @BindView(R.id.slv_suggest)
    ListView slvSuggest;

    private MenstruationDao dataStore;

    @Override
    public void initData() {
        dataStore = new MenstruationDao(getActivity());
        // The query result goes straight into the adapter; later changes to the stored records do
        // not reach this list.
        List<MenstruationBean> beans = dataStore.queryMenstruations(0, 0);
        MenstruationAdapter adapter = new MenstruationAdapter(getActivity(), beans);
        // slvSuggest has to be bound before this line runs, or setAdapter fails on a null field.
        slvSuggest.setAdapter(adapter);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void setListeners() {
    }

    @Override
    public void initParams() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_detail;
    }

}
