/*
 * Stands in for the shop server's https certificate: a test CA made in memory (trusted by this JVM
 * through javax.net.ssl.trustStore) and a certificate per requested host signed by it, so that the
 * app's https calls through the proxy (CONNECT) reach ShopApiServer.
 */
package shopapi;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

class Tls {
	private static KeyPair caKey;
	private static X509Certificate ca;

	/** Makes the CA once per JVM and makes this JVM trust it (and only it). */
	static synchronized void trust() throws Exception {
		if (ca != null) return;
		caKey = keys();
		ca = cert("shop-api test CA", caKey.getPublic().getEncoded(), caKey.getPrivate(), "shop-api test CA", true);
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(null, null);
		ks.setCertificateEntry("ca", ca);
		File f = File.createTempFile("shop-api-trust", ".p12");
		f.deleteOnExit();
		try (FileOutputStream o = new FileOutputStream(f)) {
			ks.store(o, "changeit".toCharArray());
		}
		System.setProperty("javax.net.ssl.trustStore", f.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
	}

	/** The server side of TLS over an accepted CONNECT socket, with a certificate for host. */
	static SSLSocket wrap(Socket s, String host) throws Exception {
		trust();
		KeyPair k = keys();
		X509Certificate c = cert(host, k.getPublic().getEncoded(), caKey.getPrivate(), "shop-api test CA", false);
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(null, null);
		ks.setKeyEntry("host", k.getPrivate(), "changeit".toCharArray(), new Certificate[] { c, ca });
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "changeit".toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		SSLSocket t = (SSLSocket) ctx.getSocketFactory().createSocket(s, host, s.getPort(), true);
		t.setUseClientMode(false);
		t.startHandshake();
		return t;
	}

	private static KeyPair keys() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
		g.initialize(256);
		return g.generateKeyPair();
	}

	/** A DER X.509 v3 certificate for cn (with cn as its DNS name, or marked as a CA), signed with ECDSA-SHA256. */
	private static X509Certificate cert(String cn, byte[] spki, PrivateKey signer, String issuer, boolean isCa) throws Exception {
		byte[] alg = der(0x30, der(0x06, oid(1, 2, 840, 10045, 4, 3, 2)));
		SimpleDateFormat t = new SimpleDateFormat("yyMMddHHmmss'Z'");
		t.setTimeZone(TimeZone.getTimeZone("UTC"));
		long now = System.currentTimeMillis();
		byte[] validity = der(0x30, der(0x17, ascii(t.format(new Date(now - 86400000L)))), der(0x17, ascii(t.format(new Date(now + 3650L * 86400000)))));
		byte[] ext = isCa
				? der(0x30, der(0x06, oid(2, 5, 29, 19)), der(0x01, new byte[] { -1 }), der(0x04, der(0x30, der(0x01, new byte[] { -1 }))))
				: der(0x30, der(0x06, oid(2, 5, 29, 17)), der(0x04, der(0x30, der(0x82, ascii(cn)))));
		byte[] tbs = der(0x30, der(0xa0, der(0x02, new byte[] { 2 })), der(0x02, BigInteger.valueOf(now).toByteArray()), alg,
				name(issuer), validity, name(cn), spki, der(0xa3, der(0x30, ext)));
		Signature sig = Signature.getInstance("SHA256withECDSA");
		sig.initSign(signer);
		sig.update(tbs);
		byte[] bits = sig.sign();
		byte[] bs = new byte[bits.length + 1];
		System.arraycopy(bits, 0, bs, 1, bits.length);
		byte[] c = der(0x30, tbs, alg, der(0x03, bs));
		return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(c));
	}

	private static byte[] name(String cn) {
		return der(0x30, der(0x31, der(0x30, der(0x06, oid(2, 5, 4, 3)), der(0x0c, cn.getBytes(StandardCharsets.UTF_8)))));
	}

	private static byte[] ascii(String s) { return s.getBytes(StandardCharsets.US_ASCII); }

	private static byte[] oid(int... n) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(n[0] * 40 + n[1]);
		for (int k = 2; k < n.length; k++) {
			int v = n[k];
			for (int s = 28; s > 0; s -= 7) if (v >= 1 << s) b.write(0x80 | (v >> s) & 0x7f);
			b.write(v & 0x7f);
		}
		return b.toByteArray();
	}

	private static byte[] der(int tag, byte[]... parts) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (byte[] p : parts) body.writeBytes(p);
		int n = body.size();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(tag);
		if (n < 128) b.write(n);
		else if (n < 256) { b.write(0x81); b.write(n); }
		else { b.write(0x82); b.write(n >> 8); b.write(n & 0xff); }
		b.writeBytes(body.toByteArray());
		return b.toByteArray();
	}
}
