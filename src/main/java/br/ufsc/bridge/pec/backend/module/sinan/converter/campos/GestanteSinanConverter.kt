/*
 * Derives the SINAN pregnancy field from sex, birth date, notification date, prenatal status and
 * pregnancy start. The not-applicable check runs first, then the prenatal check, and only then
 * does CalculadoraGestacional supply the trimester at the notification date, which is mapped onto
 * the SINAN enum.
 */
package br.ufsc.bridge.pec.backend.module.sinan.converter.campos

import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.util.CalculadoraGestacional
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.util.TrimestreGestacional
import br.ufsc.bridge.pec.backend.module.sinan.util.idadeEmAnos
import br.ufsc.bridge.pec.backend.module.sinan.util.isGestanteNaoSeAplica
import br.ufsc.bridge.pec.model.enums.Sexo
import br.ufsc.bridge.pec.model.sinan.enums.GestanteSinanEnum
import java.time.LocalDate

object GestanteSinanConverter {

    /**
     * Branch order matters: the not-applicable result wins even when a prenatal record is active,
     * so a trimester is only returned once the sex and age check passes.
     */
    fun execute(
        sexo: Sexo?,
        dataNascimento: LocalDate?,
        dataNotificacao: LocalDate?,
        possuiPreNatalAtivo: Boolean,
        dataInicioGestacao: LocalDate?,
    ): GestanteSinanEnum =
        if (
            isGestanteNaoSeAplica(
                sexo = SexoSinanConverter.execute(sexo),
                idadeEmAnos = idadeEmAnos(dataNascimento, dataNotificacao),
            )
        ) {
            GestanteSinanEnum.NAO_SE_APLICA
        } else if (!possuiPreNatalAtivo) {
            GestanteSinanEnum.NAO
        } else {
            converterTrimestre(
                dataInicioGestacao = dataInicioGestacao,
                dataNotificacao = dataNotificacao,
            )
        }

    private fun converterTrimestre(
        dataInicioGestacao: LocalDate?,
        dataNotificacao: LocalDate?,
    ): GestanteSinanEnum {
        // Without either date no gestational age can be computed, so the field is reported as
        // ignored rather than failing.
        if (dataInicioGestacao == null || dataNotificacao == null) {
            return GestanteSinanEnum.IDADE_GESTACIONAL_IGNORADA
        }

        val trimestreGestacional = CalculadoraGestacional(dataInicioGestacao)
            .calcularTrimestre(dataNotificacao)

        return when (trimestreGestacional) {
            TrimestreGestacional.PRIMEIRO_TRIMESTRE -> GestanteSinanEnum.PRIMEIRO_TRIMESTRE
            TrimestreGestacional.SEGUNDO_TRIMESTRE -> GestanteSinanEnum.SEGUNDO_TRIMESTRE
            TrimestreGestacional.TERCEIRO_TRIMESTRE -> GestanteSinanEnum.TERCEIRO_TRIMESTRE
            // A notification date outside every trimester is reported as ignored instead of being
            // mapped to a nearby trimester.
            TrimestreGestacional.FORA_PERIODO -> GestanteSinanEnum.IDADE_GESTACIONAL_IGNORADA
        }
    }
}
