package com.brinetor.mobilewlan.service;

interface IWlanService {
	int doLogin(String tel, String passwd, String city, int auto);
	void doLogOff();
	int getState();
}
