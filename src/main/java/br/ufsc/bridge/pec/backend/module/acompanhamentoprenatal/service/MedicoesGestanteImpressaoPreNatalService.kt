/*
 * Collects the latest value of each pregnancy measurement for a printed prenatal follow-up
 * summary. getMedicoesGestante drops measurements flagged as previous and builds one record per
 * appointment with getRegistrosPreNatal. For each field it then keeps the most recent filled
 * value. Uterine height, edema, fetal heart rates and fetal movement come from the appointment
 * records, while weight, blood pressure and glucose come straight from the measurements. The
 * chosen values go to the converter along with a reference measurement and the gestation start
 * date, and no state is kept between calls.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.service

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.AtendimentoProfissionalPreNatal
import br.gov.bradebex.esus.model.res.Medicao
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.common.AcompanhamentoPreNatalImpressaoConverter
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.common.ImpressaoAcompanhamentoPreNatalUtils
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.CampoMedicao
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.DadosMedicoesImpressaoPreNatal
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.MedicoesGestanteImpressaoPreNatalDto
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.MedicoesGestanteImpressaoPreNatalValores
import java.time.LocalDate
import java.util.Date
import org.springframework.stereotype.Service

@Service
class MedicoesGestanteImpressaoPreNatalService {

    fun getMedicoesGestante(
        dataInicioGestacao: LocalDate,
        dadosMedicoes: DadosMedicoesImpressaoPreNatal,
    ): MedicoesGestanteImpressaoPreNatalDto {
        val medicoes = dadosMedicoes.medicoes
        // The test `!= true` keeps measurements whose flag is false or null, so only those
        // explicitly marked as previous are dropped.
        val medicoesAtuais = medicoes.filter { it.medicaoAnterior != true }
        val registrosPreNatal = getRegistrosPreNatal(
            atendimentos = dadosMedicoes.atendimentos,
            dadosPreNatal = dadosMedicoes.dadosPreNatalPorAtendimento,
            medicoes = medicoesAtuais,
        )

        // The reference measurement is picked from the unfiltered list, so measurements flagged as
        // previous can still serve as the reference.
        return AcompanhamentoPreNatalImpressaoConverter.toMedicoesGestanteImpressaoPreNatalDto(
            MedicoesGestanteImpressaoPreNatalValores(
                alturaUterina = ultimaMedicaoPreNatal(registrosPreNatal) {
                    it.medicao?.valorAlturaUterina
                },
                peso = ultimaMedicaoGeral(medicoesAtuais) { it.valorPeso },
                pressaoArterial = ultimaMedicaoGeral(medicoesAtuais) { it.valorPressaoArterial },
                edema = ultimaMedicaoPreNatal(registrosPreNatal) {
                    it.dadosPreNatal?.tipoEdema?.descricao
                },
                glicemiaCapilar = ultimaMedicaoGeral(medicoesAtuais) { it.valorGlicemia },
                bcf1 = ultimaMedicaoPreNatal(registrosPreNatal) {
                    it.medicao?.valorBatimentoCardiacoFetal
                },
                bcf2 = ultimaMedicaoPreNatal(registrosPreNatal) {
                    it.medicao?.valorBatimentoCardiacoFetal2
                },
                movimentacaoFetal = ultimaMedicaoPreNatal(registrosPreNatal) {
                    it.dadosPreNatal?.movimentacaoFetal
                },
                medicaoReferencia = ImpressaoAcompanhamentoPreNatalUtils
                    .selecionarMedicaoReferencia(medicoes, dataInicioGestacao),
                dataInicioGestacao = dataInicioGestacao,
            ),
        )
    }

    /**
     * Returns one record per appointment in input order, with ordem set to the appointment's index
     * so that equal dates are broken by position.
     */
    private fun getRegistrosPreNatal(
        atendimentos: List<AtendimentoProfissional>,
        dadosPreNatal: Map<Long, AtendimentoProfissionalPreNatal?>,
        medicoes: List<Medicao>,
    ): List<RegistroPreNatal> {
        // Measurements with no appointment are grouped under the null key.
        val medicoesPorAtendimento = medicoes.groupBy { it.atendimentoProfissional?.id }

        // When an appointment has several measurements, the latest time wins, then the highest id.
        // A missing time or id sorts as Long.MIN_VALUE, so a measurement at 10:00 beats one with
        // no time.
        return atendimentos.mapIndexed { indice, atendimento ->
            val medicao = medicoesPorAtendimento[atendimento.id]
                ?.maxWithOrNull(
                    compareBy<Medicao>(
                        { it.dataHorario?.time ?: Long.MIN_VALUE },
                        { it.id ?: Long.MIN_VALUE },
                    ),
                )
            // This is null when the map has no entry for the appointment, and the prenatal fields
            // of that record then read as null.
            val natal = dadosPreNatal[atendimento.id]
            // Uses the appointment start when there is no measurement or the measurement has no
            // time.
            val dataHorario = medicao?.dataHorario ?: atendimento.dataHorarioInicio

            RegistroPreNatal(
                medicao = medicao,
                dadosPreNatal = natal,
                data = dataHorario,
                ordem = indice,
            )
        }
    }

    /**
     * Wraps each filled value with its record's date and order and returns the greatest under
     * comparadorCampoMedicao. It returns null when no record has a value.
     */
    private fun <T : Any> ultimaMedicaoPreNatal(
        registros: List<RegistroPreNatal>,
        valor: (RegistroPreNatal) -> T?,
    ): CampoMedicao<T>? {
        return registros.mapNotNull { registro ->
            valor(registro)
                ?.takeIf(::isPreenchido)
                ?.let { CampoMedicao(it, registro.data, registro.ordem) }
        }.maxWithOrNull(comparadorCampoMedicao())
    }

    private fun <T : Any> ultimaMedicaoGeral(
        medicoes: List<Medicao>,
        valor: (Medicao) -> T?,
    ): CampoMedicao<T>? {
        // The caller already passes filtered measurements, so the indices here match positions in
        // medicoesAtuais.
        return medicoes.filter { it.medicaoAnterior != true }
            .mapIndexedNotNull { indice, medicao ->
                valor(medicao)
                    ?.takeIf(::isPreenchido)
                    ?.let { CampoMedicao(it, medicao.dataHorario, indice) }
            }
            .maxWithOrNull(comparadorCampoMedicao())
    }

    /**
     * Compares by date first, with a missing date lowest, then by ordem. For example, two undated
     * values at indices 0 and 2 resolve to index 2.
     */
    private fun <T : Any> comparadorCampoMedicao(): Comparator<CampoMedicao<T>> =
        compareBy<CampoMedicao<T>>({ it.data?.time ?: Long.MIN_VALUE }, { it.ordem })

    /**
     * Non-string values always count as filled, while a string needs at least one non-whitespace
     * character, so " " is skipped.
     */
    private fun isPreenchido(valor: Any): Boolean =
        valor !is String || valor.isNotBlank()

    /**
     * Either source may be null, and data is the timestamp used to rank the record's values.
     */
    private data class RegistroPreNatal(
        val medicao: Medicao?,
        val dadosPreNatal: AtendimentoProfissionalPreNatal?,
        val data: Date?,
        val ordem: Int,
    )
}
