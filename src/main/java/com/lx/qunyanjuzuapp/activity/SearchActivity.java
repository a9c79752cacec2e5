/*
 * Takes a search keyword and opens SearchSuccessActivity with it in the "keyWord" extra, finishing
 * itself so Back from the results skips this screen.
 */
package com.lx.qunyanjuzuapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.base.BaseActivity;
import com.lx.qunyanjuzuapp.utils.ToastFactory;
import com.lx.qunyanjuzuapp.view.ClearEditText;

/**
 * Search: a keyword opens the results screen.
 */
public class SearchActivity extends BaseActivity {
    private ClearEditText clearEditText;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.search_activity);
        topTitle.setText("搜索");
        clearEditText = findViewById(R.id.clearEditText);
        findViewById(R.id.searchTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyWord = clearEditText.getText().toString().trim();
                // Blank or spaces-only input shows a toast and stays here. Trimming also strips
                // spaces around a real keyword.
                if (TextUtils.isEmpty(keyWord)) {
                    ToastFactory.getToast(mContext, "请输入关键词").show();
                    return;
                }
                Intent intent = new Intent(mContext, SearchSuccessActivity.class);
                intent.putExtra("keyWord", keyWord);
                startActivity(intent);
                // Finishing after startActivity removes the search screen from the back stack.
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }
}
