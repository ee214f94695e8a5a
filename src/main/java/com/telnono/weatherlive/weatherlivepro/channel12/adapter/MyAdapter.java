/*
 * Pages a list of weather models as fragments. The constructor only stores the data; pages exist
 * only after setAllData builds one ArrayListFragment per model, and getCount and getItem then read
 * that prebuilt list.
 */
package com.telnono.weatherlive.weatherlivepro.channel12.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.telnono.weatherlive.weatherlivepro.channel12.activity.ArrayListFragment;
import com.telnono.weatherlive.weatherlivepro.channel12.model.MainHourlyDailyCurrModel;

import java.util.ArrayList;

public class MyAdapter extends FragmentStatePagerAdapter {
    private ArrayList<MainHourlyDailyCurrModel> allMainData;
    /**
     * These are the held pages. getCount reports the size of this list, so the pager shows zero
     * pages until setAllData runs.
     */
    ArrayList<ArrayListFragment> arrayListFragments = new ArrayList<>();


    public MyAdapter(FragmentManager fragmentManager, ArrayList<MainHourlyDailyCurrModel> allMainData) {
        super(fragmentManager);
        this.allMainData = allMainData;

    }

    @Override
    public int getCount() {
        return arrayListFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
      return arrayListFragments.get(position);
    }

    // Forces the pager to recreate all pages after notifyDataSetChanged()
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setAllData(ArrayList<MainHourlyDailyCurrModel> allData) {
        this.allMainData = allData;
        // Clearing first keeps each page position equal to its model index, so three models give
        // pages 0, 1 and 2.
        arrayListFragments.clear();
        for (int i = 0; i < allData.size(); i++) {
            ArrayListFragment arrayListFragment =  new ArrayListFragment();
            arrayListFragment.newInstance(i, allData.get(i));
            arrayListFragments.add(arrayListFragment);
        }
        notifyDataSetChanged();
        Log.e("setAllData: ", this.allMainData.size()+"");
    }
}
