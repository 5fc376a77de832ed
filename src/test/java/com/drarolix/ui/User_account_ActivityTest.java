/*
 * Registers a new user starting from the login screen. The register button's Intent builds
 * User_account_Activity, and the account and both passwords are filled in. After registerUser
 * replies, the screen starts Welcome and finishes, and CommonValue.USER_KEY holds the new userkey.
 */
package com.drarolix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.drarolix.StandIn;
import com.drarolix.config.CommonValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tools.MD5Util;

/** Register from the login screen; the new user is signed in and the start runs again */
@RunWith(RobolectricTestRunner.class)
public class User_account_ActivityTest {

	@Test
	public void registerSignsInTheNewUser() throws Exception {
		StandIn.rules();
		// userxxx matches the MD5 of abc123, the value typed as the password.
		StandIn.rule("registerUser", "{username:'newplayer',userxxx:'" + MD5Util.getMD5String("abc123") + "'}",
				"{status:0,userkey:'standin-userkey-newplayer',datas:{username:'newplayer',uid:'10002'}}");
		User_Login login = Robolectric.buildActivity(User_Login.class, new Intent()).setup().get();
		login.findViewById(R.id.user_register_button).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		final User_account_Activity register = Robolectric.buildActivity(User_account_Activity.class, next).setup().get();
		((TextView) register.findViewById(R.id.AccountName_value)).setText("newplayer");
		((TextView) register.findViewById(R.id.PassWord_value)).setText("abc123");
		((TextView) register.findViewById(R.id.PaymentPassWord_value)).setText("abc123");
		register.findViewById(R.id.register_button).performClick();
		// Welcome starts only after the registerUser reply, so the test waits before reading the
		// Intent.
		assertTrue(StandIn.until(() -> shadowOf(register).peekNextStartedActivity() != null));
		assertEquals(Welcome.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		assertEquals("standin-userkey-newplayer", CommonValue.USER_KEY);
		assertTrue(register.isFinishing());
	}
}
