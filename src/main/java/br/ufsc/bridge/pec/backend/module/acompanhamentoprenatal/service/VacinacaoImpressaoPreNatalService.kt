/*
 * Loads the vaccinations followed during a pregnancy for the prenatal printout. It builds a
 * vaccination follow-up input from the record id and pregnancy start date with the PRE_NATAL
 * follow-up type. It then queries the vaccination service and converts the result with the shared
 * print converter.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.service

import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.common.AcompanhamentoPreNatalImpressaoConverter
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.VacinacaoImpressaoPreNatalDto
import br.ufsc.bridge.pec.backend.module.acompanhamentos.prenatal.model.TipoAcompanhamentoEnum
import br.ufsc.bridge.pec.backend.module.atendimento.vacinacao.model.AcompanhamentoVacinacaoInput
import br.ufsc.bridge.pec.backend.module.atendimento.vacinacao.service.VacinacaoService
import org.springframework.stereotype.Service
import java.time.LocalDate

@Service
class VacinacaoImpressaoPreNatalService(
    private val vacinacaoService: VacinacaoService
) {

    fun getVacinacaoImpressao(
        prontuarioId: Long,
        dataInicioGestacao: LocalDate?
    ): VacinacaoImpressaoPreNatalDto {
        // The arguments are positional, so their order must match the input's constructor. The
        // third one is passed as null.
        val input = AcompanhamentoVacinacaoInput(
            prontuarioId,
            dataInicioGestacao,
            null,
            TipoAcompanhamentoEnum.PRE_NATAL
        )

        return AcompanhamentoPreNatalImpressaoConverter.toVacinacaoImpressaoPreNatalDto(vacinacaoService.getVacinasAcompanhamento(input))
    }
}
