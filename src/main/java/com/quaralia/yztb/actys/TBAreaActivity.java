/*
 * Lets the user pick an area in two steps on one ListView: first a list of provinces, then the
 * cities of the chosen province. initLocalData parses the bundled area JSON into TBProvinceModel
 * objects with TBCityModel lists, restores the selection the caller passed in and fills the
 * adapter. onItemClick first works at province level, then swaps the adapter to cities. A city
 * tap, or a tap on the first province row, finishes with the province and city indexes, an area id
 * and a display name as the result.
 */
package com.quaralia.yztb.actys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.quaralia.frame.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.yztb.actions.TBCommonAction;
import com.quaralia.yztb.adapters.TBCommonAreaAdapter;
import com.quaralia.yztb.models.TBCityModel;
import com.quaralia.yztb.models.TBProvinceModel;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class TBAreaActivity extends MOABaseActivity implements AdapterView.OnItemClickListener {

    @InjectView(R.id.tb_area_lv)
    ListView listView;

    private TBCommonAreaAdapter areaAdapter;

    private String cityCode;

    /**
     * 0 while provinces are listed and 1 after a province has been opened; it never goes back to
     * 0.
     */
    private int curentType;

    private TBProvinceModel currentModel;

    private List<TBProvinceModel> dataArray;

    private int citySelection;

    private int provinceSelection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_tbarea);
        getNbBar().setNBTitle("地区选择");
        initLocalData();
        initView();
    }

    private void initView() {
        listView.setOnItemClickListener(this);
    }

    private void initLocalData() {
        cityCode = getIntent().getStringExtra("code");
        cityCode = cityCode == null ? "" : cityCode;
        provinceSelection = getIntent().getIntExtra("province", 0);
        // When the caller passes no indexes, these default to the first province and no city.
        citySelection = getIntent().getIntExtra("city", -1);
        dataArray = new ArrayList<>();
        String localArea = TBCommonAction.getAreaString(this);
        JsonObject jsonObj = new JsonParser().parse(localArea).getAsJsonObject();
        JsonObject chinaObj = jsonObj.getAsJsonObject("china");
        JsonObject provinceList = chinaObj.getAsJsonObject("provinceList");
        // getClass gives the runtime JsonElement type, so only a JSON array of provinces is read;
        // any other shape leaves dataArray empty.
        Class<?> provinceClass = provinceList.get("province").getClass();
        if (JsonArray.class == provinceClass) {
            JsonArray provinceArray = provinceList.getAsJsonArray("province");
            for (JsonElement info : provinceArray) {
                TBProvinceModel provinceModel = new TBProvinceModel();
                provinceModel.id = info.getAsJsonObject().get("id").getAsString();
                provinceModel.name = info.getAsJsonObject().get("name").getAsString();
                JsonObject cityList = info.getAsJsonObject().getAsJsonObject("cityList");
                List<TBCityModel> cityModels = new ArrayList<>();
                // Likewise, a province whose city value is not an array keeps whatever cityModels
                // the model was created with.
                Class cityClass = cityList.get("city").getClass();
                if (JsonArray.class == cityClass) {
                    JsonArray cityArray = cityList.getAsJsonArray("city");
                    for (JsonElement city : cityArray) {
                        Gson gson = new Gson();
                        TBCityModel cityModel = gson.fromJson(city, TBCityModel.class);
                        cityModels.add(cityModel);
                    }
                    provinceModel.cityModels = cityModels;
                }
                dataArray.add(provinceModel);
            }
        }
        // preselect the province and city matching the given area code
        if (!cityCode.isEmpty()) {
            // break leaves only the inner city loop, so the scan goes on through later provinces
            // and the last matching city id wins. With no match, the indexes from the intent stay.
            for (int i = 0; i < dataArray.size(); i++) {
                TBProvinceModel model = dataArray.get(i);
                for (int j = 0; j < model.cityModels.size(); j++) {
                    TBCityModel cityModel = model.cityModels.get(j);
                    if (cityCode.equals(cityModel.id)) {
                        provinceSelection = i;
                        citySelection = j;
                        break;
                    }
                }
            }
        }
        // The adapter starts in province mode with no city list and highlights provinceSelection.
        areaAdapter = new TBCommonAreaAdapter(this, dataArray, null, provinceSelection);
        listView.setAdapter(areaAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (curentType == 0) {
            // 换了省份时原来的城市不再选中
            if (position != provinceSelection) {
                citySelection = -1;
            }
            provinceSelection = position;
            // Row 0 finishes at once with an empty area id and name instead of opening a city
            // list.
            if (position == 0) {
                // The starting intent is reused as the result, so its extras, such as code, go
                // back along with the new ones.
                Intent intent = getIntent();
                intent.putExtra("province", provinceSelection);
                intent.putExtra("city", citySelection);
                intent.putExtra("area", "");
                intent.putExtra("areaName", "");
                setResult(RESULT_OK, intent);
                finish();
            } else {
                currentModel = dataArray.get(position);
                // Switches the same adapter from provinces to this province's cities and
                // highlights citySelection, which is -1 unless the same province was reopened.
                areaAdapter.provinceModels = null;
                areaAdapter.cityModels = currentModel.cityModels;
                areaAdapter.selectPositon = citySelection;
                areaAdapter.notifyDataSetChanged();
                curentType = 1;
            }
        } else {
            citySelection = position;
            Intent intent = getIntent();
            intent.putExtra("province", provinceSelection);
            intent.putExtra("city", citySelection);
            intent.putExtra("area", currentModel.cityModels.get(position).id);
            // For example, a city named "B" in a province named "A" returns areaName "AB" and that
            // city's id as area.
            intent.putExtra("areaName", currentModel.name + currentModel.cityModels.get(position).name);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
