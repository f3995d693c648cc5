/* Stub server ops of appointments (348 list, 349/305 cancel, 330 score) and the queue (350). */
package server;

import com.ideal2.base.gson.CommonRes;
import com.selmeria.tyhealth.yuhang.entity.CellQuery;
import com.selmeria.tyhealth.yuhang.entity.PhDoctorScore;
import com.selmeria.tyhealth.yuhang.entity.PhOrderRes;
import com.selmeria.tyhealth.yuhang.request.CancelOrderReq;
import com.selmeria.tyhealth.yuhang.request.CellQueryReq;
import com.selmeria.tyhealth.yuhang.request.MobileDoctorScoreReq;
import com.selmeria.tyhealth.yuhang.request.MobileOrderReq;
import com.selmeria.tyhealth.yuhang.response.CancelOrderRes;
import com.selmeria.tyhealth.yuhang.response.CellQueryRes;
import com.selmeria.tyhealth.yuhang.response.MobileOrderRes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class OrderOps {

	/** An appointment of the seed: its user and whether it was rated. */
	static class Order extends PhOrderRes {
		String userId;
		boolean scored;

		boolean waitingVisit() {
			return getOrderState() == 1 && getSeeFlag() != 0;
		}

		boolean visited() {
			return getOrderState() == 3 || (getOrderState() == 1 && getSeeFlag() == 0);
		}
	}

	static void register(final StubServer s) {
		// my appointments: "1" waiting visit, "2" visited and not rated, else all
		s.op("348", MobileOrderReq.class, req -> {
			List<PhOrderRes> list = new ArrayList<>();
			for (Order o : s.table("orders", Order.class)) {
				if (o.userId.equals(req.getUserId())
						&& ("1".equals(req.getOrderStatus()) ? o.waitingVisit()
								: "2".equals(req.getOrderStatus()) ? o.visited() && !o.scored : true)) {
					list.add(o);
				}
			}
			MobileOrderRes res = new MobileOrderRes();
			res.setOrderList(list);
			return res;
		});
		// cancel by order id (and the user's order row)
		s.op("349", CancelOrderReq.class, req -> cancel(s, req));
		s.op("305", CancelOrderReq.class, req -> cancel(s, req));
		// a score with its comment for a visited order, kept as a comment on the order's doctor (op 321)
		s.op("330", MobileDoctorScoreReq.class, req -> {
			PhDoctorScore score = req.getDoctorScore();
			Order o = find(s, score.getOrderId(), score.getUserId());
			if (!o.visited() || o.scored) {
				throw new StubServer.Fail("该预约不能评价");
			}
			o.scored = true;
			for (DoctorOps.Doctor d : s.table("doctors", DoctorOps.Doctor.class)) {
				if (d.getExpert_Id().equals(score.getDocId())) {
					DoctorOps.Comment c = new DoctorOps.Comment();
					c.doctorId = d.getId();
					c.userId = score.getUserId();
					c.cureSymptom = o.getDeptName();
					c.comment = score.getContent();
					c.attitudeSatisfy = c.cureSatisfy = String.valueOf(score.getDocScore());
					c.date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
					s.table("doctorComments", DoctorOps.Comment.class).add(c);
				}
			}
			return new CommonRes();
		});
		// queue rows of a patient's card at a hospital
		s.op("350", CellQueryReq.class, req -> {
			List<CellQuery> list = new ArrayList<>();
			for (CellQuery c : s.table("queue", CellQuery.class)) {
				if (c.getYyid().equals(req.getHospId()) && c.getKh().equals(req.getCardNum())) {
					list.add(c);
				}
			}
			CellQueryRes res = new CellQueryRes();
			res.setCellList(list);
			if (list.isEmpty()) {
				res.setErrMsg("没有查询到候诊信息");
			}
			return res;
		});
	}

	private static Order find(StubServer s, String extOrderId, String userId) throws StubServer.Fail {
		for (Order o : s.table("orders", Order.class)) {
			if (o.getExtOrderId().equals(extOrderId) && StubServer.same(o.userId, userId)) {
				return o;
			}
		}
		throw new StubServer.Fail("预约不存在");
	}

	/** Waiting visits only, until the cutoff: 11:30 上午, 16:00 下午, else the section's start. */
	private static CommonRes cancel(StubServer s, CancelOrderReq req) throws StubServer.Fail {
		Order o = find(s, req.getOrderId(), req.getUserId());
		if (!o.waitingVisit()) {
			throw new StubServer.Fail("该预约不能取消");
		}
		String section = o.getTimeSection();
		String time = "上午".equals(section) ? "11:30" : "下午".equals(section) ? "16:00"
				: section.substring(0, section.lastIndexOf("-"));
		String day = new SimpleDateFormat("yyyy-MM-dd").format(o.getShiftDate());
		try {
			if (!new Date().before(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(day + " " + time))) {
				throw new StubServer.Fail("已过取消时间，不能取消");
			}
		} catch (java.text.ParseException e) {
			throw new StubServer.Fail("就诊时间有误");
		}
		o.setOrderState(2);
		CancelOrderRes res = new CancelOrderRes();
		res.setResponseCode("0");
		res.setMessage("取消预约成功");
		res.setSmsContent("您预约的" + o.getHospName() + o.getDeptName() + " " + day + " " + section + "已取消。");
		return res;
	}
}
