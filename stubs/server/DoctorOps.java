/*
 * Stub server ops for finding a doctor: doctors (5), department intro (7), a doctor's comments
 * (321), free applications (337), symptoms and their departments (340/341), body parts ->
 * symptoms -> departments (382/383), search of departments and doctors (385).
 */
package server;

import com.ideal2.base.gson.CommonRes;
import com.selmeria.tyhealth.yuhang.entity.DeptInfoDetail;
import com.selmeria.tyhealth.yuhang.entity.MobileDeptInfo;
import com.selmeria.tyhealth.yuhang.entity.MobileQueryDeptOrDoctorInfo;
import com.selmeria.tyhealth.yuhang.entity.PhCommonContactInfo;
import com.selmeria.tyhealth.yuhang.entity.PhDeptInfo;
import com.selmeria.tyhealth.yuhang.entity.PhDoctorComment;
import com.selmeria.tyhealth.yuhang.entity.PhDoctorInfo;
import com.selmeria.tyhealth.yuhang.entity.PhFreeApply;
import com.selmeria.tyhealth.yuhang.entity.PhHospitalInfo;
import com.selmeria.tyhealth.yuhang.entity.PhIcd;
import com.selmeria.tyhealth.yuhang.entity.PhSymptomBodyDeptRef;
import com.selmeria.tyhealth.yuhang.entity.PhUser;
import com.selmeria.tyhealth.yuhang.request.MobileDiseaseReq;
import com.selmeria.tyhealth.yuhang.request.MobileQueryDeptOrDoctorReq;
import com.selmeria.tyhealth.yuhang.request.PhDeptDetailReq;
import com.selmeria.tyhealth.yuhang.request.PhDoctorReq;
import com.selmeria.tyhealth.yuhang.request.PhFreeApplyReq;
import com.selmeria.tyhealth.yuhang.request.SymptomReq;
import com.selmeria.tyhealth.yuhang.response.DeptInfoDetailRes;
import com.selmeria.tyhealth.yuhang.response.MobileDeptRes;
import com.selmeria.tyhealth.yuhang.response.MobileDiseaseRes;
import com.selmeria.tyhealth.yuhang.response.MobileQueryDeptOrDoctorRes;
import com.selmeria.tyhealth.yuhang.response.PhDoctorCommentRes;
import com.selmeria.tyhealth.yuhang.response.PhDoctorRes;
import com.selmeria.tyhealth.yuhang.response.PhFreeApplyRes;
import com.selmeria.tyhealth.yuhang.response.PhFreeApplyResBeanRes;
import com.selmeria.tyhealth.yuhang.response.SymptomRes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

class DoctorOps {

	/** A doctor; proDoc "1" marks a provincial or city expert. */
	static class Doctor extends PhDoctorInfo {
		String proDoc;
	}

	/** A department's intro and its standard department (the code body triage uses). */
	static class DeptDetail {
		String id, dept_Introduce, dept_head, dept_Phone, stdDeptId;
	}

	/** A symptom (ICD entry) with the departments that treat it. */
	static class Icd {
		String id, icdName;
		List<String> deptIds;
	}

	/** A symptom of a body part with its standard department. */
	static class BodySymptom {
		String bodyId, symptoms, departmentId;
	}

	/** A user's comment on a doctor, date as yyyy-MM-dd. */
	static class Comment {
		String doctorId, userId, cureSymptom, comment, attitudeSatisfy, cureSatisfy, date;
	}

	/** A free application with the names of its stored pictures. */
	static class FreeApply extends PhFreeApply {
		List<String> files = new ArrayList<>();
	}

