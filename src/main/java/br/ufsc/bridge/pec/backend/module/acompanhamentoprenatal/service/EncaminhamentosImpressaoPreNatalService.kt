/*
 * Gathers the referrals shown on a prenatal printout, limited to the gestational period when a
 * start date is known. When the PILOTO_VINCULACAO_CUIDADO flag is enabled, it uses shared-care
 * records of the record instead of referrals and filters them by that period in memory. Otherwise
 * it needs the logged-in user's professional id and fetches both specialized and regular external
 * referrals. Both referral kinds are bounded by the same period and are handed to the converter
 * together for grouping.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.service

import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.model.Period
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoAcompanhamentoPreNatalInput
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.common.AcompanhamentoPreNatalImpressaoConverter
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.EncaminhamentoImpressaoPreNatalDto
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.util.CalculadoraGestacional
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.encaminhamentoexterno.service.EncaminhamentoService
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.model.CompartilhamentoCuidadoPlanoQueryInput
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.service.CuidadoCompartilhadoService
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.encaminhamentoexterno.model.EncaminhamentoExternoEspecializadoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.encaminhamentoexterno.model.EncaminhamentoExternoQueryInput
import org.springframework.data.domain.Pageable
import org.springframework.stereotype.Service
import java.time.LocalDate
import java.util.Date

@Service
class EncaminhamentosImpressaoPreNatalService(
    private val encaminhamentoService: EncaminhamentoService,
    private val cuidadoCompartilhadoService: CuidadoCompartilhadoService,
    private val flags: Flags,
) {
    /**
     * A null dataInicioGestacao leaves the period null, and that null is passed unchanged to every
     * query below.
     */
    fun getEncaminhamentos(
        input: ImpressaoAcompanhamentoPreNatalInput,
        userPrincipal: UserPrincipal,
        dataInicioGestacao: LocalDate?,
    ): List<EncaminhamentoImpressaoPreNatalDto> {
        val periodoGestacao = dataInicioGestacao?.let {
            Period(
                it,
                CalculadoraGestacional(it).calcularFimGravidez()
            )
        }

        // This branch returns early, so the professional-id check and the referral queries run
        // only when the flag is off.
        if (flags.isEnabled(FlagPath.PILOTO_VINCULACAO_CUIDADO)) {
            val queryInput = CompartilhamentoCuidadoPlanoQueryInput(input.prontuarioId)
            // Sem período, mantém todos os compartilhamentos; senão só os iniciados dentro dele
            val compartilhamentos = cuidadoCompartilhadoService.getCompartilhamentosCuidadoPlano(queryInput)
                .filter { comp ->
                    val dataInicio = DateUtils.asLocalDate(Date.from(comp.dataInicio))
                    // Both bounds are inclusive. A sharing that starts exactly on the start or end
                    // day of the period is kept, and one a day earlier or later is dropped. The
                    // start instant is first reduced to a LocalDate, so the time of day plays no
                    // part.
                    periodoGestacao == null ||
                        (!dataInicio.isBefore(periodoGestacao.startDate) &&
                            !dataInicio.isAfter(periodoGestacao.endDate))
                }
            return AcompanhamentoPreNatalImpressaoConverter.toEncaminhamentosImpressaoPreNatalDto(compartilhamentos)
        }

        // A user with no usuario or no profissionalId gets an empty list before any referral query
        // is made.
        val profissionalId = userPrincipal.usuario?.profissionalId ?: return emptyList()

        // The specialized query is paged, and Pageable.unpaged makes its single page contain all
        // results.
        val encaminhamentosEspecializados = encaminhamentoService.getEncaminhamentoPage(
            profissionalId,
            input = EncaminhamentoExternoEspecializadoQueryInput(
                prontuarioId = input.prontuarioId,
                periodo = periodoGestacao,
                pagination = Pageable.unpaged(),
            )
        ).content.toList()

        val encaminhamentosNormais = encaminhamentoService.getEncaminhamentos(
            profissionalId,
            input = EncaminhamentoExternoQueryInput(
                prontuarioId = input.prontuarioId,
                periodo = periodoGestacao,
            )
        ).toList()

        // The two lists are passed separately so the converter can group specialized and regular
        // referrals.
        return AcompanhamentoPreNatalImpressaoConverter.toEncaminhamentosAgrupadosImpressaoPreNatalDto(
            encaminhamentosEspecializados,
            encaminhamentosNormais,
        )
    }
}
