package com.calvetor.unicomcall.hessian;

import com.calvetor.kyo.prefs.LocalPrefs;
import com.calvetor.unicomcall.api.model.RequestResult;
import com.caucho.hessian.client.HessianProxyFactory;

/**
 * Client of the account service's public Hessian api at LocalPrefs.API_ROOT + "public".
 * A call that fails to reach the service gives a result with code -1 and the error as message.
 */
public class PublicApi {

	/**
	 * The remote interface as the service publishes it.
	 */
	public interface IPublicService {

		RequestResult getVerifyCode(String phone);

		RequestResult getSipAccount(String phone, String code, String token);
	}

	public static final String SERVICE_NAME = "public";

	private IPublicService mService;

	private IPublicService service() throws Exception {
		if (mService == null) {
			HessianProxyFactory factory = new HessianProxyFactory(PublicApi.class.getClassLoader());
			factory.setConnectTimeout(15000);
			factory.setReadTimeout(30000);
			mService = (IPublicService) factory.create(IPublicService.class, LocalPrefs.API_ROOT + SERVICE_NAME,
					PublicApi.class.getClassLoader());
		}
		return mService;
	}

	/**
	 * Hessian finds its serializers through the thread's context class loader, which on a worker
	 * thread is not the app's.
	 */
	private static ClassLoader useOwnClassLoader() {
		ClassLoader old = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(PublicApi.class.getClassLoader());
		return old;
	}

	private static RequestResult failed(Exception e) {
		e.printStackTrace();
		RequestResult result = new RequestResult(false);
		result.setMsg("网络连接失败");
		return result;
	}

	/**
	 * 获取短信验证码
	 */
	public RequestResult getVerifyCode(String phone) {
		ClassLoader old = useOwnClassLoader();
		try {
			return service().getVerifyCode(phone);
		} catch (Exception e) {
			return failed(e);
		} finally {
			Thread.currentThread().setContextClassLoader(old);
		}
	}

	/**
	 * 用验证码获取SIP账号
	 */
	public RequestResult getSipAccount(String phone, String code, String token) {
		ClassLoader old = useOwnClassLoader();
		try {
			return service().getSipAccount(phone, code, token);
		} catch (Exception e) {
			return failed(e);
		} finally {
			Thread.currentThread().setContextClassLoader(old);
		}
	}
}
