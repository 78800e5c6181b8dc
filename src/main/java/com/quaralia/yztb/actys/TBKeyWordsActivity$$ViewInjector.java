/*
 * Binds TBKeyWordsActivity's five keyword text fields by id and routes clicks on the save button
 * to the activity's parameterless onClick. The click listener is debouncing, so rapid repeat taps
 * are ignored. reset nulls only the five fields, since the button is not stored.
 */
package com.quaralia.yztb.actys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.frame.R;

public class TBKeyWordsActivity$$ViewInjector<T extends TBKeyWordsActivity> implements ButterKnife.Injector<T> {
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws with the quoted description if the layout lacks the id, so
        // layout ids and field names must stay in step.
        View view = finder.findRequiredView(source, R.id.tb_keyword_et1, "field 'keywordEt1'");
        target.keywordEt1 = finder.castView(view, R.id.tb_keyword_et1, "field 'keywordEt1'");
        view = finder.findRequiredView(source, R.id.tb_keyword_et2, "field 'keywordEt2'");
        target.keywordEt2 = finder.castView(view, R.id.tb_keyword_et2, "field 'keywordEt2'");
        view = finder.findRequiredView(source, R.id.tb_keyword_et3, "field 'keywordEt3'");
        target.keywordEt3 = finder.castView(view, R.id.tb_keyword_et3, "field 'keywordEt3'");
        view = finder.findRequiredView(source, R.id.tb_keyword_et4, "field 'keywordEt4'");
        target.keywordEt4 = finder.castView(view, R.id.tb_keyword_et4, "field 'keywordEt4'");
        view = finder.findRequiredView(source, R.id.tb_keyword_et5, "field 'keywordEt5'");
        target.keywordEt5 = finder.castView(view, R.id.tb_keyword_et5, "field 'keywordEt5'");
        view = finder.findRequiredView(source, R.id.tb_keyword_btn, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            // Calls the save handler, which validates and returns the keywords.
            public void doClick(View clicked) {
                target.onClick();
            }
        });
    }

    public void reset(T target) {
        target.keywordEt1 = null;
        target.keywordEt2 = null;
        target.keywordEt3 = null;
        target.keywordEt4 = null;
        target.keywordEt5 = null;
    }
}