	static void register(final StubServer s) {
		// doctors by hospital, department, id, name and expert kind; a page when paging is given
		s.op("5", PhDoctorReq.class, req -> {
			boolean pro = req.getIsProDoc() != null && !req.getIsProDoc().isEmpty();
			List<PhDoctorInfo> list = new ArrayList<>();
			for (Doctor d : s.table("doctors", Doctor.class)) {
				if (StubServer.same(d.getHosp_Id(), req.getHosID())
						&& StubServer.same(d.getDoctor_Deptid(), req.getDept_Id())
						&& StubServer.same(d.getId(), req.getDocId())
						&& StubServer.like(d.getDoctor_Name(), req.getDocName())
						&& (!pro || "1".equals(d.proDoc))) {
					list.add(d);
				}
			}
			if (req.getPageSize() != null && req.getPageIndex() != null) {
				int size = Integer.parseInt(req.getPageSize());
				int from = Math.min(list.size(), (Integer.parseInt(req.getPageIndex()) - 1) * size);
				list = new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
			}
			PhDoctorRes res = new PhDoctorRes();
			res.setPhDoctorInfos(list);
			return res;
		});
		// a department's intro
		s.op("7", PhDeptDetailReq.class, req -> {
			ConsultOps.Dept d = dept(s, req.getId());
			DeptDetail x = detail(s, req.getId());
			if (d == null || x == null) {
				throw new StubServer.Fail("没有该科室的信息");
			}
			DeptInfoDetail info = new DeptInfoDetail();
			info.setDept_Name(d.dept_Name);
			info.setDept_Introduce(x.dept_Introduce);
			info.setDept_head(x.dept_head);
			info.setDept_Phone(x.dept_Phone);
			DeptInfoDetailRes res = new DeptInfoDetailRes();
			res.setDeptInfos(info);
			return res;
		});
		// a doctor's comments, each with its user
		s.op("321", PhDoctorReq.class, req -> {
			List<PhDoctorComment> comments = new ArrayList<>();
			List<PhUser> users = new ArrayList<>();
			for (Comment c : s.table("doctorComments", Comment.class)) {
				PhUser u = user(s, c.userId);
				if (c.doctorId.equals(req.getDocId()) && u != null) {
					PhDoctorComment pc = new PhDoctorComment();
					pc.setCureSymptom(c.cureSymptom);
					pc.setComment(c.comment);
					pc.setAttitudeSatisfy(c.attitudeSatisfy);
					pc.setCureSatisfy(c.cureSatisfy);
					try {
						pc.setCreatetime(new SimpleDateFormat("yyyy-MM-dd").parse(c.date));
					} catch (ParseException e) {
						throw new IllegalStateException(e);
					}
					comments.add(pc);
					users.add(u);
				}
			}
			PhDoctorCommentRes res = new PhDoctorCommentRes();
			res.setDoctorCommentList(comments);
			res.setPatientInfoList(users);
			return res;
		});
		// a free application to a doctor for one of the proposer's contacts, with its pictures
		s.op("337", PhFreeApplyReq.class, req -> {
			PhFreeApply a = req.getApply();
			if (doctor(s, a.getDocId()) == null) {
				throw new StubServer.Fail("没有该医生");
			}
			PhCommonContactInfo contact = null;
			for (PhCommonContactInfo c : s.table("contacts", PhCommonContactInfo.class)) {
				if (a.getCciId().equals(c.getId()) && c.getUserId().equals(a.getProposerId())) {
					contact = c;
				}
			}
			if (contact == null) {
				throw new StubServer.Fail("没有该就诊人");
			}
			FreeApply row = s.gson.fromJson(s.gson.toJson(a), FreeApply.class);
			if (req.getPhFreApplyRes() != null) {
				for (PhFreeApplyResBeanRes f : req.getPhFreApplyRes()) {
					row.files.add(s.saveHex(f.getData(), f.getType()));
				}
			}
			s.table("freeApplies", FreeApply.class).add(row);
			return new PhFreeApplyRes();
		});
		// symptoms whose name holds the given text
		s.op("340", MobileDiseaseReq.class, req -> {
			List<PhIcd> list = new ArrayList<>();
			for (Icd i : s.table("icds", Icd.class)) {
				if (StubServer.like(i.icdName, req.getDiseaseName())) {
					PhIcd icd = new PhIcd();
					icd.setId(i.id);
					icd.setIcdName(i.icdName);
					list.add(icd);
				}
			}
			MobileDiseaseRes res = new MobileDiseaseRes();
			res.setDiseaseList(list);
			return res;
		});
		// the departments that treat a symptom
		s.op("341", MobileDiseaseReq.class, req -> {
			List<PhDeptInfo> list = new ArrayList<>();
			for (Icd i : s.table("icds", Icd.class)) {
				if (i.id.equals(req.getIcdId())) {
					for (String id : i.deptIds) {
						ConsultOps.Dept d = dept(s, id);
						PhDeptInfo info = new PhDeptInfo();
						info.setId(d.id);
						info.setDept_Name(d.dept_Name);
						info.setHospId(d.hospId);
						info.setHospName(d.hospName);
						list.add(info);
					}
				}
			}
			MobileDiseaseRes res = new MobileDiseaseRes();
			res.setDeptList(list);
			return res;
		});
		// the symptoms of a body part
		s.op("382", SymptomReq.class, req -> {
			List<PhSymptomBodyDeptRef> list = new ArrayList<>();
			for (BodySymptom b : s.table("bodySymptoms", BodySymptom.class)) {
				if (b.bodyId.equals(req.getId())) {
					PhSymptomBodyDeptRef ref = new PhSymptomBodyDeptRef();
					ref.setSymptoms(b.symptoms);
					ref.setDepartmentId(b.departmentId);
					list.add(ref);
				}
			}
			SymptomRes res = new SymptomRes();
			res.setList(list);
			return res;
		});
		// the hospitals' departments of a standard department
		s.op("383", SymptomReq.class, req -> {
			List<MobileDeptInfo> list = new ArrayList<>();
			for (DeptDetail x : s.table("deptDetails", DeptDetail.class)) {
				ConsultOps.Dept d = dept(s, x.id);
				if (x.stdDeptId.equals(req.getId()) && d != null) {
					MobileDeptInfo info = new MobileDeptInfo();
					info.setDeptId(d.id);
					info.setDeptName(d.dept_Name);
					info.setHospId(d.hospId);
					info.setHospName(d.hospName);
					list.add(info);
				}
			}
			MobileDeptRes res = new MobileDeptRes();
			res.setList(list);
			return res;
		});
		// doctors (type 1) and departments (type 2) whose name holds the given text
		s.op("385", MobileQueryDeptOrDoctorReq.class, req -> {
			List<MobileQueryDeptOrDoctorInfo> list = new ArrayList<>();
			for (Doctor d : s.table("doctors", Doctor.class)) {
				if (StubServer.like(d.getDoctor_Name(), req.getName())) {
					list.add(hit("1", d.getId(), d.getDoctor_Name(), d.getHosp_Id(), hospName(s, d.getHosp_Id())));
				}
			}
			for (ConsultOps.Dept d : s.table("depts", ConsultOps.Dept.class)) {
				if (StubServer.like(d.dept_Name, req.getName())) {
					list.add(hit("2", d.id, d.dept_Name, d.hospId, d.hospName));
				}
			}
			MobileQueryDeptOrDoctorRes res = new MobileQueryDeptOrDoctorRes();
			res.setList(list);
			return res;
		});
	}

