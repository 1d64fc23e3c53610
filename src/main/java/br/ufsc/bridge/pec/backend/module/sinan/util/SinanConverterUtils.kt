/*
 * Derives SINAN values: IBGE state and municipality codes cut from a locality's IBGE code, and
 * completed age feeding the age-limit and pregnancy checks.
 */
package br.ufsc.bridge.pec.backend.module.sinan.util

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.model.endereco.Localidade
import br.ufsc.bridge.pec.model.sinan.enums.SexoSinanEnum

import java.time.LocalDate

private const val TAMANHO_CODIGO_UF = 2

private const val TAMANHO_CODIGO_MUNICIPIO = 6

/**
 * A null sex is not in this set.
 */
private val SEXOS_GESTANTE_NAO_SE_APLICA = setOf(SexoSinanEnum.MASCULINO, SexoSinanEnum.INDETERMINADO)

fun Localidade?.codigoUfIbge(): String? = prefixoIbge(this, TAMANHO_CODIGO_UF)

fun Localidade?.codigoMunicipioIbge(): String? = prefixoIbge(this, TAMANHO_CODIGO_MUNICIPIO)

/** Idade em anos completos na data de referência; nulo se o período for negativo ou indefinido. */
fun idadeEmAnos(dataNascimento: LocalDate?, dataReferencia: LocalDate?): Int? =
    DateUtils.getPeriodBetweenLocalDates(dataNascimento, dataReferencia)
        ?.takeIf { !it.isNegative }
        ?.years

/**
 * Null age gives false; the limit is inclusive, so age 10 with limit 10 gives true.
 */
fun isIdadeAte(idadeEmAnos: Int?, limiteEmAnos: Int): Boolean = idadeEmAnos != null && idadeEmAnos <= limiteEmAnos

fun isGestanteNaoSeAplica(sexo: SexoSinanEnum?, idadeEmAnos: Int?): Boolean =
    sexo in SEXOS_GESTANTE_NAO_SE_APLICA ||
        isIdadeAte(idadeEmAnos, IDADE_MAXIMA_GESTANTE_NAO_SE_APLICA)

/**
 * Codes shorter than the size give null, not a partial prefix; e.g. a four-character code yields
 * no six-character municipality code.
 */
private fun prefixoIbge(localidade: Localidade?, tamanho: Int): String? =
    localidade?.ibge?.let { codigoIbge ->
        if (codigoIbge.length >= tamanho) {
            codigoIbge.take(tamanho)
        } else {
            null
        }
    }
