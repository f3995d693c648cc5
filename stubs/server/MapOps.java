/* Stub server ops for the map screens: nearby hospitals. */
package server;

import com.selmeria.tyhealth.yuhang.entity.PhHospitalInfo;
import com.selmeria.tyhealth.yuhang.request.MobileHospitalInfoReq;
import com.selmeria.tyhealth.yuhang.response.MobileHospitalListRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class MapOps {

	static void register(final StubServer s) {
		// hospitals within distance (km) of latitude/longitude, nearest first
		s.op("344", MobileHospitalInfoReq.class, req -> {
			final double lat = req.getLatitude();
			final double lng = req.getLongitude();
			List<PhHospitalInfo> list = new ArrayList<>();
			for (PhHospitalInfo h : s.table("hospitals", PhHospitalInfo.class)) {
				if (km(lat, lng, h) <= req.getDistance()) {
					list.add(h);
				}
			}
			Collections.sort(list, Comparator.comparingDouble(h -> km(lat, lng, h)));
			MobileHospitalListRes res = new MobileHospitalListRes();
			res.setHostpitalInfoList(list);
			return res;
		});
	}

	/** Great-circle distance in km from a point to a hospital. */
	static double km(double lat, double lng, PhHospitalInfo h) {
		double dLat = Math.toRadians(h.getLatitude() - lat);
		double dLng = Math.toRadians(h.getLongitude() - lng);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
				* Math.cos(Math.toRadians(h.getLatitude())) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
