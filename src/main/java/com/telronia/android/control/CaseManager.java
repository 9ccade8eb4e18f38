package com.telronia.android.control;

import android.content.Context;

import com.telronia.android.model.CaseInfo;

import java.util.ArrayList;

/**
 * The built-in reference ECG cases a recording can be compared with. Each trace image lives in
 * the assets under ecgcase/.
 */
public class CaseManager
{
	private static final String[][] CASES = {
		{ "正常心电图", "窦性心律，心率60～100次/分，P波规律出现，PR间期0.12～0.20秒，QRS波群时限小于0.12秒。" },
		{ "窦性心动过速", "窦性心律，心率大于100次/分，P波形态正常。常见于运动、发热、紧张、贫血等情况。" },
		{ "窦性心动过缓", "窦性心律，心率小于60次/分。可见于运动员、睡眠中，也可见于病态窦房结综合征。" },
		{ "房性早搏", "提前出现的P'波，形态与窦性P波不同，其后QRS波群多正常，代偿间歇多不完全。" },
		{ "室性早搏", "提前出现宽大畸形的QRS波群，时限不小于0.12秒，其前无相关P波，T波与主波方向相反，代偿间歇完全。" },
		{ "心房颤动", "P波消失，代之以大小不等、形态各异的f波，RR间期绝对不规则。" },
	};

	public static ArrayList<CaseInfo> getCaseLists(Context context)
	{
		ArrayList<CaseInfo> list = new ArrayList<CaseInfo>();
		for ( int i = 0; i < CASES.length; i++ )
		{
			list.add(new CaseInfo(CASES[i][0], CASES[i][1], "ecgcase/case" + (i + 1) + ".png"));
		}
		return list;
	}
}
