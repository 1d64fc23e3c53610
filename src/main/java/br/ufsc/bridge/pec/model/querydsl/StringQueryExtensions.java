/*
 * Builds QueryDSL predicates and expressions for text columns. normalize trims the search value,
 * strips its accents through unaccent and lowers it, so it matches columns already kept in that
 * form. Most predicate builders return null for a null value, which QueryDSL's where and and()
 * skip, so an optional filter needs no branching.
 */
package br.ufsc.bridge.pec.model.querydsl;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import com.querydsl.core.annotations.QueryDelegate;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.querydsl.core.types.dsl.CaseBuilder;
import com.querydsl.core.types.dsl.NumberExpression;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.core.types.dsl.StringPath;

/**
 * Text filters added to every String property of the Q-classes (generated as ext.java.lang.q4.QString).
 * The *Filtro columns hold the text without accents and in lower case.
 */
public final class StringQueryExtensions {

	private static final int IN_MAX_SIZE = 1000;

	private StringQueryExtensions() {
	}

	public static String unaccent(String value) {
		if (value == null) {
			return null;
		}
		// NFD splits each accented letter into a base letter plus combining marks, which \p{M}
		// then removes; for example, "ção" becomes "cao".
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
		// The column is lowered in SQL but keeps its accents, while the value is trimmed,
		// unaccented and lowered; for example, " José " gives lower(column) like '%jose%'.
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
		// The column is compared as stored, so this suits columns already held without accents and
		// in lower case.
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

	/**
	 * Starts with the value, written as a range (value up to value followed by the highest character) so that an index
	 * on the column can be used; null when no value is given.
	 */
	@QueryDelegate(String.class)
	public static BooleanExpression startsWithBetween(StringPath path, String value) {
		if (value == null) {
			return null;
		}
		// For example, "ab" gives between 'ab' and 'ab' followed by that character; the value is
		// not normalized here, so case and accents must already match.
		return path.between(value, value + Character.MAX_VALUE);
	}

	/**
	 * In the given values, written as one IN list a thousand values at most (the most that some databases take), the
	 * lists joined by OR.
	 */
	@QueryDelegate(String.class)
	public static BooleanExpression splitIn(StringPath path, Collection<String> values) {
		// Copied into a list so it can be cut with subList; a null collection throws here.
		List<String> list = new ArrayList<>(values);
		if (list.size() <= IN_MAX_SIZE) {
			return path.in(list);
		}
		BooleanExpression result = null;
		// For example, 2500 values give IN lists of 1000, 1000 and 500, joined by OR; exactly 1000
		// values still take the single IN above.
		for (int start = 0; start < list.size(); start += IN_MAX_SIZE) {
			BooleanExpression part = path.in(list.subList(start, Math.min(start + IN_MAX_SIZE, list.size())));
			result = result == null ? part : result.or(part);
		}
		return result;
	}

	/**
	 * Ranks how well the column matches the value without accents and in lower case: 0 when equal, 1 when it starts
	 * with the value, 2 otherwise; ascending order puts the best matches first.
	 */
	@QueryDelegate(String.class)
	public static NumberExpression<Integer> orderByBestMatch(StringPath path, String value) {
		// Unlike the filters above, this has no null check: normalize calls trim on the value, so
		// a null value throws.
		String normalized = normalize(value);
		return new CaseBuilder()
				.when(path.eq(normalized)).then(0)
				.when(path.like(normalized + "%")).then(1)
				.otherwise(2);
	}

	/**
	 * The column, or an empty text when it is null, so that a concatenation with it is not null.
	 */
	@QueryDelegate(String.class)
	public static StringExpression nullSafeConcat(StringPath path) {
		return path.coalesce("");
	}

	private static String normalize(String value) {
		return unaccent(value.trim()).toLowerCase(Locale.ROOT);
	}
}
