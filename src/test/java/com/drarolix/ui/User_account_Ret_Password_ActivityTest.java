/*
 * Drives the password-reset flow in Robolectric. User_Login fetches the security questions into
 * the local question_Result table, and its forget-password link starts
 * User_account_Ret_Password_Activity, whose spinner lists those questions. The first test answers
 * the second question and expects a getPass request carrying the MD5 of the typed new password.
 * The second opens the screen with no questions loaded and expects a prompt on submit, then checks
 * that a screen opened once the getQA rule exists fills its spinner.
 */
package com.drarolix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarolix.StandIn;
import com.drarolix.bo.Excute_getQA;
import com.drarolix.param.dao.Question_resultDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tools.MD5Util;

/** Reset a forgotten password by the security question */
@RunWith(RobolectricTestRunner.class)
public class User_account_Ret_Password_ActivityTest {

	@Test
	public void answerSetsTheNewPassword() throws Exception {
		StandIn.rules();
		// Two questions with ids 1 and 2; the getPass rule below expects qOrder '2', so picking
		// spinner position 1 must send the second question's id.
		StandIn.rule("getQA", "{}", "{status:0,datas:[{id:1,question:'您母亲的姓名是？'},{id:2,question:'您就读的小学是？'}]}");
		// The expected params carry the MD5 hash of 654321, the text typed into both password
		// fields below, not the plain text.
		StandIn.rule("getPass", "{username:'player01',qOrder:'2',anaswer:'实验小学',newPass:'" + MD5Util.getMD5String("654321") + "'}",
				"{status:0}");
		final User_Login login = Robolectric.buildActivity(User_Login.class, new Intent()).setup().get();
		// 启动时取回的密保问题
		Excute_getQA.Excute(login);
		// Waits until both questions are stored, before the reset screen opens, because its
		// spinner is expected to hold them.
		assertTrue(StandIn.until(() -> new Question_resultDAO(login).Question_resultQuery("select * from question_Result").size() == 2));

		login.findViewById(R.id.user_password_forget).performClick();
		// The reset screen is built from the exact Intent the login screen started, so any extras
		// it passed reach it.
		Intent next = shadowOf(login).getNextStartedActivity();
		final User_account_Ret_Password_Activity reset = Robolectric.buildActivity(User_account_Ret_Password_Activity.class, next)
				.setup().get();
		((TextView) reset.findViewById(R.id.username_value)).setText("player01");
		Spinner questions = (Spinner) reset.findViewById(R.id.downlist_question);
		assertEquals(2, questions.getCount());
		questions.setSelection(1);
		// Runs pending main-looper work so the spinner's selection callback fires before the
		// answer and passwords are entered.
		shadowOf(Looper.getMainLooper()).idle();
		((TextView) reset.findViewById(R.id.txt_answer_value)).setText("实验小学");
		((TextView) reset.findViewById(R.id.PaymentPassWord_value)).setText("654321");
		((TextView) reset.findViewById(R.id.PaymentPassWord_value_new)).setText("654321");
		reset.findViewById(R.id.ret_submit_button).performClick();
		// The screen finishing marks the end of the getPass round trip; the toast is read only
		// after it.
		assertTrue(StandIn.until(() -> reset.isFinishing()));
		assertEquals("重置登录密码成功。", ShadowToast.getTextOfLatestToast());
	}

	// 启动时没取到密保问题: 提交时提示选问题; 问题在打开后才到时, 列表随之填上
	@Test
	public void questionsMissingAtStart() throws Exception {
		StandIn.rules();
		final User_account_Ret_Password_Activity reset = Robolectric.buildActivity(User_account_Ret_Password_Activity.class, new Intent())
				.setup().get();
		((TextView) reset.findViewById(R.id.username_value)).setText("player01");
		((TextView) reset.findViewById(R.id.PaymentPassWord_value)).setText("654321");
		((TextView) reset.findViewById(R.id.PaymentPassWord_value_new)).setText("654321");
		// No getQA rule exists yet, so the spinner is empty and submitting is refused with a
		// prompt to pick a question.
		reset.findViewById(R.id.ret_submit_button).performClick();
		assertEquals("请选择密保问题", ShadowToast.getTextOfLatestToast());

		StandIn.rule("getQA", "{}", "{status:0,datas:[{id:1,question:'您母亲的姓名是？'},{id:2,question:'您就读的小学是？'}]}");
		final User_account_Ret_Password_Activity later = Robolectric.buildActivity(User_account_Ret_Password_Activity.class, new Intent())
				.setup().get();
		Spinner questions = (Spinner) later.findViewById(R.id.downlist_question);
		// Polled rather than checked at once, because the questions arrive after setup returns.
		assertTrue(StandIn.until(() -> questions.getCount() == 2));
	}
}
