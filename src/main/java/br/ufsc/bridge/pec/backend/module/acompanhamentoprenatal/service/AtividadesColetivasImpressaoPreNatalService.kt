/*
 * Collects the collective activities linked to a pregnant citizen during her gestation, for a
 * printed prenatal report. The gestation window comes from the start date via
 * CalculadoraGestacional. An AtividadeColetivaFilter scoped to the user's municipality is then
 * built and passed to AtividadeColetivaService. Responsible professionals' names are resolved in
 * one batch through ProfissionalService, and each activity is converted by the shared converter.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.service

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.model.Period
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.common.AcompanhamentoPreNatalImpressaoConverter
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.AtividadeColetivaImpressaoPreNatalDto
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.util.CalculadoraGestacional
import br.ufsc.bridge.pec.backend.module.atividadecoletiva.model.AtividadeColetivaFilter
import br.ufsc.bridge.pec.backend.module.atividadecoletiva.service.AtividadeColetivaService
import br.ufsc.bridge.pec.backend.module.profissional.service.ProfissionalService
import br.ufsc.bridge.pec.model.enums.PublicoAlvoEnum
import br.ufsc.bridge.pec.model.enums.TemaReuniaoEnum
import br.ufsc.bridge.pec.model.enums.TipoAtividadeEnum
import org.springframework.stereotype.Service
import java.time.LocalDate

@Service
class AtividadesColetivasImpressaoPreNatalService(
    private val atividadeColetivaService: AtividadeColetivaService,
    private val profissionalService: ProfissionalService
) {

    fun getAtividadesColetivas(
        userPrincipal: UserPrincipal,
        dataInicioGestacao: LocalDate,
        cidadaoId: Long
    ): List<AtividadeColetivaImpressaoPreNatalDto> {
        // municipioId can be null for the current access; in that case the !! below throws
        // NullPointerException rather than querying without a locality.
        val localidadeAcessoId = userPrincipal.acesso.municipioId
        // The period runs from dataInicioGestacao to whatever date calcularFimGravidez returns for
        // that start.
        val dataFimGestacao = CalculadoraGestacional(dataInicioGestacao).calcularFimGravidez()

        // Requests health activity types plus team meetings, the case-discussion meeting theme,
        // the pregnant-woman target audience and statusAtividade set to true.
        val filter = AtividadeColetivaFilter(
            localidadeId = localidadeAcessoId!!,
            cidadaoId = cidadaoId,
            periodo = Period(
                dataInicial = dataInicioGestacao,
                dataFinal = dataFimGestacao
            ),
            tiposAtividade = TipoAtividadeEnum.tiposAtividadeEmSaude + TipoAtividadeEnum.REUNIAO_DE_EQUIPE,
            temasReuniao = listOf(TemaReuniaoEnum.DISCUSSAO_DE_CASO_PROJETO_TERAPEUTICO_SINGULAR),
            publicosAlvo = listOf(PublicoAlvoEnum.GESTANTE),
            statusAtividade = true,
        )

        val atividadesColetivas = atividadeColetivaService.getAtividadesColetivas(filter)

        // Returning early skips the professional lookup when nothing matched.
        if (atividadesColetivas.isEmpty()) return emptyList()

        // Responsible lotação ids are collected into a set, so a professional shared by several
        // activities is fetched once. An id absent from the returned map yields a null name
        // instead of an error.
        val profissionaisResponsaveis = profissionalService
            .getProfissionaisByAtorPapelIds(atividadesColetivas.map { it.lotacaoResponsavelId }.toSet())

        // Most recent activities first
        return atividadesColetivas
            .sortedByDescending { it.dataAtividade }
            .map { atividadeColetiva ->
                AcompanhamentoPreNatalImpressaoConverter.toAtividadeColetivaImpressaoPreNatalDto(
                    atividadeColetiva = atividadeColetiva,
                    nomeProfissionalResponsavel = profissionaisResponsaveis[atividadeColetiva.lotacaoResponsavelId]?.nome
                )
            }
    }
}
