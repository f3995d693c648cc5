/*
 * Lists the symptoms for a body part whose id and name arrive as the "buwei_id" and "buwei_name"
 * extras, and opens the department guidance screen for a chosen symptom. onCreate reads both
 * extras and calls initView, which sets the title, starts queryDiagnosis when an id is present and
 * installs the row listener. queryDiagnosis checks connectivity first, then sends operation 382. A
 * non-empty result is stored in list and bound through DiagnosisListAdapter, while an empty result
 * or an error is reported by a toast.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.adapter.DiagnosisListAdapter;
import com.selmeria.tyhealth.yuhang.entity.PhSymptomBodyDeptRef;
import com.selmeria.tyhealth.yuhang.request.SymptomReq;
import com.selmeria.tyhealth.yuhang.response.SymptomRes;
import com.selmeria.tyhealth.yuhang.utils.HttpUtil;
import com.selmeria.tyhealth.yuhang.utils.ToastUtil;
import com.ideal2.base.gson.GsonServlet;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 症状列表界面
 *
 */
public class DiagnosisListActivity extends FinalActivity {
    /**
     * Holds the last successful symptom list; the adapter is built on it, so a row position
     * indexes it directly.
     */
    private List<PhSymptomBodyDeptRef> list;
    // 辅助adapter
    private DiagnosisListAdapter adapter;
    @ViewInject(id = R.id.top_title)
    TextView top_title;
    /* 返回视图控件 */
    @ViewInject(id = R.id.btn_back, click = "onMyClick")
    Button btn_back;
    @ViewInject(id = R.id.lv_diagnosislist)
    ListView lv_diagnosislist;
    /**
     * Either extra may be null: a missing name keeps the layout title, and a missing id skips the
     * query and leaves the list empty.
     */
    private String buwei_name;
    private String buwei_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diagnosis_list);
        Intent intent = getIntent();
        buwei_name = intent.getStringExtra("buwei_name");
        buwei_id = intent.getStringExtra("buwei_id");
        initView();
    }

    private void initView() {
        if (buwei_name != null) {
            top_title.setText(buwei_name);
        }
        if (buwei_id != null) {
            queryDiagnosis(buwei_id);
        }
        // The listener is installed even when no query runs; without an adapter the list has no
        // rows to tap.
        lv_diagnosislist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PhSymptomBodyDeptRef phSymptomBodyDeptRef = list.get(position);
                Intent intent = new Intent(DiagnosisListActivity.this, HumanGuidanceDeptListActivity.class);
                // Passes the symptom text and its department id on; the extra key is spelled
                // "symptomeName", so the receiving screen must read it under that exact key.
                intent.putExtra("symptomeName", phSymptomBodyDeptRef.getSymptoms());
                intent.putExtra("departmentId", phSymptomBodyDeptRef.getDepartmentId());
                startActivity(intent);
            }
        });
    }

    /**
     * 查询症状
     */
    private void queryDiagnosis(String sid) {
        // When offline, no request is sent at all; only the toast appears and the list stays
        // empty.
        if (!HttpUtil.checkNet(this)) {
            ToastUtil.show(this, "网络连接失败");
        } else {
            SymptomReq req = new SymptomReq();
            req.setId(sid);
            req.setOperType("382");
            GsonServlet<SymptomReq, SymptomRes> gServlet = new GsonServlet<SymptomReq, SymptomRes>(
                    this);
            gServlet.request(req, SymptomRes.class);
            gServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<SymptomReq, SymptomRes>() {

                @Override
                public void onResponseEnd(SymptomReq commonReq, SymptomRes commonRes, boolean rst, String errMsg,
                                          int retcode) {

                }

                @Override
                public void onResponseEndSuccess(SymptomReq commonReq, SymptomRes commonRes, String errMsg, int retcode) {
                    // A null response is ignored silently, unlike an empty or null list, which
                    // shows the no-data toast.
                    if (commonRes != null) {
                        list = commonRes.getList();
                        if (list != null && list.size() > 0) {
                            adapter = new DiagnosisListAdapter(DiagnosisListActivity.this, list);
                            lv_diagnosislist.setAdapter(adapter);
                        } else {
                            ToastUtil.show(DiagnosisListActivity.this, "暂无相关症状数据");
                        }
                    }
                }

                @Override
                public void onResponseEndErr(SymptomReq commonReq, SymptomRes commonRes, String errMsg, int retcode) {
                    // Any failure shows the same generic busy message; errMsg and retcode are not
                    // shown to the user.
                    ToastUtil.show(DiagnosisListActivity.this, "系统繁忙,请稍候再试...");
                }
            });
        }
    }

    /**
     * 按钮单击事件监听器
     */
    public void onMyClick(View v) {
        // Only the back button has a case; it finishes the activity and returns to the previous
        // screen.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
