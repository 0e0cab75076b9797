/*
 * Plain JUnit checks of the util helpers: DES output against a fixed value and a round trip
 * through the JDK's own cipher, the MD5 hex form, the mobile, password and account-name rules at
 * their edges, and the relative time texts.
 */
package jksb.com.jiankangshibao.util;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class RulesTest {

    @Test
    public void desMatchesKnownValueAndDecrypts() throws Exception {
        // openssl enc -des-cbc -K 6a6b736232303137 -iv 0102030405060708
        assertEquals("y9434YbL/rmWyE2KLB4sRQ==", DES.encryptDES("13800138000", "jksb2017"));
        String enc = DES.encryptDES("健康时报 abc", Constant.key);
        // Decrypting with DES/CBC/PKCS5Padding, the key's UTF-8 bytes and IV 1 to 8 must recover
        // the text. So encryptDES uses that mode and IV, gives Base64, and keeps non-ASCII text as
        // UTF-8.
        Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Constant.key.getBytes(StandardCharsets.UTF_8), "DES"),
                new IvParameterSpec(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}));
        assertEquals("健康时报 abc", new String(c.doFinal(Base64.getDecoder().decode(enc)), StandardCharsets.UTF_8));
        // A DES key needs 8 bytes; this five-byte key is expected to give an empty string, not an
        // exception.
        assertEquals("", DES.encryptDES("abc", "short"));
    }

    @Test
    public void md5IsLowerHex() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Util.MD5("123456"));
    }

    @Test
    public void formChecks() {
        assertTrue(MethodUtils.isMobile("13800138000"));
        assertTrue(MethodUtils.isMobile2("19912345678"));
        // These fail with a second digit of 2, with ten or twelve digits, or with a letter; empty
        // and null must give false without throwing.
        for (String bad : new String[]{"12800138000", "1380013800", "138001380001", "1380013800a", "", null}) {
            assertFalse(bad, MethodUtils.isMobile(bad));
        }
        assertTrue(MethodUtils.isPass("123456"));
        assertTrue(MethodUtils.isPass("1234"));
        // Digits only, four to six of them.
        assertFalse(MethodUtils.isPass("123"));
        assertFalse(MethodUtils.isPass("1234567"));
        assertFalse(MethodUtils.isPass("12a456"));
        assertTrue(StringUtil.isAlphanumeric2("abc_123"));
        // Letters, digits and underscore are accepted. Five characters is too short, twenty (A
        // plus nineteen digits) still passes, and twenty-one does not.
        assertTrue(StringUtil.isAlphanumeric2("A1234567890123456789"));
        assertFalse(StringUtil.isAlphanumeric2("abc12"));
        assertFalse(StringUtil.isAlphanumeric2("A12345678901234567890"));
        assertFalse(StringUtil.isAlphanumeric2("abc 123"));
        assertFalse(StringUtil.isAlphanumeric2("密码123456"));
    }

    @Test
    public void timeTexts() {
        long now = System.currentTimeMillis(), min = 60000L;
        assertEquals("刚刚", TimeUtil.getTimeFormatText(new Date(now - 5000)));
        // Each offset is a second past its boundary, so the count does not hinge on whether the
        // code compares with > or >=.
        assertEquals("5分钟前", TimeUtil.getTimeFormatText(new Date(now - 5 * min - 1000)));
        assertEquals("3小时前", TimeUtil.getTimeFormatText(new Date(now - 180 * min - 1000)));
        assertEquals("2天前", TimeUtil.getTimeFormatText(new Date(now - 2 * 1440 * min - 1000)));
        Date old = new Date(now - 30 * 1440 * min);
        // At that age the text is a plain date, built here with the same pattern and the default
        // time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(old), TimeUtil.getTimeFormatText(old));
    }
}
