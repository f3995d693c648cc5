/* Stub server ops of My services' reading screens: 390 health articles, 391 medical institutions, 392 reports. */
package server;

import com.ideal2.base.gson.CommonReq;
import com.selmeria.tyhealth.yuhang.entity.CheckReportListItem;
import com.selmeria.tyhealth.yuhang.entity.HealthInfo;
import com.selmeria.tyhealth.yuhang.entity.MedicalInstInfo;
import com.selmeria.tyhealth.yuhang.request.CheckReportReq;
import com.selmeria.tyhealth.yuhang.response.CheckReportRes;
import com.selmeria.tyhealth.yuhang.response.HealthInfoRes;
import com.selmeria.tyhealth.yuhang.response.MedicalInstRes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class ReportOps {

	/** A report of the seed: its patient's card number, "check" or "checkout", and its age in days. */
	static class Report extends CheckReportListItem {
		String cardNum;
		String reportType;
		int daysAgo;
	}

	static void register(final StubServer s) {
		// the health articles, newest first as seeded
		s.op("390", CommonReq.class, req -> {
			HealthInfoRes res = new HealthInfoRes();
			res.setInfoList(s.table("healthInfos", HealthInfo.class));
			return res;
		});
		// the medical institutions with their grade (mech_level)
		s.op("391", CommonReq.class, req -> {
			MedicalInstRes res = new MedicalInstRes();
			res.setMechList(s.table("medicalInsts", MedicalInstInfo.class));
			return res;
		});
		// the reports of one type of a patient (name and card number) within the period cxsjd
		s.op("392", CheckReportReq.class, req -> {
			int days;
			if ("1".equals(req.getCxsjd())) {
				days = 7;
			} else if ("2".equals(req.getCxsjd())) {
				days = 30;
			} else if ("3".equals(req.getCxsjd())) {
				days = 90;
			} else {
				throw new StubServer.Fail("请选择时间范围");
			}
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			List<CheckReportListItem> list = new ArrayList<>();
			for (Report r : s.table("reports", Report.class)) {
				if (r.getPatientName().equals(req.getName()) && r.cardNum.equals(req.getCardNum())
						&& r.reportType.equals(req.getReportType()) && r.daysAgo <= days) {
					Calendar day = Calendar.getInstance();
					day.add(Calendar.DAY_OF_MONTH, -r.daysAgo);
					r.setReportDate(format.format(day.getTime()));
					day.add(Calendar.DAY_OF_MONTH, -1);
					r.setSendDate(format.format(day.getTime()));
					list.add(r);
				}
			}
			CheckReportRes res = new CheckReportRes();
			res.setReportList(list);
			return res;
		});
	}
}
