/*
 * Stub server ops of the account screens: 0 token, 6 login, 10 register, 11 change profile / photo /
 * password, 12 reset password, 48 login log, 102 SMS (written to an outbox file), 313 favourites,
 * 315 add a contact, 387 deregister.
 */
package server;

import com.google.gson.JsonObject;
import com.ideal2.base.gson.CommonRes;
import com.selmeria.tyhealth.yuhang.entity.PhCommonContactInfo;
import com.selmeria.tyhealth.yuhang.entity.PhUser;
import com.selmeria.tyhealth.yuhang.entity.PhUserFavorate;
import com.selmeria.tyhealth.yuhang.entity.PhUserLoginLog;
import com.selmeria.tyhealth.yuhang.entity.UserEntity;
import com.selmeria.tyhealth.yuhang.request.DeleteUserReq;
import com.selmeria.tyhealth.yuhang.request.MobilePhCommonContactInfoReq;
import com.selmeria.tyhealth.yuhang.request.PhUserFavorateQueryReq;
import com.selmeria.tyhealth.yuhang.request.PhUserLoginLogReq;
import com.selmeria.tyhealth.yuhang.request.SmsReq;
import com.selmeria.tyhealth.yuhang.request.TokenRequest;
import com.selmeria.tyhealth.yuhang.request.UserModifyReq;
import com.selmeria.tyhealth.yuhang.request.UserRegisterReq;
import com.selmeria.tyhealth.yuhang.request.UserReq;
import com.selmeria.tyhealth.yuhang.response.PhUserFavorateRes;
import com.selmeria.tyhealth.yuhang.response.PhUserLoginLogRes;
import com.selmeria.tyhealth.yuhang.response.SmsRes;
import com.selmeria.tyhealth.yuhang.response.TokenResponse;
import com.selmeria.tyhealth.yuhang.response.UserModifyRes;
import com.selmeria.tyhealth.yuhang.response.UserRegisterRes;
import com.selmeria.tyhealth.yuhang.response.UserRes;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

class AccountOps {

	/** A password of the seed's "passwords". */
	static class Pwd {
		String userId;
		String pwd;
	}

	/** A token given by op 0. */
	static class Token {
		String userId;
		String productId;
		String token;
	}

