package com.telronia.ecganalysis;

/**
 * Result of {@link EcgAnalysis#EcgAnalysisMain2}. Times are in samples (10 ms at 100 Hz).
 * Findings in arr[0..arrcnt): 11 ST depression (below -0.1 mV), 12 ST elevation (above 0.2 mV),
 * both warning level 2; 26 the record cannot be analysed (fewer than 3 beats, flat or saturated),
 * warning level 1.
 */
public class AnalysisResult
{
	/** Detected beats. */
	public int beats;
	/** Mean heart rate in beats per minute; 0 when it cannot be told. */
	public int hr;
	/** Mean RR interval. */
	public int rr;
	/** Median QRS width, onset to offset. */
	public int qrs;
	/** Median QT, QRS onset to T end. */
	public int qt;
	public int arrcnt;
	public Arr[] arr = new Arr[0];

	public static class Arr
	{
		public int arrType;
		public int warninglevel;

		Arr(int arrType, int warninglevel)
		{
			this.arrType = arrType;
			this.warninglevel = warninglevel;
		}
	}

	void add(int arrType, int warninglevel)
	{
		Arr[] more = new Arr[arrcnt + 1];
		System.arraycopy(arr, 0, more, 0, arrcnt);
		more[arrcnt++] = new Arr(arrType, warninglevel);
		arr = more;
	}
}
