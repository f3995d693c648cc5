/*
 * Shows a list of consultation sessions for the user id passed in the "targetId" extra, and opens
 * the detail screen for a tapped session. onCreate reads the id, installs the row listener, then
 * calls queryConsult. The success callback of queryConsult stores the returned sessions in
 * sessionList and binds them to the list through ConsultingCaseListAdapter. The row listener reads
 * that same sessionList by position, so rows and stored entries stay aligned. The back button is
 * routed through ivClick.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.adapter.ConsultingCaseListAdapter;
import com.selmeria.tyhealth.yuhang.entity.PhConsultMessage;
import com.selmeria.tyhealth.yuhang.entity.PhConsultSession;
import com.selmeria.tyhealth.yuhang.request.MobileConsultReq;
import com.selmeria.tyhealth.yuhang.response.MobileConsultRes;
import com.ideal2.base.gson.GsonServlet;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ConsultingCaseListActivity extends FinalActivity {
    /**
     * User id from the launching intent; it is null when the extra is absent and is sent unchanged
     * as the request uid.
     */
    private String targetId;
    /**
     * The ViewInject click attribute routes plain clicks on the list to ivClick, which ignores
     * them; row taps are handled by the item listener set in listener().
     */
    @ViewInject(id = R.id.lv_communicate_list, click = "ivClick")
    ListView lv_communicate_list;
    @ViewInject(id = R.id.btn_back, click = "ivClick")
    Button btn_back;
    // 列表数据
    private List<PhConsultSession> sessionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consulting_case_list);
        targetId = getIntent().getStringExtra("targetId");
        listener();
        queryConsult(targetId);
    }

    private void listener() {
        lv_communicate_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(ConsultingCaseListActivity.this, PatientDetailsListActivity.class);
                // position indexes sessionList directly because the adapter was built from this
                // list.
                PhConsultSession phConsultSession = sessionList.get(position);
                if (phConsultSession != null) {
                    List<PhConsultMessage> messageList = phConsultSession.getMessageList();
                    // A session with no messages adds no sessionId extra, but the detail screen is
                    // still started without it.
                    if (messageList != null && messageList.size() >= 1) {
                        String sessionId = messageList.get(0).getSessionId();
                        i.putExtra("sessionId", sessionId);
                    }
                }
                startActivity(i);
            }
        });
    }

    /**
     * Asks for operation 329, page 1 with a page size of 7, so at most the first page of sessions
     * is requested; no later page is ever fetched.
     */
    private void queryConsult(String uid) {
        MobileConsultReq req = new MobileConsultReq();
        req.setUid(uid);
        req.setOperType("329");
        req.setPageIndex(1);
        req.setPageSize(7);
        GsonServlet<MobileConsultReq, MobileConsultRes> gs =
                new GsonServlet<MobileConsultReq, MobileConsultRes>(
                        this);
        gs.request(req, MobileConsultRes.class);
        gs.setShowDialog(true);
        gs.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<MobileConsultReq, MobileConsultRes>() {

            @Override
            public void onResponseEnd(MobileConsultReq commonReq,
                                      MobileConsultRes commonRes, boolean rst, String errMsg,
                                      int retcode) {

            }

            @Override
            public void onResponseEndSuccess(MobileConsultReq commonReq,
                                             MobileConsultRes commonRes, String errMsg, int retcode) {
                if (commonRes != null) {
                    sessionList = commonRes.getSessionList();
                    // A null session list leaves the ListView without an adapter, so the screen
                    // stays empty and no row can be tapped.
                    if (sessionList != null) {
                        ConsultingCaseListAdapter consultingCaseAdapter = new ConsultingCaseListAdapter(
                                ConsultingCaseListActivity.this, sessionList);
                        lv_communicate_list.setAdapter(consultingCaseAdapter);
                    }
                }
            }

            @Override
            public void onResponseEndErr(MobileConsultReq commonReq,
                                         MobileConsultRes commonRes, String errMsg, int retcode) {

            }
        });
    }

    /**
     * Only the back button is acted on; any other view id, including the list's, falls through the
     * switch.
     */
    public void ivClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

}
