/*
 * Builds the per-appointment measurement history for the prenatal printout. Measurements are
 * grouped by appointment id, and for each appointment in `atendimentos` one measurement is picked.
 * The converter receives that measurement, the appointment's prenatal data, a shared reference
 * weight and a sequence number. The list is then reversed, so the last appointment in the input
 * comes first.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.service

import br.gov.bradebex.esus.model.res.Medicao
import br.gov.bradebex.esus.model.res.prenatal.PreNatal
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.common.AcompanhamentoPreNatalImpressaoConverter
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.common.ImpressaoAcompanhamentoPreNatalUtils
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.DadosMedicoesImpressaoPreNatal
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.HistoricoMedicaoImpressaoPreNatalDto
import java.time.LocalDate
import org.springframework.stereotype.Service

/**
 * Serviço responsável pela construção do histórico de medições da impressão de acompanhamento pré-natal.
 */
@Service
class HistoricoMedicaoImpressaoPreNatalService {

    /**
     * Monta o histórico de medições por atendimento, em ordem inversa à dos atendimentos.
     */
    fun getHistoricoMedicoes(
        preNatal: PreNatal,
        dataInicioGestacao: LocalDate?,
        dadosMedicoes: DadosMedicoesImpressaoPreNatal,
    ): List<HistoricoMedicaoImpressaoPreNatalDto> {
        val atendimentos = dadosMedicoes.atendimentos
        val medicoes = dadosMedicoes.medicoes

        // Only measurements with `medicaoAnterior` set to true are dropped; null and false are
        // kept. Measurements without an appointment are grouped under the null key.
        val medicoesPorAtendimento = medicoes
            .filter { it.medicaoAnterior != true }
            .groupBy { it.atendimentoProfissional?.id }

        // The reference weight is chosen from the full measurement list, including those flagged
        // as previous. It stays null when the gestation start date is unknown.
        val pesoReferencia = dataInicioGestacao?.let {
            ImpressaoAcompanhamentoPreNatalUtils.selecionarPesoReferencia(medicoes, it)
        }

        return atendimentos.mapIndexed { index, atendimento ->
            // Medição mais recente do atendimento; em empate, a de maior id
            val medicao = medicoesPorAtendimento[atendimento.id]?.maxWithOrNull(
                compareBy<Medicao>(
                    { it.dataHorario?.time ?: Long.MIN_VALUE },
                    { it.id ?: Long.MIN_VALUE },
                ),
            )
            // Falls back to the appointment start time when no measurement was found or the chosen
            // one has no `dataHorario`.
            val dataMedicao = medicao?.dataHorario ?: atendimento.dataHorarioInicio
            val dados = dadosMedicoes.dadosPreNatalPorAtendimento[atendimento.id]

            // `index + 1` follows input order, so after `asReversed` three appointments appear
            // numbered 3, 2, 1.
            AcompanhamentoPreNatalImpressaoConverter.toHistoricoMedicaoImpressaoPreNatalDto(
                index + 1,
                preNatal,
                medicao,
                dados,
                pesoReferencia,
                dataMedicao,
            )
        }.asReversed()
    }
}
