/*
 * Stand-in for the XML consultation service (IDoctorAdvice.asmx, ISuggestion.asmx) of the ZXMZ
 * screens: standard departments, online doctors with their status, messages and scores.
 */
package server;

import com.selmeria.tyhealth.yuhang.entity.Advice;
import com.selmeria.tyhealth.yuhang.entity.LeaveMsg;
import com.selmeria.tyhealth.yuhang.entity.StdDept;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class XmlOps {

	/** An online doctor; status holds the code "0" offline, "1" free, "2" in a consultation. */
	public static class Doc extends Advice {
		private static final long serialVersionUID = 1L;
		public String deptCode;
	}

	/** A message between a user (xmanID) and a doctor; status "1" the user's, "2" the doctor's. */
	public static class Msg extends LeaveMsg {
		public String xmanID;
		public String docCode;
		public String orgID;
	}

	/** A user's score of a doctor. */
	public static class Score {
		public String orgID;
		public String docCode;
		public String xmanID;
		public String adviceID;
		public int score;
	}

	/** The GUID the service knows a user by. */
	static class Xman {
		String idno;
		String guid;
	}

	static void register(final StubServer s) {
		// when each user (xmanID) last left a consultation
		final Map<String, Long> ended = new HashMap<>();
		s.xmlOp("IDoctorAdvice.asmx/GetStdDeptList", form -> {
			StringBuilder sb = new StringBuilder("<StdDeptList>");
			for (StdDept d : s.table("stdDepts", StdDept.class)) {
				sb.append("<dict>");
				el(sb, "code", d.getCode());
				el(sb, "value", d.getValue());
				sb.append("</dict>");
			}
			return sb.append("</StdDeptList>").toString();
		});
		// doctors of a department, by name, rows nStart..nEnd (from 1)
		s.xmlOp("IDoctorAdvice.asmx/GetAdviceList", form -> {
			List<Doc> found = new ArrayList<>();
			for (Doc d : s.table("xmlDoctors", Doc.class)) {
				if (StubServer.same(d.deptCode, form.get("deptCode"))
						&& StubServer.like(d.getName(), form.get("name"))) {
					found.add(d);
				}
			}
			StringBuilder sb = new StringBuilder("<AdviceList>");
			for (Doc d : page(found, form.get("nStart"), form.get("nEnd"))) {
				sb.append("<advice>");
				el(sb, "doc_code", d.getDoc_code());
				el(sb, "name", d.getName());
				el(sb, "org_id", d.getOrg_id());
				el(sb, "org_name", d.getOrg_name());
				el(sb, "dept_name", d.getDept_name());
				el(sb, "tech_title", d.getTech_title());
				el(sb, "specialty", d.getSpecialty());
				el(sb, "photo", d.getPhoto());
				el(sb, "status", "1".equals(d.getStatus()) ? "在线"
						: "2".equals(d.getStatus()) ? "咨询中" : "离线");
				el(sb, "start_time", d.getStart_time());
				el(sb, "end_time", d.getEnd_time());
				el(sb, "dict_code", d.getDict_code());
				sb.append("</advice>");
			}
			return sb.append("</AdviceList>").toString();
		});
		s.xmlOp("IDoctorAdvice.asmx/GetAdviceStatus", form -> {
			Doc d = doctor(s, form.get("orgID"), form.get("docCode"));
			return d == null ? "" : d.getStatus();
		});
		// one GUID per ID card number, made on first use
		s.xmlOp("ISuggestion.asmx/IdnoToGuid", form -> {
			String idno = form.get("idno");
			if (idno == null || idno.isEmpty()) {
				return "";
			}
			List<Xman> xmen = s.table("xmen", Xman.class);
			for (Xman x : xmen) {
				if (idno.equals(x.idno)) {
					return x.guid;
				}
			}
			Xman x = new Xman();
			x.idno = idno;
			x.guid = UUID.randomUUID().toString().toUpperCase();
			xmen.add(x);
			return x.guid;
		});
		s.xmlOp("IDoctorAdvice.asmx/UpdateAdviceStatus", form -> {
			Doc d = doctor(s, form.get("orgID"), form.get("docCode"));
			if (d == null) {
				return "false";
			}
			d.setStatus(form.get("status"));
			if ("1".equals(form.get("status"))) {
				ended.put(form.get("xmanID"), System.currentTimeMillis());
			}
			return "ok";
		});
		// "true" when the user left a consultation less than five minutes ago
		s.xmlOp("IDoctorAdvice.asmx/GetIsRepeatAdvice", form -> {
			Long end = ended.get(form.get("xmanID"));
			return String.valueOf(end != null && System.currentTimeMillis() - end < 5 * 60 * 1000);
		});
		s.xmlOp("IDoctorAdvice.asmx/AddAdvice", form -> {
			Msg m = new Msg();
			m.xmanID = form.get("xmanID");
			m.docCode = form.get("docCode");
			m.orgID = form.get("org_id");
			m.setContent(form.get("content"));
			m.setStatus(form.get("status"));
			m.setCreate_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			s.table("leaveMsgs", Msg.class).add(m);
			return "ok";
		});
		// the messages of a user and a doctor, newest first, rows startNum..endNum
		s.xmlOp("IDoctorAdvice.asmx/GetLeaveMsg", form -> {
			List<Msg> all = s.table("leaveMsgs", Msg.class);
			List<Msg> found = new ArrayList<>();
			for (int i = all.size() - 1; i >= 0; i--) {
				Msg m = all.get(i);
				if (m.xmanID.equals(form.get("xmanID")) && m.docCode.equals(form.get("docCode"))
						&& m.orgID.equals(form.get("orgID"))) {
					found.add(m);
				}
			}
			StringBuilder sb = new StringBuilder("<LeaveMsgList>");
			el(sb, "total", String.valueOf(found.size()));
			for (Msg m : page(found, form.get("startNum"), form.get("endNum"))) {
				sb.append("<advice>");
				el(sb, "content", m.getContent());
				el(sb, "create_time", m.getCreate_time());
				el(sb, "status", m.getStatus());
				sb.append("</advice>");
			}
			return sb.append("</LeaveMsgList>").toString();
		});
		// a score from 1 to 5
		s.xmlOp("IDoctorAdvice.asmx/AddScore", form -> {
			Score sc = new Score();
			try {
				sc.score = Integer.parseInt(form.get("score"));
			} catch (NumberFormatException e) {
				return "false";
			}
			if (sc.score < 1 || sc.score > 5) {
				return "false";
			}
			sc.orgID = form.get("org_id");
			sc.docCode = form.get("docCode");
			sc.xmanID = form.get("xmanID");
			sc.adviceID = form.get("adviceID");
			s.table("xmlScores", Score.class).add(sc);
			return "ok";
		});
	}

	private static Doc doctor(StubServer s, String orgId, String docCode) {
		for (Doc d : s.table("xmlDoctors", Doc.class)) {
			if (d.getOrg_id().equals(orgId) && d.getDoc_code().equals(docCode)) {
				return d;
			}
		}
		return null;
	}

	/** rows from..to (counted from 1) of list */
	private static <T> List<T> page(List<T> list, String from, String to) {
		int a = Math.max(Integer.parseInt(from), 1) - 1;
		int b = Math.min(Integer.parseInt(to), list.size());
		return a < b ? list.subList(a, b) : new ArrayList<T>();
	}

	private static void el(StringBuilder sb, String name, String value) {
		sb.append('<').append(name).append('>');
		if (value != null) {
			sb.append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		}
		sb.append("</").append(name).append('>');
	}
}
