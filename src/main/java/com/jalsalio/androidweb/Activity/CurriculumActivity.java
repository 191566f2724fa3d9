/*
 * Shows the curriculum list for the user's class. onCreate builds the screen and action bar, then
 * calls getCurriculumList at once. That method checks connectivity, shows the progress bar and
 * sends a Retrofit request keyed by the user and class ids stored in the session. The callback
 * hides the bar and fills the ListView with each row's second column. A failed call or a non-"1"
 * answer only hides the bar (a failure also writes a log line), so the list is left without an
 * adapter. The home arrow goes back with the back animation.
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
import com.jalsalio.androidweb.Modal.CurriculumListModel;
import com.jalsalio.androidweb.MyApplication;
import com.jalsalio.androidweb.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the names of the curriculum items of the user's class, from the top folder ("0").
 */
public class CurriculumActivity extends BaseActivity {
    ListView mListView;
    ProgressBar progressBar;
    CommonClass mCommon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mCommon must exist before getCurriculumList runs, because the request reads the user and
        // class ids from its session.
        mCommon = new CommonClass(this);
        setContentView(R.layout.activity_item_list);
        CommonClass.setActionbar(getSupportActionBar(), this, this, "Curriculum", "Curriculum", ActivityIdConst.CurriculumActivity);
        mListView = (ListView) findViewById(R.id.listItems);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The views are looked up first because the request shows progressBar and its callback
        // fills mListView.
        getCurriculumList();
    }

    private void getCurriculumList() {
        // When offline, the method toasts and returns before the bar is made visible, so the bar
        // keeps its layout state and no request is sent.
        if (!isOnline()) {
            CommonClass.showToast(this, Constvalue.Nointernet);
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        ((MyApplication) getApplicationContext()).getRetroFitInterface().GetCurriculumList(mCommon.getSession(Constvalue.USER_ID), mCommon.getSession(Constvalue.Class_id), "0", "0").enqueue(new Callback<CurriculumListModel>() {
            @Override
            public void onResponse(Call<CurriculumListModel> call, Response<CurriculumListModel> response) {
                // The bar is hidden before the body is examined, so it stops whatever the answer
                // holds.
                progressBar.setVisibility(View.GONE);
                CurriculumListModel model = response.body();
                // All three checks must pass: the body is null on an HTTP error status, the answer
                // must be "1", and the list must be present. For example, an answer of "0" leaves
                // the screen empty with no message.
                if (model != null && "1".equalsIgnoreCase(model.getResponse()) && model.getList() != null) {
                    List<String> names = new ArrayList<>();
                    for (AppService.ListArray item : model.getList()) {
                        // Only the name column is listed; the id in the first column is not kept.
                        names.add(item.getSecond());
                    }
                    mListView.setAdapter(new ArrayAdapter<>(CurriculumActivity.this, android.R.layout.simple_list_item_1, names));
                }
            }

            @Override
            public void onFailure(Call<CurriculumListModel> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // Nothing is shown to the user here; t.getMessage() may be null, which the
                // concatenation prints as "null".
                CommonClass.writelog("CurriculumActivity", "getCurriculumList:onFailure:" + t.getMessage());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back, and returning true marks the item as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            onBackClickAnimation();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
