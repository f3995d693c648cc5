/*
 * Stub server ops for consultations: sessions with a doctor (chat) or a hospital (outpatient
 * consultation) and their messages (text, voice, picture), and the departments of a hospital (op 4).
 * The stub doctor answers every message a patient sends in a chat.
 */
package server;

import com.selmeria.tyhealth.yuhang.entity.Consult;
import com.selmeria.tyhealth.yuhang.entity.DeptInfo;
import com.selmeria.tyhealth.yuhang.entity.PhConsultMessage;
import com.selmeria.tyhealth.yuhang.entity.PhConsultSession;
import com.selmeria.tyhealth.yuhang.entity.PhHospitalInfo;
import com.selmeria.tyhealth.yuhang.entity.PhUser;
import com.selmeria.tyhealth.yuhang.request.MobileConsultReq;
import com.selmeria.tyhealth.yuhang.request.PhDeptInfoReq;
import com.selmeria.tyhealth.yuhang.response.MobileConsultMessageRes;
import com.selmeria.tyhealth.yuhang.response.MobileConsultRes;
import com.selmeria.tyhealth.yuhang.response.PhDeptRes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConsultOps {

	/** A department of a hospital. */
	static class Dept {
		String id, dept_Name, hospId, hospName, isRegist, isFeatureDept, deptServiceNum;
	}

	/** A session: with a doctor (targetId) or with a hospital (hosId, deptId, type = category). */
	public static class Session {
		public String id, uid, targetId, hosId, deptId, diseaseName, createDate;
		public Integer type;
	}

	/** A message; delivered once the patient's app has fetched it as new. */
	public static class Msg {
		public String sessionId, uid, messageContent, filePath, createDate;
		public Integer type;
		public boolean delivered;
	}

	static final String TIME = "yyyy-MM-dd HH:mm:ss";

	static void register(final StubServer s) {
		// departments of a hospital, only the registration ones when isRegist is given, the featured
		// ones for isFeatureDept "1" and the others for "2"
		s.op("4", PhDeptInfoReq.class, req -> {
			List<DeptInfo> list = new ArrayList<>();
			for (Dept d : s.table("depts", Dept.class)) {
				if (StubServer.same(d.hospId, req.getHosID()) && StubServer.same(d.isRegist, req.getIsRegist())
						&& StubServer.same("1".equals(d.isFeatureDept) ? "1" : "2", req.getIsFeatureDept())) {
					DeptInfo info = new DeptInfo();
					info.setId(d.id);
					info.setDept_Name(d.dept_Name);
					info.setDeptServiceNum(d.deptServiceNum);
					list.add(info);
				}
			}
			PhDeptRes res = new PhDeptRes();
			res.setPhDeptInfos(list);
			return res;
		});
		// send: a new session when no sessionId is given (to a doctor, or to a hospital with hosId)
		s.op("328", MobileConsultReq.class, req -> {
			if (req.getUid() == null || req.getUid().isEmpty()) {
				throw new StubServer.Fail("请先登录");
			}
			Session ses;
			int type = req.getType() == null ? 0 : req.getType();
			if (req.getSessionId() == null || req.getSessionId().isEmpty()) {
				ses = new Session();
				ses.id = "S" + s.newId();
				ses.uid = req.getUid();
				ses.diseaseName = req.getDeseaseName();
				ses.createDate = now();
				if (req.getHosId() != null && !req.getHosId().isEmpty()) {
					ses.hosId = req.getHosId();
					ses.deptId = req.getDeptId();
					// for a hospital the type is the consultation category; the message is text
					ses.type = req.getType();
					type = 0;
				} else if (req.getTargetId() != null && !req.getTargetId().isEmpty()) {
					ses.targetId = req.getTargetId();
				} else {
					throw new StubServer.Fail("请选择咨询对象");
				}
				s.table("consultSessions", Session.class).add(ses);
			} else {
				ses = session(s, req.getSessionId());
			}
			Msg m = add(s, ses.id, req.getUid(), type, null);
			if (type == 0) {
				m.messageContent = req.getMessageContent();
			} else {
				String ext = req.getSuffix() != null && !req.getSuffix().isEmpty() ? req.getSuffix()
						: (type == 1 ? "aac" : "png");
				m.filePath = s.saveHex(req.getMessageContent(), ext);
			}
			if (ses.targetId != null && req.getUid().equals(ses.uid)) {
				add(s, ses.id, ses.targetId, 0, answer(type, req.getMessageContent()));
			}
			MobileConsultMessageRes res = new MobileConsultMessageRes();
			res.setSessionId(ses.id);
			return res;
		});
		// the doctor sessions of a user (patient or doctor), newest first: first question and answer
		s.op("329", MobileConsultReq.class, req -> {
			List<PhConsultSession> list = new ArrayList<>();
			for (Session ses : page(newest(s), req.getPageIndex(), req.getPageSize(), req.getUid(), true)) {
				Msg ask = null;
				Msg reply = null;
				for (Msg m : messages(s, ses.id)) {
					if (m.uid.equals(ses.uid)) {
						ask = ask == null ? m : ask;
					} else {
						reply = reply == null ? m : reply;
					}
				}
				List<PhConsultMessage> two = new ArrayList<>();
				if (ask != null) {
					two.add(out(s, ask));
					if (reply != null) {
						two.add(out(s, reply));
					}
				}
				PhConsultSession one = new PhConsultSession();
				one.setDiseaseName(ses.diseaseName);
				one.setCreateDate(date(ses.createDate));
				one.setMessageList(two);
				list.add(one);
			}
			MobileConsultRes res = new MobileConsultRes();
			res.setSessionList(list);
			return res;
		});
		// my outpatient consultations, newest first; replied when the last word is not mine
		s.op("332", MobileConsultReq.class, req -> {
			List<Consult> list = new ArrayList<>();
			for (Session ses : page(newest(s), req.getPageIndex(), req.getPageSize(), req.getUid(), false)) {
				Consult c = new Consult();
				c.setSessionId(ses.id);
				String name = null;
				for (PhHospitalInfo h : s.table("hospitals", PhHospitalInfo.class)) {
					if (h.getId().equals(ses.hosId)) {
						name = h.getHospName();
					}
				}
				for (Dept d : s.table("depts", Dept.class)) {
					if (d.id.equals(ses.deptId)) {
						name = name + " " + d.dept_Name;
					}
				}
				c.setName(name);
				c.setDiseaseName(ses.diseaseName);
				List<Msg> msgs = messages(s, ses.id);
				c.setStatus(!msgs.isEmpty() && !msgs.get(msgs.size() - 1).uid.equals(ses.uid) ? "1" : "0");
				c.setCreateDate(date(ses.createDate));
				list.add(c);
			}
			MobileConsultRes res = new MobileConsultRes();
			res.setConsultList(list);
			return res;
		});
		// a session's messages: with pageSize the page before the newest messageListSize ones;
		// else a hospital session whole, a doctor session what the user has not fetched yet
		s.op("333", MobileConsultReq.class, req -> {
			Session ses = session(s, req.getSessionId());
			List<Msg> msgs = messages(s, ses.id);
			List<Msg> picked = new ArrayList<>();
			if (req.getPageSize() != null) {
				int shown = req.getMessageListSize() == null ? 0 : req.getMessageListSize();
				int end = Math.max(0, msgs.size() - shown);
				picked.addAll(msgs.subList(Math.max(0, end - req.getPageSize()), end));
			} else if (ses.targetId == null) {
				picked.addAll(msgs);
			} else {
				for (Msg m : msgs) {
					if (!m.delivered && !m.uid.equals(req.getUid())) {
						m.delivered = true;
						picked.add(m);
					}
				}
			}
			List<PhConsultMessage> list = new ArrayList<>();
			for (Msg m : picked) {
				list.add(out(s, m));
			}
			MobileConsultMessageRes res = new MobileConsultMessageRes();
			res.setSessionId(ses.id);
			res.setMessageList(list);
			return res;
		});
	}

	static String answer(int type, String content) {
		if (type == 1) {
			return "语音已收到，我听完后回复您。";
		}
		if (type == 2) {
			return "图片已收到，请再说说有哪些不适。";
		}
		return "您说的“" + content + "”我已了解，注意休息，症状加重请及时来院就诊。";
	}

	static Session session(StubServer s, String id) throws StubServer.Fail {
		for (Session ses : s.table("consultSessions", Session.class)) {
			if (ses.id.equals(id)) {
				return ses;
			}
		}
		throw new StubServer.Fail("会话不存在");
	}

	static List<Msg> messages(StubServer s, String sessionId) {
		List<Msg> list = new ArrayList<>();
		for (Msg m : s.table("consultMessages", Msg.class)) {
			if (m.sessionId.equals(sessionId)) {
				list.add(m);
			}
		}
		return list;
	}

	static Msg add(StubServer s, String sessionId, String uid, int type, String content) {
		Msg m = new Msg();
		m.sessionId = sessionId;
		m.uid = uid;
		m.type = type;
		m.messageContent = content;
		m.createDate = now();
		s.table("consultMessages", Msg.class).add(m);
		return m;
	}

	/** Sessions, newest first. */
	static List<Session> newest(StubServer s) {
		List<Session> list = new ArrayList<>(s.table("consultSessions", Session.class));
		list.sort((a, b) -> b.createDate.compareTo(a.createDate));
		return list;
	}

	/** One page (from 1) of the doctor sessions of uid (either side) or of its hospital sessions. */
	static List<Session> page(List<Session> all, Integer index, Integer size, String uid, boolean doctor) {
		List<Session> list = new ArrayList<>();
		for (Session ses : all) {
			if (doctor ? ses.targetId != null && (ses.uid.equals(uid) || ses.targetId.equals(uid))
					: ses.hosId != null && ses.uid.equals(uid)) {
				list.add(ses);
			}
		}
		int from = index == null || size == null ? 0 : Math.min(list.size(), (index - 1) * size);
		int to = size == null ? list.size() : Math.min(list.size(), from + size);
		return list.subList(from, to);
	}

	static PhConsultMessage out(StubServer s, Msg m) {
		PhConsultMessage o = new PhConsultMessage();
		o.setSessionId(m.sessionId);
		o.setUid(m.uid);
		o.setType(m.type);
		o.setMessageContent(m.messageContent);
		o.setFilePath(m.filePath);
		o.setCreateDate(date(m.createDate));
		o.setUser(user(s, m.uid));
		return o;
	}

	/** Name and photo of a user or of a doctor, patient or hospital desk of the consultations. */
	static PhUser user(StubServer s, String id) {
		List<PhUser> all = new ArrayList<>();
		for (DoctorOps.Doctor d : s.table("doctors", DoctorOps.Doctor.class)) {
			PhUser u = new PhUser();
			u.setId(d.getUserId());
			u.setName(d.getDoctor_Name());
			u.setUser_Photo(d.getPhoto());
			all.add(u);
		}
		all.addAll(s.table("users", PhUser.class));
		all.addAll(s.table("consultUsers", PhUser.class));
		PhUser o = new PhUser();
		o.setId(id);
		for (PhUser u : all) {
			if (id.equals(u.getId())) {
				o.setName(u.getName());
				o.setUser_Photo(u.getUser_Photo());
			}
		}
		return o;
	}

	static String now() {
		return new SimpleDateFormat(TIME).format(new Date());
	}

	static Date date(String text) {
		try {
			return new SimpleDateFormat(TIME).parse(text);
		} catch (ParseException e) {
			throw new IllegalStateException(e);
		}
	}
}
