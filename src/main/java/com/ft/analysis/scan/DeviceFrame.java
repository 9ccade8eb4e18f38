package com.ft.analysis.scan;

import com.ft.analysis.obj.BloodfatData;
import com.ft.analysis.obj.BodyData;
import com.ft.analysis.obj.EcgData;
import com.ft.analysis.obj.GluData;
import com.ft.analysis.obj.NibpData;
import com.ft.analysis.obj.Spo2Data;
import com.ft.analysis.obj.TempData;
import com.ft.analysis.obj.UrineData;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The health box's serial frame, the same over SPP and over the BLE transparent UART (ff01/ff02):
 * <pre>
 * AA 55 | type | seq | len (2, big-endian) | payload (len) | xor
 * </pre>
 * xor is the XOR of every byte before it, so the XOR over a whole frame is 0. Frames may arrive
 * split over several packets. Payloads (multi-byte values big-endian, unsigned unless noted):
 * <pre>
 * 0x01 ECG samples  n x int8, 100 Hz, 100 units per mV, upright
 * 0x02 ECG end      hr(1) sampleCount(2)
 * 0x03 SpO2         spo2 %(1) pr(1) pleth wave n x uint8
 * 0x04 NIBP         sys(2) dia(2) mean(2) pr(1), mmHg and bpm
 * 0x05 temperature  temp x 100 deg C(2) style(1) state(1)
 * 0x06 glucose      mmol/L x 10(2)
 * 0x07 urine        pH x 10(1) sg x 1000(2) pro glu ket bil ubg nit leu bld vc (1 each, grade
 *                   0 '-', 1 '+-', 2..5 '+1'..'+4')
 * 0x08 lipids       chol hdl trig ldl ratio (2 each, x 100) then 5 sign chars '&lt;' '=' '&gt;'
 * 0x09 body         weight kg x 10(2) impedance ohm(2)
 * 0x80 request      host to box: send the stored readings
 * 0x8F end          box to host: no more readings
 * </pre>
 * The glucose meter "BJYC" and the scale "Chipsea-BLE" send the Bluetooth SIG characteristics
 * Glucose Measurement (0x2A18) and Body Composition Measurement (0x2A9C) instead, one per
 * notification ({@link #fromSig}).
 */
public final class DeviceFrame
{
	public static final int ECG_SAMPLES = 0x01;
	public static final int ECG_END = 0x02;
	public static final int SPO2 = 0x03;
	public static final int NIBP = 0x04;
	public static final int TEMP = 0x05;
	public static final int GLU = 0x06;
	public static final int URINE = 0x07;
	public static final int LIPID = 0x08;
	public static final int BODY = 0x09;
	public static final int REQUEST = 0x80;
	public static final int END = 0x8F;

	private static final int HEAD = 6;
	/** Shortest payload of each reading type, by type code. */
	private static final int[] MIN_PAYLOAD = {0, 0, 3, 2, 7, 4, 2, 12, 15, 4};

	private DeviceFrame()
	{
	}

	public static byte[] encode(int type, int seq, byte[] payload)
	{
		byte[] f = new byte[HEAD + payload.length + 1];
		f[0] = (byte) 0xAA;
		f[1] = 0x55;
		f[2] = (byte) type;
		f[3] = (byte) seq;
		f[4] = (byte) (payload.length >> 8);
		f[5] = (byte) payload.length;
		System.arraycopy(payload, 0, f, HEAD, payload.length);
		byte x = 0;
		for (int i = 0; i < f.length - 1; i++)
		{
			x ^= f[i];
		}
		f[f.length - 1] = x;
		return f;
	}

	/** Packs values of the given byte widths (1 or 2) big-endian. */
	public static byte[] pack(int[] widths, int... values)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < values.length; i++)
		{
			if (widths[i] == 2)
			{
				out.write(values[i] >> 8);
			}
			out.write(values[i]);
		}
		return out.toByteArray();
	}

	/**
	 * Turns the byte stream of one connection into frames and the frames into readings. ECG
	 * samples are gathered until the end frame. Not thread-safe: one decoder per connection.
	 */
	public static final class Decoder
	{
		private final ByteArrayOutputStream mPending = new ByteArrayOutputStream();
		private final List<Integer> mEcg = new ArrayList<Integer>();
		private boolean mEnd;

		/**
		 * Returns the readings completed by these bytes (EcgData, NibpData, ...) and, for the live
		 * view, the samples of each ECG sample frame as an ArrayList of Integer.
		 */
		public List<Object> feed(byte[] buf, int len)
		{
			mPending.write(buf, 0, len);
			byte[] b = mPending.toByteArray();
			List<Object> out = new ArrayList<Object>();
			int p = 0;
			while (b.length - p >= HEAD + 1)
			{
				if ((b[p] & 0xFF) != 0xAA || b[p + 1] != 0x55)
				{
					p++;
					continue;
				}
				int n = ((b[p + 4] & 0xFF) << 8) | (b[p + 5] & 0xFF);
				if (b.length - p < HEAD + n + 1)
				{
					break;
				}
				byte x = 0;
				for (int i = p; i <= p + HEAD + n; i++)
				{
					x ^= b[i];
				}
				if (x != 0)
				{
					p++;
					continue;
				}
				Object r = toReading(b[p + 2] & 0xFF, b, p + HEAD, n);
				if (r != null)
				{
					out.add(r);
				}
				p += HEAD + n + 1;
			}
			mPending.reset();
			mPending.write(b, p, b.length - p);
			return out;
		}

		/** True once the box has said it has nothing more to send. */
		public boolean isEnd()
		{
			return mEnd;
		}

		private Object toReading(int type, byte[] b, int o, int n)
		{
			if (type < MIN_PAYLOAD.length && n < MIN_PAYLOAD[type])
			{
				return null;
			}
			long now = System.currentTimeMillis();
			switch (type)
			{
			case ECG_SAMPLES:
				ArrayList<Integer> live = new ArrayList<Integer>();
				for (int i = 0; i < n; i++)
				{
					live.add(Math.max(-127, -b[o + i]));
				}
				mEcg.addAll(live);
				return live;
			case ECG_END:
				if (n < 3 || u16(b, o + 1) != mEcg.size())
				{
					mEcg.clear();
					return null;
				}
				EcgData ecg = new EcgData();
				ecg.setHr(b[o] & 0xFF);
				ecg.setSystemTime(now / 1000);
				ecg.setPath("history/e/" + (now / 1000) + ".avg");
				ecg.setEcgList(new ArrayList<Integer>(mEcg));
				mEcg.clear();
				return ecg;
			case SPO2:
				Spo2Data spo2 = new Spo2Data();
				spo2.setSpo2(b[o] & 0xFF);
				spo2.setVspo2(b[o] & 0xFF);
				spo2.setPr(b[o + 1] & 0xFF);
				List<Integer> wave = new ArrayList<Integer>();
				for (int i = 2; i < n; i++)
				{
					wave.add(b[o + i] & 0xFF);
				}
				spo2.setWaveList(wave);
				spo2.setSystemTime(now);
				spo2.setPath("history/s/" + (now / 1000) + ".avg");
				return spo2;
			case NIBP:
				NibpData nibp = new NibpData();
				nibp.setSbp(u16(b, o));
				nibp.setDbp(u16(b, o + 2));
				nibp.setAbp(u16(b, o + 4));
				nibp.setPr(b[o + 6] & 0xFF);
				nibp.setSystemTime(now);
				return nibp;
			case TEMP:
				TempData temp = new TempData();
				temp.setTemp(u16(b, o) / 100f);
				temp.setStyle(b[o + 2] & 0xFF);
				temp.setState(b[o + 3] & 0xFF);
				temp.setTime(now);
				return temp;
			case GLU:
				GluData glu = new GluData();
				glu.setGlu(u16(b, o) / 10f);
				glu.setSystemTime(now);
				return glu;
			case URINE:
				UrineData u = new UrineData();
				u.setPh((b[o] & 0xFF) / 10f);
				u.setSg(u16(b, o + 1) / 1000f);
				u.setPro(grade(b[o + 3]));
				u.setGlu(grade(b[o + 4]));
				u.setKet(grade(b[o + 5]));
				u.setBil(grade(b[o + 6]));
				u.setUbg(grade(b[o + 7]));
				u.setNit(grade(b[o + 8]));
				u.setLeu(grade(b[o + 9]));
				u.setBld(grade(b[o + 10]));
				u.setVc(grade(b[o + 11]));
				u.setSystemTime(now);
				return u;
			case LIPID:
				BloodfatData bf = new BloodfatData();
				bf.setChol(u16(b, o) / 100f);
				bf.setHdlc(u16(b, o + 2) / 100f);
				bf.setTrig(u16(b, o + 4) / 100f);
				bf.setLdl(u16(b, o + 6) / 100f);
				bf.setRatio(u16(b, o + 8) / 100f);
				bf.setCholSign(b[o + 10]);
				bf.setHdlcSign(b[o + 11]);
				bf.setTrigSign(b[o + 12]);
				bf.setLdlSign(b[o + 13]);
				bf.setRatioSign(b[o + 14]);
				bf.setChol_symbol(symbol(b[o + 10]));
				bf.setHdlc_symbol(symbol(b[o + 11]));
				bf.setTrig_symbol(symbol(b[o + 12]));
				bf.setLdl_symbol(symbol(b[o + 13]));
				bf.setRatio_symbol(symbol(b[o + 14]));
				bf.setSystemTime(now);
				return bf;
			case BODY:
				BodyData body = new BodyData();
				body.setPp("1");
				body.setWeight(u16(b, o) / 10.0);
				body.setRes(u16(b, o + 2));
				body.setImp(u16(b, o + 2));
				body.setSystemTime(now);
				return body;
			case END:
				mEnd = true;
				return null;
			default:
				return null;
			}
		}
	}

	/** The text shown before a lipid value: "<" or ">" out of the meter's range, none for '='. */
	static String symbol(byte sign)
	{
		return sign == '=' ? "" : String.valueOf((char) sign);
	}

	/** A strip grade as the app codes it: 0x12d "-", 0x2b "+-", 0x12b..0x42b "+1".."+4". */
	static int grade(byte g)
	{
		return g <= 0 ? 0x12d : g == 1 ? 0x2b : Math.min(g - 1, 4) << 8 | 0x2b;
	}

	static int u16(byte[] b, int o)
	{
		return ((b[o] & 0xFF) << 8) | (b[o + 1] & 0xFF);
	}

	private static int le16(byte[] b, int o)
	{
		return (b[o] & 0xFF) | ((b[o + 1] & 0xFF) << 8);
	}

	/** Decodes one SIG notification of the named device; null when it carries no reading. */
	public static Object fromSig(String deviceName, byte[] b)
	{
		try
		{
			return "BJYC".equals(deviceName) ? sigGlucose(b) : sigBody(b);
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			return null;
		}
	}

	private static GluData sigGlucose(byte[] b)
	{
		int flags = b[0];
		int o = (flags & 0x01) != 0 ? 12 : 10;
		if ((flags & 0x02) == 0)
		{
			return null;
		}
		int raw = le16(b, o);
		int mantissa = (raw << 20) >> 20;
		int exponent = raw >> 12 >= 8 ? (raw >> 12) - 16 : raw >> 12;
		double value = mantissa * Math.pow(10, exponent);
		GluData glu = new GluData();
		// mol/L to mmol/L, or kg/L to mg/dL (x 100000) to mmol/L (/ 18.016)
		glu.setGlu((float) ((flags & 0x04) != 0 ? value * 1000 : value * 100000 / 18.016));
		glu.setSystemTime(System.currentTimeMillis());
		return glu;
	}

	private static BodyData sigBody(byte[] b)
	{
		int flags = le16(b, 0);
		boolean si = (flags & 0x01) == 0;
		double mass = si ? 0.005 : 0.01 * 0.45359237;
		BodyData body = new BodyData();
		body.setPp("2");
		body.setFat(le16(b, 2) / 10.0);
		int o = 4 + ((flags & 0x02) != 0 ? 7 : 0) + ((flags & 0x04) != 0 ? 1 : 0);
		double[] v = new double[12];
		for (int bit = 3; bit <= 11; bit++)
		{
			if ((flags & (1 << bit)) != 0)
			{
				v[bit] = le16(b, o);
				o += 2;
			}
		}
		double weight = v[10] * mass;
		body.setWeight(weight);
		body.setBmr((int) Math.round(v[3] / 4.184));
		body.setMuscle(v[4] / 10.0);
		body.setWater(weight > 0 ? v[8] * mass * 100 / weight : 0);
		body.setRes(v[9] / 10.0);
		body.setImp(v[9] / 10.0);
		double metres = si ? v[11] * 0.001 : v[11] * 0.00254;
		body.setHeight((int) Math.round(metres * 100));
		body.setBmi(metres > 0 ? Math.round(weight / (metres * metres) * 10) / 10.0 : 0);
		body.setSystemTime(System.currentTimeMillis());
		return body;
	}
}
