package com.braratix.app.helpers;

import android.util.Patterns;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shared text helpers for dates and form input.
 */
public class Formatters {

	/**
	 * Turns a server date such as "2014-03-25T10:30:00" into "25-03-2014" for Arabic or
	 * "25/03/2014" otherwise. Unlike Helpers.convertDate it throws: a null text or one that does
	 * not start with the server pattern raises an exception, which the entity getters turn into
	 * "Nan".
	 */
	public static String convertDate(String sDate, boolean isArabic) throws ParseException {
		SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Date date = serverFormat.parse(sDate);

		String Strlang = "ar";
		String pattern = "dd-MM-yyyy";
		if (!isArabic) {
			Strlang = "en";
			pattern = "dd/MM/yyyy";
		}
		SimpleDateFormat CurrentFormat = new SimpleDateFormat(pattern, new Locale(Strlang));
		return CurrentFormat.format(date);
	}

	/**
	 * True when the whole text has the form of an e-mail address, for example "a.b@c.om". An
	 * empty text is not valid.
	 */
	public static boolean isValidEmail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * True when the password has at least 6 characters, the same minimum the citizen
	 * registration form checks.
	 */
	public static boolean isValidPassword(String password) {
		return password.length() >= 6;
	}
}
