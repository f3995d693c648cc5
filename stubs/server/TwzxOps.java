/* Stub server ops of the picture-and-text consultation (TWZX, ops 393-402): tokens, departments,
 * doctors with comments, and each user's questions with their messages, pictures, closing and rating. */
package server;

import com.selmeria.tyhealth.yuhang.entity.PhUser;
import com.selmeria.tyhealth.yuhang.request.ZuojianFileReq;
import com.selmeria.tyhealth.yuhang.request.ZuojianYhhdReq;
import com.selmeria.tyhealth.yuhang.response.ZuojianCommonRes;
import com.selmeria.tyhealth.yuhang.response.ZuojianDeptListInfoRes;
import com.selmeria.tyhealth.yuhang.response.ZuojianDeptListRes;
import com.selmeria.tyhealth.yuhang.response.ZuojianDoctorInfo;
import com.selmeria.tyhealth.yuhang.response.ZuojianDoctorInfoRes;
import com.selmeria.tyhealth.yuhang.response.ZuojianDoctorListRes;
import com.selmeria.tyhealth.yuhang.response.ZuojianGetMsgInfo;
import com.selmeria.tyhealth.yuhang.response.ZuojianGetMsgInfoRes;
import com.selmeria.tyhealth.yuhang.response.ZuojianGetMsgRes;
import com.selmeria.tyhealth.yuhang.response.ZuojianGetMstListInfoRes;
import com.selmeria.tyhealth.yuhang.response.ZuojianTokenRes;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TwzxOps {

	/** a doctor and the department it belongs to */
	public static class Doctor extends ZuojianDoctorInfo {
		public String deptId;
	}

	/** a comment on a doctor: seeded, or a user's rating of a question */
	public static class Comment extends ZuojianGetMsgInfo {
		public String doctorId;
	}

	/** a user's question; status "00"/"01" open, "1" closed, "2" rated */
	public static class Question extends ZuojianGetMstListInfoRes {
		public String userId;
	}

	/** a message of a question's thread; is_ask "2" the user's, "1" the doctor's */
	public static class Message extends ZuojianGetMsgInfo {
		public String questionId;
	}

	static void register(final StubServer s) {
		// access token -> user id
		final Map<String, String> tokens = new HashMap<>();
		// seeded pictures (doctor photos, doctors' pictures) as small solid squares
		for (Doctor d : s.table("twzxDoctors", Doctor.class)) {
			if (d.getPhoto() != null) {
				s.files.put(d.getPhoto(), AccountOps.square(new Color(0x4A90D9)));
			}
		}
		for (Message m : s.table("twzxMessages", Message.class)) {
			if (m.getFile_address() != null) {
				s.files.put(m.getFile_address(), AccountOps.square(new Color(0x66BB6A)));
			}
		}

		// token for an account and password of the users
		s.op("393", ZuojianYhhdReq.class, req -> {
			for (PhUser u : s.table("users", PhUser.class)) {
				AccountOps.Pwd p = AccountOps.password(s, u.getId());
				if (u.getUser_Account() != null && u.getUser_Account().equals(req.getLogin_name())
						&& p != null && p.pwd.equals(req.getPassword())) {
					String token = "T" + s.newId();
					tokens.put(token, u.getId());
					ZuojianTokenRes res = new ZuojianTokenRes();
					res.setRet_code("0");
					res.setAccess_token(token);
					return res;
				}
			}
			throw new StubServer.Fail("用户名或密码错误");
		});
		// departments
		s.op("394", ZuojianYhhdReq.class, req -> {
			user(tokens, req);
			ZuojianDeptListRes res = new ZuojianDeptListRes();
			res.setRet_code("0");
			res.setList(page(s.table("twzxDepts", ZuojianDeptListInfoRes.class), req));
			return res;
		});
		// doctors of a department
		s.op("395", ZuojianYhhdReq.class, req -> {
			user(tokens, req);
			List<ZuojianDoctorInfo> list = new ArrayList<>();
			for (Doctor d : s.table("twzxDoctors", Doctor.class)) {
				if (d.deptId.equals(req.getDeptId())) {
					list.add(info(s, d));
				}
			}
			ZuojianDoctorListRes res = new ZuojianDoctorListRes();
			res.setRet_code("0");
			res.setList(page(list, req));
			return res;
		});
		// a doctor's comments
		s.op("396", ZuojianYhhdReq.class, req -> {
			user(tokens, req);
			String doctorId = doctor(s, req.getDoctoroId()).getUser_id();
			List<ZuojianGetMsgInfo> list = new ArrayList<>();
			for (Comment c : s.table("twzxComments", Comment.class)) {
				if (c.doctorId.equals(doctorId)) {
					list.add(c);
				}
			}
			ZuojianDoctorInfoRes res = new ZuojianDoctorInfoRes();
			res.setComments(page(list, req));
			return res;
		});
		// ask a doctor a question, with up to three pictures
		s.op("397", ZuojianYhhdReq.class, req -> {
			String userId = user(tokens, req);
			Doctor d = doctor(s, req.getDoctoroId());
			List<ZuojianFileReq> files = req.getFile() == null ? new ArrayList<ZuojianFileReq>() : req.getFile();
			if (req.getQuestion() == null || req.getQuestion().trim().isEmpty()) {
				throw new StubServer.Fail("请输入问题");
			}
			if (files.size() > 3) {
				throw new StubServer.Fail("最多只能添加三张图片");
			}
			Question q = new Question();
			q.setId(s.newId());
			q.userId = userId;
			q.setDoctor_id(d.getUser_id());
			q.setStatus("00");
			q.setContent(req.getQuestion());
			q.setCreate_time(now("yyyy-MM-dd HH:mm:ss"));
			s.table("twzxQuestions", Question.class).add(q);
			add(s, q.getId(), req.getQuestion(), null);
			for (ZuojianFileReq f : files) {
				add(s, q.getId(), null, s.saveHex(f.getPic(), f.getType()));
			}
			return new ZuojianCommonRes();
		});
		// a text or a picture into an open question's thread
		s.op("398", ZuojianYhhdReq.class, req -> {
			Question q = question(s, user(tokens, req), req.getQuestion_id());
			if (!open(q)) {
				throw new StubServer.Fail("问题已关闭");
			}
			if (req.getFile() != null && !req.getFile().isEmpty()) {
				for (ZuojianFileReq f : req.getFile()) {
					add(s, q.getId(), null, s.saveHex(f.getPic(), f.getType()));
				}
			} else {
				add(s, q.getId(), req.getQuestion(), null);
			}
			return new ZuojianCommonRes();
		});
		// my questions, newest first
		s.op("399", ZuojianYhhdReq.class, req -> {
			String userId = user(tokens, req);
			List<ZuojianGetMstListInfoRes> list = new ArrayList<>();
			for (Question q : s.table("twzxQuestions", Question.class)) {
				if (q.userId.equals(userId)) {
					list.add(info(s, q));
				}
			}
			list.sort((a, b) -> b.getCreate_time().compareTo(a.getCreate_time()));
			ZuojianGetMsgRes res = new ZuojianGetMsgRes();
			res.setList(page(list, req));
			return res;
		});
		// a question's thread; the doctor's pictures as full addresses
		s.op("400", ZuojianYhhdReq.class, req -> {
			Question q = question(s, user(tokens, req), req.getQuestion_id());
			List<ZuojianGetMsgInfo> list = new ArrayList<>();
			for (Message m : s.table("twzxMessages", Message.class)) {
				if (m.questionId.equals(q.getId())) {
					ZuojianGetMsgInfo i = new ZuojianGetMsgInfo();
					i.setContent(m.getContent());
					i.setIs_ask(m.getIs_ask());
					i.setCreate_time(m.getCreate_time());
					i.setFile_address("1".equals(m.getIs_ask()) ? url(s, m.getFile_address()) : m.getFile_address());
					list.add(i);
				}
			}
			ZuojianGetMsgInfoRes res = new ZuojianGetMsgInfoRes();
			res.setConsult(page(list, req));
			res.setData(info(s, q));
			return res;
		});
		// close an open question
		s.op("401", ZuojianYhhdReq.class, req -> {
			Question q = question(s, user(tokens, req), req.getQuestion_id());
			if (!open(q)) {
				throw new StubServer.Fail("问题已关闭");
			}
			q.setStatus("1");
			return new ZuojianCommonRes();
		});
		// rate a closed question: a comment on its doctor
		s.op("402", ZuojianYhhdReq.class, req -> {
			String userId = user(tokens, req);
			Question q = question(s, userId, req.getQuestion_id());
			if (!"1".equals(q.getStatus())) {
				throw new StubServer.Fail("2".equals(q.getStatus()) ? "已评价" : "问题未关闭");
			}
			Comment c = new Comment();
			c.doctorId = q.getDoctor_id();
			c.setUser_name(AccountOps.user(s, userId).getName());
			c.setScore(req.getScore());
			c.setDate(now("yyyy-MM-dd"));
			c.setQuestion(q.getContent());
			c.setContent(req.getContent());
			s.table("twzxComments", Comment.class).add(c);
			q.setStatus("2");
			return new ZuojianCommonRes();
		});
	}

	/** the user of the request's token */
	private static String user(Map<String, String> tokens, ZuojianYhhdReq req) throws StubServer.Fail {
		String userId = tokens.get(req.getAccess_token());
		if (userId == null) {
			throw new StubServer.Fail("access_token无效");
		}
		return userId;
	}

	private static Doctor doctor(StubServer s, String id) throws StubServer.Fail {
		for (Doctor d : s.table("twzxDoctors", Doctor.class)) {
			if (d.getUser_id().equals(id)) {
				return d;
			}
		}
		throw new StubServer.Fail("医生不存在");
	}

	private static Question question(StubServer s, String userId, String id) throws StubServer.Fail {
		for (Question q : s.table("twzxQuestions", Question.class)) {
			if (q.getId().equals(id) && q.userId.equals(userId)) {
				return q;
			}
		}
		throw new StubServer.Fail("问题不存在");
	}

	private static boolean open(Question q) {
		return "00".equals(q.getStatus()) || "01".equals(q.getStatus());
	}

	private static void add(StubServer s, String questionId, String text, String file) {
		Message m = new Message();
		m.questionId = questionId;
		m.setIs_ask("2");
		m.setContent(text);
		m.setFile_address(file);
		m.setCreate_time(now("yyyy-MM-dd HH:mm:ss"));
		s.table("twzxMessages", Message.class).add(m);
	}

	/** the doctor's mean score over its comments, null without any */
	private static String score(StubServer s, String doctorId) {
		double sum = 0;
		int n = 0;
		for (Comment c : s.table("twzxComments", Comment.class)) {
			if (c.doctorId.equals(doctorId)) {
				sum += Double.parseDouble(c.getScore());
				n++;
			}
		}
		return n == 0 ? null : String.valueOf(Math.round(sum * 10 / n) / 10.0);
	}

	private static ZuojianDoctorInfo info(StubServer s, Doctor d) {
		ZuojianDoctorInfo i = new ZuojianDoctorInfo();
		i.setUser_id(d.getUser_id());
		i.setName(d.getName());
		i.setPosition(d.getPosition());
		i.setDeptment(d.getDeptment());
		i.setIntroduction(d.getIntroduction());
		i.setPhoto(url(s, d.getPhoto()));
		i.setScore(score(s, d.getUser_id()));
		return i;
	}

	private static ZuojianGetMstListInfoRes info(StubServer s, Question q) throws StubServer.Fail {
		Doctor d = doctor(s, q.getDoctor_id());
		ZuojianGetMstListInfoRes i = new ZuojianGetMstListInfoRes();
		i.setId(q.getId());
		i.setDoctor_id(d.getUser_id());
		i.setDoctor_name(d.getName());
		i.setDoctor_photo(url(s, d.getPhoto()));
		i.setDoctor_position(d.getPosition());
		i.setPoint(score(s, d.getUser_id()));
		i.setStatus(q.getStatus());
		i.setContent(q.getContent());
		i.setCreate_time(q.getCreate_time());
		return i;
	}

	/** the page page_no (from 1) of page_size rows */
	private static <T> List<T> page(List<? extends T> all, ZuojianYhhdReq req) {
		int no = req.getPage_no() == null ? 1 : Integer.parseInt(req.getPage_no());
		int size = req.getPage_size() == null ? all.size() : Integer.parseInt(req.getPage_size());
		int from = Math.min((no - 1) * size, all.size());
		return new ArrayList<T>(all.subList(from, Math.min(from + size, all.size())));
	}

	/** the full address of a file the server serves, null for none */
	private static String url(StubServer s, String name) {
		return name == null ? null : "http://127.0.0.1:" + s.port() + "/files/" + name;
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
