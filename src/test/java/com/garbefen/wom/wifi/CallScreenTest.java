package com.garbefen.wom.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calvetor.unicomcall.api.ISipService;
import com.calvetor.unicomcall.api.SipCallSession;
import com.calvetor.unicomcall.service.SipService;
import com.garbefen.wom.wifi.module.call.CallInOutActivity;
import com.garbefen.wom.wifi.module.main.WifiHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stub.phone.PhoneDriver;
import stub.phone.Phone;

/** Job 4: the call screen: calling, connected, hang up; answer and reject; mute, speaker, DTMF, record; timer; notification. */
@RunWith(Phone.Runner.class)
public class CallScreenTest {

    static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The running SIP service, as the app's screens reach it. */
    static ISipService sip() {
        return ISipService.Stub.asInterface(SipService.getInstance().onBind(null));
    }

    static void slide(PhoneDriver p, boolean right) {
        View bar = p.need("call_slide_bar");
        long t = SystemClock.uptimeMillis();
        float mid = bar.getWidth() / 2f, end = right ? bar.getWidth() - 1 : 1;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, mid, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, end, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, end, 10, 0));
        p.waitMs(100);
    }

    @Test
    public void outgoingCallConnectsRunsItsControlsAndHangsUp() throws Exception {
        WifiPhoneSetup.phone(WifiPhoneSetup.USER, "1");
        PhoneDriver p = WifiHomeTest.toHome();
        WifiHomeTest.dial(p, "dial_key_", "13800002222");
        p.tap("wifi_call_image_btn");
        assertTrue(p.screen(), p.screen().contains("正在呼叫"));

        p.waitMs(2500);
        ISipService sip = sip();
        assertEquals(SipCallSession.InvState.CONFIRMED, sip.getCurrentCallInfo().getCallState());
        assertTrue(p.screen(), p.screen().contains("00:0"));
        assertNotNull(shadowOf(notifications()).getNotification(9));

        p.tap("call_mute_btn");
        p.tap("call_hands_free_btn");
        assertTrue(sip.getCurrentMediaState().isMicrophoneMute);
        assertTrue(sip.getCurrentMediaState().isSpeakerphoneOn);

        p.tap("call_function_dial_btn");
        WifiHomeTest.dial(p, "call_dial_key_", "1#");
        assertEquals("1#", SipService.getInstance().getDtmfDigits());
        p.tap("call_dial_tab_btn");

        p.tap("call_sound_recording_btn");
        p.waitMs(1100);
        // the stop tapped just after the recording timer's tick has shown (the next one comes a second later, after the
        // stop); the call's own timer ticks too, so a message queued on the main looper does not tell which ticked
        android.widget.TextView recording = (android.widget.TextView) p.need("call_sound_recording_btn").findViewById(com.brinetor.mobile.wom.R.id.fun_button_text);
        String shown = recording.getText().toString();
        for (int i = 0; i < 200 && recording.getText().toString().equals(shown); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        p.tap("call_sound_recording_btn");
        assertEquals("录音", recording.getText().toString());
        File[] records = new File(android.os.Environment.getExternalStorageDirectory(), "unicomcall/records").listFiles();
        assertEquals(1, records.length);
        assertTrue(records[0].getName().startsWith("wifi_13800002222_"));

        p.tap("call_bottom_hang_up_img_btn");
        assertTrue(p.screen(), p.screen().contains("已挂断"));
        assertEquals(SipCallSession.InvState.DISCONNECTED, sip.getCurrentCallInfo().getCallState());
        assertNull(shadowOf(notifications()).getNotification(9));
        p.waitMs(2500);
        assertEquals(WifiHomeActivity.class, p.activity().getClass());
    }

    @Test
    public void incomingCallIsAnsweredOrRejectedWithTheSlider() throws Exception {
        WifiPhoneSetup.phone(WifiPhoneSetup.USER, "1");
        PhoneDriver p = WifiHomeTest.toHome();

        SipService.incomingCall("13800001111");
        p.waitMs(100);
        assertEquals(CallInOutActivity.class, p.activity().getClass());
        assertTrue(p.screen(), p.screen().contains("来电"));
        slide(p, true);
        assertEquals(SipCallSession.InvState.CONFIRMED, sip().getCurrentCallInfo().getCallState());
        assertTrue(p.need("call_sound_recording_btn").isEnabled()); // the answered call can be recorded
        SipService.remoteHangup();
        p.waitMs(2500);
        assertFalse(p.activity() instanceof CallInOutActivity);

        SipService.incomingCall("13800001111");
        p.waitMs(100);
        slide(p, false);
        SipCallSession rejected = sip().getCurrentCallInfo();
        assertEquals(SipCallSession.InvState.DISCONNECTED, rejected.getCallState());
        assertEquals(486, rejected.getLastStatusCode());
    }
}
