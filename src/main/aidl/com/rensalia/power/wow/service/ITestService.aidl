package com.rensalia.power.wow.service;

// Binder of TestService: starts and stops the network tests and reports their progress.
interface ITestService {
    int stopTest();
    int startNormalTest(String json);
    int autoTest(int serialNum);
    int startDtTest(String json);
    int registModel();
    String nowMessage();
    void cmsTest(String data);
    int singleTest(String commStr);
    int dtTest(String commStr);
}
