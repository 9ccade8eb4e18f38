/*
 * Covers the health assessment reached from the Me tab: questionnaire list, answering, submitting,
 * past reports and the refusal paths. questions logs in, opens page 62, waits for two
 * questionnaires, opens the first and waits for its four question rows. answer checks one option
 * in a row, and submit taps submit and builds the AnalysisResultActivity that was started. Scores
 * come from the stub server. Two tests empty the store's private questionnaires list through
 * reflection so that the server refuses the questionnaire.
 */
package com.telronia.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telronia.android.AnalysisResultActivity;
import com.telronia.android.HealthAssessmentActivity;
import com.telronia.android.health.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import stub.server.Store;

/** The health assessment from Me → main_tv_dynamicecg (page 62). */
public class AssessmentTest extends SettingsRun
{
	/** Me → 健康评测 → the first questionnaire's questions. */
	private HealthAssessmentActivity questions(String user, String pwd) throws Exception
	{
		login(user, pwd);
		tap(R.id.rb_me);
		tap(R.id.main_tv_dynamicecg);
		assertEquals(62, pageId());
		RecyclerView grid = (RecyclerView) view(R.id.rv_health_evaluating);
		// The list loads asynchronously; the test waits for exactly two entries.
		await(() -> grid.getAdapter().getItemCount() == 2);
		item(grid, 0).findViewById(R.id.rl_item_health).performClick();
		settle();
		HealthAssessmentActivity q = next(activity, HealthAssessmentActivity.class);
		RecyclerView answers = q.findViewById(R.id.rv_answers);
		// Four question rows must be bound before any can be answered.
		await(() -> answers.getAdapter().getItemCount() == 4);
		return q;
	}

	private static void answer(HealthAssessmentActivity q, int question, int option)
	{
		((RadioGroup) item((RecyclerView) q.findViewById(R.id.rv_answers), question).findViewById(R.id.rg_item_answers)).check(option);
	}

	private AnalysisResultActivity submit(HealthAssessmentActivity q)
	{
		q.findViewById(R.id.btn_submit).performClick();
		settle();
		return next(q, AnalysisResultActivity.class);
	}

	private static String score(AnalysisResultActivity r)
	{
		return ((TextView) r.findViewById(R.id.tv_score)).getText().toString();
	}

	@Test
	public void answersGiveServerScoreAndRecord() throws Exception
	{
		HealthAssessmentActivity q = questions("13800000001", "123456");
		answer(q, 0, R.id.rb_item_answers_three);
		answer(q, 1, R.id.rb_item_answers_one);
		answer(q, 2, R.id.rb_item_answers_two);
		answer(q, 3, R.id.rb_item_answers_three);
		AnalysisResultActivity r = submit(q);
		// (4 + 0 + 2 + 5) of 18 points
		assertEquals("61", score(r));
		// 11 of 18 points is 61.1 percent, shown as "61"; the result text reports two abnormal
		// items.
		assertEquals("您此次测试结果共有2项结果异常", ((TextView) r.findViewById(R.id.tv_test_result)).getText().toString());
		// The server keeps a report for user 1 with the same score.
		assertEquals("61", store().reports(1).get(0).get("score").getAsString());

		// rl_me_evaluating lists the user's past reports, here the single one just made.
		tap(R.id.rl_me_evaluating);
		RecyclerView mine = (RecyclerView) view(R.id.rv_me_evaluating);
		await(() -> mine.getAdapter().getItemCount() == 1);
		item(mine, 0).findViewById(R.id.rl_report).performClick();
		AnalysisResultActivity past = next(activity, AnalysisResultActivity.class);
		await(() -> score(past).equals("61"));
		assertEquals("糖尿病风险评估", ((TextView) past.findViewById(R.id.tv_title_result)).getText().toString());
		// plainRequests must have collected nothing during the whole flow.
		assertEquals(Collections.emptyList(), plainRequests());
	}

	@Test
	public void everyQuestionCountsOnceWithTheLastChoice() throws Exception
	{
		HealthAssessmentActivity q = questions("13800000001", "123456");
		answer(q, 0, R.id.rb_item_answers_one);
		answer(q, 1, R.id.rb_item_answers_two);
		q.findViewById(R.id.btn_submit).performClick();
		settle();
		// With two of the four questions answered, submit refuses and stores no report.
		assertEquals("请全部选择", toast());
		assertEquals(0, store().reports(1).size());
		answer(q, 2, R.id.rb_item_answers_three);
		answer(q, 3, R.id.rb_item_answers_one);
		// Row 0 is answered again, and only the last choice counts: 2 + 0 + 4 + 0 = 6 of 18, 33.3
		// percent, shown as "33".
		answer(q, 0, R.id.rb_item_answers_two);
		answer(q, 1, R.id.rb_item_answers_one);
		// (2 + 0 + 4 + 0) of 18 points
		assertEquals("33", score(submit(q)));
	}

	/** A submission the server refuses (the questionnaire withdrawn meanwhile) closes the progress dialog and says why. */
	@Test
	public void refusedSubmissionIsToldSo() throws Exception
	{
		HealthAssessmentActivity q = questions("13800000001", "123456");
		for (int i = 0; i < 4; i++)
			answer(q, i, R.id.rb_item_answers_one);
		// The questions are already loaded; clearing the store's list now makes only the
		// submission fail.
		Field questionnaires = Store.class.getDeclaredField("questionnaires");
		questionnaires.setAccessible(true);
		((List<?>) questionnaires.get(store())).clear();
		q.findViewById(R.id.btn_submit).performClick();
		settle();
		// The progress dialog must be closed, not left spinning.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("问卷不存在", toast());
	}

	/** Questions that fail to load say why, and a submit then asks for the answers. */
	@Test
	public void failedQuestionLoadIsToldSo() throws Exception
	{
		login("13800000001", "123456");
		tap(R.id.rb_me);
		tap(R.id.main_tv_dynamicecg);
		RecyclerView grid = (RecyclerView) view(R.id.rv_health_evaluating);
		await(() -> grid.getAdapter().getItemCount() == 2);
		Field questionnaires = Store.class.getDeclaredField("questionnaires");
		questionnaires.setAccessible(true);
		((List<?>) questionnaires.get(store())).clear();
		item(grid, 0).findViewById(R.id.rl_item_health).performClick();
		settle();
		HealthAssessmentActivity q = next(activity, HealthAssessmentActivity.class);
		settle();
		assertEquals("问卷不存在", toast());
		// With no questions loaded, submit still asks for all answers and stores nothing.
		q.findViewById(R.id.btn_submit).performClick();
		settle();
		assertEquals("请全部选择", toast());
		assertEquals(0, store().reports(1).size());
	}

	@Test
	public void loginWithoutPhoneIsToldSo() throws Exception
	{
		// User 2 has no phone and logs in with an ID number.
		store().user(2).phone = "";
		login("310104198506150023", "654321");
		tap(R.id.rb_me);
		tap(R.id.main_tv_dynamicecg);
		RecyclerView grid = (RecyclerView) view(R.id.rv_health_evaluating);
		await(() -> grid.getAdapter().getItemCount() == 2);
		// Drains the starts queued so far, so the assertNull below sees only what the tap started.
		while (shadowOf(activity).getNextStartedActivity() != null)
			;
		item(grid, 0).findViewById(R.id.rl_item_health).performClick();
		settle();
		assertEquals("请您完善个人信息手机号", toast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
