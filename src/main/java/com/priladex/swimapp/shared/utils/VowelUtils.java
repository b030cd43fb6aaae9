/*
 * Tells whether a character is an ASCII vowel in either case.
 */
package com.priladex.swimapp.shared.utils;

public class VowelUtils {

	public static boolean isVowel(char c) {
		// y and accented vowels return false.
		return "aeiouAEIOU".indexOf(c) >= 0;
	}
}
