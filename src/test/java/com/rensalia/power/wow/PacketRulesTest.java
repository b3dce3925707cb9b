package com.rensalia.power.wow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;


import com.rensalia.power.wow.server.comm.CmsObjectFactory;
import com.rensalia.power.wow.server.comm.bean.register.CMSRegisterDefaultProTlv;
import com.rensalia.power.wow.server.comm.bean.register.CMSRegisterTlv;
import com.rensalia.power.wow.server.comm.bean.register.CmsModelTlv;
import com.rensalia.power.wow.server.comm.bean.testresult.udp.GPSTlv;
import com.rensalia.power.wow.server.comm.bean.testresult.udp.TestResultTotalDataTag;
import com.rensalia.power.wow.server.comm.bean.testresult.udp.TestResultUdp;
import com.rensalia.power.wow.server.comm.packet.Head;
import com.rensalia.power.wow.server.comm.packet.Packet;
import com.rensalia.power.wow.server.exception.CommandExecErrorException;
import com.rensalia.power.wow.util.ByteUtil;
import com.rensalia.power.wow.util.MobileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stub.server.nettest.CmsServer;
import stub.server.nettest.Wire;
import stub.phone.Phone;

/** Rules of the CMS packets: head and body framing, the register reply, the result body; RC4 and file moves. */
@RunWith(Phone.Runner.class)
public class PacketRulesTest {

    @Test
    public void packetFramingRoundTripsAndMatchesTheWire() throws Exception {
        byte[] body = {0, 1, 2, 3, 4};
        Head head = new Head();
        head.setImei(NetTestSetup.IMEI);
        head.setBodyLength(body.length);
        head.setFlag((short) 8);
        byte[] bytes = new Packet(head.toBytes(), body).toBytes();

        Packet read = new Packet(bytes);
        Head back = Head.toHead(read.getHead());
        assertEquals(8, back.getFlag());
        assertEquals(NetTestSetup.IMEI, back.getImei());
        assertArrayEquals(body, read.getBody());
        Wire.Message wire = Wire.read(bytes, bytes.length);
        assertEquals(8, wire.flag);
        assertEquals(NetTestSetup.IMEI, wire.imei);
    }

    @Test
    public void packetsThatDoNotHoldTheirBodyAreRejected() throws Exception {
        try {
            new Packet(new byte[Head.LENGTH - 1]);
            fail("short packet accepted");
        } catch (CommandExecErrorException expected) {
        }
        byte[] bytes = Wire.packet(2, NetTestSetup.IMEI, new byte[4]);
        ByteUtil.putInt(bytes, 40, 2);
        try {
            new Packet(bytes);
            fail("body longer than the packet accepted");
        } catch (CommandExecErrorException expected) {
        }
    }

    @Test
    public void registerReplyGivesResultDefaultsAndModules() {
        CMSRegisterTlv reply = (CMSRegisterTlv) CmsObjectFactory.createObject(0, CmsServer.register());
        assertEquals(7, reply.getResultTlv().getCmsId());
        CMSRegisterDefaultProTlv defaults = reply.getDefaultProTlv();
        assertEquals(CmsServer.PING_TARGET, defaults.getPingTar());
        assertEquals(CmsServer.FTP_PORT, defaults.getFtpPort());
        assertEquals("cms", defaults.getCmsFtpPwd());
        assertEquals(1, defaults.getUserLevel());
        assertEquals(300, defaults.getInterval3());
        List<CmsModelTlv> models = reply.getInstanceTlv().getCmsModelTlvs();
        assertEquals(5, models.size());
        assertEquals(105, models.get(4).getModleId());
        assertEquals(CmsServer.HOST, models.get(4).getIp());
        assertEquals(CmsServer.PORT, models.get(4).getStopPort());
        // an unknown tag ends the walk
        assertNull(CmsObjectFactory.createObject(0, Wire.tlv(999, new byte[2])));
    }

    @Test
    public void resultBodyWritesOnlyThePartsItHas() {
        TestResultUdp result = new TestResultUdp();
        result.setT((short) 0x012C);
        TestResultTotalDataTag total = new TestResultTotalDataTag();
        total.setT((short) 0x012D);
        total.setSerialNum(42);
        total.setSoftwareVersion("4.1.0");
        result.setTestTotalDataTag(total);
        GPSTlv gps = new GPSTlv();
        gps.setT((short) 0x01C2);
        result.setGpsTlv(gps);

        byte[] b = result.toBytes();
        assertEquals(4 + 44 + 29, b.length);
        assertEquals(44 + 29, ByteUtil.getShort(b, 2));
        assertEquals(0x012D, ByteUtil.getShort(b, 4));
        assertEquals(42, ByteUtil.getInt(b, 4 + 4 + 2 + 4 + 4));
        assertEquals("4.1.0", ByteUtil.getString(b, 4 + 25, 4 + 33));
        assertEquals(0x01C2, ByteUtil.getShort(b, 4 + 44));
    }

    @Test
    public void rc4GivesTheStandardKeystream() throws Exception {
        // key "Secret", text "Attack at dawn": the well-known RC4 vector 45A01F645FC35B383552544B9BF5
        byte[] expected = {0x45, (byte) 0xA0, 0x1F, 0x64, 0x5F, (byte) 0xC3, 0x5B, 0x38, 0x35, 0x52, 0x54, 0x4B, (byte) 0x9B, (byte) 0xF5};
        byte[] text = "Attack at dawn".getBytes("US-ASCII");
        assertArrayEquals(expected, MobileUtil.makeRC4(text, "Secret"));
        // a key letter above 0x7f is taken as the unsigned byte the JDK's RC4 takes
        Cipher rc4 = Cipher.getInstance("ARCFOUR");
        rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("\u00e9t\u00e9 2024".getBytes("ISO-8859-1"), "ARCFOUR"));
        assertArrayEquals(rc4.doFinal(text), MobileUtil.makeRC4(text, "\u00e9t\u00e9 2024"));
    }

    @Test
    public void moveFileReportsAFileThatDidNotMove() throws Exception {
        File dir = Files.createTempDirectory("move").toFile();
        assertFalse(MobileUtil.moveFile(new File(dir, "missing.txt"), dir + "/to"));
    }
}
