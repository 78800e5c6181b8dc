package com.filechoose;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the file chooser library's FileChooseActivity (not served by any registry):
 * browses storage from the external storage root; tapping a folder opens it ("..": up), tapping
 * a file returns its absolute path as the result's extra "path". The title bar takes the theme's
 * drawable and colour names.
 */
public class FileChooseActivity extends Activity implements AdapterView.OnItemClickListener {

    private TextView title;
    private ListView listView;
    private File dir;
    private List<File> files = new ArrayList<File>();

    public static void goFileChooseActivity(Fragment fragment, int requestCode, String topbarImage, String topbarFilterColor) {
        Intent intent = new Intent(fragment.getActivity(), FileChooseActivity.class);
        intent.putExtra("topbarImage", topbarImage);
        intent.putExtra("topbarFilterColor", topbarFilterColor);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(this);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        title.setBackgroundResource(getResources().getIdentifier(getIntent().getStringExtra("topbarImage"), "drawable", getPackageName()));
        title.setTextColor(getResources().getColor(getResources().getIdentifier(getIntent().getStringExtra("topbarFilterColor"), "color", getPackageName())));
        root.addView(title);
        listView = new ListView(this);
        listView.setOnItemClickListener(this);
        root.addView(listView);
        setContentView(root);
        open(Environment.getExternalStorageDirectory());
    }

    private void open(File folder) {
        dir = folder;
        title.setText(dir.getAbsolutePath());
        files.clear();
        List<String> names = new ArrayList<String>();
        if (dir.getParentFile() != null) {
            files.add(dir.getParentFile());
            names.add("..");
        }
        File[] children = dir.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File f : children) {
                files.add(f);
                names.add(f.isDirectory() ? f.getName() + "/" : f.getName());
            }
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File f = files.get(position);
        if (f.isDirectory()) {
            open(f);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("path", f.getAbsolutePath()));
            finish();
        }
    }
}
