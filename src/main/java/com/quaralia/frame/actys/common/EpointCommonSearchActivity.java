/*
 * Shows a keyword search screen with the current user's saved search history listed under the
 * input field, and passes the chosen keyword back to the caller through a static listener. Callers
 * open it with commonSearch, which stores the listener in targetHost and passes an optional hint
 * text as an extra, and onDestroy clears that listener. A search from the keyboard action, the
 * button or a history row goes through doSearch, which saves the keyword as a history record,
 * finishes the screen and then calls searchResult. While the input is empty the button acts as
 * cancel: it finishes the screen and calls searchCancel. The history list ends with one extra row
 * that deletes all of the user's history and reloads the list.
 */
package com.quaralia.frame.actys.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.utils.MOABaseInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class EpointCommonSearchActivity extends Activity implements
        View.OnClickListener,AdapterView.OnItemClickListener,TextView.OnEditorActionListener,TextWatcher {
        /**
         * Static so that commonSearch can hand the listener to the instance Android creates. Only
         * one listener is held at a time, and each commonSearch call replaces the previous one.
         */
        public static EpointCommonSearchListener targetHost;
        ImageView ivVoice;
        EditText etKeyWord;
        ListView lv;
        Button btSearch;
        ListAdapter adapter;
        /**
         * History keywords for the current user. The adapter reads this list directly, so it must
         * be loaded before the adapter is attached. It is replaced with a fresh query after the
         * history is cleared.
         */
        List<String> keyWordsList;
        
        private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
        // 页面参数传递定义此参参数；
        public static final String PLACEHOLDER = "placeholder";
        
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.frm_common_search_layout);
                ivVoice=(ImageView)findViewById(R.id.ivVoice);
                ivVoice.setOnClickListener(this);
                lv=(ListView)findViewById(R.id.lv);
                lv.setOnItemClickListener(this);
                etKeyWord=(EditText)findViewById(R.id.etKeyWord);
                etKeyWord.setOnEditorActionListener(this);
                etKeyWord.addTextChangedListener(this);
                // commonSearch always puts this extra, but its value may be null, which selects
                // the default hint below.
                String hintWord = getIntent().getStringExtra(PLACEHOLDER);
                // 如果没有设置placeholder，就是用通用的提示语
                if (hintWord == null) {
                        etKeyWord.setHint("请输入关键字");
                } else {
                        etKeyWord.setHint(hintWord);
                }
                btSearch=(Button)findViewById(R.id.btSearch);
                btSearch.setOnClickListener(this);
                // Must run before the adapter is set, because getCount reads keyWordsList.size().
                initKeyWords();
                adapter=new ListAdapter();
                lv.setAdapter(adapter);
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                        int after) {
                        
        }
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                        int count) {
                        
        }
        
        @Override
        public void afterTextChanged(Editable s) {
                // Runs after every edit so that the button label matches what onClick will do:
                // with empty text a press cancels, otherwise it searches.
                if (etKeyWord.getText().length() > 0) {
                        btSearch.setText("搜索");
                } else {
                        btSearch.setText("取消");
                }
        }
        
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The IME search action arrives with a null event, while a hardware Enter key
                // arrives with an event, once on key down and once on key up; only key down
                // searches. The null check stops that case from throwing. Enter with empty text is
                // still consumed, so the keyboard does not act on it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null
                                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        if (etKeyWord.getText().length() > 0
                                        && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                                doSearch(etKeyWord.getText().toString());
                        }
                        handled = true;
                }
                // Other editor actions return false, so the system still applies its default
                // handling to them.
                return handled;
        }
        
        /**
         * Queries the stored history for the user id from MOABaseInfo and replaces keyWordsList
         * with the result.
         */
        public void initKeyWords() {
                keyWordsList = FrmDBService
                                .getSearchRecordByUserGuid(MOABaseInfo.getUserGuid());
        }
        
        /**
         * Shows one row per history keyword plus a trailing row that clears the history. Positions
         * 0 to size-1 map to keywords and position size is the clear row. For example, 3 keywords
         * give a count of 4, and position 3 is the clear row.
         */
        class ListAdapter extends BaseAdapter {
                
                @Override
                public int getCount() {
                        return keyWordsList.size() + 1;
                }
                
                @Override
                public Object getItem(int position) {
                        return null;
                }
                
                @Override
                public long getItemId(int position) {
                        return 0;
                }
                
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                        ViewHolder holder = null;
                        // The inflater is looked up on every call, but a row view is inflated only
                        // when there is no recycled view to reuse.
                        LayoutInflater mInflater = LayoutInflater
                                        .from(EpointCommonSearchActivity.this);
                        if (convertView == null) {
                                holder = new ViewHolder();
                                convertView = mInflater.inflate(
                                                R.layout.frm_common_search_list_layout, null);
                                holder.tvWord = (TextView) convertView.findViewById(R.id.tvWord);
                                // Captured right after inflation, before any setTextColor call, so
                                // it holds the layout's own colors that history rows restore
                                // later.
                                holder.wordColors = holder.tvWord.getTextColors();
                                convertView.setTag(holder);
                        } else {
                                holder = (ViewHolder) convertView.getTag();
                        }
                        // Rows are recycled, and only the clear row sets a grey text color. A
                        // history row reusing that view gets the row's own color back here.
                        if (position < keyWordsList.size()) {
                                // 把搜索历史进行现实
                                holder.tvWord.setTextColor(holder.wordColors);
                                holder.tvWord.setGravity(Gravity.CENTER_VERTICAL);
                                holder.tvWord.setText(keyWordsList.get(position));
                        } else {
                                // 末尾显示清除历史记录选项
                                holder.tvWord.setTextColor(getResources().getColor(
                                                R.color.text_grey));
                                // Only the clear row is centred horizontally; history rows reset
                                // the gravity so a recycled clear-row view does not stay centred.
                                holder.tvWord.setGravity(Gravity.CENTER_HORIZONTAL
                                                | Gravity.CENTER_VERTICAL);
                                holder.tvWord.setText("清除历史记录");
                        }
                        return convertView;
                }
                
                class ViewHolder {
                        public TextView tvWord;
                        public ColorStateList wordColors;
                }
                
        }
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {
                // Uses the same index split as getView: indexes below the history size are
                // keywords, and the last index is the clear row.
                if (position < keyWordsList.size()) {
                        doSearch(keyWordsList.get(position));
                } else {
                        // 清除历史纪录
                        FrmDBService.deleteAllSearchByUserGuid(MOABaseInfo.getUserGuid());
                        keyWordsList = FrmDBService.getSearchRecordByUserGuid(MOABaseInfo
                                        .getUserGuid());
                        adapter.notifyDataSetChanged();
                }
        }
        
        @Override
        public void onClick(View v) {
                // Compares view ids, so only the search button and the voice icon are handled
                // here.
                if (v.getId() == btSearch.getId()) {
                        if (etKeyWord.getText().length() == 0) {
                                // finish only schedules the close, so searchCancel still runs on
                                // this live instance before onDestroy clears targetHost.
                                finish();
                                if (targetHost != null) {
                                        targetHost.searchCancel();
                                }
                        } else {
                                doSearch(etKeyWord.getText().toString());
                        }
                } else if (v.getId() == ivVoice.getId()) {
                }
                
        }
        
        /**
         * Saves the keyword as typed, without trimming, closes the screen, and only then notifies
         * the listener. The keyword is saved to history even when no listener is set.
         */
        public void doSearch(String keyWord) {
                FrmDBService.insertSearchRecord(keyWord, MOABaseInfo.getUserGuid());
                finish();
                if (targetHost != null) {
                        targetHost.searchResult(keyWord.toString());
                }
        }
        
        /**
         * Static launcher. The listener is stored before the activity starts. A null placeHolder
         * leads to the default hint.
         */
        public static void commonSearch(Activity activity, String placeHolder,
                        EpointCommonSearchListener listener) {
                Intent intent = new Intent(activity, EpointCommonSearchActivity.class);
                intent.putExtra(PLACEHOLDER, placeHolder);
                targetHost = listener;
                activity.startActivity(intent);
        }
        
        /**
         * Each search through doSearch calls searchResult once, and the cancel button calls
         * searchCancel once. Closing the screen with the back key calls neither method.
         */
        public interface EpointCommonSearchListener {
                public void searchResult(String keyword);
                
                public void searchCancel();
        }
        
        @Override
        protected void onDestroy() {
                super.onDestroy();
                // 为避免interface出现引用缓存，致使内存泄漏，把引用去掉
                targetHost = null;
        }
}
