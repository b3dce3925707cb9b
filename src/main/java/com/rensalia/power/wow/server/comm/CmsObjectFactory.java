/*
 * Decodes one TLV record from a byte buffer into a bean. It reads a two-byte tag at the given
 * index and picks a bean type for that tag. It then reads the two-byte value length at index+2,
 * copies the whole tag-length-value record into a new array, and hands that array to the bean's
 * toObject. The result is null when the index is past the end, the tag is not listed, the four
 * header bytes do not fit, or the length falls outside the remaining bytes.
 */
package com.rensalia.power.wow.server.comm;

import com.rensalia.power.wow.log.MLog;
import com.rensalia.power.wow.server.comm.bean.get.testurl.CmsTestFtpTag;
import com.rensalia.power.wow.server.comm.bean.get.testurl.CmsTestHttpTag;
import com.rensalia.power.wow.server.comm.bean.get.testurl.CmsTestPingTag;
import com.rensalia.power.wow.server.comm.bean.issued.CmsIssuedFtp;
import com.rensalia.power.wow.server.comm.bean.issued.CmsIssuedHttp;
import com.rensalia.power.wow.server.comm.bean.issued.CmsIssuedModify;
import com.rensalia.power.wow.server.comm.bean.issued.CmsIssuedModifyFtp;
import com.rensalia.power.wow.server.comm.bean.issued.CmsIssuedModifyHttp;
import com.rensalia.power.wow.server.comm.bean.issued.CmsIssuedModifyPing;
import com.rensalia.power.wow.server.comm.bean.issued.CmsIssuedModifyValue;
import com.rensalia.power.wow.server.comm.bean.issued.CmsIssuedPing;
import com.rensalia.power.wow.server.comm.bean.issued.CmsIssuedTest;
import com.rensalia.power.wow.server.comm.bean.issued.CmsIssuedTestIdle;
import com.rensalia.power.wow.server.comm.bean.issued.IssuedTestCreate;
import com.rensalia.power.wow.server.comm.bean.login.CmsLoginTlv;
import com.rensalia.power.wow.server.comm.bean.register.CMSRegisterDefaultProTlv;
import com.rensalia.power.wow.server.comm.bean.register.CMSRegisterInstanceTlv;
import com.rensalia.power.wow.server.comm.bean.register.CMSRegisterResultTlv;
import com.rensalia.power.wow.server.comm.bean.register.CMSRegisterTlv;
import com.rensalia.power.wow.server.comm.bean.register.CmsModelTlv;
import com.rensalia.power.wow.server.comm.bean.score.CMSScoreTlv;
import com.rensalia.power.wow.util.ByteUtil;

public class CmsObjectFactory {

	private static final String TAG = "CmsObjectFactory";

