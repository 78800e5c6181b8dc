/*
 * Lets the user pick one type from a list built from the intent's params JSON, where listname
 * gives the display names and listtype the matching codes, both separated by semicolons. The
 * incoming code marks the preselected row. A tap returns the chosen code and name to the caller as
 * the result, then closes the screen.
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
import com.quaralia.yztb.adapters.TBCommonFiterAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 选择类型
 * 
 */
public class TBTypeActivity extends MOABaseActivity implements AdapterView.OnItemClickListener
{

	@InjectView(R.id.tb_type_lv)
	ListView listView;

	private String[] typeNames;
	private String[] typeList;

	private int selectPosition;
	private TBCommonFiterAdapter adapter;

	private String typeCode;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setLayout(R.layout.activity_tbtype);
		getNbBar().setNBTitle("选择类型");
		listView.setOnItemClickListener(this);

		String params = this.getIntent().getStringExtra("params");
		// This is a substring test on the raw string, so the key is read only when its text
		// appears somewhere in params; otherwise a single empty name is used.
		if (params.contains("listname"))
		{
			JsonElement element = new JsonParser().parse(params);
			JsonObject object = element.getAsJsonObject();

			String temp = object.get("listname").getAsString();

			// For example "A;B" gives two names. String.split drops trailing empty strings, so
			// "A;B;" also gives two.
			typeNames = temp.split(";");
		}
		else
		{
			String[] names =
			{ "" };
			typeNames = names;
		}

		if (params.contains("listtype"))
		{
			JsonElement element = new JsonParser().parse(params);
			JsonObject object = element.getAsJsonObject();

			String temp = object.get("listtype").getAsString();

			typeList = temp.split(";");
		}
		else
		{
			String[] names =
			{ "" };
			typeList = names;
		}

		typeCode = getIntent().getStringExtra("code");

		typeCode = typeCode == null ? "" : typeCode;

		// The last match wins. With no match, selectPosition stays at its default of 0, so the
		// first row is marked.
		for (int i = 0; i < typeList.length; i++)
		{
			if (typeCode.equals(typeList[i]))
			{
				selectPosition = i;
			}
		}

		adapter = new TBCommonFiterAdapter(TBTypeActivity.this, typeNames, selectPosition);
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Reuses the launching intent, so the result also carries its params and code extras.
		Intent intent = getIntent();
		// 类型代码少于名称时（或没有代码），多出的名称不带代码
		intent.putExtra("type", position < typeList.length ? typeList[position] : "");
		intent.putExtra("typeName", typeNames[position]);
		setResult(RESULT_OK, intent);
		finish();
	}

}
