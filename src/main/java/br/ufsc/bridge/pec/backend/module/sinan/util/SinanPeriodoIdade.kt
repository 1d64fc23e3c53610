package br.ufsc.bridge.pec.backend.module.sinan.util

import br.ufsc.bridge.pec.backend.common.util.DateUtils

import java.time.LocalDate
import java.time.Period

/** Idade entre o nascimento e a data de referência; nula se uma das datas faltar ou se o período for negativo. */
fun periodoIdade(dataNascimento: LocalDate?, dataReferencia: LocalDate?): Period? =
    DateUtils.getPeriodBetweenLocalDates(dataNascimento, dataReferencia)
        ?.takeIf { !it.isNegative }
