/*
 * Turns one free-text search string into a single condition on a citizen query and reports which
 * kind of search was applied. The input is classed as a birth date, a CPF/CNS number or a name;
 * the last two go to private helpers, which add their where clause to the caller's query and
 * return the matching CidadaoSearchByEnum.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.util;

import br.ufsc.bridge.pec.backend.common.util.DateUtils;
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao;

import com.querydsl.core.support.QueryBase;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class CidadaoQueryUtils
{
	/**
	 * Checks only the dd/dd/dddd shape; VALID_DATE_PATTERN also requires the year to start with 1
	 * or 2, so "01/01/3000" matches here but adds no filter and yields NAO_INFORMADO.
	 */
	private static final Pattern DATE_PATTERN = Pattern.compile("^\\d{2}/\\d{2}/\\d{4}$");
	private static final Pattern VALID_DATE_PATTERN = Pattern.compile("^\\d{2}/\\d{2}/(1|2)[0-9]{3}$");
	private static final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy");

	private CidadaoQueryUtils()
	{
	}

	public static CidadaoSearchByEnum filterNomeCpfCnsData(final QueryBase<?> query, final String filter,
			final Boolean utilizaBuscaPorPropriedade)
	{
		if (StringUtils.isNotBlank(filter))
		{
			if (!DATE_PATTERN.matcher(filter).matches())
			{
				// Masks are stripped, so "123.456.789-09" becomes "12345678909"; input made only
				// of dots and dashes leaves an empty string, which is not digits and goes to the
				// name search unchanged.
				final String filtroSemMascara = filter.replaceAll("[-.]", "");
				if (NumberUtils.isDigits(filtroSemMascara))
				{
					return filterByCpfOrCns(query, filtroSemMascara, utilizaBuscaPorPropriedade);
				}
				return filterByNome(query, filter, utilizaBuscaPorPropriedade);
			}
			else if (VALID_DATE_PATTERN.matcher(filter).matches())
			{
				try
				{
					final LocalDate dataNascimento = LocalDate.parse(filter, formatter);
					query.where(QCidadao.cidadao.dataNascimento.between(DateUtils.atStartOfDay(dataNascimento),
							DateUtils.atEndOfDay(dataNascimento)));
				}
				catch (final DateTimeParseException e)
				{
					return CidadaoSearchByEnum.NAO_INFORMADO;
				}
				return CidadaoSearchByEnum.DATA_NASCIMENTO;
			}
		}
		return CidadaoSearchByEnum.NAO_INFORMADO;
	}

	private static CidadaoSearchByEnum filterByCpfOrCns(final QueryBase<?> query, final String filtroSemMascara,
			final Boolean utilizaBuscaPorPropriedade)
	{
		// The flag is unboxed and must not be null; exact matches apply only to 11 digits (CPF) or
		// 15 (CNS), and any other length falls back to prefix matching on both columns.
		if (utilizaBuscaPorPropriedade)
		{
			if (filtroSemMascara.length() == 11)
			{
				query.where(QCidadao.cidadao.cpf.eq(filtroSemMascara));
				return CidadaoSearchByEnum.CPF;
			}
			else if (filtroSemMascara.length() == 15)
			{
				query.where(QCidadao.cidadao.cns.eq(filtroSemMascara));
				return CidadaoSearchByEnum.CNS;
			}
		}
		query.where(QCidadao.cidadao.cpf.startsWithBetween(filtroSemMascara).or(QCidadao.cidadao.cns.startsWithBetween(filtroSemMascara)));
		return CidadaoSearchByEnum.CPF_CNS;
	}

	private static CidadaoSearchByEnum filterByNome(final QueryBase<?> query, final String filter, final Boolean utilizaBuscaPorPropriedade)
	{
		if (utilizaBuscaPorPropriedade)
			query.where(QCidadao.cidadao.nomeFiltro.likeStartsWithRemoveDiacritics(filter));
		else
			query.where(QCidadao.cidadao.nomeFiltro.likeRemoveDiacritics(filter));

		return CidadaoSearchByEnum.NOME;
	}
}
