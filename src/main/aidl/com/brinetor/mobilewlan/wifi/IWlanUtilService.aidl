package com.brinetor.mobilewlan.wifi;

interface IWlanUtilService {
	void loginControl(int type, String pc);
}