	/**
	 * index must point at the first byte of a record's tag; the returned bean is whatever toObject
	 * produces from the copied record.
	 */
	public static CommandBean createObject(int index, byte[] bytes) {
		CommandBean obj = null;
		// Only the start of the tag is checked here; the full four-byte header is checked after
		// the tag has been chosen.
		if (index < bytes.length) {
			short cmsT = ByteUtil.getShort(bytes, index);// CMS T类型
			MLog.d(TAG, "CMST=" + cmsT);
			CommandBean object = null;
			// Case labels can use the CommandBean constants because they are compile-time short
			// values, matching the short read from the buffer.
			switch (cmsT) {
			case CommandBean.TT_TEST_PARA:// 1 重新计算测试参数
				object = new IssuedTestCreate();
				break;
			case CommandBean.TT_TO_EP_TEST_CMD:// 20 调度平台--> 手机终端：指令测试
				object = new CmsIssuedTest();
				break;
			case CommandBean.TT_TO_EP_TEST_LEVEL:// 21 调度平台-->手机终端：信号查询
				object = new CmsIssuedTestIdle();
				break;
			case CommandBean.TT_TO_EP_TEST_FTP:// 22 调度平台-->手机终端：FTP下载测试
				object = new CmsIssuedFtp();
				break;
			case CommandBean.TT_TO_EP_TEST_PING:// 23 调度平台-->手机终端：ping测试
				object = new CmsIssuedPing();
				break;
			case CommandBean.TT_TO_EP_TEST_HTTP:// 24 调度平台-->手机终端：HTTP测试
				object = new CmsIssuedHttp();
				break;
			case CommandBean.TT_EP_CFG_MODIFY:// 104 调度平台-->用户终端常规配置
				object = new CmsIssuedModify();
				break;
			// These tags all fall through to one bean type. The tag stays inside the copied bytes
			// passed to toObject, so the bean receives it.
			case CommandBean.TT_EP_RANK:// 106 调度平台-->下发基站等级
			case CommandBean.TT_IDLE_NUM:// 107 调度平台-->下发空闲下载通断测试次数
			case CommandBean.TT_EP_HB1_INTERVAL:// 108
			case CommandBean.TT_EP_HB2_INTERVAL:// 109
			case CommandBean.TT_HB_2_NUM:// 110 调度平台-->下发二级心跳发送次数
			case CommandBean.TT_EP_HB3_INTERVAL:// 111
			case CommandBean.TT_HB_3_NUM:// 112 调度平台-->下发三级心跳发送次数
			case CommandBean.TT_EP_NORMAL_DAILY_MAX:// 113
													// 调度平台-->下发无线EP内存日常可用最大内存
			case CommandBean.TT_EP_SPECIAL_DAILY_MAX:// 114
														// 调度平台-->下发无线EP内存特殊可用最大内存
			case CommandBean.TT_EP_BAD_LEVEL_COLLECT_NUM:// 115
															// 调度平台-->下发常驻信号质量差采集次数
			case CommandBean.TT_LOWER_POWER:// 116
			case CommandBean.TT_EP_ANDROID_3G_BAD_RSSI:// 120 调度平台-->安卓终端3g信号质量差阈值配置
			case CommandBean.TT_EP_ANDROID_2G_BAD_RSSI:// 121调度平台-->下发安卓终端2g信号质量差阈值
			case CommandBean.TT_GPSACCURACY:// 126 调度平台-->下发GPS精度限制
			case CommandBean.TT_HTTP_TEST_NUM:// 127调度平台-->下发HTTP测试次数
			case CommandBean.TT_PING_NUM:// 128 调度平台-->下发Ping次数
			case CommandBean.TT_FTP_UPLOAD_NUM:// 129调度平台-->下发FTP上传测试次数
			case CommandBean.TT_FTP_DOWNLOAD_NUM:// 130调度平台-->下发FTP下载测试次数
			case CommandBean.TT_FTP_UPDATA_USERNAME:// 131 调度平台-->下发FTP登录用户名
			case CommandBean.TT_FTP_UPDATA_PASSWORD:// 132 调度平台-->下发FTP登录用户密码
			case CommandBean.TT_STOP_CMD:// 150 调度平台 --> 终端： 停止命令
				object = new CmsIssuedModifyValue();
				break;
			case CommandBean.TT_DEFAULT_PING_TARGET:// 117 调度平台-->下发默认PING测试目标
				object = new CmsIssuedModifyPing();
				break;
			case CommandBean.TT_DEFAULT_HTTP_TARGET:// 118 调度平台-->下发默认HTTP URL
				object = new CmsIssuedModifyHttp();
				break;
			case CommandBean.TT_DEFAULT_FTP_TARGET:// 119 调度平台-->下发默认FTP测试目标
				object = new CmsIssuedModifyFtp();
				break;
			case CommandBean.TT_EP_REGISTER_ACK:// 501 调度平台-->手机终端：注册请求反馈
				object = new CMSRegisterTlv();
				break;
			case CommandBean.TT_EP_REGISTER_RESULT:// 502 注册成功返回码
				object = new CMSRegisterResultTlv();
				break;
			case CommandBean.TT_EP_CMS_INSTANCE:// 503 CMS实例指定
				object = new CMSRegisterInstanceTlv();
				break;
			case CommandBean.TT_SERVICE_MODULE:// 504 手机终端模块
				object = new CmsModelTlv();
				break;
			case CommandBean.TT_EP_DEFAULT_CFG:// 505 默认配置
				object = new CMSRegisterDefaultProTlv();
				break;
			case CommandBean.TT_AUTO_TEST_PING:// 557 自动任务中的ping测试
				object = new CmsTestPingTag();
				break;
			case CommandBean.TT_AUTO_TEST_HTTP:// 558 自动任务中的Http测试
				object = new CmsTestHttpTag();
				break;

			case CommandBean.TT_AUTO_TEST_FTP:// 559 FTP测试
				object = new CmsTestFtpTag();
				break;
			case CommandBean.TT_USER_LOGIN_ACK:// 登录反馈
				object = new CmsLoginTlv();
				break;
			case CommandBean.TT_SCORE_ACK://565
				object = new CMSScoreTlv();
				break;
			// An unlisted tag leaves object null, so the method returns null after this log.
			default:
				MLog.d(TAG, "cmsT=" + cmsT+",object=null");
				break;

			}
			// index + 4 <= length guarantees the two tag bytes and two length bytes lie inside the
			// buffer before the length is read.
			if (object != null && index + 4 <= bytes.length) {
				// The length field counts value bytes only, and the 4 adds the header. For
				// example, tag 104 with a length field of 6 gives len 10, and bytes index..index+9
				// are copied. A length field with its high bit set is negative as a short, gives
				// len below 4, and is rejected below.
				int len = ByteUtil.getShort(bytes, index + 2) + 4; // 获取cmsT的長度
				// Keeping len within the bytes left after index stops arraycopy from reading past
				// the buffer.
				if (len >= 4 && len <= bytes.length - index) {
					byte[] data = new byte[len];
					System.arraycopy(bytes, index, data, 0, len);// 原样放到tlv中
					obj = object.toObject(data);
				} else {
					MLog.d(TAG, "cmsT=" + cmsT + ",len=" + len + ",available=" + (bytes.length - index));
				}
			}
		}

		return obj;
	}
}
