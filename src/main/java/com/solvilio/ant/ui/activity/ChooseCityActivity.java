/*
 * Lets the user pick a service area from the list the server reports as open. On a successful
 * fetch, the saved area is selected again if it is still listed, otherwise the first entry. That
 * choice is written to SharedUtil and set as the JPush tag. Tapping a row moves the selection,
 * saves the new name and id, replaces the tag and finishes with RESULT_OK. The back action also
 * finishes with RESULT_OK without changing the saved area.
 */
package com.solvilio.ant.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.reflect.TypeToken;
import com.solvilio.ant.AntApplication;
import com.solvilio.ant.R;
import com.solvilio.ant.adapter.AreaAdapter;
import com.solvilio.ant.bean.http.Area;
import com.solvilio.ant.bean.http.Result;
import com.solvilio.ant.config.AntConstant;
import com.solvilio.ant.config.HttpConstant;
import com.solvilio.ant.request.HttpCallBack;
import com.solvilio.common.base.BaseCallBack;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.widget.TopBar;
import com.solvilio.utils.SharedUtil;
import com.solvilio.utils.XUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChooseCityActivity extends BaseFragmentActivity {
    private TopBar tb;
    private ListView lvCity;
    /**
     * Index of the row flagged as chosen. It starts at 0, so the first area is the default when no
     * saved id matches.
     */
    private int oldPosition = 0;
    private List<Area> areas;
    private AreaAdapter adapter;

    @Override
    protected void initView() {
        setContentView(R.layout.act_choose_city);
        tb = bind(R.id.choose_city_tb);
        lvCity = bind(R.id.choose_city_lv);

    }

    @Override
    protected void initData() {

        getOpenAreas();
    }

    @Override
    protected void initEvent() {
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Clearing the previous row's flag before setting the new one keeps a single row
                // marked.
                if (oldPosition >= 0)
                    areas.get(oldPosition).setChoose(false);
                areas.get(position).setChoose(true);

                oldPosition = position;
                SharedUtil.putString(AntConstant.SP_CHOOSE_AREA, areas.get(position).getName());
                // The id is saved as a string so onSuccess can compare it with the saved value,
                // and so Params can send it as areaId.
                SharedUtil.putString(AntConstant.SP_CHOOSE_AREA_ID,
                        areas.get(position).getAreaId() + "");
                Set<String> tags = new HashSet<String>();
                tags.add(areas.get(position).getAreaId() + "");
                // setTags replaces the device's whole tag set with just this area id. The result
                // callback ignores the outcome.
                JPushInterface.setTags(
                        AntApplication.getApplication(), tags,
                        new TagAliasCallback() {
                            @Override
                            public void gotResult(int responseCode, String alias,
                                                  Set<String> tags) {
                            }
                        });
                adapter.notifyDataSetChanged();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                ChooseCityActivity.this.finish();
            }

        });
        tb.setLeftClick(new BaseCallBack() {

            @Override
            public void callback(Object... objs) {
                Intent intent = new Intent();
                SharedUtil.getString(AntConstant.SP_CHOOSE_AREA_ID, "");
                setResult(RESULT_OK, intent);
                ChooseCityActivity.this.finish();
            }
        });
    }

    private void getOpenAreas() {
        // Passing null sends an empty JSON body.
        bh.post(HttpConstant.URL_GET_OPEN_AREAS, null,
                new TypeToken<Result<List<Area>>>() {
                });
        bh.callBack(new HttpCallBack() {

            @SuppressWarnings("unchecked")
            @Override
            public <T> void onSuccess(String code, T result) {
                XUtils.showText("获取开放城市列表成功！");
                // The cast holds because the request asked Gson for Result<List<Area>>.
                areas = (List<Area>) result;

                if (!areas.isEmpty() && areas.size() > 0) {
                    // 已选过的城市仍开放时选中它，否则选第一个
                    String chosenId = SharedUtil.getString(AntConstant.SP_CHOOSE_AREA_ID, "");
                    // For example, with a saved id of 12 and areas with ids 5, 12 and 30,
                    // oldPosition becomes 1. With no match, it keeps its current value, which is 0
                    // on first load.
                    for (int i = 0; i < areas.size(); i++) {
                        if ((areas.get(i).getAreaId() + "").equals(chosenId))
                            oldPosition = i;
                    }
                    areas.get(oldPosition).setChoose(true);
                    // Writing the choice back replaces a saved id that is no longer open with the
                    // area actually selected.
                    SharedUtil.putString(AntConstant.SP_CHOOSE_AREA, areas.get(oldPosition).getName());
                    SharedUtil.putString(AntConstant.SP_CHOOSE_AREA_ID, areas.get(oldPosition).getAreaId()
                            + "");
                    Set<String> tags = new HashSet<String>();
                    tags.add(areas.get(oldPosition).getAreaId() + "");
                    JPushInterface.setTags(
                            AntApplication.getApplication(), tags,
                            new TagAliasCallback() {
                                @Override
                                public void gotResult(int responseCode, String alias,
                                                      Set<String> tags) {
                                }
                            });
                }
                // The adapter is built even for an empty list, so the list simply shows no rows.
                adapter = new AreaAdapter(ctx, areas, R.layout.item_area);
                lvCity.setAdapter(adapter);
            }

            @Override
            public <T> void onFailure(String code, T result) {
                XUtils.showText("获取开放城市列表失败，" + code);
            }

        });

    }
}
