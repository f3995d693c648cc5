/*
 * Shows a paged list of doctors for online consultation and starts a consultation with the one the
 * user taps. Every network request runs on its own worker thread, posts form fields to a web
 * service and sends the reply to mHandler with a message code; the handler then updates the list
 * on the UI thread or starts the next request. Paging shares the start/end window, the advice list
 * and flag among queryDoctor, queryNextPage and the scroll listener. A tap runs a fixed chain:
 * doctor status (2), then xmanId lookup (7 if empty), then repeat check (3), then status update
 * (4). The last step opens ZXMZHospitaActivity with selectedAdvice and xmanId.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.adapter.ZXMZDoctorAdapter;
import com.selmeria.tyhealth.yuhang.entity.Advice;
import com.selmeria.tyhealth.yuhang.utils.XmlNetUtil;
import com.selmeria.tyhealth.yuhang.utils.XmlParse;
import com.selmeria.tyhealth.yuhang.view.MsgListView;
import com.selmeria.tyhealth.yuhang.xml.entity.XMLAdviceList;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ZXMZDoctorActivity extends ListActivity {
	 /**
	  * Button inside the footer row loadMoreView; its text tells the user whether more pages can
	  * be loaded.
	  */
	 private Button loadMoreButton;
	    private  View loadMoreView;
	    // 查询科室编码
	    private String deptCode = "03";
	    // 页大小
	    private int count = 10;
	    // 起始序号
	    private int start = 1;
	    // 结束序号
	    private int end = count;
	    // 适配器
	    private ZXMZDoctorAdapter adapter;
	    // 滑动标记
	    private boolean flag = true;
	    // 医生列表
	    private List<Advice> advice;
	    /**
	     * Doctor whose row was tapped; UpdateAdviceStatus and handler case 4 read it later, after
	     * the status and repeat checks have run.
	     */
	    private Advice selectedAdvice;
	    // 进度环
	    private ProgressDialog progressDialog;
	    /**
	     * Its text is sent as the "name" filter in both the full query and every page query.
	     */
	    private EditText ghw_doctorlist_edView;
	    private Button bt_division;
	    private MsgListView lv_ghw_deplist;
	    /**
	     * Whole text reply of IdnoToGuid; it is sent as xmanID in the repeat check and status
	     * update and passed on to the next activity.
	     */
	    private String xmanId;
	    /**
	     * Spinner in the footer row, visible only while a next-page request is running.
	     */
	    private ProgressBar pb_sb;
	    /**
	     * 处理UI消息机制
	     */
	    private Handler mHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            // Codes 0 and 1 fill the list, 2 to 4 are the steps of the consultation chain, and
	            // 5 to 7 report an empty or failed result.
	            switch (msg.what) {
	            // 查询医生
	            case 0:
	                // Builds a new adapter on every full query, so rows appended by queryNextPage
	                // always go to the current instance.
	                adapter = new ZXMZDoctorAdapter(ZXMZDoctorActivity.this, advice);
	                lv_ghw_deplist.setAdapter(adapter);
	                lv_ghw_deplist.onRefreshComplete();
	                // A first page shorter than count means there is nothing to page through: with
	                // 7 rows and count 10, the footer says no more right away.
	                if (adapter.getCount() < count) {
	                    loadMoreButton.setText("没有更多消息");
	                }
	                if (progressDialog != null) {
	                    progressDialog.dismiss();
	                }
	                break;
	            // 分页查询，添加数据
	            case 1:
	                // queryNextPage sends the page's rows in msg.obj; they are added to the adapter
	                // here, on the UI thread. Setting flag back to true lets onScroll arm the next
	                // page load again.
	                for (Iterator<?> iterator = ((List<?>) msg.obj).iterator(); iterator.hasNext();) {
	                    adapter.addAdvice((Advice) iterator.next());
	                }
	                adapter.notifyDataSetChanged();
	                pb_sb.setVisibility(View.GONE);
	                loadMoreButton.setText("上滑查看更多...");
	                flag = true;
	                int itemCount = adapter.getCount();
	                // end is the last index asked for. After page two, end is 20; if the server
	                // sent only 6 rows, the count is 16, which is less than 20, so paging is
	                // reported as finished.
	                if (end > itemCount) {
	                    loadMoreButton.setText("没有更多消息");
	                }
	                break;
	                
	            case 2:
	                String status=(String) msg.obj;
	                // Only "1" goes on to the xmanId lookup. Any other reply, including the empty
	                // string sent when the request got no reply, ends in a toast, and showToast
	                // also closes the dialog.
	                if("0".equals(status)){
	                    showToast("已离线，请稍候再试...");
	                }else if("1".equals(status)){
	                    queryXmanId();
	                }else if("2".equals(status)){
	                    showToast("正在咨询中，请稍候...");
	                }else{
	                    showToast("系统繁忙，请稍候...");
	                }
	                break;
	              
	            case 3:
	                String repeated=(String) msg.obj;
	                // Only the exact text "false" goes on to the status update. Anything else,
	                // including an empty reply, is treated as a repeat.
	                if("false".equals(repeated)){
	                    UpdateAdviceStatus();
	                }else{
	                    showToast("五分钟之内不能再次咨询");
	                }
	                break;
	                
	            case 4:
	                String reply=(String) msg.obj;
	                // Only the exact reply "ok" opens the consultation screen. Because putExtra
	                // takes it, Advice must be Serializable or Parcelable.
	                if("ok".equals(reply)){
	                    Intent intent=new Intent(ZXMZDoctorActivity.this, ZXMZHospitaActivity.class);
	                    intent.putExtra("advice", selectedAdvice);
	                    intent.putExtra("xmanId", xmanId);
	                    startActivity(intent);
	                }else{
	                    showToast("系统繁忙，请稍候...");
	                }
	                break;
	                
	            case 5:
	                showToast("查无此人");
	                break;
	                
	            case 6:
	                pb_sb.setVisibility(View.GONE);
	                loadMoreButton.setText("没有更多消息");
	                // The load is over; advice is null, so only a new full query arms paging again.
	                flag = true;
	                break;    
	            case 7:
	                // Sent when IdnoToGuid returns an empty body. This case closes the dialog
	                // itself because it does not use showToast.
	                Toast.makeText(ZXMZDoctorActivity.this, "信息不完整", Toast.LENGTH_LONG).show();
	                 if (progressDialog != null) {
	                    progressDialog.dismiss();
	                }
	                break;    
	            default:
	                break;
	            }
	        };
	    };
	    
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // Keeps the keyboard hidden when the screen opens, even though the layout has a search
	        // field.
	        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	        setContentView(R.layout.zxmz_doctor_list);
	        initView();
	        
	        // 起线程查询数据
            progressDialog = ProgressDialog.show(this, "", "正在加载数据", true);
            // Cancelable, so the back key can close the dialog while the first load keeps running
            // on its thread.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            queryDoctor();
	    }

	    /**
	     * Every toast also closes any open progress dialog, so each message case that ends a
	     * request also ends the waiting state.
	     */
	    private void showToast(String str){
	        Toast.makeText(this, str, Toast.LENGTH_LONG).show();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
	    }
	    
	    /**
	     * Wires up the footer, search, department picker, row taps, pull-to-refresh and scroll
	     * paging. The footer is added here, before case 0 sets the first adapter.
	     */
	    private void initView() {
	        // 初始化View
	        loadMoreView = getLayoutInflater().inflate(
	                R.layout.yhgt_session_list_haid, null);
	        loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
	        pb_sb = (ProgressBar) loadMoreView.findViewById(R.id.pb_sb);
	        Button btn_back = (Button) findViewById(R.id.btn_back);
	        btn_back.setOnClickListener(new View.OnClickListener() {
	            
	            @Override
	            public void onClick(View v) {
	                finish();
	            }
	        });
	        ghw_doctorlist_edView = (EditText) findViewById(R.id.ghw_doctorlist_edView);
	        
	        // Search runs the full query again with the current text; queryDoctor resets the
	        // paging window, so results start from page one.
	        ImageView select = (ImageView) findViewById(R.id.select);
	        select.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
                    //隐藏软盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);  
	                // 根据输入框输入值查询
	                progressDialog = ProgressDialog.show(ZXMZDoctorActivity.this, "", "正在加载数据", true);
	                progressDialog.setCanceledOnTouchOutside(false);
	                progressDialog.setCancelable(true);
	                queryDoctor();
	            }
	        });

	        bt_division = (Button) findViewById(R.id.bt_division);
	        // This label stays until a choice made in ZXMZDivisionActivity replaces both it and
	        // deptCode in onActivityResult.
	        bt_division.setText("内科");
	        bt_division.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	                Intent intent = new Intent(ZXMZDoctorActivity.this, ZXMZDivisionActivity.class);
	                // Request code 0. onActivityResult does not check it and acts on result code 1
	                // only.
	                startActivityForResult(intent ,0);
	            }
	        });

	        // The list has a pull-to-refresh header row, so row positions are one higher than
	        // adapter indexes.
	        lv_ghw_deplist = (MsgListView) findViewById(android.R.id.list);
	        lv_ghw_deplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	                // The footer row follows the last doctor and opens nothing.
	                if (position > adapter.getCount()) {
	                    return;
	                }
	                // 列表头部占一行，位置减一
	                selectedAdvice = (Advice) adapter.getItem(position - 1);
	                // 查询该医生的咨询状态，是否可以咨询
	                queryAdviceStatus(selectedAdvice);
	            }

	        });
	        lv_ghw_deplist.setonRefreshListener(new MsgListView.OnRefreshListener() {
	            @Override
	            public void onRefresh() {
	                // queryDoctor resets start and end, so a refresh always reloads page one.
	                // adapter is null until a first load has succeeded.
	                if (adapter != null) {
	                    adapter.notifyDataSetChanged();
	                }
	                // 重新查询医生信息
	                queryDoctor();
	            }
	        });

	        lv_ghw_deplist.addFooterView(loadMoreView);
	        lv_ghw_deplist.setOnScrollListener(new AbsListView.OnScrollListener() {
	            // 上滑去到底部，查询更多数据
	            private boolean isLastRow = false;
	            @Override
	            public void onScrollStateChanged(AbsListView view, int scrollState) {
	                // Only itemCount is derived here, and nothing below reads it.
	                int lastItemIndex = adapter.getCount() - 1;
	                int itemCount = lastItemIndex + 1;
	                if (isLastRow && scrollState == SCROLL_STATE_IDLE) {
	                    isLastRow = false;
	                    // advice holds the last list that was received; after case 6 it is null,
	                    // so paging stays off until a full query fills it again.
	                    if (advice != null && advice.size() != 0) {
	                        loadMoreButton.setText("正在加载中...");
	                        pb_sb.setVisibility(View.VISIBLE);
	                        // Moves the window one page on: from 1–10 to 11–20 with count 10.
	                        // queryNextPage reads these fields on its thread.
	                        start += count;
	                        end += count;
	                        queryNextPage();
	                    }
	                }
	            }

	            @Override
	            public void onScroll(AbsListView view, int firstVisibleItem,
	                    int visibleItemCount, int totalItemCount) {
	                // flag is false from the start of queryNextPage until case 1 or 6 runs, so the
	                // bottom cannot trigger a second overlapping page request.
	                if (flag && firstVisibleItem + visibleItemCount == totalItemCount
	                        && totalItemCount > 0) {
	                    isLastRow = true;
	                }
	            }
	        });
	    }
	    
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        // The department screen returns result code 1 with "code" and "code_name" extras; the
	        // list then reloads page one for that department, without a progress dialog.
	        if(resultCode==1&&data!=null){
	            deptCode=data.getStringExtra("code");
	            bt_division.setText(data.getStringExtra("code_name"));
                queryDoctor();
	        }
	    }
	    
	    
	    // 修改咨询状态
	    private void UpdateAdviceStatus() {
	        new Thread() {
	            @Override
	            public void run() {
	                String path = Config.xmzy_url
	                        + "IDoctorAdvice.asmx/UpdateAdviceStatus";
	                List<BasicNameValuePair> mParams = new LinkedList<BasicNameValuePair>();
	                // selectedAdvice was set by the row tap that began this chain and stays the
	                // same until the next tap.
	                mParams.add(new BasicNameValuePair("orgID", selectedAdvice.getOrg_id()));
	                mParams.add(new BasicNameValuePair("docCode", selectedAdvice.getDoc_code()));
	                mParams.add(new BasicNameValuePair("status", "2"));
	                mParams.add(new BasicNameValuePair("xmanID", xmanId));
	                mParams.add(new BasicNameValuePair("advice_id", xmanId));
	                // The reply is read as raw text in 1 KB chunks, and each chunk is decoded with
	                // the platform default charset.
	                InputStream inputStream = XmlNetUtil
	                        .postXmlByEntity(mParams, path);
	                // When no stream comes back, no message is sent, and only the dismiss below
	                // ends the wait.
	                if (inputStream != null) {
	                    String reply = "";
	                    StringBuffer out = new StringBuffer();  
	                    byte[] b = new byte[1024]; 
	                    try {
	                        for (int n; (n = inputStream.read(b)) != -1;) {  
	                            out.append(new String(b, 0, n));  
	                        }
	                    }
	                     catch (IOException e1) { 
                             e1.printStackTrace();
                         }  
	                    reply = out.toString(); 
	                    Message msg = new Message();
	                    msg.what = 4;
	                    msg.obj=reply;
	                    mHandler.sendMessage(msg);
	                }
	                
	                if (progressDialog != null) {
	                    progressDialog.dismiss();
	                }
	            }
	        }.start();
	    }
	    /**
	     * Turns the user's ID card number from Config.phUsers into an xmanId through IdnoToGuid.
	     * It then goes on to the repeat check, or reports an empty result as code 7.
	     */
	    private void queryXmanId() {
            new Thread() {
                @Override
                public void run() {
                    String path = Config.xmzy_url
                            + "ISuggestion.asmx/IdnoToGuid";
                    String idno = Config.phUsers.getId_Card();
                    List<BasicNameValuePair> mParams = new LinkedList<BasicNameValuePair>();
                    mParams.add(new BasicNameValuePair("idno", idno));
                    InputStream inputStream = XmlNetUtil.postXmlByEntity(mParams,
                            path);
                    if (inputStream != null) {
                        // The whole body is read in 4 KB chunks and kept as the xmanId text,
                        // unparsed.
                        StringBuffer out = new StringBuffer();
                        byte[] b = new byte[4096];
                        try {
                            for (int n; (n = inputStream.read(b)) != -1;) {
                                out.append(new String(b, 0, n));
                            }
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        xmanId = out.toString();
                        if (xmanId == null || "".equals(xmanId)) {
                            mHandler.sendEmptyMessage(7);
                        } else {
                            // Runs on this worker thread, and GetIsRepeatAdvice starts one more
                            // thread of its own; its reply (3) decides on UpdateAdviceStatus.
                            GetIsRepeatAdvice();
                        }
                    } else {
                        // No reply: the busy toast (4) also dismisses the dialog.
                        mHandler.sendMessage(mHandler.obtainMessage(4, ""));
                    }
                }
            }.start();
        }
	    
	  //判断五分钟内是否重复咨询
	    private void GetIsRepeatAdvice() {
            // Asks whether this xmanId has already started a consultation within the blocked
            // window. The raw text reply goes to handler case 3.
            new Thread() {
                @Override
                public void run() {
                    String path = Config.xmzy_url
                            + "IDoctorAdvice.asmx/GetIsRepeatAdvice";
                    List<BasicNameValuePair> mParams = new LinkedList<BasicNameValuePair>();
                    // xmanId was set by queryXmanId just before this thread was started, so it
                    // holds the current lookup result.
                    mParams.add(new BasicNameValuePair("xmanID", xmanId));
                    InputStream inputStream = XmlNetUtil.postXmlByEntity(
                            mParams, path);
                    if (inputStream != null) {
                        StringBuffer out = new StringBuffer();
                        byte[] b = new byte[4096];
                        try {
                            for (int n; (n = inputStream.read(b)) != -1;) {
                                out.append(new String(b, 0, n));
                            }
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        String repeated = out.toString();
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = repeated;
                        mHandler.sendMessage(msg);
                    } else {
                        // No reply: the busy toast (4) also dismisses the dialog.
                        mHandler.sendMessage(mHandler.obtainMessage(4, ""));
                    }
                }
            }.start();
        }
	    /**
	     * First step of the consultation chain: asks whether the tapped doctor can take a
	     * consultation today. The reply goes to handler case 2.
	     */
	    private void queryAdviceStatus(final Advice advice) {
            // The four-argument show makes this dialog non-cancelable. Only showToast or
            // UpdateAdviceStatus dismisses it, also when a request gets no reply.
            progressDialog = ProgressDialog.show(this, "", "正在连接", true);
            progressDialog.setCanceledOnTouchOutside(false);
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    String path = Config.xmzy_url
                            + "IDoctorAdvice.asmx/GetAdviceStatus";
                    String dictCode = "";
                    String docCode = "";
                    String orgID = "";
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(new Date());
                    // 星期几（周日为0）
                    int weekday = cal.get(Calendar.DAY_OF_WEEK) - 1;
                    docCode = advice.getDoc_code();
                    orgID = advice.getOrg_id();
                    dictCode = weekday + "";
                    List<BasicNameValuePair> mParams = new LinkedList<BasicNameValuePair>();
                    mParams.add(new BasicNameValuePair("docCode", docCode));
                    mParams.add(new BasicNameValuePair("dictCode", dictCode));
                    mParams.add(new BasicNameValuePair("orgID", orgID));
                    InputStream inputStream = XmlNetUtil.postXmlByEntity(
                            mParams, path);
                    // The reply is read whole as plain text and compared against "0" to "2" in
                    // case 2.
                    if (inputStream != null) {
                        String status="";
                        StringBuffer out = new StringBuffer();  
                        byte[] b = new byte[1024]; 
                        try {
                            for (int n; (n = inputStream.read(b)) != -1;) {  
                                out.append(new String(b, 0, n));  
                            }
                        } catch (IOException e1) {  
                            e1.printStackTrace();
                        }  
                        status = out.toString(); 
            
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj=status;
                        mHandler.sendMessage(msg);
                    } else {
                        // No reply: the busy toast (2) also dismisses the dialog.
                        mHandler.sendMessage(mHandler.obtainMessage(2, ""));
                    }
                };
            }.start();
        }

	    // 分页查询医生信息
	    private void queryNextPage() {
	        // 获取服务器数据，无xml-开启线程
	        flag = false;
	        new Thread() {
	            @Override
	            public void run() {
	                String path = Config.xmzy_url
	                        + "IDoctorAdvice.asmx/GetAdviceList";
	                String nStart = start+"";
	                String nEnd = end+"";
	                // Uses the same department and name filter as the full query, so the pages
	                // line up with page one as long as neither changes in between.
	                String name= ghw_doctorlist_edView.getText().toString();
	                List<BasicNameValuePair> mParams = new ArrayList<BasicNameValuePair>();
	                mParams.add(new BasicNameValuePair("deptCode", deptCode));
	                mParams.add(new BasicNameValuePair("nStart", nStart));
	                mParams.add(new BasicNameValuePair("nEnd", nEnd));
	                mParams.add(new BasicNameValuePair("name", name));
	                InputStream inputStream = XmlNetUtil.postXmlByEntity(
	                        mParams, path);
	                if (inputStream != null) {
	                    XmlParse xmlParse = new XmlParse();
	                    XMLAdviceList xmlObject = (XMLAdviceList) xmlParse
	                            .getXmlObject(inputStream,
	                                    XMLAdviceList.class);
	                    if (xmlObject != null) {
	                        // The page list replaces advice, so advice holds only the newest page,
	                        // not all loaded rows.
	                        advice = xmlObject.getAdvice();
	                    } else {
	                        // An unreadable page must not leave the previous one to be added again.
	                        advice = null;
	                    }
	                    if (advice != null) {
	                        mHandler.sendMessage(mHandler.obtainMessage(1, advice));
	                    } else {
	                        mHandler.sendEmptyMessage(6);
	                    }
	                } else {
	                    // No reply: step back, so the next scroll asks for this page again.
	                    start -= count;
	                    end -= count;
	                    // An empty list still goes through case 1, which hides the spinner and
	                    // resets flag without adding rows.
	                    mHandler.sendMessage(mHandler.obtainMessage(1, new ArrayList<Advice>()));
	                }
	                if (progressDialog != null) {
	                    progressDialog.dismiss();
	                }
	            };
	        }.start();
	    }

	    /**
	     * Reloads page one (rows 1 to count) for deptCode and the search text. Case 0 then builds
	     * a new adapter on advice.
	     */
	    private void queryDoctor() {
	        // 获取服务器数据，无xml-开启线程
	        new Thread() {
	            @Override
	            public void run() {
	                String path = Config.xmzy_url
	                        + "IDoctorAdvice.asmx/GetAdviceList";
	                // Resetting the window here means any later scroll paging continues from 11–20
	                // after a search, refresh or department change.
	                start = 1;
	                end = count;
	                String nStart = start+"";
	                // Same as end, which was just set to count.
	                String nEnd = count+"";
	                String name= ghw_doctorlist_edView.getText().toString();
	                List<BasicNameValuePair> mParams = new ArrayList<BasicNameValuePair>();
	                mParams.add(new BasicNameValuePair("deptCode", deptCode));
	                mParams.add(new BasicNameValuePair("nStart", nStart));
	                mParams.add(new BasicNameValuePair("nEnd", nEnd));
	                mParams.add(new BasicNameValuePair("name", name));
	                InputStream inputStream = XmlNetUtil.postXmlByEntity(
	                        mParams, path);
	                if (inputStream != null) {
	                    XmlParse xmlParse = new XmlParse();
	                    XMLAdviceList xmlObject = (XMLAdviceList) xmlParse
	                            .getXmlObject(inputStream,
	                                    XMLAdviceList.class);
	                    if (xmlObject != null) {
	                        advice = xmlObject.getAdvice();
	                    }
	                }
	                // If the request or parse returns nothing, advice keeps its earlier value.
	                // Code 5 is sent only when advice is null: never loaded, nulled by a failed
	                // page, or null from the parser.
	                if (advice != null) {
	                    mHandler.sendEmptyMessage(0);
	                } else {
	                    mHandler.sendEmptyMessage(5);
	                }
	                // The dialog is closed here on the worker thread as well as in case 0,
	                // whichever runs first.
	                if (progressDialog != null) {
	                    progressDialog.dismiss();
	                }
	            };
	        }.start();
	    }
}
