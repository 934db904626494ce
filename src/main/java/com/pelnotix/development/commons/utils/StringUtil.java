/*
 * Text helpers that turn free text into lowercase ASCII slugs and short acronyms.
 */
package com.pelnotix.development.commons.utils;

public class StringUtil {

	public static String normalize(String text) {
		String slug = text.toLowerCase();
		slug = slug.replaceAll("[áàảạãăắằẳẵặâấầẩẫậ]", "a");
		slug = slug.replaceAll("[éèẻẽẹêếềểễệ]", "e");
		slug = slug.replaceAll("[iíìỉĩị]", "i");
		slug = slug.replaceAll("[óòỏõọôốồổỗộơớờởỡợ]", "o");
		slug = slug.replaceAll("[úùủũụưứừửữự]", "u");
		slug = slug.replaceAll("[ýỳỷỹỵ]", "y");
		slug = slug.replaceAll("[đ]", "d");

		// Only a-z, digits and spaces remain after this, so Hà Nội, by now ha noi, becomes ha-noi
		// below.
		slug = slug.replaceAll("[^a-z0-9 ]", "");

		slug = slug.replaceAll("[\\s]+", "-");
		return slug;
	}

	public static String getAcronym(String str) {
		// Keeps each word's first letter and drops all else: Ho Chi Minh gives hcm.
		return str.replaceAll("\\B.|\\P{L}", "").toLowerCase();
	}
}
