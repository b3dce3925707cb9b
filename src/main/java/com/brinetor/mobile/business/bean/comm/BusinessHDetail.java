package com.brinetor.mobile.business.bean.comm;

import java.io.Serializable;

/**
 * One business item: name (na), short description (de), state (pb: 0 to handle, 1 handled,
 * 2 unsubscribed, 3 subscribed), business code (pc), content (co), image (im) and the analytics ids
 * of the item as a group child (idChild) and as a recommendation (idReco).
 */
public class BusinessHDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	private String na;
	private String de;
	private int pb;
	private String pc;
	private String co;
	private String im;
	private String idChild;
	private String idReco;

	public String getNa() {
		return na;
	}

	public void setNa(String na) {
		this.na = na;
	}

	public String getDe() {
		return de;
	}

	public void setDe(String de) {
		this.de = de;
	}

	public int getPb() {
		return pb;
	}

	public void setPb(int pb) {
		this.pb = pb;
	}

	public String getPc() {
		return pc;
	}

	public void setPc(String pc) {
		this.pc = pc;
	}

	public String getCo() {
		return co;
	}

	public void setCo(String co) {
		this.co = co;
	}

	public String getIm() {
		return im;
	}

	public void setIm(String im) {
		this.im = im;
	}

	public String getIdChild() {
		return idChild;
	}

	public void setIdChild(String idChild) {
		this.idChild = idChild;
	}

	public String getIdReco() {
		return idReco;
	}

	public void setIdReco(String idReco) {
		this.idReco = idReco;
	}
}
