package com.telronia.ecganalysis;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Beat detector for a single-lead ECG record: baseline removal and smoothing
 * ({@link #EcgFilterMain}), then QRS detection on the integrated squared slope with an adaptive
 * threshold and a 200 ms refractory period, and per-beat QRS, QT and ST measurement
 * ({@link #EcgAnalysisMain2}). Not a rhythm classifier. Call order: EcgAnalysisInit, EcgFilterMain,
 * EcgAnalysisMain2, Finish.
 */
public class EcgAnalysis
{
	private int mRate = 100;
	private int mGain = 100;

	/**
	 * @param sampleRate samples per second
	 * @param unused     kept for the caller's signature
	 * @param gain       sample units per mV
	 */
	public void EcgAnalysisInit(int sampleRate, int unused, int gain)
	{
		mRate = sampleRate > 0 ? sampleRate : 100;
		mGain = gain > 0 ? gain : 100;
	}

	/** Subtracts a 0.6 s moving average (baseline wander) and smooths over 3 samples. */
	public int[] EcgFilterMain(int[] ecg, int length)
	{
		int n = Math.min(length, ecg.length);
		int half = ms(300);
		long[] sum = new long[n + 1];
		for (int i = 0; i < n; i++)
		{
			sum[i + 1] = sum[i] + ecg[i];
		}
		int[] hp = new int[n];
		for (int i = 0; i < n; i++)
		{
			int a = Math.max(0, i - half);
			int b = Math.min(n, i + half + 1);
			hp[i] = ecg[i] - (int) (sum[b] - sum[a]) / (b - a);
		}
		int[] out = new int[n];
		for (int i = 0; i < n; i++)
		{
			out[i] = (hp[Math.max(0, i - 1)] + 2 * hp[i] + hp[Math.min(n - 1, i + 1)]) / 4;
		}
		return out;
	}

	public AnalysisResult EcgAnalysisMain2(int[] f, int length)
	{
		AnalysisResult r = new AnalysisResult();
		int n = Math.min(length, f.length);
		int min = Integer.MAX_VALUE;
		int max = Integer.MIN_VALUE;
		for (int i = 0; i < n; i++)
		{
			min = Math.min(min, f[i]);
			max = Math.max(max, f[i]);
		}
		if (n < ms(3000) || max - min < mGain / 10)
		{
			r.add(26, 1);
			return r;
		}
		List<Integer> peaks = detect(f, n);
		r.beats = peaks.size();
		if (r.beats < 3)
		{
			r.add(26, 1);
			return r;
		}
		r.rr = (peaks.get(peaks.size() - 1) - peaks.get(0)) / (peaks.size() - 1);
		r.hr = Math.round(60f * mRate / r.rr);
		List<Integer> qrs = new ArrayList<Integer>();
		List<Integer> qt = new ArrayList<Integer>();
		List<Integer> st = new ArrayList<Integer>();
		for (int k = 0; k < peaks.size(); k++)
		{
			int p = peaks.get(k);
			int next = k + 1 < peaks.size() ? peaks.get(k + 1) : p + r.rr;
			measure(f, n, p, next, qrs, qt, st);
		}
		r.qrs = median(qrs);
		r.qt = median(qt);
		if (!st.isEmpty())
		{
			int level = median(st);
			if (level * 10 < -mGain)
			{
				r.add(11, 2);
			}
			else if (level * 5 > mGain)
			{
				r.add(12, 2);
			}
		}
		return r;
	}

	public void Finish()
	{
	}

	private int ms(int millis)
	{
		return millis * mRate / 1000;
	}

	/** R peaks: maxima of the integrated squared slope above an adaptive threshold. */
	private List<Integer> detect(int[] f, int n)
	{
		int win = Math.max(1, ms(150));
		double[] m = new double[n];
		double acc = 0;
		double[] sq = new double[n];
		for (int i = 1; i < n - 1; i++)
		{
			double d = f[i + 1] - f[i - 1];
			sq[i] = d * d;
			acc += sq[i] - (i >= win ? sq[i - win] : 0);
			m[i] = acc / win;
		}
		double[] sorted = Arrays.copyOf(m, n);
		Arrays.sort(sorted);
		double signal = sorted[(int) (n * 0.98)];
		double noise = sorted[n / 2];
		List<Integer> peaks = new ArrayList<Integer>();
		int refractory = ms(200);
		int last = -refractory;
		for (int i = 1; i < n - 1; i++)
		{
			if (m[i] < m[i - 1] || m[i] < m[i + 1] || i - last < refractory)
			{
				continue;
			}
			double threshold = noise + 0.25 * (signal - noise);
			if (m[i] > threshold)
			{
				int r = i;
				for (int j = Math.max(0, i - win); j <= i; j++)
				{
					if (Math.abs(f[j]) > Math.abs(f[r]))
					{
						r = j;
					}
				}
				if (r - last >= refractory)
				{
					peaks.add(r);
					last = r;
				}
				signal = 0.125 * m[i] + 0.875 * signal;
			}
			else
			{
				noise = 0.125 * m[i] + 0.875 * noise;
			}
		}
		return peaks;
	}

	/** QRS onset and offset where the slope falls below 15 % of the beat's steepest slope. */
	private void measure(int[] f, int n, int p, int next, List<Integer> qrs, List<Integer> qt, List<Integer> st)
	{
		int reach = ms(100);
		if (p - reach < 1 || p + reach >= n - 1)
		{
			return;
		}
		int steep = 0;
		for (int i = p - reach / 2; i <= p + reach / 2; i++)
		{
			steep = Math.max(steep, Math.abs(f[i + 1] - f[i - 1]));
		}
		int flat = Math.max(1, steep * 15 / 100);
		int on = p;
		while (on > p - reach && Math.abs(f[on] - f[on - 1]) > flat)
		{
			on--;
		}
		int off = p;
		while (off < p + reach && Math.abs(f[off + 1] - f[off]) > flat)
		{
			off++;
		}
		qrs.add(off - on);
		int base = f[on];
		int j80 = off + ms(80);
		if (j80 < n)
		{
			st.add(f[j80] - base);
		}
		int end = Math.min(n - 1, Math.min(p + ms(450), p + (next - p) * 7 / 10));
		int t = -1;
		for (int i = off + ms(50); i < end; i++)
		{
			if (t < 0 || Math.abs(f[i] - base) > Math.abs(f[t] - base))
			{
				t = i;
			}
		}
		if (t < 0 || Math.abs(f[t] - base) < mGain / 20)
		{
			return;
		}
		int amp = Math.abs(f[t] - base);
		int tEnd = t;
		while (tEnd < end && Math.abs(f[tEnd] - base) > amp / 10)
		{
			tEnd++;
		}
		qt.add(tEnd - on);
	}

	private static int median(List<Integer> v)
	{
		if (v.isEmpty())
		{
			return 0;
		}
		Integer[] a = v.toArray(new Integer[0]);
		Arrays.sort(a);
		return a[a.length / 2];
	}
}
