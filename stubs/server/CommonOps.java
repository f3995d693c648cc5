/* Stub server ops shared by several screens: areas, hospitals, contacts, dictionaries, feedback;
 * and a refusing stand-in for the payment signing service (407). */
package server;

import com.ideal2.base.gson.CommonRes;
import com.selmeria.tyhealth.yuhang.entity.DictionaryItem;
import com.selmeria.tyhealth.yuhang.entity.OpSuggest;
import com.selmeria.tyhealth.yuhang.entity.PhCommonContactInfo;
import com.selmeria.tyhealth.yuhang.entity.PhHospitalInfo;
import com.selmeria.tyhealth.yuhang.entity.SysAreaT;
import com.selmeria.tyhealth.yuhang.request.AlipaySignUrlReq;
import com.selmeria.tyhealth.yuhang.request.MobileAreaReq;
import com.selmeria.tyhealth.yuhang.request.MobileHospitalInfoReq;
import com.selmeria.tyhealth.yuhang.request.MobilePhCommonContactInfoReq;
import com.selmeria.tyhealth.yuhang.request.MobileSuggestReq;
import com.selmeria.tyhealth.yuhang.request.SysDictionaryItemTReq;
import com.selmeria.tyhealth.yuhang.response.MobileAreaRes;
import com.selmeria.tyhealth.yuhang.response.MobileHospitalListRes;
import com.selmeria.tyhealth.yuhang.response.MobilePhCommonContactInfoRes;
import com.selmeria.tyhealth.yuhang.response.SysDictionaryItemTRes;

import java.util.ArrayList;
import java.util.List;

class CommonOps {

	/** A dictionary row of the seed: the dictionary's name and one item. */
	static class Dict extends DictionaryItem {
		String entityProperty;
	}

	static void register(final StubServer s) {
		// areas whose parent is the request's parentid
		s.op("326", MobileAreaReq.class, req -> {
			List<SysAreaT> list = new ArrayList<>();
			for (SysAreaT a : s.table("areas", SysAreaT.class)) {
				if (a.getParentid().equals(req.getArea().getParentid())) {
					list.add(a);
				}
			}
			MobileAreaRes res = new MobileAreaRes();
			res.setArealist(list);
			return res;
		});
		// hospitals, by name when one is given
		s.op("323", MobileHospitalInfoReq.class, req -> {
			String name = req.getPhHospitalInfo() == null ? null : req.getPhHospitalInfo().getHospName();
			List<PhHospitalInfo> list = new ArrayList<>();
			for (PhHospitalInfo h : s.table("hospitals", PhHospitalInfo.class)) {
				if (StubServer.like(h.getHospName(), name)) {
					list.add(h);
				}
			}
			MobileHospitalListRes res = new MobileHospitalListRes();
			res.setHostpitalInfoList(list);
			return res;
		});
		// the contacts of a user
		s.op("314", MobilePhCommonContactInfoReq.class, req -> {
			List<PhCommonContactInfo> list = new ArrayList<>();
			for (PhCommonContactInfo c : s.table("contacts", PhCommonContactInfo.class)) {
				if (c.getUserId().equals(req.getPhCommonContactInfo().getUserId())) {
					list.add(c);
				}
			}
			MobilePhCommonContactInfoRes res = new MobilePhCommonContactInfoRes();
			res.setContactList(list);
			return res;
		});
		// the items of one dictionary (FEES_TYPE, CONSULT_TYPE)
		s.op("334", SysDictionaryItemTReq.class, req -> {
			List<DictionaryItem> list = new ArrayList<>();
			for (Dict d : s.table("dictionaries", Dict.class)) {
				if (d.entityProperty.equals(req.getEntityProperty())) {
					DictionaryItem item = new DictionaryItem();
					item.setItemKey(d.getItemKey());
					item.setItemValue(d.getItemValue());
					list.add(item);
				}
			}
			SysDictionaryItemTRes res = new SysDictionaryItemTRes();
			res.setList(list);
			return res;
		});
		// the payment (Alipay) signing service is not rebuilt: it always refuses
		s.op("407", AlipaySignUrlReq.class, req -> {
			throw new StubServer.Fail("签约服务暂不可用");
		});
		// feedback is kept as sent
		s.op("380", MobileSuggestReq.class, req -> {
			s.table("suggests", OpSuggest.class).add(req.getSuggest());
			return new CommonRes();
		});
	}
}