	private static MobileQueryDeptOrDoctorInfo hit(String type, String id, String name, String hospId,
			String hospName) {
		MobileQueryDeptOrDoctorInfo info = new MobileQueryDeptOrDoctorInfo();
		info.setType(type);
		info.setId(id);
		info.setName(name);
		info.setHospId(hospId);
		info.setHospName(hospName);
		return info;
	}

	static Doctor doctor(StubServer s, String id) {
		for (Doctor d : s.table("doctors", Doctor.class)) {
			if (d.getId().equals(id)) {
				return d;
			}
		}
		return null;
	}

	static ConsultOps.Dept dept(StubServer s, String id) {
		for (ConsultOps.Dept d : s.table("depts", ConsultOps.Dept.class)) {
			if (d.id.equals(id)) {
				return d;
			}
		}
		return null;
	}

	private static DeptDetail detail(StubServer s, String id) {
		for (DeptDetail x : s.table("deptDetails", DeptDetail.class)) {
			if (x.id.equals(id)) {
				return x;
			}
		}
		return null;
	}

	private static PhUser user(StubServer s, String id) {
		for (PhUser u : s.table("users", PhUser.class)) {
			if (u.getId().equals(id)) {
				return u;
			}
		}
		return null;
	}

	private static String hospName(StubServer s, String id) {
		for (PhHospitalInfo h : s.table("hospitals", PhHospitalInfo.class)) {
			if (h.getId().equals(id)) {
				return h.getHospName();
			}
		}
		return null;
	}
}
