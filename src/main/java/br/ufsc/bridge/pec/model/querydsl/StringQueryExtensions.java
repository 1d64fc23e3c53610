package br.ufsc.bridge.pec.model.querydsl;

import java.text.Normalizer;
import java.util.Locale;

import com.querydsl.core.annotations.QueryDelegate;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.querydsl.core.types.dsl.StringPath;

/**
 * Text filters added to every String property of the Q-classes (generated as ext.java.lang.q4.QString).
 * The *Filtro columns hold the text without accents and in lower case.
 */
public final class StringQueryExtensions {

	private StringQueryExtensions() {
	}

	public static String unaccent(String value) {
		if (value == null) {
			return null;
		}
		return Normalizer.normalize(value, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}

	/**
	 * Contains the value, ignoring case and accents of the value; null when no value is given.
	 */
	@QueryDelegate(String.class)
	public static BooleanExpression filterBy(StringPath path, String value) {
		if (value == null) {
			return null;
		}
		return path.lower().like("%" + normalize(value) + "%");
	}

	/**
	 * Contains the value without accents and in lower case; null when no value is given.
	 */
	@QueryDelegate(String.class)
	public static BooleanExpression likeRemoveDiacritics(StringPath path, String value) {
		if (value == null) {
			return null;
		}
		return path.like("%" + normalize(value) + "%");
	}

	/**
	 * Starts with the value without accents and in lower case; null when no value is given.
	 */
	@QueryDelegate(String.class)
	public static BooleanExpression likeStartsWithRemoveDiacritics(StringPath path, String value) {
		if (value == null) {
			return null;
		}
		return path.like(normalize(value) + "%");
	}

	private static String normalize(String value) {
		return unaccent(value.trim()).toLowerCase(Locale.ROOT);
	}
}
