package com.rensalia.power.wow.server.comm.bean.issued;

import com.rensalia.power.wow.server.comm.CmsObjectFactory;
import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

/**
 * 服务器下发测试任务
 * 
 *
 */
public class CmsIssuedTest implements CommandBean {

	// TAG
	private short t;
	// Length
	private short l;
	// 测试创建
	private IssuedTestCreate testCreate;
	// 测试idle
	private CmsIssuedTestIdle idleTag;
	// FTP测试项
	private CmsIssuedFtp ftpTag;
	// PING测试项
	private CmsIssuedPing pingTag;
	// HTTP测试项
	private CmsIssuedHttp httpTag;

	/**
	 * Parses a container of child TLVs: at most one each of create, idle, FTP, PING and HTTP. It
	 * reads the 4-byte header, then asks the factory for a child at each offset.
	 */
	@Override
	public CommandBean toObject(byte[] bytes) {
		CmsIssuedTest obj = new CmsIssuedTest();

		int currLen = 0;

		// TLV ---1
		obj.setT(ByteUtil.getShort(bytes, currLen));
		currLen += 2;

		// TLV ---2
		obj.setL(ByteUtil.getShort(bytes, currLen));
		currLen += 2;

		// The loop runs to the end of the whole buffer, not to the end given by l, so trailing
		// bytes are treated as more children.
		while (currLen < bytes.length) {
			CommandBean cb = CmsObjectFactory.createObject(currLen, bytes);
			// A null child or one with length 0 or less ends the parse. A length of 0 would leave
			// the offset unchanged and loop forever.
			if (cb != null && cb.getLength() > 0) {
				// The offset advances before the type check, so child types not listed below are
				// stepped over.
				currLen += cb.getLength();

				// Each kind is kept once. A repeated tag of the same kind overwrites the earlier
				// child.
				if (cb instanceof IssuedTestCreate) {
					// testCreate
					obj.setTestCreate((IssuedTestCreate) cb);
				} else if (cb instanceof CmsIssuedTestIdle) {
					// idle
					obj.setIdleTag((CmsIssuedTestIdle) cb);
				} else if (cb instanceof CmsIssuedFtp) {
					// FTP
					obj.setFtpTag((CmsIssuedFtp) cb);
				} else if (cb instanceof CmsIssuedPing) {
					// PING
					obj.setPingTag((CmsIssuedPing) cb);
				} else if (cb instanceof CmsIssuedHttp) {
					// Http
					obj.setHttpTag((CmsIssuedHttp) cb);
				}
			} else {
				break;
			}
		}

		return obj;
	}

	/**
	 * @return the t
	 */
	public short getT() {
		return t;
	}

	/**
	 * @param t
	 *            the t to set
	 */
	public void setT(short t) {
		this.t = t;
	}

	/**
	 * @return the l
	 */
	public short getL() {
		return l;
	}

	/**
	 * @param l
	 *            the l to set
	 */
	public void setL(short l) {
		this.l = l;
	}

	/**
	 * @return the testCreate
	 */
	public IssuedTestCreate getTestCreate() {
		return testCreate;
	}

	/**
	 * @param testCreate
	 *            the testCreate to set
	 */
	public void setTestCreate(IssuedTestCreate testCreate) {
		this.testCreate = testCreate;
	}

	/**
	 * @return the idleTag
	 */
	public CmsIssuedTestIdle getIdleTag() {
		return idleTag;
	}

	/**
	 * @param idleTag
	 *            the idleTag to set
	 */
	public void setIdleTag(CmsIssuedTestIdle idleTag) {
		this.idleTag = idleTag;
	}

	/**
	 * @return the ftpTag
	 */
	public CmsIssuedFtp getFtpTag() {
		return ftpTag;
	}

	/**
	 * @param ftpTag
	 *            the ftpTag to set
	 */
	public void setFtpTag(CmsIssuedFtp ftpTag) {
		this.ftpTag = ftpTag;
	}

	/**
	 * @return the pingTag
	 */
	public CmsIssuedPing getPingTag() {
		return pingTag;
	}

	/**
	 * @param pingTag
	 *            the pingTag to set
	 */
	public void setPingTag(CmsIssuedPing pingTag) {
		this.pingTag = pingTag;
	}

	/**
	 * @return the httpTag
	 */
	public CmsIssuedHttp getHttpTag() {
		return httpTag;
	}

	/**
	 * @param httpTag
	 *            the httpTag to set
	 */
	public void setHttpTag(CmsIssuedHttp httpTag) {
		this.httpTag = httpTag;
	}

	@Override
	public byte[] toBytes() {
		return null;
	}

	@Override
	public String debug() {
		return null;
	}

	@Override
	public short getTag() {
		return 0;
	}

	/**
	 * Adds 4 for the 2-byte tag and 2-byte length header.
	 */
	@Override
	public short getLength() {
		return (short) (this.l + 4);
	}
}