	static void register(final StubServer s) {
		// the seeded users' photos: small solid squares
		for (PhUser u : s.table("users", PhUser.class)) {
			if (u.getUser_Photo() != null) {
				s.files.put(u.getUser_Photo(), square(new Color(0x42A5F5)));
			}
		}
		// a token for a user and a product
		s.op("0", TokenRequest.class, req -> {
			user(s, req.getUser_id());
			Token t = new Token();
			t.userId = req.getUser_id();
			t.productId = req.getProduct_id();
			t.token = UUID.randomUUID().toString();
			s.table("tokens", Token.class).add(t);
			TokenResponse res = new TokenResponse();
			res.setTokenString(t.token);
			return res;
		});
		// login by account and password
		s.op("6", UserReq.class, req -> {
			PhUser u = byAccount(s, req.getUserAccount());
			if (u == null || !password(s, u.getId()).pwd.equals(req.getPwd())) {
				throw new StubServer.Fail("用户名或密码错误");
			}
			UserRes res = new UserRes();
			res.setPhUsers(u);
			return res;
		});
		// a new user with its password; one account a number
		s.op("10", UserRegisterReq.class, req -> {
			if (byAccount(s, req.getUserAccount()) != null) {
				throw new StubServer.Fail("该手机号已注册");
			}
			PhUser u = new PhUser();
			u.setId("U" + s.newId());
			u.setUser_Account(req.getUserAccount());
			u.setName(req.getName());
			u.setId_Card(req.getZjNumber());
			s.table("users", PhUser.class).add(u);
			Pwd p = new Pwd();
			p.userId = u.getId();
			p.pwd = req.getPwd();
			s.table("passwords", Pwd.class).add(p);
			UserRegisterRes res = new UserRegisterRes();
			res.setUserId(u.getId());
			return res;
		});
		// changes what the request carries: the photo (hex), the personal data, the password
		s.op("11", UserModifyReq.class, req -> {
			UserEntity e = req.getPhUser();
			PhUser u = user(s, e.getUserId());
			UserModifyRes res = new UserModifyRes();
			if (e.getPwd() != null) {
				Pwd p = password(s, u.getId());
				if (!p.pwd.equals(e.getOldPwd())) {
					throw new StubServer.Fail("原密码错误");
				}
				p.pwd = e.getPwd();
			}
			if (e.getUserPhoto() != null) {
				if (e.getUserPhoto().isEmpty()) {
					throw new StubServer.Fail("头像为空");
				}
				u.setUser_Photo(s.saveHex(e.getUserPhoto(), "png"));
				res.setUserPhoto(u.getUser_Photo());
			}
			if (e.getName() != null) {
				u.setName(e.getName());
				u.setId_Card(e.getIdCard());
				u.setUser_add(e.getUserAdd());
				u.setContact_person_name(e.getContactPersonName());
				u.setContact_person_phone(e.getContactPersonPhone());
			}
			res.setResult(1);
			return res;
		});
		// a new password for an account (the app checked the SMS code)
		s.op("12", UserReq.class, req -> {
			PhUser u = byAccount(s, req.getUserAccount());
			if (u == null) {
				throw new StubServer.Fail("该手机号未注册");
			}
			password(s, u.getId()).pwd = req.getPwd();
			return new CommonRes();
		});
		// login log
		s.op("48", PhUserLoginLogReq.class, req -> {
			s.table("loginLogs", PhUserLoginLog.class).add(req.getLoginLogInfo());
			return new PhUserLoginLogRes();
		});
		// SMS: appended to the outbox file (property stub.outbox) as "number<TAB>text"
		s.op("102", SmsReq.class, req -> {
			File f = new File(System.getProperty("stub.outbox", "target/sms-outbox.txt"));
			if (f.getAbsoluteFile().getParentFile() != null) {
				f.getAbsoluteFile().getParentFile().mkdirs();
			}
			try (Writer w = new OutputStreamWriter(new FileOutputStream(f, true), StandardCharsets.UTF_8)) {
				w.write(req.getDest_number() + "\t" + req.getContent() + "\n");
			} catch (IOException e) {
				throw new StubServer.Fail("短信发送失败");
			}
			return new SmsRes();
		});
		// the favourites of a user (seed rows with their userId)
		s.op("313", PhUserFavorateQueryReq.class, req -> {
			List<PhUserFavorate> list = new ArrayList<>();
			for (JsonObject f : s.table("favorites", JsonObject.class)) {
				if (f.get("userId").getAsString().equals(req.getUserId())) {
					list.add(s.gson.fromJson(f, PhUserFavorate.class));
				}
			}
			PhUserFavorateRes res = new PhUserFavorateRes();
			res.setFavorateList(list);
			return res;
		});
		// a new contact of a user
		s.op("315", MobilePhCommonContactInfoReq.class, req -> {
			user(s, req.getPhCommonContactInfo().getUserId());
			s.table("contacts", PhCommonContactInfo.class).add(req.getPhCommonContactInfo());
			return new CommonRes();
		});
		// deregister: the user, its password and contacts go
		s.op("387", DeleteUserReq.class, req -> {
			PhUser u = user(s, req.getId());
			s.table("users", PhUser.class).remove(u);
			s.table("passwords", Pwd.class).remove(password(s, u.getId()));
			List<PhCommonContactInfo> contacts = s.table("contacts", PhCommonContactInfo.class);
			for (int i = contacts.size() - 1; i >= 0; i--) {
				if (u.getId().equals(contacts.get(i).getUserId())) {
					contacts.remove(i);
				}
			}
			return new CommonRes();
		});
	}

	static PhUser user(StubServer s, String id) throws StubServer.Fail {
		for (PhUser u : s.table("users", PhUser.class)) {
			if (u.getId().equals(id)) {
				return u;
			}
		}
		throw new StubServer.Fail("用户不存在");
	}

	private static PhUser byAccount(StubServer s, String account) {
		for (PhUser u : s.table("users", PhUser.class)) {
			if (u.getUser_Account().equals(account)) {
				return u;
			}
		}
		return null;
	}

	static Pwd password(StubServer s, String userId) {
		for (Pwd p : s.table("passwords", Pwd.class)) {
			if (p.userId.equals(userId)) {
				return p;
			}
		}
		return null;
	}

	/** a 64x64 PNG of one colour */
	static byte[] square(Color c) {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(c);
		g.fillRect(0, 0, 64, 64);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
