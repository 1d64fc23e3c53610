package br.ufsc.bridge.pec.backend.module.sinan.converter.campos

import br.ufsc.bridge.pec.backend.module.sinan.util.periodoIdade

import java.time.LocalDate

// Unidade da idade: 1 dígito de unidade seguido do valor com 3 dígitos.
// 4 = anos (4xxx), 3 = meses (3xxx), 2 = dias (2xxx).
private const val UNIDADE_ANO = 4

private const val UNIDADE_MES = 3

private const val UNIDADE_DIA = 2

object IdadeSinanConverter {

    fun execute(dataNascimento: LocalDate?, dataNotificacao: LocalDate?): String? {
        val periodo = periodoIdade(dataNascimento, dataNotificacao) ?: return null
        // The largest nonzero unit wins. For example, 2 years 5 months gives "4002", 7 months
        // gives "3007", 12 days gives "2012", and a birth on the notification date gives "2000".
        return when {
            periodo.years > 0 -> formatar(UNIDADE_ANO, periodo.years)
            periodo.months > 0 -> formatar(UNIDADE_MES, periodo.months)
            else -> formatar(UNIDADE_DIA, periodo.days)
        }
    }

    private fun formatar(unidade: Int, valor: Int): String =
        "%d%03d".format(unidade, valor)
}
