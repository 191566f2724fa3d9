/*
 * Shows the user's practice tests by name. It works like the curriculum screen, but sends the user
 * id, the app name, "3" and "0" instead of class ids, and reads the rows from AppService's
 * strlist. onCreate sets up the views, then calls getPracticeTestList at once. That method checks
 * connectivity, shows the bar and sends the request. Its callback fills the ListView with each
 * row's second column. A failed call or a non-"1" answer leaves the list without an adapter.
 */
package com.jalsalio.androidweb.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.jalsalio.androidweb.BaseActivity;
import com.jalsalio.androidweb.Common.ActivityIdConst;
import com.jalsalio.androidweb.Common.CommonClass;
import com.jalsalio.androidweb.Common.Constvalue;
import com.jalsalio.androidweb.Modal.AppService;
import com.jalsalio.androidweb.MyApplication;
import com.jalsalio.androidweb.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the names of the user's practice tests.
 */
public class PracticeTestMainActivity extends BaseActivity {
    ListView mListView;
    ProgressBar progressBar;
    CommonClass mCommon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session must be ready before the request, which reads USER_ID from it.
        mCommon = new CommonClass(this);
        setContentView(R.layout.activity_item_list);
        CommonClass.setActionbar(getSupportActionBar(), this, this, "Practice Test", "Practice Test", ActivityIdConst.PracticeTestMainActivity);
        mListView = (ListView) findViewById(R.id.listItems);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // This runs after the views are found, because the callback uses both mListView and
        // progressBar.
        getPracticeTestList();
    }

    private void getPracticeTestList() {
        // When offline, the screen toasts and returns without showing the bar or sending anything.
        if (!isOnline()) {
            CommonClass.showToast(this, Constvalue.Nointernet);
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        ((MyApplication) getApplicationContext()).getRetroFitInterface().GetPracticeTestList(mCommon.getSession(Constvalue.USER_ID), Constvalue.AppName, "3", "0").enqueue(new Callback<AppService>() {
            @Override
            public void onResponse(Call<AppService> call, Response<AppService> response) {
                // The bar is hidden before the checks, so it stops even when the answer is
                // rejected.
                progressBar.setVisibility(View.GONE);
                AppService model = response.body();
                // The rows are read from strlist, not listArray. A null body, an answer other than
                // "1" or a missing strlist leaves the screen blank.
                if (model != null && "1".equalsIgnoreCase(model.getResponse()) && model.getStrlist() != null) {
                    List<String> names = new ArrayList<>();
                    for (AppService.ListArray item : model.getStrlist()) {
                        // Only the second column is shown; the first column is dropped.
                        names.add(item.getSecond());
                    }
                    // The adapter is set inside the callback, so the list stays without an adapter
                    // until the server answers.
                    mListView.setAdapter(new ArrayAdapter<>(PracticeTestMainActivity.this, android.R.layout.simple_list_item_1, names));
                }
            }

            @Override
            public void onFailure(Call<AppService> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // A failure only hides the bar and writes a log line; no toast is shown.
                CommonClass.writelog("PracticeTestMainActivity", "getPracticeTestList:onFailure:" + t.getMessage());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as back, and true marks the item as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            onBackClickAnimation();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
