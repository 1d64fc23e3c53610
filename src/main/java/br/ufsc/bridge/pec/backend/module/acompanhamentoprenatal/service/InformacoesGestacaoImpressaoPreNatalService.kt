/*
 * Assembles the gestation section of the prenatal printout. The gestation start date from
 * `periodoGestacional` drives two lookups. It selects which appointments count as consultations,
 * and it bounds the query for the last dental appointment. The converter combines these with the
 * active prenatal record, pregnancy type, blood type and a pre-eclampsia risk obtained from
 * another service.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.service

import br.gov.bradebex.esus.enums.TipoGravidezDbEnum
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.prenatal.PreNatal
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoAcompanhamentoPreNatalInput
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.common.AcompanhamentoPreNatalImpressaoConverter
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.GestacaoImpressaoPreNatalNextDto
import br.ufsc.bridge.pec.backend.module.atendimento.odonto.model.UltimoAtendimentoOdontologicoFilter
import br.ufsc.bridge.pec.backend.module.atendimento.odonto.service.AtendimentoOdontoService
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.PeriodoGestacionalDto
import br.ufsc.bridge.pec.backend.module.atendimento.report.CidadaoImpressaoDto
import org.springframework.stereotype.Service

/**
 * Serviço responsável pelas informações da gestação usadas na impressão de acompanhamento pré-natal.
 */
@Service
class InformacoesGestacaoImpressaoPreNatalService(
    private val atendimentoOdontoService: AtendimentoOdontoService,
    private val riscoPreEclampsiaImpressaoPreNatalService: RiscoPreEclampsiaImpressaoPreNatalService,
) {

    /**
     * Monta as informações da gestação exibidas na impressão do pré-natal.
     */
    fun getInformacoesGestacao(
        input: ImpressaoAcompanhamentoPreNatalInput,
        userPrincipal: UserPrincipal,
        cidadao: CidadaoImpressaoDto,
        preNatalAtivo: PreNatal,
        periodoGestacional: PeriodoGestacionalDto?,
        tipoGravidez: TipoGravidezDbEnum?,
        atendimentos: List<AtendimentoProfissional>,
    ): GestacaoImpressaoPreNatalNextDto {
        // A null `periodoGestacional` or a missing start date disables both the consultation
        // filter and the dental lookup below.
        val dataInicioGestacao = periodoGestacional?.dataInicioGestacao
        // Apenas atendimentos iniciados a partir do início da gestação
        val consultasValidas = if (dataInicioGestacao == null) {
            // Without a start date, no appointment is counted as a consultation, whatever the
            // input list holds.
            emptyList()
        } else {
            // The start date is converted to a `Date` so it can be compared with the appointments'
            // `Date` start times.
            val inicioGestacao = DateUtils.asDate(dataInicioGestacao)
            // Appointments with no start time are dropped. One starting exactly at the gestation
            // start is kept, because only strictly earlier times fail `!before`.
            atendimentos.filter { atendimento ->
                atendimento.dataHorarioInicio?.let { !it.before(inicioGestacao) } ?: false
            }
        }

        // The dental lookup is keyed by citizen id, record id and gestation start. It is skipped,
        // and stays null, when the start date is unknown.
        val dataUltimaConsultaOdonto = dataInicioGestacao?.let {
            atendimentoOdontoService.getDataUltimoAtendimentoOdontologico(
                UltimoAtendimentoOdontologicoFilter(
                    cidadao.id,
                    input.prontuarioId,
                    it,
                ),
            )
        }

        // The pre-eclampsia risk is requested on every call, even when the start date is missing.
        return AcompanhamentoPreNatalImpressaoConverter.toGestacaoImpressaoDto(
            preNatalAtivo,
            tipoGravidez,
            periodoGestacional,
            consultasValidas,
            dataUltimaConsultaOdonto,
            cidadao.tipoSanguineo,
            riscoPreEclampsiaImpressaoPreNatalService.getRiscoPreEclampsia(input, userPrincipal, tipoGravidez),
        )
    }
}
