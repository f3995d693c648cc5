/*
 * Lists a hospital's doctors, taking the hospital and department from the shared Config and from
 * intent extras. When the fromGH extra is present, one unpaged query fetches the list and keeps
 * only doctors whose service count is not "0". Otherwise pages of 15 are fetched starting at page
 * 1, and the scroll listener asks for the next page when the list comes to rest on its last row.
 * Each reply updates the list view and appends its doctors to all_phDoctorInfos. Item clicks look
 * doctors up in that list and copy their details into Config and into an intent for
 * DoctorInfoActivity.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.adapter.PhDoctorAdapter;
import com.selmeria.tyhealth.yuhang.entity.PhDoctorInfo;
import com.selmeria.tyhealth.yuhang.request.PhDoctorReq;
import com.selmeria.tyhealth.yuhang.response.PhDoctorRes;
import com.selmeria.tyhealth.yuhang.utils.DeviceHelper;
import com.selmeria.tyhealth.yuhang.utils.ToastUtil;
import com.ideal2.base.gson.GsonServlet;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 功能描述：选择医院以后查看专家列表；门诊挂号中查看挂号专家列表 
 */
public class PhDoctorActivity extends FinalActivity {
	@ViewInject(id = R.id.btn_back, click = "afinalClick")
	Button btn_back;
	@ViewInject(id = R.id.top_title)
	TextView top_title;
	@ViewInject(id = R.id.btn_searcher, click = "afinalClick")
	Button btn_searcher;
	@ViewInject(id = R.id.et_seacher)
	EditText et_seacher;
	@ViewInject(id = R.id.lv_doctorlist)
	ListView lv_doctorlist;
	/**
	 * Holds only the doctors from the most recent reply; all_phDoctorInfos below collects every
	 * reply.
	 */
	private List<PhDoctorInfo> phDoctorInfos = new ArrayList<PhDoctorInfo>();
	/**
	 * Only addAll touches this list, so it grows with each reply and is never cleared here;
	 * clicked positions are looked up in it.
	 */
	private List<PhDoctorInfo> all_phDoctorInfos = new ArrayList<PhDoctorInfo>();
	private PhDoctorAdapter adapter;
	private int pageSize = 15; // 每页数
	private int pageIndex = 1; // 当前页码
	/**
	 * onScroll sets this and onScrollStateChanged reads it.
	 */
	private int lastVisibleIndex = 0; // 最后可见item的index
	private int totalCount = 0; // 总数据数
	/**
	 * Set once a page request is sent and cleared when a reply or a failure comes back, so another
	 * idle stop at the bottom can't send a second request for the same page.
	 */
	private boolean isLoading = false;
	/**
	 * Set to false once a page returns fewer than pageSize doctors, and nothing sets it back to
	 * true.
	 */
	private boolean haveMore = true; // 是否还有更多数据可加载
	private String dept_id;//科室代码
	private String fromGH;//标志是从门诊挂号跳转还是从医院跳转过来。从门诊挂号跳转不需要滑动底部加载更多。
	/**
	 * onCreate overwrites this initial "" with the extra, which may be null, so readers check for
	 * both null and empty.
	 */
	private String isProDoc="";//非空时为省市专家
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctorlist);
		dept_id = this.getIntent().getStringExtra("dept_id");
		fromGH = this.getIntent().getStringExtra("fromGH");//“fromGH”从门诊挂号跳转过来。
		isProDoc = this.getIntent().getStringExtra("isProDoc");//非空时为省市专家
		initData();
	}

	/**
	 * 功能描述：加载专家列表并设置列表监听
	 * 
	 */
	private void initData() {
		if(isProDoc!=null && !"".equals(isProDoc)){
			top_title.setText("省市专家");
		}
		// Any non-null fromGH, even an empty one, picks the unpaged query.
		if (fromGH != null) {
			queryDoctor("");
		} else {
			queryDoctor("", pageSize, pageIndex);
		}
		lv_doctorlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View viewClick,
					int position, long id) {
				// The clicked row's position is used as an index into the collected list of every
				// doctor received so far.
				PhDoctorInfo phDoctorInfo = all_phDoctorInfos.get(position);
				Intent intent = new Intent(PhDoctorActivity.this,
						DoctorInfoActivity.class);
				// These values are written to Config through the class, so they reach other
				// screens besides DoctorInfoActivity.
				Config.doctorId = phDoctorInfo.getId();
				Config.deptName = phDoctorInfo.getDepName();
				Config.docName = phDoctorInfo.getDoctor_Name();
				Config.expertId = phDoctorInfo.getExpert_Id();

				intent.putExtra("hospId", phDoctorInfo.getHosp_Id());
				intent.putExtra("deptId", phDoctorInfo.getDoctor_Deptid());
				// userId goes into the intent only when the doctor has one.
				if (phDoctorInfo.getUserId() != null) {
					intent.putExtra("userId", phDoctorInfo.getUserId());
				}
				intent.putExtra("deptName", phDoctorInfo.getDepName());
				intent.putExtra("level", phDoctorInfo.getLevel());
				intent.putExtra("photo", phDoctorInfo.getPhoto());
				intent.putExtra("introduce", phDoctorInfo.getIntroduce());
				intent.putExtra("docDuties", phDoctorInfo.getJob_title());
				intent.putExtra("docSpecialties", phDoctorInfo.getExpertise());
				intent.putExtra("serviceHospId",
						phDoctorInfo.getServiceHospId());
				intent.putExtra("serviceDeptId",
						phDoctorInfo.getServiceDeptId());
				intent.putExtra("serviceExpertId",
						phDoctorInfo.getServiceExpertId());
				startActivity(intent);
			}

		});

		lv_doctorlist.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Example: with 30 rows loaded and rows 22 to 29 visible, lastVisibleIndex is
					// 29 and totalCount - 1 is 29, so a request fires. fromGH must be null,
					// because the unpaged list has no further pages.
					if (lastVisibleIndex == totalCount - 1 && !isLoading
							&& fromGH == null) {
						if (haveMore) {
							// pageIndex is incremented before the call, so the first scroll
							// requests page 2. A failed or empty reply clears isLoading and
							// steps pageIndex back, so the next scroll asks for it again.
							queryDoctor("", pageSize, ++pageIndex);
							isLoading = true;
						} else {
							// Shown on every idle stop at the bottom once haveMore is false.
							Toast.makeText(PhDoctorActivity.this, "没有更多数据了!",
									Toast.LENGTH_SHORT).show();
						}
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				totalCount = totalItemCount;
				// Example: with first visible row 5 and 10 rows visible, the last visible index is
				// 14.
				lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
			}

		});

	}

	/**
	 * 查询专家列表
	 * 
	 * @param docName
	 *            专家姓名
	 */
	private void queryDoctor(String docName) {
		// Only an exact empty string stops the request here; any other hosId value, null included,
		// goes ahead.
		if ("".equals(Config.hosId)) {
			Toast.makeText(this, "医院id为空", Toast.LENGTH_LONG).show();
		} else {
			PhDoctorReq req = new PhDoctorReq();
			req.setHosID(Config.hosId);
			req.setDocName(docName);
			req.setIsProDoc(isProDoc);
			req.setVersion(DeviceHelper.getVersionName(PhDoctorActivity.this));

			// In the unpaged query the department comes only from Config.deptId, and the dept_id
			// extra is not read.
			if(!"".equals(Config.deptId))
				req.setDept_Id(Config.deptId);
			
			req.setOperType("5");
			GsonServlet<PhDoctorReq, PhDoctorRes> gsServlet = new GsonServlet<PhDoctorReq, PhDoctorRes>(
					this);
			gsServlet.request(req, PhDoctorRes.class);
			gsServlet
					.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<PhDoctorReq, PhDoctorRes>() {
						@Override
						public void onResponseEnd(PhDoctorReq commonReq,
								PhDoctorRes commonRes, boolean requestSuccess,
								String msg, int stateCode) {
						}

						@Override
						public void onResponseEndSuccess(PhDoctorReq commonReq,
								PhDoctorRes commonRes, String errmsg,
								int responseCode) {
							if (commonRes != null) {
								List<PhDoctorInfo> doctorInfos = commonRes
										.getPhDoctorInfos();
								List<PhDoctorInfo> infos = new ArrayList<PhDoctorInfo>();
								// Doctors whose service count is exactly "0" are dropped; doctors
								// with a null count fail the equals check and are kept.
								for (PhDoctorInfo phDoctorInfo : doctorInfos) {
									if (!"0".equals(phDoctorInfo
											.getServiceNum())) {
										infos.add(phDoctorInfo);
									}
								}
								phDoctorInfos = infos;
								// 显示查询的专家列表到界面上
								PhDoctorAdapter adapter = new PhDoctorAdapter(
										PhDoctorActivity.this, phDoctorInfos);
								lv_doctorlist.setAdapter(adapter);
								all_phDoctorInfos.addAll(phDoctorInfos);

							// The check runs on the collected list, so the toast shows only while
							// no reply so far has brought any doctor.
							if(all_phDoctorInfos.size()==0)
									ToastUtil
											.show(PhDoctorActivity.this,
													"该科室无专家门诊排班信息...");
							}
						}

						@Override
						public void onResponseEndErr(PhDoctorReq commonReq,
								PhDoctorRes commonRes, String errmsg,
								int responseCode) {

						}
					});
		}
	}

	/**
	 * 分页查询专家列表
	 * 
	 * @param docName
	 *            专家姓名
	 */
	private void queryDoctor(String docName, int pageSize, int pageIndex) {
		if ("".equals(Config.hosId)) {
			Toast.makeText(this, "医院id为空", Toast.LENGTH_LONG).show();
		} else {
			PhDoctorReq req = new PhDoctorReq();
			req.setHosID(Config.hosId);
			req.setDocName(docName);
			req.setIsProDoc(isProDoc);
			// Config.deptId wins over the extra. When Config.deptId is empty, dept_id is sent as
			// it is, null included, unless it is empty too.
			if(!"".equals(Config.deptId))//如果之前选择了科室就传入科室查询
				req.setDept_Id(Config.deptId);
			else if(!"".equals(dept_id))//普通专家用的科室代码dept_id
				req.setDept_Id(dept_id);
			
			req.setVersion(DeviceHelper.getVersionName(PhDoctorActivity.this));
			// Page size and page index are sent to the server as strings.
			req.setPageSize(pageSize + "");
			req.setPageIndex(pageIndex + "");
			req.setOperType("5");
			GsonServlet<PhDoctorReq, PhDoctorRes> gsServlet = new GsonServlet<PhDoctorReq, PhDoctorRes>(
					this);
			gsServlet.request(req, PhDoctorRes.class);
			gsServlet
					.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<PhDoctorReq, PhDoctorRes>() {
						@Override
						public void onResponseEnd(PhDoctorReq commonReq,
								PhDoctorRes commonRes, boolean requestSuccess,
								String msg, int stateCode) {
							// On failure the counter goes back one from this call's own pageIndex
							// argument: a failed request for page 3 sets the field back to 2.
							if (!requestSuccess || commonRes == null) {
								isLoading = false;
								PhDoctorActivity.this.pageIndex = pageIndex - 1;
							}
						}

						@Override
						public void onResponseEndSuccess(PhDoctorReq commonReq,
								PhDoctorRes commonRes, String errmsg,
								int responseCode) {
							if (commonRes != null) {
								isLoading = false;
								List<PhDoctorInfo> doctorInfos = commonRes
										.getPhDoctorInfos();
								// The service-count filter applies here only when fromGH is set;
								// otherwise every returned doctor is shown.
								if (fromGH != null) {
									List<PhDoctorInfo> infos = new ArrayList<PhDoctorInfo>();
									for (PhDoctorInfo phDoctorInfo : doctorInfos) {
										if (!"0".equals(phDoctorInfo
												.getServiceNum())) {
											infos.add(phDoctorInfo);
										}
									}
									phDoctorInfos = infos;
								} else {
									phDoctorInfos = doctorInfos;
								}

								// The first page creates and binds the adapter. Later pages pass
								// their list to updateData and then scroll back to the last row
								// that was visible.
								if (adapter == null) {
									adapter = new PhDoctorAdapter(
											PhDoctorActivity.this, phDoctorInfos);
									lv_doctorlist.setAdapter(adapter);
								} else {
									adapter.updateData(phDoctorInfos);
									lv_doctorlist
											.setSelection(lastVisibleIndex);
								}
								// 判断后面是否还有更多数据
								if (phDoctorInfos.size() < pageSize) {
									// Example: with pageSize 15, a page of 9 doctors ends paging.
									// A page of exactly 15 leaves haveMore true, so one more
									// request is made, which may come back empty.
									haveMore = false;
								}

								// Every page is added here, so item positions keep counting across
								// pages.
								all_phDoctorInfos.addAll(phDoctorInfos);

								if(all_phDoctorInfos.size()==0)
									ToastUtil
											.show(PhDoctorActivity.this,
													"该科室无专家门诊排班信息...");
							}
						}

						@Override
						public void onResponseEndErr(PhDoctorReq commonReq,
								PhDoctorRes commonRes, String errmsg,
								int responseCode) {

						}
					});
		}
	}

	public void afinalClick(View v) {
		switch (v.getId()) {
		// 功能描述 返回
		case R.id.btn_back:
			finish();
			break;
		// 功能描述 查询
		case R.id.btn_searcher:
			Intent intent = new Intent(PhDoctorActivity.this,
					SearcherActivity.class);
			intent.putExtra("searcher_type", "doctor");
			// This extra is always the literal "isProDoc", which is non-empty whatever this
			// screen's own isProDoc value is.
			intent.putExtra("isProDoc", "isProDoc");
			// fromGH is passed on so the search screen gets the same origin flag, null included.
			intent.putExtra("fromGH", fromGH);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
