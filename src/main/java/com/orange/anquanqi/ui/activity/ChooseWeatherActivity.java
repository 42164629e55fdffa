/*
 * Shows a grid of weather icons and returns the tapped one to the caller. The adapter draws
 * drawables weather_1 to weather_35 by name, and an item tap sets result code 100 with the 1-based
 * index in the weather extra before finishing. Cancel closes without setting a result.
 */
package com.orange.anquanqi.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.orange.base.BaseActivity;
import com.orange.rl.R;

public class ChooseWeatherActivity extends BaseActivity {

    @BindView(R.id.gridview)
    GridView gridView;
    @BindView(R.id.cancel)
    TextView cancel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_weather;
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void setListeners() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initParams() {
        gridView.setAdapter(new WeatherAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                // Position 0 maps to weather 1, so the value matches the weather_N drawable shown
                // in that cell.
                intent.putExtra("weather",position+1);
                setResult(100,intent);
                finish();
            }
        });
    }

    private final class WeatherAdapter extends BaseAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new view without reusing convertView. A drawable name that
            // doesn't exist gives id 0, which clears the background.
            View view = getLayoutInflater().inflate(R.layout.adapter_weather_item, null);
            view.findViewById(R.id.img).setBackgroundResource(
                    parent.getResources().getIdentifier("weather_" + (position + 1), "drawable",
                            parent.getContext().getPackageName()));
            return view;
        }

        @Override
        public int getCount() {
            // Fixed at 35, the number of weather_N drawables the grid draws.
            return 35;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
